/*
 * Keeps at most one loaded app-open ad and the activity currently in front, and shows the ad over
 * that activity when showAdIfAvailable is called. The constructor registers the lifecycle
 * callbacks on Session, which keep currentActivity up to date, and starts the first load. Showing
 * clears the held ad so that fetchAd, called right after, can start the next load.
 */
package com.sellalin.womensareephotosuit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it over the current activity when asked.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private final Session myApplication;
    private AppOpenAd appOpenAd;
    /**
     * Set on create, start and resume, so it follows the activity coming to the front; cleared
     * only when that same activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(Session myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    /**
     * Starts a load unless an ad is already waiting.
     */
    public void fetchAd() {
        if (appOpenAd != null) {
            return;
        }
        // The load is asynchronous: appOpenAd stays null until onAdLoaded. On failure it also
        // stays null, so the next fetchAd call tries again.
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(LOG_TAG, loadAdError.getMessage());
                    }
                });
    }

    /**
     * An ad is shown once; the next one is fetched straight away.
     */
    public void showAdIfAvailable() {
        // Without a current activity the ad is kept for a later call, and fetchAd then returns at
        // once because an ad is still held.
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        }
        fetchAd();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The check keeps a newer activity in place when an older one that is no longer in front
        // is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
