/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app
 * calls. There is no ad service behind it, so every load fails with a LoadAdError and no ad shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No banner comes back, so the view takes no room. */
    public void loadAd(AdRequest adRequest) {
        setVisibility(View.GONE);
    }
}
