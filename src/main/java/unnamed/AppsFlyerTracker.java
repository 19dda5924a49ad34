/*
 * Starts AppsFlyer as a single shared tracker, which is also the conversion listener. initialize
 * reads the dev key from the app's JSON config and stops with a RuntimeException if the key is
 * absent. It then initialises and starts the library, saves the AppsFlyer UID into UserData and
 * asks UserIdHelper for a customer id, which setUserId applies whenever it arrives. The static
 * block decodes values and discards the results.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.chevlan.droid.from.FromStringDecoder;

import org.json.JSONObject;

public class AppsFlyerTracker extends BaseTracker implements AppsFlyerConversionListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppsFlyerTracker instance = new AppsFlyerTracker();

    static {
        // Decoded values are discarded.
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
        FromStringDecoder.decode("");
    }

    public static AppsFlyerTracker getInstance() {
        return instance;
    }

    private static void setUserId(String user_id) {
        AppsFlyerLib.getInstance().setCustomerUserId(user_id);
    }

    @Override
    public void initialize(final Context context) {
        super.initialize(context);
        JSONObject config = AppConfig.load(context);
        JSONObject trackingObj = config.optJSONObject(FromStringDecoder.decode(""));
        // A missing tracking object and a missing key both give an empty string, so either one
        // reaches the exception below before the library is touched.
        String devKey = trackingObj != null ? trackingObj.optString(FromStringDecoder.decode("")) : "";
        if (TextUtils.isEmpty(devKey)) {
            throw new RuntimeException(
                    FromStringDecoder.decode("")
            );
        }


        // Passes the singleton's appContext rather than the context argument, and registers the
        // singleton as the conversion listener.
        AppsFlyerLib afLib = AppsFlyerLib.getInstance().init(devKey, instance, instance.appContext);

        UserData.get(context).setAppsFlyerId(afLib.getAppsFlyerUID(context));
        afLib.start((Application) context.getApplicationContext(), devKey);
        afLib.setCollectIMEI(false);
        // The customer user id is requested only after the library has started, and setUserId runs
        // whenever the helper calls back.
        UserIdHelper.requestUserId(context, AppsFlyerTracker::setUserId);

        AppsFlyerLib.getInstance().start((Application) context.getApplicationContext());
    }

}
