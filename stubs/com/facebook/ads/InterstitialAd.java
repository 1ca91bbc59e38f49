/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves and whose ad server
 * is not reachable: only the members this app calls. A load succeeds at once with a blank ad.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Loaded at once with a blank ad; show() uses it up.
 */
public class InterstitialAd implements Ad {

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Loaded at once, while the real SDK fetches first.
     */
    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }

    public void destroy() {
        loaded = false;
    }
}
