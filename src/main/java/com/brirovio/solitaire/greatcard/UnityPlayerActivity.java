/*
 * Hosts the Unity game view in a full-screen activity and serves as the native end of a two-way
 * bridge. The game calls the public greatcard_ methods to read device and app details, drive ads
 * and billing, log analytics and encrypt strings. The activity sends lifecycle names, network
 * changes and purchase results back into Unity through UnitySendMessage. onCreate sets things up
 * in a fixed order: launch analytics, splash, the network callback, the UnityPlayer, the ad SDKs,
 * a loading overlay and billing registration. Bridge methods that touch views or SDKs post their
 * work with runOnUiThread, and the ad module fields, the banner flag and the static
 * directorInitSuccess flag are shared across those calls.
 */
package com.brirovio.solitaire.greatcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.appsflyer.MediationSdk;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import ad.config.AdConfigParser;
import ad.config.AdManager;
import ad.config.AltSdkInitializer;
import ad.config.SdkBridge;
import app.callback.StringCallback;
import app.state.AppHolder;
import app.util.Analytics;
import app.util.Analytics2;
import app.util.NetworkUtils;
import app.util.VibratorUtil;
import billing.BillingListener;
import billing.BillingManager;
import channel.ChannelUtil;
import interstitial.InterstitialAdManager;
import model.BillingProductBean;
import offerwall.OfferwallManager;
import security.SecureStorage;
import splash.SplashPage;
import codec.StringDecoder;
import ui.ViewManager;
import unity.bridge.BannerAdModule;
import unity.bridge.UnityTaskBridge;

/**
 * Implements BillingListener so that BillingManager, once registered in onCreate, delivers
 * purchase results to the callbacks at the end of this class.
 */
public class UnityPlayerActivity extends Activity implements BillingListener {

    /**
     * Created in onCreate; every lifecycle, focus, memory and input override dereferences it, so
     * they all rely on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Created lazily and only once, in greatcard_sendUID; the three offer-opening methods do
     * nothing while it is still null.
     */
    private OfferwallManager mOfferWall;

    private String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Set true when a banner is shown and false when one is hidden; resetAdConfig reads it to
     * decide whether to rebuild the banner after tearing ads down.
     */
    private boolean isShowingBanner = false;

    /**
     * Built in initAd and replaced by resetAdConfig; greatcard_showVideoAd and
     * greatcard_preLoadVideoAd use it without a null check, unlike
     * greatcard_isPreLoadVideoAdSuccess.
     */
    private UnityTaskBridge videoAdModule;
    /**
     * Stays null until greatcard_showBannerAdView runs, and each show destroys the previous
     * instance before making a new one.
     */
    private BannerAdModule bannerAdModule;

    /**
     * Constructed in initNetWork; onDestroy unregisters it only when it is non-null.
     */
    public GreatcardNetworkChangedReceiver starNetworkChangedReceiver;

    /**
     * Static gate for the static UnitySendMessage helper: while it is false, messages sent through
     * that helper are dropped. It is set at the end of onCreate and again by
     * greatcard_directorInitSuccess.
     */
    public static boolean directorInitSuccess = false;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Runs before anything else so the install-or-launch event is recorded even if later setup
        // fails.
        calculateLauncherPage();

        // The splash covers the screen while Unity loads; greatcard_hideSplashPage removes it when
        // the game asks.
        SplashPage.show(this, StringDecoder.decode(new byte[]{}, ""));
        AppHolder.setActivity(this);

        initAccountCheck();
        //推送消息接收
        receiverPushMessage(getIntent());
        //网络状态变化监听
        initNetWork();

        // The player has to exist before setContentView; requesting focus lets key events reach
        // it, since the key overrides below forward to it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Restores the user id saved from an earlier session, defaulting to an empty string on a
        // first run.
        App.UID = Analytics2.getString(this, StringDecoder.decode(new byte[]{}, ""), "");

        initAd();

        // The overlay is hidden by greatcard_hideSplashPage, or by this delayed fallback after 10
        // * 1000 = 10000 ms, whichever comes first; the later call simply hides again.
        LoadingOverlay.getInstance().show(this, mUnityPlayer);
        mUnityPlayer.postDelayed(new Runnable() {
            @Override public void run() {
                LoadingOverlay.getInstance().hide();
            }
        }, 10 * 1000);

        statisticsOsArch();

        initFBEvent();

        // From here on, the static UnitySendMessage helper forwards billing callbacks to the game
        // instead of dropping them.
        directorInitSuccess = true;
        Analytics2.putInt(App.instance,StringDecoder.decode(new byte[]{}, ""), 0);

        // Registers this activity both as the context and as the BillingListener; onDestroy calls
        // the matching unregister.
        BillingManager.register(this, this);
    }

    private void initAd() {
        // Any exception from this SDK is swallowed so that the remaining ad SDK setup below still
        // runs.
        try {
            MediationSdk.initSdk(this);
        }catch (Exception e){

        }
        SdkBridge.attachActivity(this);
        AltSdkInitializer.init(this);
        AdManager.setUp(this);
        // Reads AdManager.appKey after AdManager.setUp has run on the line above.
        videoAdModule = new UnityTaskBridge(this, AdManager.appKey);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, and the push extra of each
        // new delivery is logged the same way as in onCreate.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    /**
     * Builds one analytics label: a default value, replaced on API 21+ when any 64-bit ABI is
     * listed and by a fallback if reading the ABIs throws. Build.MODEL is appended when it is
     * non-empty, and the result is sent as a single event.
     */
    private void statisticsOsArch() {
        String str = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                if (abis.length > 0) {
                    str = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            str = StringDecoder.decode(new byte[]{}, "");
        }

        String eventTag = str;
        if (!TextUtils.isEmpty(Build.MODEL)) {
            eventTag = str + "" + Build.MODEL;
        }

        Analytics.onEvent(this,StringDecoder.decode(new byte[]{}, ""),eventTag);
    }

    private void receiverPushMessage(Intent intent) {
        // getStringExtra returns null when the extra is absent, in which case nothing is logged.
        String message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (message!=null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "")+message);
        }
    }

    private void initNetWork() {
        starNetworkChangedReceiver = new GreatcardNetworkChangedReceiver(this);
        // Every string delivered to this callback is forwarded unchanged to a fixed Unity object
        // and method.
        AppHolder.setStringCallback(new StringCallback() {
            @Override
            public void onResult(String content) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), content);
            }
        });
    }

    @Override protected void onDestroy ()
    {
        // The lifecycle name is sent before quit, because the Unity engine can no longer receive
        // messages once it has quit.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();

        if (starNetworkChangedReceiver != null) {
            unregisterReceiver(starNetworkChangedReceiver);
        }
        BillingManager.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause Unity is told first and then paused; onResume reverses this, resuming the
        // player before messaging it so the engine is running to receive the message.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.pause();
        IronSource.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume ()
    {
        super.onResume();
        IronSource.onResume(this);
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        MobclickAgent.onResume(this);

        calculateOnResume();

        // When the share delay has elapsed, this sends the string form of true to the game.
        // recycle follows so that the same share is reported only once.
        if (ShareHelper.isShareDelayElapsed()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareHelper.isShareDelayElapsed()));
            ShareHelper.recycle();
        }

        BillingManager.onResume(this);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent (KeyEvent event)
    {
        // ACTION_MULTIPLE key events go straight to Unity; all other events take normal dispatch,
        // which ends in the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * These input overrides hand every event to UnityPlayer and return its result as the handled
     * flag.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override protected void onStart ()
    {
        super.onStart();
        // Unity is notified before the player starts, which is the opposite of onResume, where the
        // player resumes before the message.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
    }

    @Override protected void onStop ()
    {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level triggers Unity's low-memory handling; other levels go to
        // the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // This code will be executed on Configuration change.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * A stored boolean that defaults to true marks the first run. On that run an install event is
     * logged and the flag is written false, so every later onCreate logs the launch event instead.
     */
    public void calculateLauncherPage(){

        boolean isfirst = Analytics2.getBoolean(this, StringDecoder.decode(new byte[]{}, ""), true);
        if(isfirst){
            //统计安装数据的id
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            Analytics2.putBoolean(this,StringDecoder.decode(new byte[]{}, ""),false);
        }else{
            //统计启动数据的id
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Uses its own stored flag, so the first-entry event fires on the first resume ever and never
     * again, even though onResume runs many times.
     */
    public void calculateOnResume(){

        boolean first = Analytics2.getBoolean(this, StringDecoder.decode(new byte[]{}, ""), true);
        if(first){
            //统计第一次跳入游戏的id
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));

            //设置第一次激活数据记录
            Analytics2.putBoolean(this,StringDecoder.decode(new byte[]{}, ""),false);
        }

    }

    /**
     * Sends eventName to a fixed Unity receiver directly, bypassing the directorInitSuccess gate
     * that the static UnitySendMessage applies.
     */
    public void unityOnLifecycle(String eventName) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, "")
                ,eventName);
    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tears ads down and rebuilds them. The old video module is recycled, and a fresh one is built
     * and loaded. The banner is destroyed and the view container cleared. The banner is shown
     * again only if one was showing beforehand.
     */
    public void resetAdConfig() {

        if (videoAdModule != null) {
            videoAdModule.recycle();
            videoAdModule = null;
        }
        videoAdModule = new UnityTaskBridge(this, AdManager.appKey);
        // 加载视频广告
        videoAdModule.load(AdManager.appKey);

        if (bannerAdModule != null) {
            bannerAdModule.onDestroy();
            bannerAdModule = null;
        }
        ViewManager.getContainer().removeAll();

        if (isShowingBanner) {
            // greatcard_showBannerAdView posts to the UI thread, so the new banner appears after
            // this method returns.
            greatcard_showBannerAdView();
        }
    }

    public boolean greatcard_isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    public int greatcard_ver_code() {
        return WebBridge.getVersionCode();
    }

    /**
     * Starts from a base name and appends a suffix only when ChannelUtil reports a channel.
     */
    public String greatcard_pg() {

        String pgName = StringDecoder.decode(new byte[]{}, "");

        if (ChannelUtil.hasChannel(this)) {
            pgName = pgName + StringDecoder.decode(new byte[]{}, "");
        }

        return pgName;
    }

    public boolean greatcard_debug() {
        return WebBridge.isTestBuild();
    }


    public String greatcard_lang() {
        return WebBridge.getLocale();
    }

    public String greatcard_ver() {
        Log.e(TAG,WebBridge.getVersionName());
        return WebBridge.getVersionName();
    }


    public String greatcard_dev_fac() {
        return WebBridge.getManufacturer();
    }

    public String greatcard_channel() {
        return WebBridge.getChannel();
    }


    public int greatcard_sdk_int() {
        return WebBridge.getSdkVersion();
    }


    public String greatcard_dev_model() {
        return WebBridge.getModel();
    }

    public String greatcard_network() {
        return WebBridge.getNetworkName();
    }

    public boolean greatcard_isRoot() {
        return WebBridge.isRoot();
    }

    public String greatcard_os_ver() {
        return WebBridge.getOsVersion();
    }

    public boolean greatcard_isProxy() {
        return WebBridge.isProxy();
    }

    public boolean greatcard_isVPN() {
        return WebBridge.isVpn();
    }

    public String greatcard_umid() {
        return WebBridge.getUtdid();
    }


    /**
     * Returns the first non-empty id in the order IDFA, advertising id, Android id.
     * TextUtils.isEmpty treats null as empty, so a null id also falls through to the next one.
     */
    public String greatcard_aid() {
        String aidValue = WebBridge.getIdfa();
        if (!TextUtils.isEmpty(aidValue)) {
            return aidValue;
        } else {
            String adidValue = WebBridge.getAdid();
            if (!TextUtils.isEmpty(adidValue)) {
                return adidValue;
            } else {
                return WebBridge.getAndroidId();
            }
        }
    }

    public String greatcard_idfa() {
        return WebBridge.getIdfa();
    }


    public String greatcard_ids() {
        return WebBridge.getDeviceIdsJson();
    }


    /**
     * Returns the signature hash only when the flag is enabled; otherwise the result is an empty
     * string.
     */
    public String greatcard_hash() {
        String appHash = "";
        if (WebBridge.isFlagEnabled()) {
            appHash = WebBridge.getSignatureHash();
        }
        return appHash;
    }

    public String greatcard_getCountry() {
        return Locale.getDefault().getCountry();
    }

    public void greatcard_directorInitSuccess() {
        directorInitSuccess = true;
    }

    /**
     * Reads the stored token only when the flag is enabled; otherwise it returns a fixed decoded
     * value.
     */
    public String greatcard_getFirebaseToken() {
        String fcmToken;
        if (WebBridge.isFlagEnabled()) {
            fcmToken = Analytics2.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        } else {
            fcmToken = StringDecoder.decode(new byte[]{}, "");
        }
        return fcmToken;
    }

    public String greatcard_getAdWords() {
        return Analytics2.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Clears the value by writing an empty string, so greatcard_getAdWords returns an empty string
     * afterwards.
     */
    public void greatcard_clearAdWords() {
        Analytics2.putString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void greatcard_feedback(String str) {
        // Runs on the UI thread because it starts an email activity, passing the configured
        // address, the subject and text resources, and App.INVITE_CODE.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBridge.sendFeedbackEmail(UnityPlayerActivity.this, AppConfig.feedbackEmail, R.string.feedback_subject, UnityPlayerActivity.this.getString(R.string.feedback_text), App.INVITE_CODE, "");
            }
        });
    }

    public void greatcard_copy(String label, String content) {
        WebBridge.copyToClipboard(label, content);
    }

    public void greatcard_share(String content) {
        WebBridge.share(content);
    }

    public void greatcard_toast(String msg) {
        WebBridge.showToast(msg);
    }

    /**
     * Sets the invite code to the raw UID and signs in with the UID's hash code as text, for
     * example "abc".hashCode() gives 96354. A null UID throws NullPointerException.
     */
    public void greatcard_onProfileSignIn(String UID) {
        App.INVITE_CODE = UID;
        MobclickAgent.onProfileSignIn(String.valueOf(UID.hashCode()));
    }

    public void greatcard_onEvent(String eventName) {
        // SDK调用；
        Analytics.onEvent(this, eventName);
    }

    public void greatcard_onEventParam(String eventName, String value) {
        Analytics.onEvent(this, eventName, value);
    }

    public void greatcard_onEvent(String clickId, Map<String, String> map) {
        Analytics.onEvent(this, clickId, map);
    }

    public void greatcard_onEventValue(String clickId, int value) {
        // Passes a null map, so only the event name and the integer value are recorded.
        Analytics.onEventValue(this, clickId, null, value);
    }

    public void greatcard_openAppInGooglePlay() {
        // Opens this app's own package through WebBridge, the same call that greatcard_rateStar
        // makes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBridge.launchPackageOrUrl(UnityPlayerActivity.this.getPackageName());
            }
        });
    }

    public void greatcard_updateApp(final String downloadUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBridge.openApp(downloadUrl);
            }
        });
    }

    public void greatcard_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBridge.launchPackageOrUrl(UnityPlayerActivity.this.getPackageName());
            }
        });
    }

    public void greatcard_setAdConfig(String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    public void greatcard_setAdLimitConfig(final String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);

        // The limit config is logged on the calling thread and then parsed later on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdConfigParser.parse(config);
            }
        });

    }

    public void greatcard_setIntstitlAdInterval(final int interval) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);

        // The interval is handed to InterstitialAdManager unchanged, on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.setInterval(interval);
            }
        });
    }

    public void greatcard_preLoadInterstitialAd(String adInfoParam) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                InterstitialAdManager.preLoad(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Unlike the show and preload calls, this check runs synchronously on the calling thread so
     * that it can return a value.
     */
    public boolean greatcard_isPreLoadIntersititialAd(String adInfo) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adInfo);
        return InterstitialAdManager.isLoaded(StringDecoder.decode(new byte[]{}, ""));

    }

    public void greatcard_showInterstitialAd(final String adInfo) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adInfo);

        // The ad is shown only if it is loaded at the moment the UI thread runs this; otherwise
        // nothing happens and the game gets no reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (InterstitialAdManager.isLoaded(StringDecoder.decode(new byte[]{}, ""))) {
                    InterstitialAdManager.show(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    public void greatcard_preLoadVideoAd(String adInfoParam) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAdModule.load(StringDecoder.decode(new byte[]{}, ""));
            }
        });


    }

    public boolean greatcard_isPreLoadVideoAdSuccess(String adInfo) {
        return videoAdModule != null && videoAdModule.hasLoaded(StringDecoder.decode(new byte[]{}, ""));
    }

    public void greatcard_showVideoAd(final String adParam) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adParam);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is loaded, adParam is echoed back to a Unity receiver so the game
                // learns that the video was not shown.
                if (videoAdModule.hasLoaded(StringDecoder.decode(new byte[]{}, ""))){
                    videoAdModule.show(StringDecoder.decode(new byte[]{}, ""));
                }else {
                    UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adParam);
                }
            }
        });


    }

    public void greatcard_sendUID(String uid) {

        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        // Updates the in-memory UID, billing and storage on the UI thread, and builds and
        // initialises the offerwall on the first call only.
        runOnUiThread(() -> {
            App.UID = uid;
            BillingManager.setUid(uid);
            Analytics2.putString(this,StringDecoder.decode(new byte[]{}, ""), uid);

            if (mOfferWall == null) {
                mOfferWall = new OfferwallManager(this);
                mOfferWall.initSdk();
            }
        });
    }

    public void greatcard_openFyber() {
        // Each of the three offer methods acts only after greatcard_sendUID has created
        // mOfferWall.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.release();
                }
            }
        });
    }

    public void greatcard_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showIronSourceOffer();
                }
            }
        });
    }

    public void greatcard_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showTapjoyOffer();
                }
            }
        });
    }


    public void greatcard_showBannerAdView() {

        // Destroys any existing banner before creating a new one attached to mUnityPlayer, so that
        // at most one banner is alive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                }
                bannerAdModule = new BannerAdModule(UnityPlayerActivity.this, mUnityPlayer);
                bannerAdModule.onResume();
                isShowingBanner = true;
            }
        });
    }

    public void greatcard_hideBannerAdView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared only when a banner exists. The field keeps pointing at the
                // destroyed banner, so a later show calls onDestroy on it again before replacing
                // it.
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                    isShowingBanner = false;
                }
            }
        });



    }

    public void greatcard_hideSplashPage() {

        // Hides both the splash and the loading overlay on the UI thread. The delayed hide
        // scheduled in onCreate still runs later and hides the overlay again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashPage.hide(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LoadingOverlay.getInstance().hide();
            }
        });

    }


    //////////////////登录/////////////////////////////////////////////////////////

    public void greatcard_accountKitTokenCheck(String token) {

    }

    public void greatcard_facebookLogin() {

    }

    public void greatcard_googleLogin() {

    }

    public boolean greatcard_firebaseIsLogin() {
        return true;
    }

    public void greatcard_firebaseSignOut() {

    }

    public String greatcard_imsi() {
        return "";
    }

    //////////////////数据分析接口/////////////////////////////////////////////////////////

    public void greatcard_startLevel(String level_order) {

    }

    public void greatcard_finishLevel(String level_order) {

    }

    public void greatcard_failLevel(String level_order) {

    }

    public void greatcard_setPlayerLevel(int level) {

    }

    //////////////////facebook统计/////////////////////////////////////////////////////////

    private void initFBEvent() {

    }

    public void greatcard_onFBEvent(String eventName) {
    }

    public void greatcard_onFBEvent(String eventName, double value) {

    }

    public void greatcard_onFBEvent(String eventName, String jsonParameters) {

    }

    public void greatcard_onFBEvent(String eventName, double value, String jsonParameters) {

    }

    //////////////////google billing/////////////////////////////////////////////////////

    public void greatcard_clickSubscribeBtn(String productId) {
        runOnUiThread(() -> {
        });
    }

    public void greatcard_clickInAppBtn(String productId) {
        runOnUiThread(() -> {
        });
    }

    public void greatcard_queryPurchaseHistory() {
        runOnUiThread(() -> BillingManager.queryPurchaseHistory());
    }

    public void greatcard_openAppInGooglePlayByPg(String pgName) {
        runOnUiThread(()-> WebBridge.launchPackageOrUrl(pgName));
    }


    ///////////simple method///////////////////////////////////////
    public void greatcard_openWebPage(String url) {
        runOnUiThread(()-> WebBridge.openUri(url));
    }


    public boolean greatcard_checkAppInstalled(String pgName) {
        return WebBridge.isAppInstalled(pgName);
    }


    public void greatcard_openApp(String url) {
        runOnUiThread(()-> WebBridge.postOpenApp(url));
    }

    public void greatcard_vibrate(long milliseconds, int amplitude) {

        // Each call starts a new thread for the vibration, while cancel is posted to the UI thread
        // instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibratorUtil.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void greatcard_virateCancel() {
        runOnUiThread(()-> VibratorUtil.cancel(this));
    }

    /**
     * Returns an empty string below API 23 and on any failure. When encryptTime is non-empty, a
     * separator and the time are appended before encrypting: "x" with time "t" becomes "x",
     * separator, "t". On failure the key is logged and reported.
     */
    public String greatcard_encryptedString(String key, String originData, String encryptTime) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            String sourceData = originData;
            if (!TextUtils.isEmpty(encryptTime)) {
                sourceData = originData + StringDecoder.decode(new byte[]{}, "") + encryptTime;
            }
            SecureStorage secureStorage = SecureStorage.getInstance(App.instance);
            return secureStorage.encrypt(sourceData, null);
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
            MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    public String greatcard_decryptedString(String key, String originData, String encryptTime) {
        // Empty input and API levels below 23 both return an empty string before any decryption is
        // attempted.
        if (TextUtils.isEmpty(originData)) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            SecureStorage secureStorage = SecureStorage.getInstance(App.instance);
            String decryptdata = secureStorage.decrypt(originData, null);
            // When a time is given, the plaintext must end with the separator followed by that
            // time; otherwise an empty string is returned. Data sealed with another time, or with
            // no time, is rejected this way.
            if (!TextUtils.isEmpty(encryptTime) && !TextUtils.isEmpty(decryptdata)) {
                String tail = StringDecoder.decode(new byte[]{}, "") + encryptTime;
                if (!decryptdata.endsWith(tail)) {
                    return "";
                }
                // endsWith has already confirmed the tail, so lastIndexOf finds it at the end and
                // substring keeps only the original data, for example "x", separator, "t" becomes
                // "x".
                int index = decryptdata.lastIndexOf(tail);
                return decryptdata.substring(0, index);
            }
            return decryptdata;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
            MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        }
        return "";
    }


    public void greatcard_reportError(String msg) {
        Log.v(StringDecoder.decode(new byte[]{}, ""), msg);
        // Int plus String concatenates, so version 12 with message "E" hashes "12E". Only the last
        // hash is stored, so an error that repeats back to back in the same version is reported
        // once, while alternating A, B, A reports all three.
        int hash = (greatcard_ver_code() + msg).hashCode();
        int lastHash = Analytics2.getInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        if (hash != lastHash) {
            MobclickAgent.reportError(App.instance, msg);
            Analytics2.putInt(App.instance,StringDecoder.decode(new byte[]{}, ""), hash);
        }
    }

    /**
     * The flag is checked first and wins with 3; otherwise a test channel gives 1 and anything
     * else gives 2.
     */
    public int greatcard_buildType() {
        if (WebBridge.isFlagEnabled()) {
            return 3;
        }
        if (WebBridge.isTestChannel()) {
            return 1;
        }
        return 2;
    }

    public void greatcard_queryBillingProductDetails(String json) {
        runOnUiThread(() -> {
            // The JSON is parsed with the app's Gson on the UI thread, and its product id and type
            // are passed on to the details query.
            BillingProductBean billingProductBean = App.getGson().fromJson(json, BillingProductBean.class);
            BillingManager.queryProductDetails(billingProductBean.productId, billingProductBean.productType);
        });
    }

    public void greatcard_queryBillingPurchaseHistory() {
        runOnUiThread(()->BillingManager.queryPurchaseHistory());
    }

    public boolean greatcard_isBillingInitSuccess() {
        return BillingManager.isInitSuccess();
    }

    public void greatcard_launchBillingFlow(String productId) {
        runOnUiThread(()-> BillingManager.launchFlow(productId));
    }

    public String greatcard_getBillingProductPrice(String productId) {
        return BillingManager.getProductPrice(productId);
    }

    String greatcard_getBillingProductOriginalPrice(String productId) {
        return BillingManager.getProductOriginalPrice(productId);
    }

    /**
     * Drops the message while directorInitSuccess is false; otherwise it sends methodName and arg
     * to a fixed Unity object.
     */
    public static void UnitySendMessage(String methodName, String arg) {
        if (directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, arg);
        }
    }

    @Override
    public void onBillingPurchasesResult(int errorCode) {

    }

    @Override
    public void onBillingQueryItemDetailsFinished() {

    }

    @Override
    public void onBillingSubscribePurchased(String jsonInfo) {
        // Forwards the subscription JSON through the gated helper, so it is lost if it arrives
        // before onCreate finishes.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jsonInfo);
    }

    @Override
    public void onBillingIapPurchased(String productId, String jsonInfo) {
        // Wraps the product id and the purchase JSON in one object; if building it throws, the
        // error is printed and nothing is sent to the game.
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(new byte[]{}, ""), productId);
            jo.put(StringDecoder.decode(new byte[]{}, ""), jsonInfo);
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jo.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFireBase(){

    }
}
