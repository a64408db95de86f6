package com.elrefen.elrefen.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Function {

    /**
     * True only when the mobile or the Wi-Fi network reports CONNECTED. A missing
     * ConnectivityManager, a type the device lacks or any other state yields false.
     */
    public static boolean isConnected(Context context) {

        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Null for a type the device lacks.
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                    || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                status = true;
            } else if (cm != null) {
                if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED)
                        || (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {
                    status = false;
                }
            }
            return status;

        } else {
            return status;
        }
    }


    /**
     * Returns the stored token, or null when nothing is saved under USER_TOKEN.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.MY_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Constants.USER_TOKEN, null);
    }


}
