// Stand-in for the IronSource SDK: init, interstitial and demand-only interstitial load/show.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps all SDK state in static fields and reaches no network, unlike the real SDK. A load
 * succeeds whenever init was given a non-empty key (and, for demand-only ads, an instance id), and
 * its answer is posted to the main looper, so it arrives only after that looper runs. Showing is
 * synchronous and uses up the loaded ad or instance; it calls only opened, plus show-succeeded for
 * mediated ads, and never closed or clicked. reset() clears everything and bumps a generation
 * counter so that answers posted earlier are dropped, and onPause and onResume are only counted.
 */
public final class IronSource {
    private static final int ERROR_NOT_INITIALISED = 1;
    private static final int ERROR_NO_INSTANCE_ID = 2;
    private static final int ERROR_NOTHING_LOADED = 3;

    private static volatile String appKey;
    private static volatile InterstitialListener interstitialListener;
    private static volatile ISDemandOnlyInterstitialListener demandOnlyListener;
    private static volatile boolean interstitialLoaded;
    private static final Set<String> loadedInstances = Collections.synchronizedSet(new HashSet<>());
    private static volatile boolean trackingNetworkState;
    private static volatile boolean resumed;
    private static volatile int pauseCount;
    private static volatile int resumeCount;
    // Bumped by reset() so answers posted before a reset are dropped.
    private static volatile int generation;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    private static boolean isInitialised() {
        return appKey != null && !appKey.isEmpty();
    }

    private static void post(Runnable task) {
        final int posted = generation;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posted == generation) {
                task.run();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final boolean ready = isInitialised();
        post(() -> {
            InterstitialListener listener = interstitialListener;
            if (ready) {
                interstitialLoaded = true;
                if (listener != null) {
                    listener.onInterstitialAdReady();
                }
            } else if (listener != null) {
                listener.onInterstitialAdLoadFailed(
                        new IronSourceError(ERROR_NOT_INITIALISED, "IronSource is not initialised"));
            }
        });
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (interstitialLoaded) {
            interstitialLoaded = false;
            if (listener != null) {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
            }
        } else if (listener != null) {
            listener.onInterstitialAdShowFailed(
                    new IronSourceError(ERROR_NOTHING_LOADED, "No interstitial is loaded"));
        }
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        final IronSourceError error;
        if (!isInitialised()) {
            error = new IronSourceError(ERROR_NOT_INITIALISED, "IronSource is not initialised");
        } else if (instanceId == null || instanceId.isEmpty()) {
            error = new IronSourceError(ERROR_NO_INSTANCE_ID, "No instance id was given");
        } else {
            error = null;
        }
        post(() -> {
            ISDemandOnlyInterstitialListener listener = demandOnlyListener;
            if (error == null) {
                loadedInstances.add(instanceId);
                if (listener != null) {
                    listener.onInterstitialAdReady(instanceId);
                }
            } else if (listener != null) {
                listener.onInterstitialAdLoadFailed(instanceId, error);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = demandOnlyListener;
        if (instanceId != null && loadedInstances.remove(instanceId)) {
            if (listener != null) {
                listener.onInterstitialAdOpened(instanceId);
            }
        } else if (listener != null) {
            listener.onInterstitialAdShowFailed(instanceId,
                    new IronSourceError(ERROR_NOTHING_LOADED, "No interstitial is loaded for " + instanceId));
        }
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackingNetworkState = track;
    }

    public static void onPause(Activity activity) {
        resumed = false;
        pauseCount++;
    }

    public static void onResume(Activity activity) {
        resumed = true;
        resumeCount++;
    }

    // Test hooks.

    public static InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public static ISDemandOnlyInterstitialListener getISDemandOnlyInterstitialListener() {
        return demandOnlyListener;
    }

    public static boolean isTrackingNetworkState() {
        return trackingNetworkState;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static int getPauseCount() {
        return pauseCount;
    }

    public static int getResumeCount() {
        return resumeCount;
    }

    public static void reset() {
        generation++;
        appKey = null;
        interstitialListener = null;
        demandOnlyListener = null;
        interstitialLoaded = false;
        loadedInstances.clear();
        trackingNetworkState = false;
        resumed = false;
        pauseCount = 0;
        resumeCount = 0;
    }
}
