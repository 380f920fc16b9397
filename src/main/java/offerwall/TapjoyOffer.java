/*
 * Wraps the Tapjoy offerwall for one Activity. initSdk connects to Tapjoy with the SDK key from
 * AppConfig and a flag carrying App.UID. showOfferwall works only after that connection succeeds.
 * It requests a placement, shows the content as soon as it is ready, and uses the BaseOfferwall
 * loading indicator while the request is in flight.
 */
package offerwall;

import android.app.Activity;
import android.util.Log;

import com.brirovio.solitaire.greatcard.App;
import com.brirovio.solitaire.greatcard.AppConfig;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import base.BaseOfferwall;
import codec.StringDecoder;

import java.util.Hashtable;

public class TapjoyOffer extends BaseOfferwall
{

    public TapjoyOffer(Activity activity)
    {
        super(activity);
    }

    /**
     * Connection runs asynchronously. Its success or failure is only logged, so callers learn the
     * state later through Tapjoy.isConnected in showOfferwall.
     */
    public void initSdk()
    {
        try
        {
            // The connect flags pass App.UID to Tapjoy under a decoded key, which links offers to
            // this user.
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put(StringDecoder.decode(new byte[] {}, ""), App.UID);
            Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + App.UID);
            Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + App.UID);
            Tapjoy.connect(activity, AppConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {

                @Override
                public void onConnectSuccess()
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                @Override
                public void onConnectFailure()
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }
            });
        }
        catch(Exception exception)
        {
            // Any exception thrown while starting the connection is printed and swallowed. The app
            // continues, and later show calls do nothing because Tapjoy never reports being
            // connected.
            exception.printStackTrace();
        }
    }

    /**
     * If Tapjoy is not connected, the method returns without showing the loading indicator or
     * requesting anything.
     */
    public void showOfferwall()
    {
        Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + Tapjoy.isConnected());
        Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + Tapjoy.isConnected());
        if(Tapjoy.isConnected())
        {
            showLoading();
            // The placement is created with its listener and requestContent is called on it at
            // once. That request drives the callbacks below.
            Tapjoy.getPlacement(StringDecoder.decode(new byte[] {}, ""), new TJPlacementListener() {

                @Override
                public void onRequestSuccess(TJPlacement placement)
                {
                    // Loading is hidden when the request succeeds, which can be before
                    // onContentReady, so the indicator may disappear before the content appears.
                    hideLoading();
                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error)
                {
                    // On a failed request, the error message is logged and the indicator cleared.
                    // No retry is made.
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + error.message);
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement placement)
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                    // Content is shown as soon as it is ready, with no further check.
                    placement.showContent();
                }

                @Override
                public void onContentShow(TJPlacement placement)
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + placement.getName());
                }

                @Override
                public void onContentDismiss(TJPlacement placement)
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String s)
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                // Reward requests are only logged; the request object and amount are not used.
                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request, String s, int i)
                {
                    Log.d(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
                }

                @Override
                public void onClick(TJPlacement placement)
                {
                }
            }).requestContent();
        }
    }
}
