/*
 * Shared constants for login and share. It holds mutable static app keys, which start null except
 * the two default scopes. It also holds fixed platform names, the keys of a login result map, and
 * error codes numbered 1001 to 1010.
 */
package com.lorvelia.social;

/**
 * App keys of the social platforms, set at start-up or by the login plug-in.
 */
public class TSConstans {
    /**
     * These are static and not final, so they can be reassigned at any time; ShareUtils reads
     * WX_APPID at the moment of each share.
     */
    public static String WX_APPID;
    public static String WX_AppSecret;
    public static String WX_SCOPE = "snsapi_userinfo";
    public static String QQ_APPID;
    public static String SINA_APPKEY;
    public static String SINA_REDERECTURL;
    public static String SINA_SCOPE = "all";

    /** Platform names that LoginService and ShareService take. */
    public static final String Platform_QQ = "qq";
    public static final String Platform_SINA = "sina";
    public static final String Platform_WX_T8T = "wx_t8t";
    public static final String Platform_WX_DESIGNROOT = "wx_designroot";
    public static final String Platform_To8to = "to8to";
    public static final String Platform_GONGZHANG = "gongzhang";

    /** Keys of a login result's map. */
    public static final String INF_OPENID = "openid";
    /**
     * WeiboLogin fills this key and INF_EXPIRES_IN along with INF_OPENID, which it sets to the
     * Weibo uid.
     */
    public static final String INF_ACCESS_TOKEN = "access_token";
    public static final String INF_EXPIRES_IN = "expires_in";
    public static final String INF_NICK = "nick";
    public static final String INF_HEAD_URL = "headurl";

    /** Error codes of login and share callbacks. */
    public static final int ErrorCode_PLatFormEmpty = 1001;
    public static final int ErrorCode_ActivityEmpty = 1002;
    public static final int ErrorCode_UnSupportPlatForm = 1003;
    public static final int ErrorCode_NO_RegisterPlatform_QQ = 1004;
    public static final int ErrorCode_NO_RegisterPlatform_SINA = 1005;
    public static final int ErrorCode_NO_RegisterPlatform_WX = 1006;
    public static final int ErrorCode_NO_RegisterPlatform_TO8TO = 1007;
    public static final int ErrorCode_NO_RegisterPlatform_GONGZHANG = 1008;
    public static final int ErrorCode_QQException = 1009;
    /**
     * WeiboLogin reports an SDK authorization failure with this code and the SDK's message.
     */
    public static final int ErrorCode_WeiBoException = 1010;
}
