/*
 * Robolectric tests of the rewarded video flow, through the activity's greatcard_ calls, through
 * UnityTaskBridge instances made directly, and through the first adapter in LoadController's
 * placements, which is read by reflection. Unity messages are classified by their third field. The
 * tests advance main-looper time with idle(): 2000 ms for a load, and 1000 ms for the load timeout
 * under the limit config. AdCache is recycled after each test so loaded ads do not carry over.
 */
package reward;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import unity.bridge.UnityTaskBridge;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    @After
    public void tearDown() {
        AdCache.recycle();
    }

    // The game's jobs: show with nothing loaded, preload to ready, show to reward and close, the next video, reset.
    @Test
    public void preloadShowRewardAndClose() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.greatcard_showVideoAd("p");
        // With nothing loaded, the show answers at once with a single message whose third field is
        // the placement "p".
        assertArrayEquals(new String[]{"", "", "p"}, UnityPlayer.messages.get(0));
        activity.greatcard_preLoadVideoAd("");
        idle(2000);
        assertTrue(activity.greatcard_isPreLoadVideoAdSuccess(""));
        UnityPlayer.messages.clear();
        activity.greatcard_showVideoAd("p");
        // Runs the callbacks the show posted, without moving the clock.
        idle(0);
        assertEquals(4, count(String::isEmpty)); // UnityTaskBridge: show, completion, reward, close
        assertEquals(2, count(argument -> argument.startsWith("["))); // AdManager: show and revenue
        // The reward show used up the video, and the next one needs another 2000 ms.
        assertFalse(activity.greatcard_isPreLoadVideoAdSuccess(""));
        idle(2000);
        assertTrue(activity.greatcard_isPreLoadVideoAdSuccess(""));
        activity.resetAdConfig();
        // resetAdConfig leaves the loaded video ready.
        assertTrue(activity.greatcard_isPreLoadVideoAdSuccess(""));
    }

    // The ad limit config: weight 0 switches the network off; a load outlasting timeoutMillis fails to the waiting show.
    @Test
    public void adLimitConfigSwitchesOffAndBoundsLoads() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.greatcard_setAdLimitConfig("{\"\":{\"\":0}}");
        idle(2000);
        // After 2000 ms nothing is ready, so a weight of 0 stops loading.
        assertFalse(activity.greatcard_isPreLoadVideoAdSuccess(""));
        activity.greatcard_setAdLimitConfig("{\"\":{\"\":1}}");
        // Readiness comes back at once with weight 1, with no looper time in between.
        assertTrue(activity.greatcard_isPreLoadVideoAdSuccess(""));
        UnityTaskBridge bridge = new UnityTaskBridge(activity, "");
        // This show uses up the ready video, so the next show has to wait for a load.
        bridge.show("");
        idle(0);
        UnityPlayer.messages.clear();
        bridge.show("");
        idle(999);
        assertTrue(UnityPlayer.messages.isEmpty());
        idle(1);
        // The load times out at exactly 1000 ms, and the waiting show gets one message.
        assertEquals(1, UnityPlayer.messages.size());
    }

    // A show with nothing ready asks for a load; a failed load reaches Unity only while the show waits; no reward without completion.
    @Test
    public void failureOnlyWhileWaitingAndNoRewardWithoutCompletion() throws Exception {
        UnityPlayerActivity activity = launch();
        new UnityTaskBridge(activity, "").show("");
        BaseRewardAdapter adapter = adapter();
        // The show with nothing ready has put the adapter into loading.
        assertTrue(adapter.loading);
        adapter.notifyLoadFailed(0, "");
        adapter.notifyLoadFailed(0, "");
        // Two failures give only one message. The first ends the wait, so the second reaches no
        // waiting show.
        assertEquals(1, UnityPlayer.messages.size());
        adapter.notifyClosed();
        // The close adds one message and no reward, because no completion was reported.
        assertEquals(2, UnityPlayer.messages.size());
    }

    private static UnityPlayerActivity launch() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) AppStart.launch().get();
        UnityPlayer.messages.clear();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static BaseRewardAdapter adapter() throws Exception {
        // placements is a private static map keyed by placement id. get(null) reads it because the
        // field is static.
        Field placements = LoadController.class.getDeclaredField("placements");
        placements.setAccessible(true);
        return ((Map<String, List<BaseRewardAdapter>>) placements.get(null)).get("").get(0);
    }

    private static long count(Predicate<String> argument) {
        return UnityPlayer.messages.stream().filter(message -> argument.test(message[2])).count();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
