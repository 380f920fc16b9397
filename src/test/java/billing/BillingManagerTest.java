/*
 * Robolectric tests of the billing path as the game reaches it. With no Play Store service the
 * client never connects, so the game gets empty prices and no messages. Purchases handed straight
 * to BillingManager's update listener show which of them reach Unity. Each test launches the game
 * and counts UnityPlayer.messages, and tearDown undoes static state so the tests stay independent.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brirovio.solitaire.greatcard.AppStart;
import com.brirovio.solitaire.greatcard.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private ActivityController<? extends Activity> controller;

    private UnityPlayerActivity launch() throws Exception {
        controller = AppStart.launch();
        // Startup posts work to the main looper; running it first and then clearing messages means
        // only the test's own calls are counted.
        idle();
        UnityPlayer.messages.clear();
        return (UnityPlayerActivity) controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String purchase(String productId, int state) {
        return "{\"productIds\":[\"" + productId + "\"],\"purchaseState\":" + state + ",\"purchaseToken\":\"token\"}";
    }

    private static void handIn(int responseCode, String json) throws Exception {
        // Calls the listener the billing client would call, with a single purchase or, when json
        // is null, a null list.
        BillingManager.purchasesUpdated.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
                json == null ? null : Collections.singletonList(new Purchase(json, "signature")));
    }

    private static long billingConnectionsEnded() {
        // Each connection attempt that ends is unbound, so counting the unbound connections from
        // the billing library's package measures reconnect attempts.
        return shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().stream()
                .filter(connection -> connection.getClass().getName().startsWith("com.android.billingclient")).count();
    }

    @After
    public void tearDown() throws Exception {
        // One test destroys the activity itself, so the activity is destroyed here only while it
        // is still alive.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        Field types = BillingManager.class.getDeclaredField("productTypes");
        types.setAccessible(true);
        ((Map<?, ?>) types.get(null)).keySet().removeAll(Arrays.asList("test_gems", "test_vip"));
    }

    // No Play Store: billing is not ready, prices are "", flow and both history calls tell the game nothing.
    @Test
    public void unavailableBillingAnswersUnpaid() throws Exception {
        UnityPlayerActivity activity = launch();
        assertFalse(activity.greatcard_isBillingInitSuccess());
        activity.greatcard_queryBillingProductDetails("{\"productId\":\"test_gems\",\"productType\":\"inapp\"}");
        idle();
        // The original-price getter is not public, hence the reflection.
        Method originalPrice = UnityPlayerActivity.class.getDeclaredMethod("greatcard_getBillingProductOriginalPrice", String.class);
        originalPrice.setAccessible(true);
        assertEquals("", activity.greatcard_getBillingProductPrice("test_gems"));
        assertEquals("", originalPrice.invoke(activity, "test_gems"));
        activity.greatcard_launchBillingFlow("test_gems");
        activity.greatcard_queryPurchaseHistory();
        activity.greatcard_queryBillingPurchaseHistory();
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(activity.greatcard_isBillingInitSuccess());
    }

    // Resuming tries to connect again; after destroy a purchase reaches nobody.
    @Test
    public void resumeReconnectsAndDestroyUnregisters() throws Exception {
        UnityPlayerActivity activity = launch();
        long ended = billingConnectionsEnded();
        controller.pause().resume();
        idle();
        // Exactly one more ended connection shows that resume started one new attempt, and that
        // attempt also failed.
        assertEquals(ended + 1, billingConnectionsEnded());
        assertFalse(activity.greatcard_isBillingInitSuccess());
        controller.pause().stop().destroy();
        idle();
        // Clearing the shutdown messages leaves only those the purchase could cause to be counted.
        UnityPlayer.messages.clear();
        handIn(BillingResponseCode.OK, purchase("test_gems", 0));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    // Purchased in-app and subscription products reach the game each by its own message; others not.
    @Test
    public void onlyPurchasedPurchasesReachTheGame() throws Exception {
        UnityPlayerActivity activity = launch();
        // Querying details records each id's type in productTypes, which tearDown later removes.
        activity.greatcard_queryBillingProductDetails("{\"productId\":\"test_gems\",\"productType\":\"inapp\"}");
        activity.greatcard_queryBillingProductDetails("{\"productId\":\"test_vip\",\"productType\":\"subs\"}");
        idle();
        String gems = purchase("test_gems", 0);
        handIn(BillingResponseCode.OK, gems);
        idle();
        assertEquals(1, UnityPlayer.messages.size());
        // Index 2 holds the payload; for an in-app product it is an object that embeds the
        // purchase JSON as a quoted string.
        assertTrue(UnityPlayer.messages.get(0)[2].contains(JSONObject.quote(gems)));
        new JSONObject(UnityPlayer.messages.get(0)[2]); // the in-app message is a JSON object wrapping the purchase
        UnityPlayer.messages.clear();
        String vip = purchase("test_vip", 0);
        handIn(BillingResponseCode.OK, vip);
        idle();
        assertEquals(1, UnityPlayer.messages.size());
        // A subscription's purchase JSON is sent unchanged.
        assertEquals(vip, UnityPlayer.messages.get(0)[2]);
        UnityPlayer.messages.clear();
        // A purchase in state 4, a cancelled response and a null list each add no message.
        handIn(BillingResponseCode.OK, purchase("test_gems", 4));
        handIn(BillingResponseCode.USER_CANCELED, gems);
        handIn(BillingResponseCode.OK, null);
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
