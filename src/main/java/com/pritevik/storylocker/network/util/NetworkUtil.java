/*
 * Static helpers that ask Android's ConnectivityManager and TelephonyManager about the current
 * connection, build URLs by joining strings, and keep one process-wide boolean flag.
 */
package com.pritevik.storylocker.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtil {
    private static boolean flag = false;

    /**
     * Returns true only when the active network has one of the five mobile types listed. It
     * returns false if there is no manager or no active network.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileNet = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                switch (activeNetInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        isMobileNet = true;
                        break;
                }
            }
        }
        return isMobileNet;
    }

    /**
     * Checks the radio type the telephony service reports, whether or not mobile data is the
     * active network. For example, EDGE counts as 2G, but a 3G type does not.
     */
    public static boolean is2GNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean is_2g = false;
        if (tm != null) {
            int network_type = tm.getNetworkType();
            is_2g = (network_type == TelephonyManager.NETWORK_TYPE_1xRTT
                    || network_type == TelephonyManager.NETWORK_TYPE_CDMA
                    || network_type == TelephonyManager.NETWORK_TYPE_EDGE
                    || network_type == TelephonyManager.NETWORK_TYPE_GPRS);
        }
        return is_2g;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so wifi that is connected but not active still
        // returns false.
        NetworkInfo mWifi = connectivityManager.getActiveNetworkInfo();
        return mWifi != null
                && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static URL buildUrl(String servers, String urlString) {
        URL url = null;
        try {
            url = urlString == null ? new URL(servers) : new URL(servers
                    + urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo netWorkInfo = connectivityManager
                        .getActiveNetworkInfo();
                // Both checks must pass: isConnected and a state of exactly CONNECTED.
                if (netWorkInfo != null && netWorkInfo.isConnected()) {
                    if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return connected;
    }

    /**
     * A static flag shared by the whole process; nothing here ties it to the connection state.
     */
    public static boolean isFlagSet() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        NetworkUtil.flag = flag;
    }
}
