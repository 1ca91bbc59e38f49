/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves and whose ad server is not
 * reachable: only the members this app calls. A load succeeds with a blank ad and tells the
 * listener on the main thread, as the real SDK does, so a listener set right after loadAd hears it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    /**
     * Ignores width, unlike the SDK.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
