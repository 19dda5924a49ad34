/*
 * Shows an AppLovin MAX interstitial held by the AdRequest2 base. show passes the placement when
 * one is set and uses the plain call otherwise. destroy releases the underlying ad before the base
 * class cleans up.
 */
package unnamed;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.chevlan.droid.ads.AdsStringDecoder;

public class MaxInterstitialWrapper extends AdRequest2<MaxInterstitialAd> {
    private String placement;

    @Override
    public void show() {
        // Null and an empty string both count as no placement.
        if (!TextUtils.isEmpty(placement)) {
            AdLogger.i(AdsStringDecoder.decode(""), AdsStringDecoder.decode("") + placement + AdsStringDecoder.decode(""));
            adObject.showAd(placement);
        } else {
            AdLogger.d(AdsStringDecoder.decode(""), AdsStringDecoder.decode(""));
            adObject.showAd();
        }
    }

    public MaxInterstitialWrapper(MaxInterstitialAd ad) {
        super(ad);
    }

    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    protected void destroy() {
        // A null ad object is skipped, so destroy can still reach super.destroy.
        if (adObject != null)
            adObject.destroy();
        super.destroy();
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}
