/*
 * Logs info and warnings under AdLogger's tag, only while its switch is on.
 */
package unnamed;

public class AdLog {

    public static void info(String message) {
        AdLogger.i(AdLogger.TAG, message);
    }

    public static void warn(String message) {
        if (AdLogger.isEnabled()) android.util.Log.w(AdLogger.TAG, message);
    }
}
