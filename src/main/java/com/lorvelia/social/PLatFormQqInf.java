package com.lorvelia.social;

/**
 * QQ login config; takes the secret first, then the app id.
 */
public class PLatFormQqInf extends PLatFormInf {
    /**
     * Example: new PLatFormQqInf("s", "123") gives getAppid() "123" and getAppSecret() "s".
     */
    public PLatFormQqInf(String appSecret, String appid) {
        super(appid, appSecret);
    }
}
