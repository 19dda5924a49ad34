package com.velnenor.interf;

/** The game engine's network time callback. */
public interface ISdkNtpCallback {

    void onNtpTime(long time);
}
