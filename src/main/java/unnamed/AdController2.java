/*
 * Manages one ad placement, acting as the AdListener that receives its ad lifecycle callbacks. The
 * constructor creates an AdManager and registers this controller under that manager's id. Each
 * callback is passed on, in a fixed order, to the event listener, the config and the session
 * manager, and checkAndShowAd asks the session manager to show only once the manager reports a
 * loaded ad. The session manager, event listener, config, logger and displayer fields are not
 * assigned here, so they must be set before any method that uses them, or that method throws
 * NullPointerException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.chevlan.droid.mone.MoneStringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AdController2 implements AdListener {

    protected SessionManager sessionManager;
    protected EventTracker eventTracker;
    protected AdConfig adConfig;
    protected AdEventListener adEventListener;

    protected Logger logger;
    protected AdDisplayer adDisplayer;

    /**
     * setExtras replaces this map as a whole rather than merging into it, and getExtras hands back
     * the same reference, so changes made by the caller are visible here.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Holds wall-clock milliseconds as a decimal string, stamped by setExtras; it stays empty
     * until the first call.
     */
    private String lastUpdated = "";

    /**
     * Zero means no earlier call, so the first isRecentlyCalled check always passes, because the
     * current time is far beyond 1000 ms.
     */
    private AtomicLong lastClickTime = new AtomicLong(0);

    protected AdManager adManager;


    /**
     * Registration happens inside the constructor, so the registry can reach this controller
     * before a subclass constructor has finished.
     */
    public AdController2(AdContext adContext) {
        adManager = new AdManager(adContext);
        ControllerRegistry.getInstance().register(adManager.id, this);
    }

    public boolean isAdEnabled() {
        return adConfig.enabled;
    }

    void checkAndShowAd() {
        // prepare runs first so that isLoaded reflects it. When nothing is loaded, the error is
        // recorded and sent to the listener only if reportNotLoaded is set; otherwise the method
        // returns quietly.
        adManager.prepare();
        boolean adIsReady = adManager.isLoaded();
        if (!adIsReady) {
            // fail
            if (adConfig.reportNotLoaded) {
                AdError error = AdError.create(MoneStringDecoder.decode(""));
                adConfig.recordError(error, false);
                adEventListener.onFail(error);
            }
            return;
        }

        logDebug(MoneStringDecoder.decode(""));
        // The config is marked as showing before the session manager is asked to show.
        adConfig.markShowing();
        sessionManager.show();
    }

    public boolean isReady() {
        return sessionManager.isReady();
    }

    boolean isRecentlyCalled() {
        // Debounces calls within 1000 ms of the last accepted one, and a rejected call does not
        // move the timestamp. For example, with the last call at 10000, a call at 10400 or 10800
        // returns true, and one at 11100 returns false and stores 11100. Math.abs also rejects
        // calls when the clock has moved back by less than a second.
        if (Math.abs(System.currentTimeMillis() - lastClickTime.get()) < 1000) {
            AdLogger.i(MoneStringDecoder.decode(""), MoneStringDecoder.decode(""));
            return true;
        }

        lastClickTime.set(System.currentTimeMillis());
        return false;
    }

    AdDisplayer getAdDisplayer() {
        return adDisplayer;
    }

    /**
     * Set dynamic data for this ad type
     */
    public void setExtras(@NonNull Map<String, Object> data) {
        AdLogger.d(MoneStringDecoder.decode(""), MoneStringDecoder.decode("") + data);
        extras = data;
        lastUpdated = System.currentTimeMillis() + "";
    }

    public boolean isAdLoaded() {
        return adManager.isLoaded();
    }

    public boolean canShowInterstitial() {
        return adManager.canShowInterstitial();
    }

    public String getExtraString() {
        if (extras != null) {
            try {
                // A missing key gives null, because a cast of null succeeds. A value that is not a
                // String throws ClassCastException, which is caught, so the method returns "".
                return (String) extras.get(MoneStringDecoder.decode(""));
            } catch (Exception e) {
            }
        }

        return "";
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * @return the elapsed time (in milliseconds) since the last config update
     */
    public long getTimeSinceLastUpdate() {
        // The absolute difference keeps the result positive even if lastUpdateTime is later than
        // now.
        return Math.abs(System.currentTimeMillis() - adConfig.lastUpdateTime);
    }

    void notifySession(AdInstance adInstance) {
        sessionManager.update(adInstance);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    AdEventListener getAdListener() {
        return adEventListener;
    }

    @Override
    public void onLoadFinished(AdInstance instance) {
        notifySession(instance);
    }

    @Override
    public void onAdImpression(AdInstance instance) {
        // A null instance stops the method before any log line or listener is reached.
        if (instance == null) {
            return;
        }
        logDebug(MoneStringDecoder.decode("") + instance.getAdUnit().toString());
        adConfig.onImpression(instance);
        adEventListener.onImpression(instance);
        sessionManager.onImpression(instance);
    }

    @Override
    public void onAdError(AdInstance adInstance, AdError error) {
        logDebug(MoneStringDecoder.decode(""), error);
        adEventListener.onError(adInstance, error);
        adConfig.onFail(error);
    }

    @Override
    public void onAdFail(AdError error) {
        logDebug(MoneStringDecoder.decode(""), error);
        adEventListener.onFail(error);
        adConfig.onFail(error);
    }

    @Override
    public void onAdShowed(AdInstance adInstance) {
        logDebug(MoneStringDecoder.decode("") + adInstance.getAdUnit());

        // adInstance must be non-null here, since getAdUnit is called on it first.
        adInstance.markShown();

        adEventListener.onShowed(adInstance);
    }

    @Override
    public void onRewarded(AdInstance adInstance, RewardItem reward) {
        logDebug(MoneStringDecoder.decode(""));
        // The listener and the config get adInstance even when it is null; only markShown is
        // skipped for null.
        adEventListener.onRewarded(adInstance, reward);
        adConfig.onRewarded(adInstance);

        if (adInstance != null) {
            adInstance.markShown();
        }
    }

    @Override
    public void onAdClicked(AdInstance adInstance) {
        logDebug(MoneStringDecoder.decode(""));
        adEventListener.onClicked(adInstance);
        sessionManager.onClicked(adInstance);
        adConfig.onClicked(adInstance);
    }

    @Override
    public void onAdClosed(AdInstance adInstance) {
        logDebug(MoneStringDecoder.decode(""));
        adEventListener.onClosed(adInstance);
        adConfig.onClosed(adInstance);
        sessionManager.onClosed(adInstance);
    }

    public boolean isNativeReady() {
        return adManager.isNativeReady();
    }

    protected void resetAll() {
        // Clears the config, the displayer and the event listener in turn; the session manager and
        // the stored extras are left alone.
        logDebug(MoneStringDecoder.decode(""));
        adConfig.reset();
        adDisplayer.reset();
        adEventListener.reset();
    }

    public void release() {

    }

    /**
     * The varargs reach the logger as one Object array.
     */
    public void logDebug(Object... message) {
        logger.log(message);
    }
}
