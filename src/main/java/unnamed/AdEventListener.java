package unnamed;

/** A controller's ad events, for whoever shows its ads. */
public interface AdEventListener {

    void onFail(AdError error);

    void onImpression(AdInstance instance);

    void onError(AdInstance instance, AdError error);

    void onShowed(AdInstance instance);

    void onRewarded(AdInstance instance, RewardItem reward);

    void onClicked(AdInstance instance);

    void onClosed(AdInstance instance);

    void reset();
}
