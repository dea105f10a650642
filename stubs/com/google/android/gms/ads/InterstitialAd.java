// Stand-in for the ads SDK's interstitial ad (ad services are not rebuilt here): nothing is fetched
// or shown. It counts as loaded once a load was requested, and no longer once it was shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public String adUnitId;
    public int loadRequests;
    public int shown;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Requests a load. */
    public void loadAd(AdRequest request) {
        loadRequests++;
        // Loaded at once and always, where the SDK loads over the network and may fail.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        // Counts even when nothing was loaded, whereas the SDK shows nothing unless the ad is
        // loaded.
        shown++;
        loaded = false;
    }
}
