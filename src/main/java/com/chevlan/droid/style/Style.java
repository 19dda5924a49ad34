package com.chevlan.droid.style;

/** The kinds of full-screen ads. */
public enum Style {
    INTERSTITIAL,
    REWARD;

    public String getName() {
        return name().toLowerCase();
    }
}
