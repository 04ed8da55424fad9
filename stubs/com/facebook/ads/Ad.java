// Stand-in for the ad network SDK's Ad: what the interstitial and the native banner share.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
