// Stand-in for the ads SDK's interstitial ad (ad services are not rebuilt here): nothing is fetched
// or shown. It counts as loaded once a load was requested, and no longer once it was shown.
package c.b.b.b.a;

import android.content.Context;

import java.util.Map;

public final class h {

    public final Interstitial a = new Interstitial();

    public String adUnitId;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Interstitial {

        public int loadRequests;
        public int shown;
        private boolean loaded;

        /** Requests a load. */
        public void a(Map<Class<?>, android.os.Bundle> request) {
            loadRequests++;
            loaded = true;
        }

        /** Whether an ad is loaded. */
        public boolean b() {
            return loaded;
        }

        /** Shows the loaded ad. */
        public void c() {
            shown++;
            loaded = false;
        }
    }
}
