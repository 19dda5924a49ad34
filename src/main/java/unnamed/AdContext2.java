package unnamed;

import android.app.Activity;
import android.content.Context;

/** What an ad loader needs to know of where and how it loads. */
public class AdContext2 {
    Activity activity;
    Context context;
    AdCallback settings;
    String appKey;
    long delayMillis;
    int index;
    int count = 1;
    long duration;

    public AdContext2(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public AdCallback getSettings() {
        return settings;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    /** The IronSource app key of the app config. */
    public String getAppKey() {
        return appKey;
    }
}
