/*
 * Logging sink that drops every message passed to it.
 */
package unnamed;

public class DebugLog {
    public static final void log(String info) {
        // No-op.
    }
}
