/*
 * Copies "thumbURL" into "thumbUrl" in the caller's own map, then passes that map to the plugin's
 * share as a "share" call.
 */
package com.lorvelia.tuku.utils;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;

public class ShareUtils {

    /**
     * 分享海报：参数同插件的分享，图片在thumbURL
     */
    public static void share(Activity activity, Map params) {
        params.put("thumbUrl", params.get("thumbURL"));
        com.lorvelia.tbloginandshareplugin.ShareUtils.share(activity, new MethodCall("share", params));
    }
}
