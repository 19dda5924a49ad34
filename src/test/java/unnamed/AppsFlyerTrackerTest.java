/*
 * Checks that initializing the tracker starts the AppsFlyer library with a dev key, copies the
 * library's install id into UserData and sets the customer user id to the one UserIdHelper
 * returns. It then checks that a second initialize, after the customer id is cleared, keeps the
 * same stored install id and sets the customer id again.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTrackerTest {

    @Test
    public void initializeStartsWithDevKeyAndKeepsIds() {
        Context context = RuntimeEnvironment.getApplication();
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // The library is a process-wide singleton, so the customer id is cleared first; the later
        // equality check then holds only if initialize set it.
        lib.setCustomerUserId(null);
        AppsFlyerTracker.getInstance().initialize(context);

        assertTrue(lib.isStarted());
        assertEquals("park-appsflyer-dev-key", lib.getDevKey());
        String afId = UserData.get(context).getAppsFlyerId();
        assertEquals(lib.getAppsFlyerUID(context), afId);
        String[] userId = new String[1];
        UserIdHelper.requestUserId(context, id -> userId[0] = id);
        assertEquals(userId[0], lib.getCustomerUserId());

        lib.setCustomerUserId(null);
        AppsFlyerTracker.getInstance().initialize(context);
        assertEquals(afId, UserData.get(context).getAppsFlyerId());
        assertEquals(userId[0], lib.getCustomerUserId());
    }
}
