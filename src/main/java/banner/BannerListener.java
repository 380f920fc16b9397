/*
 * Banner events for the app; BannerBase and BannerManager pass a null view, and only
 * AdHandle.reportShown passes a real one.
 */
package banner;

import android.view.View;

public interface BannerListener {
    void onShown(View view, BannerBase d);
    void onLoaded(View view, BannerBase d);
    void onLoadFailed(View view, BannerBase d, Object errorCode, String err);
    void onClicked(View view, BannerBase d);
    void onClosed(View view, BannerBase d);
    void onRevenuePaid(View view, BannerBase d);
}
