/*
 * Debug logger bound to one tag; log("x", 3) writes "[x, 3]" under that tag.
 */
package unnamed;

import java.util.Arrays;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(Object... message) {
        AdLogger.d(tag, Arrays.toString(message));
    }
}
