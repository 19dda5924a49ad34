package com.chevlan.droid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent Activity that an ad without an Activity starts, to be handed this one once it is created; it finishes once handed over.
 */
public class BaseExtraActivity extends Activity {

    public interface ActivityListener {
        void onActivityReady(Activity activity);

        void onActivityFailed();
    }

    public interface ActivityCallback {
        void onActivity(Activity activity);

        void onFailure();
    }

    private static final List<ActivityListener> waiting = new ArrayList<>();

    /** Starts this Activity and hands it to the listener once created, or reports that it cannot start. */
    public static void awaitActivity(Context context, ActivityListener listener) {
        synchronized (waiting) {
            waiting.add(listener);
        }
        try {
            context.startActivity(new Intent(context, BaseExtraActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            synchronized (waiting) {
                waiting.remove(listener);
            }
            listener.onActivityFailed();
        }
    }

    public static void requestActivity(Context context, ActivityCallback callback) {
        awaitActivity(context, new ActivityListener() {
            @Override
            public void onActivityReady(Activity activity) {
                callback.onActivity(activity);
            }

            @Override
            public void onActivityFailed() {
                callback.onFailure();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ActivityListener> ready;
        synchronized (waiting) {
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ActivityListener listener : ready) {
            listener.onActivityReady(this);
        }
        finish();
    }
}
