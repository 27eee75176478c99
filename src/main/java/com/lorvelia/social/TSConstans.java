package com.lorvelia.social;

/**
 * App keys of the social platforms, set at start-up or by the login plug-in.
 */
public class TSConstans {
    public static String WX_APPID;
}
