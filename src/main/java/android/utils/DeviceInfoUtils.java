/*
 * Reports device facts for event reports: build constants come straight from android.os.Build,
 * while the IMEI and screen size read the Context stored by init. So init must run before getImei,
 * getScreenWidth or getScreenHeight, and each DeviceInfo reads live values on every call instead
 * of caching them.
 */
package android.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device for event reports.
 */
public final class DeviceInfoUtils {

    /**
     * Kept as given, not reduced to the application context, and shared by every DeviceInfo.
     */
    private static Context context;

    private DeviceInfoUtils() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static class DeviceInfo {

        public String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getOs() {
            return Build.VERSION.RELEASE;
        }

        public int getApi() {
            return Build.VERSION.SDK_INT;
        }

        /** The phone's IMEI, or "" where the app may not read it. */
        public String getImei() {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service or an unknown IMEI both end as "", just like a
                // refused permission.
                String imei = tm == null ? null : tm.getDeviceId();
                return imei == null ? "" : imei;
            } catch (SecurityException e) {
                return "";
            }
        }

        public int getScreenWidth() {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        public int getScreenHeight() {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        public String getSn() {
            return Build.SERIAL;
        }
    }
}
