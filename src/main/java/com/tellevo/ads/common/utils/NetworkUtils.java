/*
 * Classifies the device's active network for ad requests. getNetworkType and isConnected both read
 * ConnectivityManager's active NetworkInfo through getActiveNetworkInfo. getNetworkType then maps
 * the transport type onto NetworkType, and for mobile it also maps the radio subtype through
 * mobileType. Listener registration is forwarded to the NetworkChangedReceiver singleton.
 */
package com.tellevo.ads.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tellevo.ads.common.receiver.NetworkChangedReceiver;

/**
 * Reads the active network through ConnectivityManager.
 */
public final class NetworkUtils {

    /**
     * value is the OpenRTB connectiontype code sent with a bid request. NETWORK_NO is never sent.
     */
    public enum NetworkType {
        NETWORK_ETHERNET(1),
        NETWORK_WIFI(2),
        NETWORK_MOBILE(3),
        NETWORK_2G(4),
        NETWORK_3G(5),
        NETWORK_4G(6),
        NETWORK_5G(7),
        /**
         * NETWORK_UNKNOWN and NETWORK_NO share the value 0, so once the enum is reduced to its
         * value, "unknown" and "no network" look the same.
         */
        NETWORK_UNKNOWN(0),
        NETWORK_NO(0);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }
    }

    private NetworkUtils() {
    }

    /**
     * Without ACCESS_NETWORK_STATE the type cannot be read and NETWORK_UNKNOWN is returned.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info;
        try {
            info = getActiveNetworkInfo(context);
        } catch (SecurityException e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // A missing manager, no active network, or one that is not yet connected all count as no
        // network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Transport types not listed here, such as Bluetooth or VPN, fall to NETWORK_UNKNOWN.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype());
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Unlike getNetworkType, this method catches no SecurityException, so a missing permission
     * reaches the caller.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static void registerNetworkStatusChangedListener(Context context, NetworkChangedReceiver.OnNetworkStatusChangedListener listener) {
        NetworkChangedReceiver.getInstance().registerListener(context, listener);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Maps the TelephonyManager subtype to a generation. For example, LTE gives NETWORK_4G (value
     * 6) and HSPA gives NETWORK_3G (value 5). Any subtype outside these lists, including
     * NETWORK_TYPE_UNKNOWN, gives the generic NETWORK_MOBILE (value 3).
     */
    private static NetworkType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_MOBILE;
        }
    }
}
