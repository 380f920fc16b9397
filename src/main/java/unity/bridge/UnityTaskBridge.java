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
    private LoadController controller = null;

    private Activity activity;
    private boolean ready = false;
    private String unityObjectName = "";
    private boolean waitingLoad = false;

    public UnityTaskBridge(Activity activity, String unityObjectName) {
        this.activity = activity;
        this.unityObjectName = unityObjectName;
        this.controller = new LoadController(unityObjectName);
    }

    public void stop(String tips) {
        controller.requestAd();
    }

    public boolean hasLoaded(String adChannel) {
        return controller != null && controller.hasAd();
    }

    public void show(String adChannel) {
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
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
            }
            @Override
            public void onAdLoaded(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                waitingLoad = false;//不再等待载入
            }
            @Override
            public void onAdError(BaseRewardAdapter adapter, int errorCode, String errorMessage) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                notifyPending(adapter.getAdChannel());
                waitingLoad = false;//不再等待载入
            }
            @Override
            public void onAdClick(BaseRewardAdapter adapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
            }
            @Override
            public void onRewarded(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                ready = true;
            }
            @Override
            public void onVideoComplete(BaseRewardAdapter baseRewardAdapter) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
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
        if(ready) UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
        recycle();
    }

    private void notifyPending(String adChannel) {
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + adChannel + StringDecoder.decode(new byte[]{}, "") + waitingLoad);
        if(waitingLoad) UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), unityObjectName);
    }

    private void UnitySendMessage(String methodName, String message, String objectName) {
        //Unity 初始化完成后才发送
        if(UnityPlayerActivity.directorInitSuccess) UnityPlayer.UnitySendMessage(methodName, message, objectName);
    }

}
