package com.sellalin.womensareephotosuit.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. The one instance asks through the context it
 * was last given.
 */
public class IntenetStatusHelper {

    private static IntenetStatusHelper instance;
    private Context context;

    public static IntenetStatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IntenetStatusHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
