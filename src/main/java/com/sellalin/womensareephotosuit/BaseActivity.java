package com.sellalin.womensareephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sellalin.womensareephotosuit.utility.AppUtility;
import com.sellalin.womensareephotosuit.utility.BitmapManager;

import java.io.File;
import java.io.IOException;

/**
 * Base of every screen: holds the Session and the AppUtility, and shows the interstitial and the
 * banner ads.
 */
public abstract class BaseActivity extends FragmentActivity {

    public Session session;
    public AppUtility appUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = (Session) getApplication();
        appUtility = new AppUtility(this);
    }

    protected abstract void initComponent();

    protected abstract void initAddListner();

    /**
     * Shows the interstitial once the ad window of Session.ifAdsShow has passed.
     */
    public void displayIntestinal() {
        if (session.ifAdsShow()) {
            session.showIntrestial(this);
        }
    }

    /**
     * Loads a banner into the layout's adContainer; layouts without one show no banner.
     */
    public void showBanner() {
        FrameLayout adContainer = findViewById(R.id.adContainer);
        if (adContainer != null) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.admob_banner));
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Writes the picture as a PNG and finishes with RESULT_OK and the file's path in the extra.
     */
    protected void finishWithPicture(Bitmap picture, File file, String extraName) {
        try {
            BitmapManager.saveBitmap(picture, file);
            Intent intent = new Intent();
            intent.putExtra(extraName, file.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
