/*
 * Keeps three JSON strings in one private preferences file. It also checks the network, the
 * Android version and how many screen columns fit, and builds a one-button dialog tied to the
 * activity.
 */
package com.sellalin.womensareephotosuit.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.sellalin.womensareephotosuit.helper.IntenetStatusHelper;

/**
 * Stores the downloaded JSON, checks the network and the Android version, and builds simple
 * dialogs for an activity.
 */
public class AppUtility {

    /**
     * All values live in this one file; renaming it or any key loses what was stored.
     */
    private static final String PREFERENCE_NAME = "photo_suit";
    private static final String KEY_ADS_JSON = "ads_json";
    private static final String KEY_TEMPLATE_JSON = "template_json";
    private static final String KEY_STICKER_JSON = "sticker_json";

    private final Activity activity;
    private final SharedPreferences preferences;

    public AppUtility(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getAdsJson() {
        // A missing value comes back as the given default rather than null.
        return preferences.getString(KEY_ADS_JSON, "");
    }

    public void setAdsJson(String json) {
        // apply writes to disk in the background, but the new value can be read from these
        // preferences at once.
        preferences.edit().putString(KEY_ADS_JSON, json).apply();
    }

    public String getTemplateJson() {
        return preferences.getString(KEY_TEMPLATE_JSON, "");
    }

    public void setTemplateJson(String json) {
        preferences.edit().putString(KEY_TEMPLATE_JSON, json).apply();
    }

    public String getStickerJson() {
        return preferences.getString(KEY_STICKER_JSON, "");
    }

    public void setStickerJson(String json) {
        preferences.edit().putString(KEY_STICKER_JSON, json).apply();
    }

    public boolean isConnectingToInternet() {
        // Goes through the shared helper, which switches to the application context.
        return IntenetStatusHelper.getInstance(activity).isOnline();
    }

    public boolean isVersionGraterQ() {
        // Strictly above Android 10 (API 29); Android 10 itself is covered by isVersionEQUALQ.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public boolean isVersionEQUALQ() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * How many columns of the given width in dp fit across the screen.
     */
    public int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Works in dp so the count is the same across densities. For example, 1080 px at density
        // 2.75 is about 393 dp, which fits 3 columns of 120 dp. At least one column is returned,
        // even on a narrow screen.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }

    public void createAlertDialog(String title, String message, String button) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The single button only closes the dialog.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
