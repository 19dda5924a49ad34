package unnamed;

/** A unit's show state: whether it shows, its last error and when it last changed. */
public class AdConfig {
    boolean enabled = true;
    /** Whether a show with nothing loaded is reported as a failure. */
    boolean reportNotLoaded = true;
    long lastUpdateTime = System.currentTimeMillis();
    boolean showing;
    AdError lastError;

    void recordError(AdError error, boolean showing) {
        lastError = error;
        this.showing = showing;
        touch();
    }

    void markShowing() {
        showing = true;
        touch();
    }

    void onImpression(AdInstance instance) {
        touch();
    }

    void onFail(AdError error) {
        recordError(error, false);
    }

    void onRewarded(AdInstance instance) {
        touch();
    }

    void onClicked(AdInstance instance) {
        touch();
    }

    void onClosed(AdInstance instance) {
        showing = false;
        touch();
    }

    void reset() {
        showing = false;
        lastError = null;
        touch();
    }

    private void touch() {
        lastUpdateTime = System.currentTimeMillis();
    }
}
