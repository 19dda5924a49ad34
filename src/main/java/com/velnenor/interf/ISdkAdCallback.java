package com.velnenor.interf;

/** The game engine's ad callback. */
public interface ISdkAdCallback {

    void onAdShow(int pos);

    void onAdClick(int pos);

    void onAdClose(int pos);

    void onAdReward(int pos);

    void onAdFail(int pos, String error);
}
