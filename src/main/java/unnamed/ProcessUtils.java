/*
 * Helpers that find the current process's name by matching its pid among the running app
 * processes, and compare it with the package name or a given name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.chevlan.droid.utils.TextCodec;

import java.util.List;

public class ProcessUtils {

    public static  boolean isMainProcess(Context context) {
        // The main process is the one named exactly like the package; a null name makes this
        // false.
        String processName = getProcessName(context.getApplicationContext());
        return context.getPackageName().equals(processName);
    }

    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            // The system service is looked up by a decoded name and cast to ActivityManager.
            ActivityManager am = (ActivityManager) context.getSystemService(TextCodec.decode(""));
            if (null == am) {
                return null;
            }

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            // Returns null if no entry matches the pid or if any exception is thrown.
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info != null && info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isProcessNamed(Context context, String checkName) {
        // An empty name never matches, even when the process name cannot be read.
        if(TextUtils.isEmpty(checkName)) {
            return false;
        }
        String processName = ProcessUtils.getProcessName(context.getApplicationContext());
        return checkName.equals(processName);
    }
}
