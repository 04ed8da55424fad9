// Stand-in for the ad network SDK's initializer: nothing to set up, nothing fetched.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
