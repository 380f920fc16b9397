/*
 * Gives one entry point to two offerwall providers that share the same Activity. The constructor
 * builds both providers, initSdk initializes IronSource then Tapjoy, and each show method calls
 * through to one provider.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import base.BaseOfferwall;
import codec.StringDecoder;

public class OfferwallManager extends BaseOfferwall
{
    private IronSourceOffer ironSourceOffer;
    private TapjoyOffer tapjoyOffer;

    public OfferwallManager(Activity activity)
    {
        super(activity);
        ironSourceOffer = new IronSourceOffer(activity);
        tapjoyOffer = new TapjoyOffer(activity);
    }
	

    /**
     * The two initializations are independent; a failure inside Tapjoy's initSdk is caught there
     * and does not affect IronSource.
     */
    public void initSdk()
    {
        if(ironSourceOffer != null)
            ironSourceOffer.initSdk();
        if(tapjoyOffer != null)
            tapjoyOffer.initSdk();
    }

    public void release()
    {
    }

    public void showIronSourceOffer()
    {
        if(ironSourceOffer != null)
            ironSourceOffer.showOfferwall();
    }

    /**
     * Logs before showing and on each branch. The actual connection check happens inside
     * TapjoyOffer.showOfferwall.
     */
    public void showTapjoyOffer()
    {
        Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        if(tapjoyOffer != null)
        {
            Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            tapjoyOffer.showOfferwall();
        } else
        {
            Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        }
    }

	
}
