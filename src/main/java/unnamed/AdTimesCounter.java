/*
 * Keeps two running counts in the private "ad_times" preferences file, one for full-screen ads and
 * one for reward ads; each reads 0 until its first show.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts of the full-screen and reward ads shown, kept in the app's preferences. */
public class AdTimesCounter {
    private static final String FULL = "full_times";
    private static final String REWARD = "reward_times";
    private final SharedPreferences preferences;

    private AdTimesCounter(Context context) {
        preferences = context.getSharedPreferences("ad_times", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new counter on every call, but every counter reads and writes the same preferences
     * file, so their counts agree.
     */
    public static AdTimesCounter getInstance(Context context) {
        return new AdTimesCounter(context);
    }

    public int getFullTimes() {
        return preferences.getInt(FULL, 0);
    }

    public int getRewardTimes() {
        return preferences.getInt(REWARD, 0);
    }

    /**
     * Adds one to the chosen key: with reward_times at 4, count(true) stores 5.
     */
    void count(boolean reward) {
        String key = reward ? REWARD : FULL;
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
