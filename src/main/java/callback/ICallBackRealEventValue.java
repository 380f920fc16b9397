/*
 * Receives one valued event: a key, string values and a duration.
 */
package callback;

import android.content.Context;

import java.util.Map;

public interface ICallBackRealEventValue {
    void onEventValue(Context context, String key, Map<String, String> values, int duration);
}
