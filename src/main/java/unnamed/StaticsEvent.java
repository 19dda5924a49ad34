/*
 * Builds one statistics event as a JSON body holding its name, the app's package, the creation
 * time in milliseconds and a params object. It then hands that text to its tracker.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** One statistics event: its name, under "event" or "key", and its params. */
public class StaticsEvent {
    private final StaticsTracker tracker;
    private final JSONObject body = new JSONObject();
    private final JSONObject params = new JSONObject();

    StaticsEvent(StaticsTracker tracker, String kind, String name) {
        this.tracker = tracker;
        try {
            body.put(kind, name);
            body.put("app", tracker.getPackageName());
            body.put("time", System.currentTimeMillis());
            // params goes into body as the same object, so puts made later still appear when send
            // serializes the body.
            body.put("params", params);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns this for chaining. A repeated key replaces its value, and a value that JSONObject
     * rejects becomes an IllegalArgumentException.
     */
    public StaticsEvent put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Serializes at call time, so puts made after send do not reach this post.
     */
    public void send() {
        tracker.post(body.toString());
    }
}
