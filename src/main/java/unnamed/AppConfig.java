/*
 * Parses the bundled JSON config on first use and hands that same object to every later caller.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's config, assets/app_config.json, read once. */
public class AppConfig {

    private static JSONObject config;

    /**
     * Synchronized, so concurrent first calls parse the file once; an unreadable or malformed file
     * throws and leaves the cache empty, so the next call tries again.
     */
    public static synchronized JSONObject load(Context context) {
        if (config == null) {
            try (InputStream in = context.getAssets().open("app_config.json")) {
                config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("app_config.json cannot be read", e);
            }
        }
        return config;
    }
}
