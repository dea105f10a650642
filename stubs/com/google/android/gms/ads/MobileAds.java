// Stand-in for the ads SDK's start-up entry (ad services are not rebuilt here): it starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** Starts the ads SDK for the app id; the stand-in has nothing to start. */
    public static void initialize(Context context, String appId) {
    }
}
