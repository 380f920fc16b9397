/*
 * Packs an ad event's values into a JSON array string and passes it, with the target method name,
 * to UnityPlayerActivity.UnitySendMessage.
 */
package unity.bridge;

import com.brirovio.solitaire.greatcard.UnityPlayerActivity;

import org.json.JSONArray;

import java.util.Arrays;

/** Hands ad events to the game: the method named by the caller gets the event's values as a JSON array. */
public class UnityBridge {
    public static void sendEvent(String unitId, String event, String networkName, String adFormat, String method, double revenue) {
        send(method, unitId, event, networkName, adFormat, revenue);
    }

    public static void reportRevenue(String networkName, String event, double revenue, String adType, String method, String currency) {
        send(method, networkName, event, revenue, adType, currency);
    }

    /**
     * Array order is argument order; for example, sendEvent gives [unitId, event, networkName,
     * adFormat, revenue].
     */
    private static void send(String method, Object... values) {
        UnityPlayerActivity.UnitySendMessage(method, new JSONArray(Arrays.asList(values)).toString());
    }
}
