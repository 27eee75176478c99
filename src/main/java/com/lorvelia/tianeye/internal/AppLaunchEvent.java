/*
 * Builds and reports the "appLaunch" event, which carries where the launch came from and any
 * attached data. logEvent reads both values from the starting activity's intent extras. Where an
 * extra is missing or empty, it falls back to the static fields. It then sets the values on a
 * fresh instance and hands it to the inherited report. getJSONObject writes the two values under
 * the same keys that are used to read the extras.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelia.tianeye.event.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLaunchEvent extends AppEvent {
    /**
     * 静态参数
     */
    public static String staticLaunchFrom = AppLaunchEvent.LAUNCH_FROM_DESKTOP;
    /**
     * launchFrom定义
     */
    public static final String LAUNCH_FROM_DESKTOP = "desktop";
    public static final String LAUNCH_FROM_APP = "app";
    public static final String LAUNCH_FROM_PUSH = "push";
    /**
     * 来源数据
     */
    public static String staticLaunchData;
    /**
     * 属性名
     */
    public static final String LAUNCH_FROM = "launch_from";
    public static final String LAUNCH_DATA = "launch_data";
    /**
     * 唤醒来源
     */
    private String launchFrom = LAUNCH_FROM_DESKTOP;
    /**
     * 唤醒数据
     */
    private String launchData;

    private AppLaunchEvent() {
        super("appLaunch");
    }

    public static AppLaunchEvent build() {
        return new AppLaunchEvent();
    }

    /**
     * A null activity reports nothing. Both lookups use the same activity's intent.
     */
    protected static void logEvent(Activity activity) {
        if (activity == null) {
            return;
        }
        String launchData = getLaunchData(activity);
        String launchFrom = getLaunchFrom(activity);
        build().setLaunchData(launchData)
                .setLaunchFrom(launchFrom).report();
    }

    private static String getLaunchData(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        // An empty string counts as absent. For example, an extra launch_data="" yields
        // staticLaunchData.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(LAUNCH_DATA))) {
            return bundle.getString(LAUNCH_DATA);
        }
        return staticLaunchData;
    }

    private static String getLaunchFrom(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        // For example, an intent with launch_from="push" reports "push". With no extras,
        // staticLaunchFrom is reported, which is "desktop" unless changed.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(LAUNCH_FROM))) {
            return bundle.getString(LAUNCH_FROM);
        }
        return staticLaunchFrom;
    }

    private AppLaunchEvent setLaunchData(String launchData) {
        this.launchData = launchData;
        return this;
    }

    private AppLaunchEvent setLaunchFrom(String launchFrom) {
        this.launchFrom = launchFrom;
        return this;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            // The values are written into the inherited bundle before it is turned into JSON with
            // eventName. A JSONException is printed and the method returns null.
            putString(LAUNCH_FROM, this.launchFrom);
            putString(LAUNCH_DATA, this.launchData);
            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
