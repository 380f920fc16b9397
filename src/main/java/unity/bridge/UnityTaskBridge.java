/*
 * Connects one reward-ad key to a LoadController and relays the controller's events to the Unity
 * side as messages carrying that key. show registers a fresh listener, then plays a loaded ad, or
 * requests one and marks that it is waiting. During playback a reward sets a flag that decides, on
 * close, whether an extra message goes out before the final one. After that the controller is
 * recycled. Messages sent before the Unity side has finished starting are dropped, not queued.
 */
package unity.bridge;

import android.app.Activity;

import com.brirovio.solitaire.greatcard.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import codec.StringDecoder;
import app.util.Logger;
import reward.BaseRewardAdapter;
import reward.LoadController;
import reward.LoadListener;

public class UnityTaskBridge {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built once from the ad key and kept for the bridge's lifetime, including after recycle.
     */
    private LoadController controller = null;

    private Activity activity;
    private boolean ready = false;
    private String adKey = "";
    private boolean waitingLoad = false;

    public UnityTaskBridge(Activity activity, String adKey) {
        this.activity = activity;
        this.adKey = adKey;
        this.controller = new LoadController(adKey);
    }

    /**
     * adChannel is not used; the request goes to the controller built from the ad key.
     */
    public void load(String adChannel) {
        controller.requestAd();
    }

    public boolean hasLoaded(String adChannel) {
        return controller != null && controller.hasAd();
    }

    public void show(String adChannel) {
        // The listener is replaced on every show, which also resets the reward flag so that a
        // reward from an earlier ad does not carry over.
        registerListener();
        if(hasLoaded(adChannel)) controller.playAd();
        else {
            waitingLoad = true;//等待载入
            controller.requestAd();
        }
    }

    private void registerListener() {
        ready = false;
        controller.setLoadListener(new LoadListener() {
            @Override
            public void onAdShow(BaseRewardAdapter adapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
            }
            @Override
            public void onAdLoaded(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // Clears the wait flag but does not start playback; show has to be called again to
                // play the loaded ad.
                waitingLoad = false;//不再等待载入
            }
            @Override
            public void onAdError(BaseRewardAdapter adapter, int errorCode, String errorMessage) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                // This must run before the flag is cleared below, because notifyPending only
                // messages Unity when a show call is still waiting for this load.
                notifyPending(adapter.getAdChannel());
                waitingLoad = false;//不再等待载入
            }
            @Override
            public void onAdClick(BaseRewardAdapter adapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
            }
            @Override
            public void onRewarded(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                ready = true;
            }
            @Override
            public void onVideoComplete(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
            }
            @Override
            public void onAdClose(BaseRewardAdapter adapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyFinished();
            }
        });
    }

    public void recycle() {
        if(controller != null) controller.recycle();
    }

    private void notifyFinished() {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + ready);
        // The first message goes out only when a reward arrived during this ad; the second goes
        // out on every close.
        if(ready) UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
        recycle();
    }

    private void notifyPending(String adChannel) {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + adChannel + StringDecoder.decode(new byte[]{}, "") + waitingLoad);
        if(waitingLoad) UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adKey);
    }

    /**
     * Checks directorInitSuccess on each call; while it is false, the message is lost.
     */
    private void UnitySendMessage(String objectName, String methodName, String message) {
        //Unity 初始化完成后才发送
        if(UnityPlayerActivity.directorInitSuccess) UnityPlayer.UnitySendMessage(objectName, methodName, message);
    }

}
