/*
 * Shared per-network ad settings keyed by adapter name, with the helpers the ad managers use: of
 * looks up a network's settings, order sorts adapters by priority, pick draws one by weight and
 * bound arms a load timeout. Networks without an entry get DEFAULT: priority 0, weight 1, no
 * timeout.
 */
package core;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * The ad limit config per ad network (by the adapter's name), filled by AdConfigParser.
 * The ad managers order adapters by priority, pick one by weight and bound a load by timeoutMillis.
 */
public class AdCache {
    public static final Map<String, CacheEntry> entries = new HashMap<>();
    private static final CacheEntry DEFAULT = new CacheEntry();
    private static final Random random = new Random();

    public static class CacheEntry {
        public int priority;
        public int weight = 1;
        /** 0: a load has no bound. */
        public int timeoutMillis;
    }

    public static void recycle() {
        // After clearing, every network falls back to DEFAULT until entries is filled again.
        entries.clear();
    }

    public static CacheEntry of(String name) {
        CacheEntry entry = entries.get(name);
        return entry != null ? entry : DEFAULT;
    }

    /** Posts onTimeout after the network's timeoutMillis, if it has one. */
    public static void bound(Handler handler, String name, Runnable onTimeout) {
        int timeout = of(name).timeoutMillis;
        // A timeout of 0 or below posts nothing, so the load waits without limit.
        if (timeout > 0) {
            handler.postDelayed(onTimeout, timeout);
        }
    }

    /** Highest priority first. */
    public static <T> void order(List<T> adapters, Function<T, String> name) {
        // Comparing b before a makes the sort descending; for lists such as ArrayList the sort is
        // stable, so equal priorities keep their order.
        adapters.sort((a, b) -> Integer.compare(of(name.apply(b)).priority, of(name.apply(a)).priority));
    }

    /** One of the candidates, at random by weight; null when none has a weight above 0. */
    public static <T> T pick(List<T> candidates, Function<T, String> name) {
        int total = 0;
        // Negative weights count as 0.
        for (T candidate : candidates) total += Math.max(0, of(name.apply(candidate)).weight);
        if (total == 0) return null;
        int r = random.nextInt(total);
        for (T candidate : candidates) {
            r -= Math.max(0, of(name.apply(candidate)).weight);
            // Example: weights 3 and 1 give a total of 4; r of 0, 1 or 2 picks the first, while r
            // of 3 passes it (3-3=0) and picks the second, so the chances are 3/4 and 1/4.
            if (r < 0) return candidate;
        }
        return null;
    }
}
