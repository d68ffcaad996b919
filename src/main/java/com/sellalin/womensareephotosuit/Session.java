/*
 * Application object holding app-wide state: shared bitmaps, a color and position, and the
 * interstitial ad with its timer. onCreate keeps the application context in a static field,
 * initializes the Mobile Ads SDK and creates the app-open ad manager. setIntrestialAds sets the
 * test devices and loads an interstitial. showIntrestial shows a loaded ad, clears it, resets the
 * page counter and timer, and loads the next one. ifAdsShow reports whether at least 32 seconds
 * have passed since the timer was last set.
 */
package com.sellalin.womensareephotosuit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class Session extends MultiDexApplication {

    /**
     * Start of the current ad interval in milliseconds. It is null until the first ifAdsShow or
     * showIntrestial call sets it.
     */
    Long previousTime;
    public Long tsDiffrence;
    public int pageCounter = 0;
    Bitmap image,wallpaperBitmap,bitmap,bmpTextSticker,bmpSticker,bmpframe;

    private int position = 0;
    private int color = Color.RED;

    /**
     * Set in onCreate and null before that point. loadIntestinalAds depends on it.
     */
    static Context context;
    String TAG_ADS = "ADMOB",selectedImage;
    /**
     * Null until a load succeeds, and null again after the ad is shown or a load fails.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private static AppOpenManager appOpenManager;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }
    public void displayOpenAds(){
        if(appOpenManager!=null) {
            appOpenManager.showAdIfAvailable();
        }
    }
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // MultiDex is installed here because attachBaseContext runs before onCreate.
            MultiDex.install(this);
        }
        public static Context getContext(){
            return context;
        }
        public Bitmap getBmpTextSticker(){
            return bmpTextSticker;
        }
        public void setBmpTextSticker(Bitmap val){
         this.bmpTextSticker=val;
        }
        public Bitmap getBmpSticker(){
            return bmpSticker;
        }
    public void setBmpSticker(Bitmap val){
        this.bmpSticker=val;
    }
    public void setIntrestialAds() {
        final List<String> testDeviceIds = new ArrayList<>();
        // Requests sent from the listed test device are served as test ads.
        testDeviceIds.add(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new  RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adRequest = new AdRequest.Builder().build();
        loadIntestinalAds();
    }
    public void loadIntestinalAds(){

        // Builds a request when this method is called before setIntrestialAds.
        if(adRequest == null)
            adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, getString(R.string.admob_intersitials), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG_ADS, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG_ADS, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public Bitmap getWallpaperBitmap(){
       return  wallpaperBitmap;
    }
    public void setWallpaperBitmap(Bitmap  val){
        this.wallpaperBitmap=val;
    }
    public void showIntrestial(Activity activity){
        // With no ad ready, this only starts a load and shows nothing on this call.
        if (mInterstitialAd == null) {
            loadIntestinalAds();

        } else {
            pageCounter=0;
            previousTime=System.currentTimeMillis();
            mInterstitialAd.show(activity);
            // The ad object is shown once, then dropped and replaced by a fresh load.
            mInterstitialAd = null;
            loadIntestinalAds();

        }

    }
    public Bitmap   getBitmap(){
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap){
        // Recycles the previously held bitmap before replacing it, so old references must not be
        // drawn afterwards. Passing null recycles the old bitmap and leaves none held.
        if(this.bitmap!=null&&!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.bitmap=bitmap;
    }
    public void pageCounterIncrimental(){
        // The counter is only logged and reset to 0 in showIntrestial.
        pageCounter++;
    }
    public boolean ifAdsShow()
    {
        // Uses integer seconds. If the timer was set at 100000 ms, a call at 133000 gives 33 and
        // returns true, while a call at 131500 gives 31 and returns false. The first call with no
        // timer only starts it and returns false.
        if(previousTime!=null&&previousTime>=1) {
            tsDiffrence = System.currentTimeMillis() - previousTime;
            Log.e("TIME", tsDiffrence / 1000 + "--------------");
            Log.e("Page Counter", pageCounter + "--------------");


            return (tsDiffrence / 1000) >= 32;
        }else{
            previousTime=System.currentTimeMillis();
            return false;
        }
    }
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // Only Wi-Fi and mobile networks count as connected; any other active network type returns
        // false.
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
