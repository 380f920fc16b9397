/*
 * Static wrappers that forward each analytics event unchanged to Umeng's MobclickAgent. The
 * overloads take a bare event id, an id with a label, or an id with an attribute map.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class Analytics {
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Passes the int value along with the map, for events that carry a numeric measure.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }
}
