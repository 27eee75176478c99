/*
 * String keys for the Flutter–native bridge. CHANNEL names the MethodChannel and METHOD_* are the
 * method names matched in MainActivity. ARG_* serve both as MethodCall argument names and as the
 * Intent extra keys WebViewActivity reads. The values must match the strings used on the Dart
 * side.
 */
package com.lorvelia.tuku;

public interface TBChannelConstants {

    /**
     * 原生携带的参数
     */
    String JPUSH_NOTI_CLICKED = "jpush_noti_clicked";

    String CHANNEL = "com.lorvelia.tuku";
    /**
     * 跳转网页，携带参数
     */
    /**
     * url参数
     */
    String ARG_URL = "arg_url";
    /**
     * 手机型号参数
     */
    String ARG_USER_AGENT = "arg_userAgent";
    /***
     * pTag参数
     */
    String ARG_P_TAG = "arg_ptag";

    /**
     * title
     */
    String ARG_TITLE = "arg_title";

    /**
     * 跳转网页，是否应用全屏（状态栏都遮蔽上去）
     */
    String ARG_FULL_SCREEN = "arg_full_screen";

    /**
     * 是否是从通知打开的
     */
    String ARG_JPUSH = "arg_jpush";


    String METHOD_WEB_VIEW = "method_web_view";

    String METHOD_CHANNEL_NAME = "method_channel_name";

    String METHOD_FEEDBACK = "method_feed_back";

    String METHOD_SHARE = "shareWebPageToSocialNetwork";

    /**
     * 检查开启通知的设置
     */
    String METHOD_CHECK_NOTI_PERMISSION = "method_check_noti_permission";

    /**
     * jpush通知消息
     */
    String METHOD_JPUSH = "method_jpush";

    String METHOD_JUMP2_NOTI_ACTIVITY = "method_jump2NotiActivity";


}
