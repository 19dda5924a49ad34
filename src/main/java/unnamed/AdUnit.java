/*
 * Ties one pos to an AdController2. The constructor fills in the controller's collaborators and
 * makes this unit the ad manager's listener. load asks the manager to prepare an ad, and show sets
 * the caller's statistics as extras before the controller's show check. onAdShowed records each
 * shown ad in AdTimesCounter, and page events go straight to StaticsTracker.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.chevlan.droid.style.Style;
import com.velnenor.impl.AdListenerImpl;

import java.util.HashMap;
import java.util.Map;

/** The controller of one pos of the app config. */
public class AdUnit extends AdController2 {
    private final AdContext adContext;

    public AdUnit(AdContext adContext) {
        super(adContext);
        this.adContext = adContext;
        // Registers this unit so the manager's callbacks, such as onAdShowed, reach it.
        adManager.listener = this;
        sessionManager = new SessionManager();
        eventTracker = new EventTracker();
        adConfig = new AdConfig();
        // A default listener for this pos until setListener replaces it.
        adEventListener = AdListenerImpl.create(null, adContext.pos);
        logger = new Logger("AdUnit" + adContext.pos);
        adDisplayer = new AdDisplayer();
    }

    public void setActivity(Activity activity) {
        adContext.activity = activity;
    }

    public void setContainer(ViewGroup container, int index) {
        adDisplayer.setContainer(container, index);
    }

    public void setListener(AdListenerImpl listener) {
        adEventListener = listener;
    }

    public void load() {
        adManager.prepare();
    }

    public boolean isCached() {
        return isAdLoaded();
    }

    /** @return true only when a loaded ad was shown */
    public boolean show(Map<String, String> statics) {
        // A copy, so later changes to the caller's map do not alter the extras.
        setExtras(new HashMap<>(statics));
        // Read before the show attempt, so the result says whether an ad was loaded at the moment
        // of the call.
        boolean loaded = isAdLoaded();
        checkAndShowAd();
        return loaded;
    }

    public void showReward(Map<String, String> statics) {
        // Takes the same path as show and drops its result.
        show(statics);
    }

    public void showPage(Map<String, String> statics) {
        sendPageEvent("ad_page_show", statics);
    }

    public void clickPage(Map<String, String> statics) {
        sendPageEvent("ad_page_click", statics);
    }

    private void sendPageEvent(String name, Map<String, String> statics) {
        StaticsTracker tracker = StaticsTracker.create(adContext.getContext());
        StaticsEvent event = tracker.event(name).put("pos", adContext.pos);
        // Added after pos, so a statics key named pos overrides it.
        for (Map.Entry<String, String> entry : statics.entrySet()) {
            event.put(entry.getKey(), entry.getValue());
        }
        event.send();
    }

    @Override
    public void onAdShowed(AdInstance adInstance) {
        super.onAdShowed(adInstance);
        // Counted as a reward ad when the config's style is REWARD, otherwise as a full-screen ad.
        AdTimesCounter.getInstance(adContext.getContext()).count(adContext.config.getStyle() == Style.REWARD);
    }
}
