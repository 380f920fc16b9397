/*
 * Robolectric tests for the interstitial ad flow, driven through the activity's greatcard_ calls
 * and checked through the messages Unity receives. Time is simulated: idle() advances the main
 * looper's clock, and the tests allow 2000 ms for a load to finish. InterstitialAdManager keeps
 * static state (the show interval and the listener), and AdCache is recycled, so the tear-down and
 * the finally block restore both. Without that, one test's settings would carry into the next.
 */
package interstitial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirovio.solitaire.greatcard.AppStart;
import com.brirovio.solitaire.greatcard.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import core.AdCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @After
    public void tearDown() {
        // setInterval is static. If the 5 set in showWaitsForInterval stayed, later tests' shows
        // would be suppressed.
        InterstitialAdManager.setInterval(0);
        AdCache.recycle();
    }

    // The game's job: preload to loaded; show: the game hears show and revenue, then the close; the next ad loads.
    @Test
    public void preloadShowCloseAndReload() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.greatcard_preLoadInterstitialAd("");
        // Loading is asynchronous, so right after the preload call nothing is loaded yet.
        assertFalse(activity.greatcard_isPreLoadIntersititialAd(""));
        idle(2000);
        assertTrue(activity.greatcard_isPreLoadIntersititialAd(""));
        UnityPlayer.messages.clear();
        activity.greatcard_showInterstitialAd("");
        // idle(0) runs only the tasks already due, without moving the clock.
        idle(0);
        // A show produces three messages: the second carries the "interstitial" payload and the
        // third is the close.
        assertEquals(3, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(1)[2].contains("\"interstitial\""));
        assertArrayEquals(new String[]{"", "", ""}, UnityPlayer.messages.get(2));
        // Showing uses up the ad. The next load starts by itself and needs another 2000 ms.
        assertFalse(activity.greatcard_isPreLoadIntersititialAd(""));
        idle(2000);
        assertTrue(activity.greatcard_isPreLoadIntersititialAd(""));
    }

    // A show inside the interval since the last one shown shows nothing; once the interval has passed it shows.
    @Test
    public void showWaitsForInterval() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.greatcard_setIntstitlAdInterval(5);
        activity.greatcard_preLoadInterstitialAd("");
        idle(2000);
        activity.greatcard_showInterstitialAd("");
        // Trace with an interval of 5: the first show is at t, and 4999 ms later the second show
        // is still inside the interval. One more millisecond brings it to 5000 ms, and the show
        // goes through. The reload, which finished by t+2000, is ready by then.
        idle(4999);
        UnityPlayer.messages.clear();
        activity.greatcard_showInterstitialAd("");
        idle(0);
        assertTrue(UnityPlayer.messages.isEmpty());
        idle(1);
        activity.greatcard_showInterstitialAd("");
        idle(0);
        assertEquals(3, UnityPlayer.messages.size());
    }

    // A load that outlasts the config's timeout fails to SdkBridge's listener; no ad is loaded then.
    @Test
    public void timedOutLoadReachesListener() throws Exception {
        UnityPlayerActivity activity = launch();
        // listener is a static field. The original is kept so the proxy can forward to it and the
        // finally block can put it back.
        InterstitialListener app = InterstitialAdManager.listener;
        List<String> heard = new ArrayList<>();
        InterstitialAdManager.listener = (InterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialListener.class}, (proxy, method, arguments) -> {
                    heard.add(method.getName());
                    // Forwarding keeps the app's own handling of each callback, so the test only
                    // listens in.
                    return method.invoke(app, arguments);
                });
        try {
            // With this config the failure lands at exactly 1000 ms of looper time: there is none
            // at 999 ms and onLoadFailed comes after one more millisecond.
            activity.greatcard_setAdLimitConfig("{\"\":{\"\":1}}");
            activity.greatcard_preLoadInterstitialAd("");
            idle(999);
            assertTrue(heard.isEmpty());
            idle(1);
            // List.of makes the check exact, so no other callback, such as a late load, may
            // arrive.
            assertEquals(List.of("onLoadFailed"), heard);
            assertFalse(activity.greatcard_isPreLoadIntersititialAd(""));
        } finally {
            InterstitialAdManager.listener = app;
        }
    }

    private static UnityPlayerActivity launch() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) AppStart.launch().get();
        // Messages sent during start are dropped, so each count covers only the test's own calls.
        UnityPlayer.messages.clear();
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
