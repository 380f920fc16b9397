/*
 * Wraps one banner view shared across the whole process, sized to the screen width, and moves it
 * into whichever holder asks to show it. The first load call builds the banner view with the
 * current unit id and the app's activity, attaches a listener and starts the request. Later load
 * calls only swap in a new listener, so load, failure and click reports go to the adapter that
 * loaded last. showBanner and hideBanner cast the handle to BannerHolder, and attachBanner moves
 * the shared view into that holder's container at the computed size.
 */
package ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import ad.config.AltSdkInitializer;
import app.state.AppHolder;
import banner.AdHandle;
import banner.AdLoadParams;
import banner.BannerBase;
import codec.StringDecoder;
import app.util.Logger;

import unity.bridge.BannerHolder;

import java.util.Map;

public class BannerAdapter extends BannerBase {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static, so every adapter instance shares one banner view; it stays null until the first load
     * call with a non-empty unit id.
     */
    private static ATBannerViewWrapper bannerView;

    /**
     * The defaults of 320 by 50 keep the same 6.4 ratio that the constructor applies to the real
     * screen width.
     */
    private int bannerWidth = 320;
    private int bannerHeight = 50;

    @Override
    public void hideBanner(AdHandle handle) {
        // Any handle passed here or to showBanner must be a BannerHolder, or the cast throws
        // ClassCastException.
        detachBanner((BannerHolder) handle);
    }

    @Override
    public void showBanner(AdHandle handle) {
        attachBanner((BannerHolder) handle);
    }

    public BannerAdapter(Context context, String unitId) {
        super(context, unitId);
        // A subclass that returns true from isInlineBanner gets its unit id replaced here, after
        // the base constructor has stored the given one and before any load uses it.
        if(isInlineBanner()) {
            adUnitId = StringDecoder.decode(new byte[]{}, "");
        }
        // The banner fills the screen width in pixels and keeps a 6.4:1 ratio; for a
        // 1080-pixel-wide screen, 1080 / 6.4 = 168.75, truncated to a height of 168.
        bannerWidth = context.getResources().getDisplayMetrics().widthPixels;
        bannerHeight = (int) (bannerWidth / 6.4f);
    }

    @Override
    protected Map<String, String> getBannerIdMap() {
        return AltSdkInitializer.altIdMapThree;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void load(AdLoadParams params) {
        // An empty or null unit id returns before the base class's load runs, so nothing is
        // requested or reported.
        if(TextUtils.isEmpty(adUnitId)) {
            return;
        }
        super.load(params);

        // When a banner view already exists, only its listener is replaced and no new loadAd call
        // is made, so the new listener reports whatever the view does next.
        if(bannerView != null) {
            // 设置监听
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    //Your ad has loaded.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                    reportLoaded();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, int errorCode) {
                    //Your ad has failed to load.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    // The network's error code is dropped, and the failure is reported with code 0
                    // and an empty message.
                    reportLoadFailed(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    //Your ad is visible.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    //Your ad is hidden.
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    //Your ad was clicked.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    reportClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    //Your ad failed to display.
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
        } else {

            // Built with the unit id of the first adapter to load; later instances with other ids
            // still reuse this view.
            bannerView = new ATBannerViewWrapper(adUnitId, AppHolder.activity);

            // 设置监听
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    //Your ad has loaded.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                    reportLoaded();
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, int errorCode) {
                    //Your ad has failed to load.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    reportLoadFailed(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    //Your ad is visible.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    //Your ad is hidden.
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    //Your ad was clicked.
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode(new byte[]{}, ""));
                    reportClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    //Your ad failed to display.
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });

            // 加载广告
            bannerView.loadAd();

        }

    }

    public void detachBanner(BannerHolder holder) {

    }

    /**
     * Does nothing until a load has created the banner view; after that it marks the holder as
     * showing and attached, hides its placeholder and shows its container.
     */
    public void attachBanner(BannerHolder holder) {
        if(bannerView != null) {
            holder.showing = true;
            holder.attached = true;
            if(holder.placeholderView != null) {
                holder.placeholderView.setVisibility(View.GONE);
            }
            if(holder.container != null) {
                holder.container.setVisibility(View.VISIBLE);
            }
            if(holder.container != null) {
                // Empties the container first so the banner is its only child.
                if(holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                // The shared view may still sit in another holder's container, and Android refuses
                // to add a view that already has a parent, so it is removed there first.
                if(bannerView.getParent() != null) {
                    ((ViewGroup)bannerView.getParent()).removeView(bannerView.getView());
                }
                holder.container.addView(bannerView.getView(), bannerWidth, bannerHeight);
            }
            // Called even when the holder has no container, in which case the banner was not added
            // anywhere.
            holder.onBannerAttached();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    public boolean isInlineBanner() {
        return false;
    }

}
