// Stand-in for the AppLovin SDK: an ad, known by the id it was made with.
package com.applovin.sdk;

public class AppLovinAd {
    private final String id;

    public AppLovinAd(String id) {
        this.id = id;
    }

    public String getAdId() {
        return id;
    }
}
