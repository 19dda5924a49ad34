package unnamed;

import android.app.Activity;

/** The SDK's start-up work for the game's loading screen: the time sync and the preloading of every ad unit. */
public class LoadingManager {
    private static final LoadingManager instance = new LoadingManager();
    private boolean started;

    public static LoadingManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        ConfigRegistry.getInstance().getNtpClient();
        for (AdUnit unit : AdManager.getInstance().getAdUnits()) {
            unit.setActivity(activity);
            unit.load();
        }
        started = true;
    }

    /** True once the start-up work has answered or failed. */
    public boolean isReady() {
        if (!started || !ConfigRegistry.getInstance().getNtpClient().isDone()) {
            return false;
        }
        for (AdUnit unit : AdManager.getInstance().getAdUnits()) {
            if (unit.adManager.isLoading()) {
                return false;
            }
        }
        return true;
    }
}
