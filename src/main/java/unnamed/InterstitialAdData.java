package unnamed;

/** A mediation interstitial that IronSource has ready. */
public class InterstitialAdData {
    final String unitId;

    public InterstitialAdData(String unitId) {
        this.unitId = unitId;
    }
}
