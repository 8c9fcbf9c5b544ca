/*
 * Buckets a TelephonyManager network-type constant into one of five class codes through a single
 * switch, with no state or side effects; TD-SCDMA gets its own code apart from the other 3G types.
 */
package com.valvirex.network.model;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Generation class of a mobile network, from the subtype of android.net.NetworkInfo.
 */
public final class NetworkClass {

    public static final int CLASS_UNKNOWN = 0;
    public static final int CLASS_2G = 1;
    public static final int CLASS_3G = 2;
    public static final int CLASS_4G = 3;
    /** TD-SCDMA, China Mobile's 3G. */
    public static final int CLASS_3G_CHINA_MOBILE = 4;

    private NetworkClass() {
    }

    /**
     * Example: a subtype of NETWORK_TYPE_HSPAP maps to CLASS_3G (2), while NETWORK_TYPE_NR, though
     * 5G, lands in CLASS_4G (3) because no higher class exists.
     */
    public static int getNetworkClass(Context context, int networkSubtype) {
        switch (networkSubtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return CLASS_2G;
            // Kept out of the 3G group, so callers see code 4 rather than CLASS_3G for TD-SCDMA.
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return CLASS_3G_CHINA_MOBILE;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return CLASS_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return CLASS_4G;
            // Unlisted or newer subtypes, and NETWORK_TYPE_UNKNOWN (0), return CLASS_UNKNOWN.
            default:
                return CLASS_UNKNOWN;
        }
    }
}
