// Stand-in for the AppLovin MAX SDK: a loaded mediated ad.
package com.applovin.mediation;

public interface MaxAd {
}
