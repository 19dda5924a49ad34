package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.chevlan.droid.activity.BaseExtraActivity;
import com.chevlan.droid.ads.StringDecoder;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdActivity extends BaseAdActivity {

    private static InterstitialAdListener listener = new InterstitialAdListener();

    private void onInterstitialReady() {
        final IronSourceInterstitial interstitial = new IronSourceInterstitial(this, adUnitId);
        final AdRequest2<IronSourceInterstitial> request = new InterstitialAdRequest(interstitial);
        request.setAdUnitId(adUnitId);
        request.setStyle(style);
        performRequest(request);
    }

    private void loadInterstitial() {
        log(StringDecoder.decode(""));
        listener.setActivity(this);
        IronSource.setISDemandOnlyInterstitialListener(listener);
        IronSource.shouldTrackNetworkState(getContext(), true);
        IronSource.loadISDemandOnlyInterstitial(adUnitId);
    }

    private void reportError(String message) {
        handleError(message);
    }

    public void detachListener() {
        if (listener == null) {
            return;
        }
        listener.activities.remove(adUnitId, this);
    }

    @Override
    protected void requestAds() {
        if (initialized) {
            loadInterstitial();
            return;
        }
        BaseExtraActivity.requestActivity(getContext(), new BaseExtraActivity.ActivityCallback() {
            @Override
            public void onActivity(Activity activity) {
                if (!initialized) {
                    InterstitialAdActivity.this.initialize(activity);
                    initialized = true;
                    InterstitialAdActivity.this.log(StringDecoder.decode(""));
                }
                InterstitialAdActivity.this.loadInterstitial();
            }

            @Override
            public void onFailure() {
                InterstitialAdActivity.this.reportError(StringDecoder.decode(""));
            }

        });
    }


    @Override
    public void attachListener() {
        if (listener == null) {
            return;
        }
        listener.setActivity(this);
    }

    @Override
    protected void onDetached() {
    }

    @Override
    protected void runWhenReady(final Runnable runnable) {
        if (TextUtils.isEmpty(adContext.getAppKey())) {
            reportError(StringDecoder.decode(""));
            return;
        }
        runnable.run();
    }

    private static class InterstitialAdListener implements ISDemandOnlyInterstitialListener {

        /** The loading or showing instance of each ad unit id, so that instances of other ids keep their callbacks. */
        final Map<String, InterstitialAdActivity> activities = new HashMap<>();

        public void setActivity(InterstitialAdActivity activity) {
            activities.put(activity.adUnitId, activity);
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId);
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.handleClick();
            }
        }

        /**
         * Called when the interstitial ad is loaded for this specific instance's adUnitId.
         * @param instanceId The unique identifier of this ad instance.
         */
        @Override
        public void onInterstitialAdReady(String instanceId) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId);
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.onInterstitialReady();
            }
        }

        /**
         * Called when the interstitial ad loading failed for this specific instance's adUnitId.
         * @param instanceId The unique identifier of this ad instance.
         * @param error The load error, may be null.
         */
        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId+"  "+error);
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.reportError(StringDecoder.decode("") + (error == null ? "" : error.toString()));
            }
        }

        /**
         * Called when the interstitial ad has failed to show for this specific instance's adUnitId.
         * @param instanceId The unique identifier of this ad instance.
         * @param error The show error.
         */
        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId + " " + error.toString());
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.notifyFailed(error.getErrorMessage());
                activity.destroy();
                activity.detachListener();
            }
        }

        /**
         * Called when the interstitial ad was opened for this specific instance's adUnitId.
         * @param instanceId The unique identifier of this ad instance.
         */
        @Override
        public void onInterstitialAdOpened(String instanceId) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId);
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.onShown();
            }
        }

        /**
         * Called when the interstitial ad was closed for this specific instance's adUnitId.
         * @param instanceId The unique identifier of this ad instance.
         */
        @Override
        public void onInterstitialAdClosed(String instanceId) {
            DebugLog2.debug(StringDecoder.decode(""), StringDecoder.decode("") + instanceId);
            final InterstitialAdActivity activity = activities.get(instanceId);
            if (activity != null && TextUtils.equals(instanceId, activity.adUnitId)) {
                activity.destroy();
                activity.detachListener();
            }
        }

    }


}
