/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app
 * calls. There is no ad service behind it, so every load fails with a LoadAdError and no ad shows.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    /** What every load of this stand-in ends in. */
    static final LoadAdError NO_AD_SERVICE = new LoadAdError("No ad service: ads SDK stand-in");

    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
