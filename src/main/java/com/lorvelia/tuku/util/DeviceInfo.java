package com.lorvelia.tuku.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's identifiers.
 */
public class DeviceInfo {

    /** The phone's IMEI, or null where the phone has none or the app may not read it. */
    public static String getImei(Context context) {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, and that
            // case returns null as well.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The tag the app server knows this device by: its Android id. */
    public static String getDeviceTag(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
