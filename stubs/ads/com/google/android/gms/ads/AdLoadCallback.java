/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app
 * calls. There is no ad service behind it, so every load fails with a LoadAdError and no ad shows.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Ends a load as this stand-in always does: with no ad. */
    public static void failLoad(AdLoadCallback<?> callback) {
        callback.onAdFailedToLoad(LoadAdError.NO_AD_SERVICE);
    }
}
