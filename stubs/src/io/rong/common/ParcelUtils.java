package io.rong.common;

import android.os.Parcel;

import java.util.Map;

/**
 * Stand-in for RongCloud's ParcelUtils: reads back what Parcel.writeMap wrote.
 */
public class ParcelUtils {

    public static Map readMapFromParcel(Parcel in) {
        return in.readHashMap(ParcelUtils.class.getClassLoader());
    }
}
