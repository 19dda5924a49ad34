/*
 * Stores cap data for each placement in the private "ad_cap" preferences file, under keys such as
 * "impressions_3": impression, request, dismiss and click counts, plus the time a cap period
 * started. Counts read 0 until written, unless getImpressionsOr or getRequestsOr is given another
 * default. The add methods raise a count and return the new total, and setTimestamp resets the
 * impression count when a new period starts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad cap counts and times of each placement, kept in the app's preferences. */
public class CapStorage {
    private final SharedPreferences preferences;

    public CapStorage(Context context) {
        preferences = context.getSharedPreferences("ad_cap", Context.MODE_PRIVATE);
    }

    public int getImpressions(int placement) {
        return getImpressionsOr(placement, 0);
    }

    public int getImpressionsOr(int placement, int defaultValue) {
        return preferences.getInt("impressions_" + placement, defaultValue);
    }

    /** @return the new count */
    public int addImpressions(int placement, int count) {
        return add("impressions_" + placement, count);
    }

    public int getRequests(int placement) {
        return getRequestsOr(placement, 0);
    }

    public int getRequestsOr(int placement, int defaultValue) {
        return preferences.getInt("requests_" + placement, defaultValue);
    }

    /**
     * Reads 0 when no cap period has been recorded.
     */
    public long getTimestamp(int placement) {
        return preferences.getLong("timestamp_" + placement, 0L);
    }

    /** A cap that starts now (a time other than 0) starts the impression count of its period afresh. */
    public void setTimestamp(int placement, long timestamp) {
        SharedPreferences.Editor editor = preferences.edit().putLong("timestamp_" + placement, timestamp);
        // Setting 0 stores the time but keeps the impressions already counted.
        if (timestamp != 0L) {
            editor.remove("impressions_" + placement);
        }
        editor.apply();
    }

    public int getDismisses(int placement) {
        return preferences.getInt("dismisses_" + placement, 0);
    }

    /** @return the new count */
    public int addDismisses(int placement, int count) {
        return add("dismisses_" + placement, count);
    }

    /**
     * Removes the key, so the next getDismisses reads 0.
     */
    public void clearDismisses(int placement) {
        preferences.edit().remove("dismisses_" + placement).apply();
    }

    public int getClicks(int placement) {
        return preferences.getInt("clicks_" + placement, 0);
    }

    /**
     * Reads, adds and writes back: with impressions_3 at 5, addImpressions(3, 2) stores and
     * returns 7. apply writes to disk in the background, but the in-memory value changes at once,
     * so the next read sees it.
     */
    private int add(String key, int count) {
        int value = preferences.getInt(key, 0) + count;
        preferences.edit().putInt(key, value).apply();
        return value;
    }
}
