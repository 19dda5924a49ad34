/*
 * Posts tasks from any thread to the main looper's queue, either at once or after a delay, through
 * one shared Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main looper. */
public class MainThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
