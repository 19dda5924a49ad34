/*
 * Tracks the instance waiting to be shown and the one on screen. update stores a fresh load, show
 * moves it to showing, and the impression, click and close callbacks keep showing current.
 */
package unnamed;

/** Keeps a unit's loaded ad instance and shows it. */
public class SessionManager {
    private AdInstance loaded;
    private AdInstance showing;

    public void update(AdInstance instance) {
        loaded = instance;
    }

    public boolean isReady() {
        return loaded != null && loaded.isUsable();
    }

    /**
     * Needs a loaded instance, which isReady checks. loaded is cleared first, so a second show
     * without a new update finds nothing to show.
     */
    public void show() {
        showing = loaded;
        loaded = null;
        showing.markShown();
        showing.getRequest().show();
    }

    public void onImpression(AdInstance instance) {
        showing = instance;
    }

    public void onClicked(AdInstance instance) {
        showing = instance;
    }

    /**
     * Clears only for the same instance, so a late close of an older ad leaves a newer one in
     * place.
     */
    public void onClosed(AdInstance instance) {
        if (showing == instance) {
            showing = null;
        }
    }
}
