/*
 * IronSource interstitial adapter built on its base class's load flow. startAdSdk posts
 * waitForActivity to the main thread. Once an activity exists, the process-wide SDK is initialized
 * once, the shared callback is pointed at this instance and an interstitial load starts.
 * IronSource events reach one static InterstitialCallback, which forwards them to whichever
 * instance claimed it last. Close, show failure and some clicks destroy the owner and detach it
 * from the callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chevlan.droid.activity.BaseExtraActivity;
import com.chevlan.droid.ads.StringCodec;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAd extends BaseAd {

    /**
     * Guards destroyOnce so close and click paths never destroy twice.
     */
    private boolean destroyed = false;

    /**
     * A single static listener shared by all instances; only the current owner receives SDK
     * events.
     */
    private static InterstitialCallback callback = new InterstitialCallback();

    /**
     * Attaching here only claims the shared callback for this instance.
     */
    @Override
    public void attach() {
        if(callback != null) {
            callback.setOwner(this);
        }
    }

    /**
     * Forwards each IronSource interstitial event to the owner. Once owner is cleared by release,
     * events are logged and dropped.
     */
    private static class InterstitialCallback implements InterstitialListener {

        InterstitialAd owner;

        public void setOwner(InterstitialAd owner) {
            this.owner = owner;
        }

        /***
         * Invoked when an interstitial ad is ready.
         */
        @Override
        public void onInterstitialAdReady() {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            if(owner == null) {
                return;
            }
            owner.onInterstitialReady();
        }

        /***
         * Invoked when the interstitial ad failed to load.
         * @param ironSourceError  - An object which represents the reason of loading failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + ironSourceError.getErrorMessage());
            if(owner == null) {
                return;
            }
            owner.onLoadError(ironSourceError.getErrorMessage());
        }

        /***
         * Invoked when the interstitial ad has opened.
         */
        @Override
        public void onInterstitialAdOpened() {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            if(owner == null) {
                return;
            }
            // The owner is captured so the show report fires only if the same instance still owns
            // the callback 500 ms later. If it was released or replaced in the meantime, no show
            // is reported.
            final InterstitialAd opened = owner;
            try {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (owner == opened) {
                            opened.onShown();
                        }
                    }
                }, 500L);
            }catch (Exception e) {

            }
        }

        /**
         * Invoked when the ad is closed.
         */
        @Override
        public void onInterstitialAdClosed() {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            if(owner == null) {
                return;
            }
            // destroyOnce avoids a second destroy when a click already ended the ad.
            owner.destroyOnce();
            owner.release();
        }

        /***
         * Invoked when the interstitial ad failed to show.
         * @param ironSourceError  - An object which represents the reason of showing failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + ironSourceError.getErrorMessage());
            if(owner == null) {
                return;
            }
            // On a show failure, the failure is reported, then the owner is destroyed and
            // detached.
            owner.notifyFailed(ironSourceError.getErrorMessage());
            owner.destroy();
            owner.release();
        }

        /**
         * Invoked when end user clicked on the interstitial ad.
         */
        @Override
        public void onInterstitialAdClicked() {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            if(owner == null) {
                return;
            }
            owner.handleClick();
            // When the owner's label matches a fixed value, ignoring case, a click also ends the
            // ad, just as a close would.
            if(StringCodec.decode("").equalsIgnoreCase(owner.getLabel())) {
                owner.destroyOnce();
                owner.release();
            }
        }

        /***
         * Invoked when the interstitial ad was shown.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
        }
    }

    /**
     * loading flag
     */
    boolean loadInProgress = false;
    /**
     * wait for correct activity
     */
    private void waitForActivity() {

        BaseExtraActivity.ActivityListener activityListener = new BaseExtraActivity.ActivityListener() {
            @Override
            public void onActivityReady(Activity activity) {
                // The compareAndSet on the shared flag lets only the first instance in the process
                // initialize the SDK; every instance still loads.
                if(BaseAd.sdkInitialized.compareAndSet(false, true)) {
                    InterstitialAd.this.initSdk(activity);
                    InterstitialAd.this.log(StringCodec.decode(""));
                }
                InterstitialAd.this.loadInterstitial(activity);
            }

            @Override
            public void onActivityFailed() {
                // With no activity obtainable, the load ends through handleError.
                InterstitialAd.this.handleError(StringCodec.decode(""));
            }

        };
        // Uses an activity that is already known; otherwise it waits for one through the context.
        Activity activity = getActivity();
        if(activity == null) {
            BaseExtraActivity.awaitActivity(adContext.getContext(), activityListener);
        } else {
            activityListener.onActivityReady(activity);
        }
    }

    /**
     * load the interstitial once an activity is available
     * @param activity
     */
    private void loadInterstitial(Activity activity) {
        // 插屏广告回调分发类注入
        callback.setOwner(this);
        // The listener is re-registered on each load so IronSource reports to the shared callback
        // now owned by this instance.
        IronSource.setInterstitialListener(callback);
        IronSource.loadInterstitial();
    }

    /**
     * Ad Fetch Result
     */
    private void onInterstitialReady() {
        if(loadInProgress) {
            return;
        }
        // The unit id and style are wrapped into a request and handed to performRequest.
        InterstitialAdData data = new InterstitialAdData(adUnitId);
        AdRequest2<InterstitialAdData> request = new InterstitialAdRequest(data);
        request.setAdUnitId(adUnitId);
        request.setStyle(style);
        performRequest(request);
    }

    /**
     * release
     */
    public void release() {
        // Clears impression data and detaches the callback, so later SDK events for this ad are
        // dropped.
        initImpressionData(null);
        if(callback != null) {
            callback.setOwner(null);
        }
    }

    @Override
    protected void startAdSdk() {
        new Handler(Looper.getMainLooper()).post(this::waitForActivity);
    }

    @Override
    protected void runWhenReady(Runnable callback) {
        // Replaces the base gate and skips prepareLoad. A missing app key ends the load through
        // handleError before scheduleLoad runs, so no timer is armed and init never runs.
        if(TextUtils.isEmpty(adContext.getAppKey())) {
            onLoadError(StringCodec.decode(""));
            return;
        }
        callback.run();
    }

    @Override
    protected void prepareLoad() {
    }

    private void onLoadError(String error) {
        handleError(error);
    }

    private void destroyOnce() {
        // The flag is set only after destroy returns.
        if(!destroyed) {
            destroy();
            destroyed = true;
        }
    }

}
