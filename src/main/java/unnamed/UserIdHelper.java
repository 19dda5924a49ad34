/*
 * Reads "user_id" from the same "user_data" preferences that UserData uses. On the first call it
 * stores a random UUID, so every later call returns that same id. The callback runs synchronously
 * on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The app's own user id: made once and kept in the app's preferences. */
public class UserIdHelper {

    public interface Callback {
        void onUserId(String userId);
    }

    public static void requestUserId(Context context, Callback callback) {
        SharedPreferences preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        callback.onUserId(userId);
    }
}
