/*
 * Rebuilds AdCache.entries from a JSON object whose top-level keys are network names and whose
 * values are settings objects. AdCache.recycle runs before parsing, even when the JSON later
 * proves invalid, and each key gets a fresh CacheEntry whose optional integer fields override its
 * defaults.
 */
package ad.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import core.AdCache;

public class AdConfigParser {

    public static void parse(String config) {
        AdCache.recycle();

        // Any JSONException ends the whole loop; entries already put before the failing key stay
        // in AdCache.entries.
        try {
            JSONObject json = new JSONObject(config);

            Iterator<String> keys = json.keys();

            while(keys.hasNext()){
                String network = keys.next();

                AdCache.CacheEntry entry = new AdCache.CacheEntry();

                // getJSONObject throws when a value is not an object, which aborts parsing of all
                // remaining keys.
                JSONObject settings = json.getJSONObject(network);

                if (settings.has(StringDecoder.decode(new byte[] {-69, -91, 124, -55, -38, 15, -118, -24, -22, 70 }, ""))) {
                    entry.priority = settings.getInt(StringDecoder.decode(new byte[] {-82, -82, 109, -55, -46, 3, -122, -31, -38, 70 }, ""));
                }

                if (settings.has(StringDecoder.decode(new byte[] {4, -41, 79, 126, -84, 45, 104, 24, 14, -56 }, ""))) {
                    entry.weight = settings.getInt(StringDecoder.decode(new byte[] {-11, -12, 84, 111, -97, 39, 72, 62, 64, -23 }, ""));
                }

                // Configured in seconds, stored in milliseconds
                if (settings.has(StringDecoder.decode(new byte[] {-94, 77, 59, -59, 112, -111, -49, 79, -87, -93 }, ""))) {
                    // For example, 5 becomes 5000; the product is computed in int, so values above
                    // 2147483 wrap around.
                    entry.timeoutMillis = settings.getInt(StringDecoder.decode(new byte[] {-18, -52, 103, -100, 79, -28, -93, -33, 14, 49, 57, -111, 106, -52, -87 }, "")) * 1000;
                }

                AdCache.entries.put(network, entry);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
