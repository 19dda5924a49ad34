// Stand-in for the AppLovin SDK: interstitial dialog that shows a given or preloaded ad.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private final AppLovinAd preloaded;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener videoListener;
    private AppLovinAd shownAd;

    public AppLovinInterstitialAdDialog(AppLovinAd preloaded) {
        this.preloaded = preloaded;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        if (ad == null) {
            return;
        }
        shownAd = ad;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
        if (videoListener != null) {
            videoListener.videoPlaybackBegan(ad);
        }
    }

    public void show() {
        showAndRender(preloaded);
    }

    // Test hooks. The dialog does not see the user's click or close (a test plays those through
    // the listeners), so once an ad is shown it counts as showing.

    public boolean isShowing() {
        return shownAd != null;
    }

    public AppLovinAd getShownAd() {
        return shownAd;
    }

    public AppLovinAdClickListener getAdClickListener() {
        return clickListener;
    }

    public AppLovinAdDisplayListener getAdDisplayListener() {
        return displayListener;
    }

    public AppLovinAdVideoPlaybackListener getAdVideoPlaybackListener() {
        return videoListener;
    }
}
