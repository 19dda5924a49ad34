/*
 * Adapts the controller's AdEventListener events to the engine's ISdkAdCallback, tagging each one
 * with the pos fixed at creation. Every event is logged under AdLogger's tag. Fail, show, reward,
 * click and close are forwarded to the callback, and onError is routed through onFail.
 */
package com.velnenor.impl;

import com.velnenor.interf.ISdkAdCallback;

import unnamed.AdError;
import unnamed.AdEventListener;
import unnamed.AdInstance;
import unnamed.AdLogger;
import unnamed.RewardItem;

/** Forwards an ad unit's events to the engine's callback, with its pos. */
public class AdListenerImpl implements AdEventListener {
    private final ISdkAdCallback callback;
    private final int pos;

    private AdListenerImpl(ISdkAdCallback callback, int pos) {
        this.callback = callback;
        this.pos = pos;
    }

    /** A null callback makes a listener that only logs. */
    public static AdListenerImpl create(ISdkAdCallback callback, int pos) {
        return new AdListenerImpl(callback, pos);
    }

    @Override
    public void onFail(AdError error) {
        AdLogger.d(AdLogger.TAG, "onFail " + pos + " " + error);
        // A null error is sent as an empty message, so the engine always receives a string and
        // never null.
        if (callback != null) callback.onAdFail(pos, error == null ? "" : error.getMessage());
    }

    @Override
    public void onImpression(AdInstance instance) {
        // Impressions are only logged and never reach the engine's callback.
        AdLogger.d(AdLogger.TAG, "onImpression " + pos);
    }

    @Override
    public void onError(AdInstance instance, AdError error) {
        // The instance is dropped, so the engine cannot tell an error on a loaded ad from a load
        // failure.
        onFail(error);
    }

    @Override
    public void onShowed(AdInstance instance) {
        AdLogger.d(AdLogger.TAG, "onShowed " + pos);
        if (callback != null) callback.onAdShow(pos);
    }

    @Override
    public void onRewarded(AdInstance instance, RewardItem reward) {
        AdLogger.d(AdLogger.TAG, "onRewarded " + pos);
        if (callback != null) callback.onAdReward(pos);
    }

    @Override
    public void onClicked(AdInstance instance) {
        AdLogger.d(AdLogger.TAG, "onClicked " + pos);
        if (callback != null) callback.onAdClick(pos);
    }

    @Override
    public void onClosed(AdInstance instance) {
        AdLogger.d(AdLogger.TAG, "onClosed " + pos);
        if (callback != null) callback.onAdClose(pos);
    }

    @Override
    public void reset() {
        // Only logged; the engine hears nothing of a reset.
        AdLogger.d(AdLogger.TAG, "reset " + pos);
    }
}
