package com.lorvelia.social;

/**
 * Own-site login config; takes the secret first, then the key and the callback URL.
 */
public class PlatFormTo8toInf extends PLatFormInf {
    private final String callback;

    /**
     * Swaps the first two like the QQ config; callback is stored as given.
     */
    public PlatFormTo8toInf(String appSecret, String appid, String callback) {
        super(appid, appSecret);
        this.callback = callback;
    }

    public String getCallback() {
        return callback;
    }
}
