package unnamed;

import com.ironsource.mediationsdk.IronSource;

/** Shows an IronSource interstitial: the demand-only instance, or else the mediation interstitial. */
public class InterstitialAdRequest<T> extends AdRequest2<T> {

    public InterstitialAdRequest(T ad) {
        super(ad);
    }

    @Override
    public void show() {
        if (adObject instanceof IronSourceInterstitial) {
            IronSource.showISDemandOnlyInterstitial(((IronSourceInterstitial) adObject).instanceId);
        } else {
            IronSource.showInterstitial();
        }
    }
}
