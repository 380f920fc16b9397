/*
 * Checks that greatcard_sendUID starts both offerwalls once and that the open calls reach them. A
 * start is counted through log lines whose message equals the uid. assertOpens treats the
 * StringIndexOutOfBoundsException as proof that the open ran, by finding the offerwall class on
 * its stack. App.UID and the BillingManager uid are static, so the finally block resets both for
 * the tests that follow.
 */
package offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirovio.solitaire.greatcard.App;
import com.brirovio.solitaire.greatcard.AppStart;
import com.brirovio.solitaire.greatcard.UnityPlayerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    private static long logged(String uid) {
        // Counts the log entries whose message is exactly the uid. A log line that contains the
        // uid inside a longer message is not counted.
        return ShadowLog.getLogsForTag("").stream().filter(log -> log.msg.equals(uid)).count();
    }

    @Test // sendUID starts both offerwalls once with that id; each open reaches its offerwall, whose loading dialog then throws
    public void sendUidStartsOfferwallsOnceAndOpensReachThem() throws Exception {
        UnityPlayerActivity game = (UnityPlayerActivity) AppStart.launch().get();
        try {
            game.greatcard_openIronsource(); // before sendUID there is no offerwall to open: nothing happens
            game.greatcard_openTayjor();
            game.greatcard_sendUID("first");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, logged("first")); // the activity logs the id once, IronSourceOffer once, TapjoyOffer twice
            game.greatcard_sendUID("second");
            shadowOf(Looper.getMainLooper()).idle();
            // A second uid is logged only by the activity, so the offerwalls were not started
            // again.
            assertEquals(1, logged("second"));
            assertOpens(game::greatcard_openIronsource, IronSourceOffer.class);
            assertOpens(game::greatcard_openTayjor, TapjoyOffer.class);
        } finally {
            App.UID = "";
            BillingManager.setUid("");
        }
    }

    private static void assertOpens(Runnable open, Class<?> offerwall) {
        // assertThrows returns the exception itself, which gives access to the stack frames.
        StackTraceElement[] trace = assertThrows(StringIndexOutOfBoundsException.class, open::run).getStackTrace();
        assertTrue(Arrays.stream(trace).anyMatch(frame -> frame.getClassName().equals(offerwall.getName())));
    }
}
