/*
 * Keeps the app id, open id and access token in memory, with the expiry counted from the moment
 * setAccessToken is called.
 */
package com.tencent.connect.auth;

/**
 * Part of the QQ open SDK stand-in (see com.tencent.tauth.Tencent): an app's sign-in token.
 */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }

    /** expiresIn: the token's lifetime in seconds, as a string. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = accessToken == null ? 0 : Long.parseLong(expiresIn);
        this.expiresAt = System.currentTimeMillis() + expireTimeInSecond * 1000L;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAt;
    }
}
