// Stand-in for the ad service's interstitial (the service is not rebuilt here): it loads at
// once and logs when it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * This stub marks the ad loaded at once and ignores the request. The real class loads over the
     * network asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub only logs and clears the flag. The real class opens a full-screen ad.
     */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "interstitial shown");
    }
}
