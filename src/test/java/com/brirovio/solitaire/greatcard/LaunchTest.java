/*
 * Robolectric tests of launch and the game screen's lifecycle: the launcher's wait for the
 * advertising id, and the events that the Unity view and UnityPlayer.messages receive. They also
 * cover splash and overlay timing, the network broadcast, first-launch writes and the install
 * referrer. The tests drive the main looper with idle and reset any static flags and fields they
 * change in finally blocks.
 */
package com.brirovio.solitaire.greatcard;

import static com.unity3d.player.UnityPlayer.messages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.state.AppHolder;
import app.util.Analytics2;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static UnityPlayerActivity game() throws Exception {
        return (UnityPlayerActivity) AppStart.launch().get();
    }

    @Test // the launcher's intent resolves through the manifest to the game screen, the Unity view its content
    public void launchReachesGameScreen() throws Exception {
        UnityPlayerActivity game = game();
        assertTrue(app instanceof App);
        assertEquals(game.mUnityPlayer, game.<ViewGroup>findViewById(android.R.id.content).getChildAt(0));
    }

    @Test // the launcher goes on at once if the advertising id lookup is done, else at its 10th poll, 200 ms apart
    public void launcherWaitsForAdvertisingId() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Waits up to 10 s for each of App's own background threads, so the advertising id
            // lookup is over before the checks.
            if (thread.getClass().getEnclosingClass() == App.class) thread.join(10000);
        }
        try {
            // With the lookup done, setup ends with the launcher finishing and the next activity
            // started.
            assertTrue(Robolectric.buildActivity(AppActivity.class).setup().get().isFinishing());
            assertNotNull(shadowOf(app).getNextStartedActivity());
            App.isfetchedIDFA = false;
            Robolectric.buildActivity(AppActivity.class).setup();
            // Ten polls 200 ms apart take 2000 ms, so nothing has started at 1900 ms and the start
            // comes in the following 100 ms.
            idle(1900);
            assertNull(shadowOf(app).getNextStartedActivity());
            idle(100);
            assertNotNull(shadowOf(app).getNextStartedActivity());
        } finally {
            App.isfetchedIDFA = true;
        }
    }

    @Test // Unity hears each lifecycle step; lifecycle, focus, input, memory and configuration reach the engine
    public void eventsReachUnity() throws Exception {
        messages.clear();
        var controller = AppStart.launch();
        UnityPlayerActivity game = (UnityPlayerActivity) controller.get();
        // Two messages arrive during launch.
        assertEquals(2, messages.size());
        controller.windowFocusChanged(false);
        for (int action : new int[] {KeyEvent.ACTION_MULTIPLE, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            game.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_A));
        }
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        game.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        game.onLowMemory();
        // Of the two trim levels only RUNNING_CRITICAL is forwarded, so it and onLowMemory make
        // the two lowMemory calls.
        game.onTrimMemory(Activity.TRIM_MEMORY_UI_HIDDEN);
        game.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.configurationChange();
        controller.pause().stop().destroy();
        String key = "injectEvent KeyEvent", motion = "injectEvent MotionEvent";
        assertEquals(List.of("start", "resume", "windowFocusChanged false", key, key, key, motion, motion,
                "lowMemory", "lowMemory", "configurationChanged", "pause", "stop", "quit"), game.mUnityPlayer.calls);
        // Three more messages arrive between launch and destroy.
        assertEquals(5, messages.size());
    }

    @Test // splash and overlay cover the Unity view until greatcard_hideSplashPage; the overlay alone goes after 10 s
    public void splashHiddenOnCall() throws Exception {
        UnityPlayerActivity game = game();
        // The splash sits on the decor view, and the overlay is the Unity view's first child.
        View splash = game.getWindow().getDecorView().findViewWithTag("");
        View overlay = game.mUnityPlayer.getChildAt(0);
        assertTrue(overlay instanceof RelativeLayout);
        game.greatcard_hideSplashPage();
        // Removal is delayed, but it is done within 600 ms.
        idle(600);
        assertNull(splash.getParent());
        assertNull(overlay.getParent());
        UnityPlayerActivity later = game();
        // Without the hide call only the overlay goes, once its 10 s have passed; the splash
        // stays.
        idle(10600);
        assertEquals(0, later.mUnityPlayer.getChildCount());
        assertNotNull(later.getWindow().getDecorView().findViewWithTag(""));
    }

    @Test // a broadcast with the receiver's action tells Unity the network state, until the game screen is gone
    public void networkNotice() throws Exception {
        var controller = AppStart.launch();
        messages.clear();
        app.sendBroadcast(new Intent(""));
        idle(0);
        // Index 2 of the message is the payload; under Robolectric there is no network.
        assertEquals("false", messages.get(0)[2]);
        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent(""));
        idle(0);
        // The four messages are the one notice and those from shutting down; the second broadcast
        // adds none.
        assertEquals(4, messages.size());
    }

    @Test // a first launch writes its mark (3 writes); a resume or a later launch does not count as a first one
    public void firstAndLaterLaunch() throws Exception {
        Field field = Analytics2.class.getDeclaredField("store");
        field.setAccessible(true);
        SharedPreferences store = (SharedPreferences) field.get(null);
        int[] writes = {0};
        // A proxy over the real store counts edit calls and forwards every call to the store.
        field.set(null, Proxy.newProxyInstance(store.getClass().getClassLoader(), new Class<?>[] {SharedPreferences.class},
                (preferences, method, args) -> {
                    if (method.getName().equals("edit")) writes[0]++;
                    return method.invoke(store, args);
                }));
        try {
            var controller = AppStart.launch();
            controller.pause().resume();
            // The first launch makes three edits, and pause and resume add none.
            assertEquals(3, writes[0]);
            controller.pause().stop().destroy();
            game();
            // A later launch adds two edits, not the three of a first launch.
            assertEquals(5, writes[0]);
        } finally {
            // Putting the real store back lets later tests write to it directly.
            field.set(null, store);
        }
    }

    @Test // from the Play Store's service: a referrer without timestamps is ignored, else stored and sent to Unity once
    public void installReferrerReachesUnityOnce() throws Exception {
        game();
        messages.clear();
        // Installs a store package that has the referrer service, so the tracker can bind to it.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ServiceInfo service = new ServiceInfo();
        service.packageName = store.packageName;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=first");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(store.packageName, service.name),
                new IGetInstallReferrerService.Stub() {
                    // The stub answers every request with details, which the test edits between
                    // calls.
                    @Override public Bundle c(Bundle request) { return details; }
                });
        Field handled = InstallReferrerTracker.class.getDeclaredField("referrerHandled");
        handled.setAccessible(true);
        try {
            // Without a timestamp, nothing is stored yet.
            referrer("");
            details.putLong("install_begin_timestamp_seconds", 1);
            // With a timestamp the referrer is stored, and stringCallback is left null.
            referrer("utm_source=first");
            assertNull(AppHolder.stringCallback);
            details.putString("install_referrer", "utm_source=second");
            // A new referrer replaces the stored one, but Unity received only the first.
            referrer("utm_source=second");
            assertEquals(1, messages.size());
            assertEquals("utm_source=first", messages.get(0)[2]);
        } finally {
            // referrerHandled and stringCallback are static, so they are reset for later tests.
            handled.set(null, false);
            AppHolder.stringCallback = null;
        }
    }

    private void referrer(String stored) {
        // Runs the tracker's init, lets its binding finish, then checks what it stored.
        InstallReferrerTracker.getInstance().init(app);
        idle(0);
        assertEquals(stored, Analytics2.getString(app, "", ""));
    }
}
