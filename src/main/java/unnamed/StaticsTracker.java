/*
 * One shared instance, made by create, builds events through event or eventWithKey. Those events
 * come back through getPackageName and post, and each body goes out as a JSON POST on a single
 * background thread. Failed sends are logged and dropped, with no retry.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends statistics events as JSON over HTTP to the statistics server of the app config. */
public class StaticsTracker {

    /**
     * Volatile so that getInstance, which takes no lock, sees the instance create published; it
     * stays null until create succeeds.
     */
    private static volatile StaticsTracker instance;

    private final Context context;
    private final String url;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private StaticsTracker(Context context) {
        this.context = context;
        this.url = AppConfig.load(context).optString("statics_server");
    }

    public static StaticsTracker getInstance() {
        return instance;
    }

    /**
     * A null context yields null and leaves the instance unset. Otherwise the first call builds
     * the instance from the application context, and later calls return it whatever context they
     * pass.
     */
    public static synchronized StaticsTracker create(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new StaticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** An event of the game's own. */
    public StaticsEvent event(String name) {
        return new StaticsEvent(this, "event", name);
    }

    /** An event under a key of the statistics server's. */
    public StaticsEvent eventWithKey(String key) {
        return new StaticsEvent(this, "key", key);
    }

    String getPackageName() {
        return context.getPackageName();
    }

    void post(String body) {
        // The single-thread executor sends posts one after another, in the order they were made,
        // off the caller's thread.
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Reading the response code completes the request; a non-200 answer is only
                // logged.
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code != HttpURLConnection.HTTP_OK) {
                    AdLogger.error(AdLogger.TAG, "statistics event not taken: HTTP " + code);
                }
            } catch (IOException e) {
                AdLogger.error(AdLogger.TAG, "statistics event not sent: " + e);
            }
        });
    }
}
