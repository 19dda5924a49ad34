/*
 * Each get builds a new wrapper over the private "user_data" preferences, where setAppsFlyerId
 * stores an id under "appsflyer_id" and getAppsFlyerId returns it, or null if none was stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's ids, kept in the app's preferences. */
public class UserData {
    private final SharedPreferences preferences;

    private UserData(Context context) {
        preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static UserData get(Context context) {
        return new UserData(context);
    }

    public void setAppsFlyerId(String id) {
        preferences.edit().putString("appsflyer_id", id).apply();
    }

    public String getAppsFlyerId() {
        return preferences.getString("appsflyer_id", null);
    }
}
