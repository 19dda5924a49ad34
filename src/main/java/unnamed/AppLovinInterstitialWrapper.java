/*
 * Shows an AppLovin interstitial through the object held by the AdRequest2 base class. Callers
 * fill in the public ad, dialog and listener fields beforehand. Then show attaches the three
 * listeners to the dialog, if one is set, and renders the stored ad, or calls a plain show when no
 * ad is held.
 */
package unnamed;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.chevlan.droid.ads.AdsStringDecoder;

public class AppLovinInterstitialWrapper extends AdRequest2<AppLovinInterstitialAdDialog> {
    public AppLovinAd ad;
    public AppLovinInterstitialAdDialog dialog;
    public AppLovinAdClickListener clickListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdVideoPlaybackListener videoListener;

    public AppLovinInterstitialWrapper(AppLovinInterstitialAdDialog displayer) {
        super(displayer);
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    @Override
    public void show() {
        if (dialog != null) {
            // The listeners are attached at every show, so any change made before the call takes
            // effect, and a null listener is passed through unchanged.
            dialog.setAdClickListener(clickListener);
            dialog.setAdDisplayListener(displayListener);
            dialog.setAdVideoPlaybackListener(videoListener);
        }
        if (ad != null) {

            adObject.showAndRender(ad);

            AdLogger.d(AdsStringDecoder.decode(""), AdsStringDecoder.decode(""));
        } else {
            adObject.show();
            AdLogger.d(AdsStringDecoder.decode(""), AdsStringDecoder.decode(""));
        }
    }


}
