/*
 * Passes each network time handed to onTime straight on to the engine's ISdkNtpCallback,
 * unchanged.
 */
package com.velnenor.impl;

import com.velnenor.interf.ISdkNtpCallback;

/** Hands the network time on to the engine's callback. */
public class NtpListenerImpl {
    private final ISdkNtpCallback callback;

    private NtpListenerImpl(ISdkNtpCallback callback) {
        this.callback = callback;
    }

    public static NtpListenerImpl create(ISdkNtpCallback callback) {
        return new NtpListenerImpl(callback);
    }

    public void onTime(long time) {
        callback.onNtpTime(time);
    }
}
