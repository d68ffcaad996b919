/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app
 * calls. There is no ad service behind it, so every load fails with a LoadAdError and no ad shows.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
