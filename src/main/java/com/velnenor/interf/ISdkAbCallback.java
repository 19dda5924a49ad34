package com.velnenor.interf;

/** The game engine's A/B test callback. */
public interface ISdkAbCallback {

    void onAbContent(String abName, String content);
}
