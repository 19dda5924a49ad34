// Stand-in for the AppLovin MAX SDK: an interstitial for one ad unit.
package com.applovin.mediation.ads;

/**
 * Only records calls: the ad unit id is ignored and showAd displays nothing.
 */
public class MaxInterstitialAd {
    private boolean showing;
    private String shownPlacement;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId) {
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        if (destroyed) {
            return;
        }
        showing = true;
        shownPlacement = placement;
    }

    public void destroy() {
        destroyed = true;
        showing = false;
    }

    // Test hooks.

    public boolean isShowing() {
        return showing;
    }

    public String getShownPlacement() {
        return shownPlacement;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
