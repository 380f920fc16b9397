/*
 * Wraps the IronSource offerwall for one Activity. initSdk ties the session to App.UID, starts the
 * SDK for the offerwall unit only, and registers a listener. showOfferwall shows the loading
 * indicator from BaseOfferwall and opens the wall. The listener hides that indicator when the wall
 * opens, fails to show, or closes.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.brirovio.solitaire.greatcard.App;
import com.brirovio.solitaire.greatcard.AppConfig;

import base.BaseOfferwall;
import codec.StringDecoder;

public class IronSourceOffer extends BaseOfferwall
{

    public IronSourceOffer(Activity activity)
    {
        super(activity);
    }

    /**
     * The user id is set before init so the session carries App.UID from the start. The listener
     * is attached after init.
     */
    public void initSdk()
    {
        Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + App.UID);
        IronSource.setUserId(App.UID);
        IronSource.init(activity, AppConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {

            @Override
            public void onOfferwallAvailable(boolean available)
            {
                Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + available);
            }

            @Override
            public void onOfferwallOpened()
            {
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError error)
            {
                Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
                hideLoading();
            }

            // Credit events are not acted on: the credit counts are unused and the method returns
            // false.
            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag)
            {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error)
            {
            }

            @Override
            public void onOfferwallClosed()
            {
                hideLoading();
            }
        });
    }

    /**
     * The wall opens only when IronSource reports it available. Otherwise nothing happens and no
     * loading indicator is shown.
     */
    public void showOfferwall()
    {
        if(IronSource.isOfferwallAvailable())
        {
            showLoading();
            IronSource.showOfferwall();
        }
    }
}
