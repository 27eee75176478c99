package com.lorvelia.social;

/**
 * A platform's login config: its app id (key) and secret.
 */
public class PLatFormInf {
    private final String appid;
    private final String appSecret;

    /**
     * Id first, then secret; the QQ and own-site subclasses take them the other way round.
     */
    public PLatFormInf(String appid, String appSecret) {
        this.appid = appid;
        this.appSecret = appSecret;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
