// Stand-in for the ads SDK's mediation adapter (ad services are not rebuilt here): the app only
// names the class as the key of its request extras.
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike the SDK's adapter, which implements mediation.
 */
public final class AdMobAdapter {
}
