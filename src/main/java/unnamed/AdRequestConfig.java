/*
 * Holds the options for one ad request in public fields, which callers set directly or through a
 * few setters. Only maxCount and level are validated: setMaxCount ignores values below 1, and
 * setLevel ignores values below 1 and caps the rest at 3.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.chevlan.droid.style.Style;

import java.util.Set;

public class AdRequestConfig {

    public AdStyle adSpec;

    public Set<Style> styles;

    public Set<Style> excludedStyles;

    public String placement;

    public Context context;

    public Activity activity;

    public AdCallback callback;

    /**
     * -1 is the unset default.
     */
    public int priority = -1;

    public int level = 1;

    public int maxCount;

    public boolean cancelable;

    public boolean closeable;

    public long expireMillis;

    public long delayMillis;

    public int animationRes;

    public int gravity;

    public int theme;

    public int marginPx;

    public AdRequestConfig setMaxCount(int maxCount) {
        // Values of zero or below are ignored, leaving the earlier value (0 at first).
        if (maxCount > 0) this.maxCount = maxCount;
        return this;
    }

    // Accepts levels from 1, capped at 3
    public void setLevel(int level) {
        if (level < 1) return;
        this.level = Math.min(3, level);
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

}
