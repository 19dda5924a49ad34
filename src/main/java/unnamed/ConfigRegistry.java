package unnamed;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velnenor.impl.ABListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JSON config by int id: first the entries of the app config, then what requestAb fetches
 * from the config server of the app config.
 */
public class ConfigRegistry {

    private static ConfigRegistry instance;

    private final Context context;
    private final JSONObject appConfig;
    private final Map<Integer, JSONObject> entries = new ConcurrentHashMap<>();
    private final Map<String, List<ABListenerImpl>> abListeners = new ConcurrentHashMap<>();
    private final ExecutorService requests = Executors.newSingleThreadExecutor();
    private NtpClient ntpClient;

    private ConfigRegistry(Context context) {
        this.context = context;
        appConfig = AppConfig.load(context);
        JSONObject configs = appConfig.optJSONObject("configs");
        if (configs != null) {
            for (Iterator<String> ids = configs.keys(); ids.hasNext(); ) {
                String id = ids.next();
                entries.put(Integer.parseInt(id), configs.optJSONObject(id));
            }
        }
    }

    public static synchronized ConfigRegistry getInstance() {
        if (instance == null) {
            instance = new ConfigRegistry(ActivityThread.currentApplication());
        }
        return instance;
    }

    public static ConfigRegistry getDefault() {
        return getInstance();
    }

    /** The config id of an A/B test of the app config, -1 for an unknown name. */
    public int getAbId(String abName) {
        JSONObject ab = appConfig.optJSONObject("ab");
        return ab == null ? -1 : ab.optInt(abName, -1);
    }

    public JSONObject getAbContent(String abName) {
        return entries.get(getAbId(abName));
    }

    /** @param notifyNow tell the listener the present content at once, if there is any */
    public void addAbListener(String abName, ABListenerImpl listener, boolean notifyNow) {
        abListeners.computeIfAbsent(abName, name -> new CopyOnWriteArrayList<>()).add(listener);
        JSONObject content = getAbContent(abName);
        if (notifyNow && content != null) {
            listener.onContent(content);
        }
    }

    /** Fetches the config of an id; on success it replaces the entry and the A/B listeners of that id hear it. */
    public void requestAb(int id) {
        String url = appConfig.optString("config_server") + id;
        requests.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    AdLogger.error(AdLogger.TAG, "config " + id + ": HTTP " + connection.getResponseCode());
                    return;
                }
                JSONObject content;
                try (InputStream in = connection.getInputStream()) {
                    content = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                entries.put(id, content);
                MainThread.post(() -> notifyAbListeners(id, content));
            } catch (IOException | JSONException e) {
                AdLogger.error(AdLogger.TAG, "config " + id + " not fetched: " + e);
            }
        });
    }

    private void notifyAbListeners(int id, JSONObject content) {
        for (Map.Entry<String, List<ABListenerImpl>> entry : abListeners.entrySet()) {
            if (getAbId(entry.getKey()) == id) {
                for (ABListenerImpl listener : entry.getValue()) {
                    listener.onContent(content);
                }
            }
        }
    }

    /** The entry of an id parsed into a new response of the type, null when there is none. */
    public <T extends JsonResponseBase> T get(int id, Class<T> type) {
        JSONObject entry = entries.get(id);
        if (entry == null) {
            return null;
        }
        try {
            T response = type.getDeclaredConstructor().newInstance();
            response.parse(HttpURLConnection.HTTP_OK, entry);
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " cannot be made", e);
        }
    }

    /** The device's SIM country, else its network's, else the locale's. */
    public String getCurrentRegion() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(region) && telephony != null) {
            region = telephony.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.ROOT);
    }

    /** The NTP client; a sync that failed is tried again. */
    public synchronized NtpClient getNtpClient() {
        if (ntpClient == null) {
            ntpClient = new NtpClient(appConfig.optString("time_server"));
        }
        ntpClient.sync();
        return ntpClient;
    }
}
