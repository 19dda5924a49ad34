package unnamed;

import com.chevlan.droid.style.Style;

/** Ad settings: the default load delay of each style, after which a load that has not answered is given up. */
public class AdCallback {

    public long getDelay(Style style) {
        return style == Style.REWARD ? 20000L : 10000L;
    }
}
