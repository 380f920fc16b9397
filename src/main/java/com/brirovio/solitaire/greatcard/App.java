/*
 * Sets up process-wide state when the application starts: shared Gson and OkHttp instances, an
 * uncaught-exception filter, the analytics, attribution and ad mediation SDKs, and a background
 * lookup of the advertising id. onCreate publishes the instance and installs the exception filter
 * before any SDK starts. It then routes EventValueReporter values to MobclickAgent, runs initMain,
 * and registers itself for activity lifecycle callbacks. The resume and pause of each activity go
 * both to the flavor callbacks and to Adjust. isfetchedIDFA is the flag other code polls to learn
 * that the id lookup has ended.
 */
package com.brirovio.solitaire.greatcard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import core.EventValueReporter;
import codec.StringDecoder;

import callback.ICallBackRealEventValue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.appsflyer.AdjustSdk;
import com.appsflyer.LogTools;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.events.Events;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import ad.config.SdkBridge;
import app.util.Analytics;
import app.util.Analytics2;
import app.util.AnalyticsEvents;

import java.util.Map;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate, so static users see null until the Application has been created.
     */
    public static App instance;
    /**
     * Created at class load and shared through getGson and getOkHttpClient instead of being built
     * per call.
     */
    private static Gson gson = new Gson();
    private static OkHttpClient sOkHttpClient = new OkHttpClient();
    public static String UID = "";
    public static String INVITE_CODE = "";

    public static Gson getGson() {
        return gson;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    public static com.facebook.appevents.AppEventsLogger fbEventsLogger = null;

    /**
     * Told of app creation after initMain, and of each activity resume and pause.
     */
    private LifecycleCallbacks mLifeCycleListenerFlavor = new DefaultLifecycleCallbacks();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup, so the id thread's later use of instance finds it set.
        instance = this;

        // Installed before the SDKs start, so failures on their worker threads already pass
        // through the filter.
        fixGMSException();
        // Every event value reported through EventValueReporter is forwarded unchanged to
        // MobclickAgent.
        EventValueReporter.setCallback(new ICallBackRealEventValue() {
            @Override
            public void onEventValue(Context context, String key, Map<String, String> values, int duration) {
                MobclickAgent.onEventValue(context, key, values, duration);
            }
        });
        // Runs on the main thread; only fetchIDFA hands work to another thread, so the other SDK
        // calls are finished before onCreate continues.
        initMain();
        mLifeCycleListenerFlavor.onAppCreated(this);

        registerActivityLifecycleCallbacks(this);
    }

    // Set once the advertising id lookup has finished, successful or not
    public static volatile boolean isfetchedIDFA = false;

    private void initMain() {
        Analytics2.init();
        initUM();
        initAdjust();
        SdkBridge.init(this);

        fetchIDFA();

        InstallReferrerTracker.getInstance().init(this);

        LogTools.setIsDebug(false);
        Events.init(this);
        AdjustSdk.init(this, StringDecoder.decode(new byte[]{}, ""));
        PublishSdk.init(this, AppConfig.umengAppKey);
        // Each ad unit id is looked up by a decoded key in its channel map; a key absent from a
        // map yields null, which is passed on as is.
        MediationSdk.init(this,
                AppConstants.ChannelMaps.rewardedIdMap.get(StringDecoder.decode(new byte[]{}, "")),
                AppConstants.ChannelMaps.interstitialIdMap.get(StringDecoder.decode(new byte[]{}, "")),
                AppConstants.ChannelMaps.bannerIdMap.get(StringDecoder.decode(new byte[]{}, "")),
                null, null);
    }

    /**
     * An exception while installing the filter is ignored, leaving the previous default handler in
     * place.
     */
    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception ex) {
        }
    }

    private void handleGMSException() {

        // Captured before replacement, so crashes that do not match still reach the earlier
        // handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (isGMSException(t, e)) {
                    // Swallowed: known GMS failure on a worker thread
                } else {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Threads with id 1 are never matched. A match also needs a non-null throwable, a non-empty
     * stack trace and a non-null message, with the top frame's text and the message each
     * containing their decoded marker.
     */
    private boolean isGMSException(Thread t, Throwable e) {
        boolean isGMSError = false;

        long tid = t.getId();

        if (e != null && tid != 1) {
            if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                String stackInfo = e.getStackTrace()[0].toString();
                if (stackInfo.contains(StringDecoder.decode(new byte[]{}, "")) && e.getMessage() != null && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""))) {
                    isGMSError = true;
                }
            }
        }
        return isGMSError;
    }

    /**
     * The blocking advertising id call runs on a new thread, since AdvertisingIdClient must not be
     * called from the main thread.
     */
    private void fetchIDFA() {
        new Thread() {
            public void run() {
                boolean result = false;
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String gaId = idInfo.getId();
                    // A null or empty id is not stored and leaves result false.
                    if(!TextUtils.isEmpty(gaId)) {
                        Analytics2.putString(App.this, StringDecoder.decode(new byte[]{}, ""), gaId);
                        result = true;
                    }
                    Log.d(StringDecoder.decode(new byte[]{}, ""), gaId);
                } catch (Exception e) {
                }

                // Set on every path, failures included, so AppActivity stops waiting. The event
                // then reports whether an id was stored, as "true" or "false".
                isfetchedIDFA = true;
                Analytics.onEvent(instance, AnalyticsEvents.pendingEvent, result + "");
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The flavor hook runs first, then Adjust is told of the resume, once per activity.
        mLifeCycleListenerFlavor.onActivityResumed(activity);
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * The environment value is chosen by WebBridge.isTestBuild(), and Adjust is started with the
     * decoded app token.
     */
    private void initAdjust() {
        String appToken = StringDecoder.decode(new byte[]{}, "");
        String environment;
        if (WebBridge.isTestBuild()) {
            environment = StringDecoder.decode(new byte[]{}, "");
        } else {
            environment = StringDecoder.decode(new byte[]{}, "");
        }
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
    }

    private void initUM() {
        String channel = null;
        // The current locale string, such as en_US, becomes the channel; if the resources,
        // configuration or locale is missing, the channel stays null.
        if (getResources() != null && getResources().getConfiguration() != null && getResources().getConfiguration().locale != null) {
            channel = getResources().getConfiguration().locale.toString();
        }
        UMConfigure.init(this, AppConfig.umengAppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
}
