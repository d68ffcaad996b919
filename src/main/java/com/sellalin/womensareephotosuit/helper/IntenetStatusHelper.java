package com.sellalin.womensareephotosuit.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class IntenetStatusHelper {

    private static IntenetStatusHelper instance;
    private final Context context;

    private IntenetStatusHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IntenetStatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IntenetStatusHelper(context);
        }
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
