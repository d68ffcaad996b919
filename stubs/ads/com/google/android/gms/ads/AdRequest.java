/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app
 * calls. There is no ad service behind it, so every load fails with a LoadAdError and no ad shows.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
