package unnamed;

import android.app.ActivityThread;
import android.content.Context;

import com.chevlan.droid.style.Style;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getInstance() holds the AdUnit of every pos of the app config; an AdManager made with an
 * AdContext is one unit's loading.
 */
public class AdManager implements AdTracker {

    private static AdManager instance;

    public final int id;
    private final Map<Integer, AdUnit> units = new LinkedHashMap<>();
    private AdContext adContext;
    AdListener listener;
    private AdBase loader;
    private boolean loading;

    boolean isLoading() {
        return loading;
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    private AdManager(Context context) {
        id = 0;
        JSONObject config = AppConfig.load(context);
        String appKey = config.optString("ironsource_app_key");
        JSONArray ads = config.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            int pos = ad.optInt("pos");
            units.put(pos, new AdUnit(new AdContext(context, appKey, pos, AdConfig2.fromJson(ad))));
        }
    }

    public AdManager(AdContext adContext) {
        this.adContext = adContext;
        this.id = adContext.pos;
    }

    /** The unit of a configured pos; any other pos throws. */
    public AdUnit getAdUnit(int pos) {
        AdUnit unit = units.get(pos);
        if (unit == null) {
            throw new IllegalArgumentException("No ad unit for pos " + pos);
        }
        return unit;
    }

    public Collection<AdUnit> getAdUnits() {
        return units.values();
    }

    /**
     * Starts the loader of the unit's network, unless one is loading or loaded, or its ad is
     * showing: the loaders of a network share one IronSource listener, which a new loader takes over.
     */
    public void prepare() {
        if (loading || isLoaded() || (loader != null && loader.adInstance != null && loader.adInstance.isShowing())) {
            return;
        }
        loading = true;
        AdConfig2 config = adContext.config;
        loader = config.getNetwork() == AdConfig2.Network.IRONSOURCE_INSTANCE ? new InterstitialAdActivity() : new InterstitialAd();
        loader.setAdContext(adContext).setConfig(config).setListener(listener)
                .setRequestBuilder(new RequestBuilder()).setTracker(this);
        loader.attach();
        loader.load();
    }

    @Override
    public void unregister(AdBase loader) {
        if (loader == this.loader) {
            loading = false;
        }
    }

    public boolean isLoaded() {
        return loader != null && loader.adInstance != null && loader.adInstance.isUsable();
    }

    public boolean canShowInterstitial() {
        return isLoaded() && loader.getStyle() == Style.INTERSTITIAL;
    }

    public boolean isNativeReady() {
        return isLoaded() && loader.adInstance.getRequest().getAd() != null;
    }
}
