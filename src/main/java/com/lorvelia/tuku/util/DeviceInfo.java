package com.lorvelia.tuku.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's identifiers.
 */
public class DeviceInfo {

    /** The phone's IMEI, or null where the phone has none or the app may not read it. */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
