/*
 * Binds one A/B test name to the engine's ISdkAbCallback, so the JSON content passed to onContent
 * reaches the engine as text tagged with that name.
 */
package com.velnenor.impl;

import com.velnenor.interf.ISdkAbCallback;

import org.json.JSONObject;

/** Hands an A/B test's content on to the engine's callback. */
public class ABListenerImpl {
    private final ISdkAbCallback callback;
    private final String abName;

    private ABListenerImpl(ISdkAbCallback callback, String abName) {
        this.callback = callback;
        this.abName = abName;
    }

    public static ABListenerImpl create(ISdkAbCallback callback, String abName) {
        return new ABListenerImpl(callback, abName);
    }

    /**
     * toString gives the compact JSON text, so {"a":1} arrives as the string {"a":1}; a null
     * content throws here.
     */
    public void onContent(JSONObject content) {
        callback.onAbContent(abName, content.toString());
    }
}
