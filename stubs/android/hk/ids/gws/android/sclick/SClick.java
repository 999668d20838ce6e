/*
 * Stand-in for the SClick library, which no public registry serves: it lets through one click
 * per tag within the given time.
 */
package hk.ids.gws.android.sclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SClick {
    private static final Map<String, Long> lastClicks = new HashMap<>();

    /** True, and the time is kept, when no click of this tag came within the last intervalMs. */
    public static boolean check(String tag, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(tag);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastClicks.put(tag, now);
        return true;
    }
}
