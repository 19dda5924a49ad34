package unnamed;

import android.util.Log;

/**
 * The SDK's logs: each goes to android.util.Log only while the log switch is on.
 */
public class AdLogger {

    public static final String TAG = "AdSdk";

    /** The SDK's log switch: the device property debug.sdk_log. */
    public static boolean isEnabled() {
        return PropertyReader.isSwitchOn("sdk_log");
    }

    public static void i(String tag, String message) {
        if (isEnabled()) Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if (isEnabled()) Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void error(String tag, String message) {
        if (isEnabled()) Log.e(tag, message);
    }

    public static void log(String tag, String message, Object... args) {
        if (isEnabled()) Log.d(tag, args.length == 0 ? message : message + " " + java.util.Arrays.toString(args));
    }
}
