// Stand-in for StartApp's StartAppAd: ad services are not rebuilt here, so there is no splash ad to
// turn off.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }
}
