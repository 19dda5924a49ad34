package unnamed;

import android.os.SystemProperties;

/**
 * Debug switches and values that a tester sets on the device without a rebuild:
 * the device's system properties "debug.NAME" (adb shell setprop debug.NAME 1).
 */
public class PropertyReader {

    public static String read(String name) {
        return SystemProperties.get("debug." + name, "");
    }

    public static boolean isSwitchOn(String name) {
        String value = read(name);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
