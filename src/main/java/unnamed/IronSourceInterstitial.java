package unnamed;

/** A demand-only interstitial instance that IronSource has ready. */
public class IronSourceInterstitial {
    final InterstitialAdActivity loader;
    final String instanceId;

    public IronSourceInterstitial(InterstitialAdActivity loader, String instanceId) {
        this.loader = loader;
        this.instanceId = instanceId;
    }
}
