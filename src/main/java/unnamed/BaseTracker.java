package unnamed;

import android.content.Context;

/** A tracker of the app: keeps the application context. */
public class BaseTracker {
    protected Context appContext;

    public void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
