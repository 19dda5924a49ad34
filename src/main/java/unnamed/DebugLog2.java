/*
 * Sends debug messages to AdLogger, under its shared tag or a given one.
 */
package unnamed;

public class DebugLog2 {

    public static void print(String message) {
        AdLogger.d(AdLogger.TAG, message);
    }

    public static void debug(String tag, String message) {
        AdLogger.d(tag, message);
    }
}
