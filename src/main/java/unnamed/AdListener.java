package unnamed;

/** What an ad loader tells its controller. */
public interface AdListener {

    /** The loaded instance, or null when the load ended without one. */
    void onLoadFinished(AdInstance instance);

    void onAdImpression(AdInstance instance);

    void onAdError(AdInstance instance, AdError error);

    void onAdFail(AdError error);

    void onAdShowed(AdInstance instance);

    void onRewarded(AdInstance instance, RewardItem reward);

    void onAdClicked(AdInstance instance);

    void onAdClosed(AdInstance instance);
}
