/*
 * Decides, per placement, whether the capped ad unit id from the placement's ServerResponse should
 * replace the normal MAX ad unit, using counters kept in CapStorage. The singleton must get init
 * before any record or apply call, because storage is created there. recordImpression,
 * recordDismiss and recordRequest feed the counters. applyMediationOverrides asks resolvePlacement
 * for a capped id and rewrites matching configs, keeping the original names in overrideMap so a
 * later call can restore them. lastStatus is shared: resolvePlacement sets it to 1 or 2,
 * recordRequest reports it when non-zero, and the restore path resets it to 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.chevlan.droid.ads.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCapManager {

    public static final String logTag = StringDecoder.decode("");
    /**
     * Replaced in init by a property value, but only while logging is enabled and that value is
     * non-empty.
     */
    public static String debugValue = StringDecoder.decode("");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdCapManager instance;
    /**
     * Maps capped id to the original config name; a later swap to the same capped id overwrites
     * the earlier original.
     */
    Map<String, String> overrideMap = new HashMap<>();
    private static boolean initialized = false;
    Context appContext;

    /**
     * Null until init runs; every record and resolve path dereferences it.
     */
    CapStorage storage;

    // 0: no limit applied, 1: impression cap reached, 2: interval or click-rate limit reached
    int lastStatus = 0;

    private AdCapManager() {

    }

    public static AdCapManager getInstance() {
        if (instance == null) {
            synchronized (AdCapManager.class) {
                if (instance == null) {
                    instance = new AdCapManager();
                }
            }
        }
        return instance;
    }

    private boolean hasConfig(int appPlacement) {
        ServerResponse info = ConfigRegistry.getDefault().get(appPlacement, ServerResponse.class);
        return info != null && !TextUtils.isEmpty(info.getCappedUnitId());
    }

    /**
     * Returns the capped id or null after three checks in order: impression cap, still-open
     * interval window, then click rate over dismisses. Example: countLimit 5 with 5 impressions
     * returns the capped id at once with lastStatus 1.
     */
    private String resolvePlacement(int appPlacement) {
        ServerResponse info = ConfigRegistry.getDefault().get(appPlacement, ServerResponse.class);
        if (info == null) return null;

        if (TextUtils.isEmpty(info.getCappedUnitId())) {
            AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement));
            return null;
        }

        String mapped = info.getCappedUnitId();
        int countLimit = info.countLimit;

        final int impressionCount = storage.getImpressions(appPlacement);
        AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement, impressionCount, countLimit));
        // A countLimit of 0 or less turns the impression cap off.
        if (countLimit > 0 && impressionCount >= countLimit) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            lastStatus = 1;

            // Starts the interval window by stamping the current time and clears dismisses.
            recordRequest(appPlacement);
            return mapped;
        }

        int minutes = info.interval;

        long storedTs = storage.getTimestamp(appPlacement);
        long now = System.currentTimeMillis();
        if (AdLogger.isEnabled())
            AdLogger.log(logTag, String.format(StringDecoder.decode(""),
                    appPlacement,
                    storedTs == 0 ? StringDecoder.decode("") : TimeFormatter.format(storedTs),
                    TimeFormatter.format(now), minutes));

        // A stored timestamp of 0 means no window is open; the long multiply keeps large minute
        // values from overflowing int, e.g. 10 minutes gives a 600000 ms window.
        if (storedTs != 0L && now < storedTs + minutes * 60000L) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            lastStatus = 2;
            AdEventReporter.report(appPlacement, storage.getRequests(appPlacement));
            return mapped;
        } else if (storedTs != 0) {
            //interval passed

            storage.setTimestamp(appPlacement, 0);

            // The -1 defaults only feed the log line below.
            int impressionCountLast = storage.getImpressionsOr(appPlacement, -1);
            int requestCountLast = storage.getRequestsOr(appPlacement, -1);

            AdLogger.log(logTag, StringDecoder.decode(""), requestCountLast, impressionCountLast);
        }

        int dismissCount = storage.getDismisses(appPlacement);

        int requestLimit = info.requestLimit;
        AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement, dismissCount, requestLimit));

        // Fewer dismisses than requestLimit means the click rate is not judged yet.
        if (dismissCount < requestLimit) return null;

        int clicks = storage.getClicks(appPlacement);
        // Float division then truncation: 1 click over 3 dismisses gives 33, so a minPercent of 30
        // caps and 40 does not.
        int percent = (int) ((float) clicks / dismissCount * 100);
        int minPercent = info.minPercent;
        AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement, clicks, dismissCount, percent, minPercent));

        if (percent >= minPercent) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            lastStatus = 2;
            recordRequest(appPlacement);
            return mapped;
        }

        return null;
    }

    public void recordImpression(int appPlacement) {

        if (!hasConfig(appPlacement)) return;

        // Read only for the log line; it does not change the counters.
        int requestCount = storage.getRequestsOr(appPlacement, 1);

        final int impressions = storage.addImpressions(appPlacement, 1);

        AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement, requestCount, impressions));

    }

    /**
     * Runs even without a config check, resetting dismisses and opening a new interval window;
     * only a non-zero lastStatus is reported.
     */
    public void recordRequest(int appPlacement) {

        storage.clearDismisses(appPlacement);

        long now = System.currentTimeMillis();
        storage.setTimestamp(appPlacement, now);

        int requestCount = storage.getRequests(appPlacement);
        int dismisses = storage.getDismisses(appPlacement);
        int clicks = storage.getClicks(appPlacement);

        if (lastStatus != 0) {
            AdEventReporter.report(appPlacement, lastStatus, requestCount, dismisses, clicks);
        }

        if (AdLogger.isEnabled()) {
            long applied = storage.getTimestamp(appPlacement);
            AdLogger.log(logTag, String.format(StringDecoder.decode(""),
                    appPlacement, requestCount, applied == 0 ? StringDecoder.decode("") : TimeFormatter.format(storage.getTimestamp(appPlacement))));
        }

    }

    /**
     * Only the first call takes effect, and the application context is kept so no Activity is
     * held.
     */
    public void init(Context context) {
        if (initialized) return;
        appContext = context.getApplicationContext();

        storage = new CapStorage(appContext);

        if (AdLogger.isEnabled()) {
            final String value = PropertyReader.read(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(value)) {
                debugValue = value;
                AdLogger.log(logTag, String.format(StringDecoder.decode(""), value));
            }
        }

        initialized = true;
    }

    /**
     * Mutates the configs inside info in place, swapping names when a cap applies and restoring
     * them otherwise.
     */
    public void applyMediationOverrides(int appPlacement, MediationResponse info) {

        if (!hasConfig(appPlacement)) return;

        final String adUnitId = resolvePlacement(appPlacement);

        if (!TextUtils.isEmpty(adUnitId)) {

            AdLogger.log(logTag, String.format(StringDecoder.decode(""), adUnitId));

            List<AdConfig2> list = info.getConfigs();

            AdLogger.log(logTag, StringDecoder.decode("") + list);

            for (AdConfig2 conf : list) {
                if (conf.getNetwork().isMax()) {
                    final String originId = conf.getName();
                    // Skipping equal names keeps overrideMap from mapping an id to itself.
                    if (!TextUtils.equals(originId, adUnitId)) {
                        conf.setName(adUnitId);
                        overrideMap.put(adUnitId, originId);
                    }
                }
            }

            AdLogger.log(logTag, StringDecoder.decode("") + list);
        } else {
            AdLogger.log(logTag, StringDecoder.decode(""));

            // Cleared so the next recordRequest does not report a stale status.
            lastStatus = 0;

            List<AdConfig2> list = info.getConfigs();

            for (AdConfig2 conf : list) {
                if (conf.getNetwork().isMax()) {
                    final String cappedId = conf.getName();
                    final String originId = overrideMap.get(cappedId);
                    // Restores only names that an earlier swap recorded in overrideMap.
                    if (!TextUtils.isEmpty(originId) && !TextUtils.equals(originId, cappedId)) {
                        conf.setName(originId);
                    }
                }
            }
        }
    }

    public void recordDismiss(int appPlacement) {

        if (!hasConfig(appPlacement)) return;

        int count = storage.addDismisses(appPlacement, 1);

        AdLogger.log(logTag, String.format(StringDecoder.decode(""), appPlacement, count));
    }

}
