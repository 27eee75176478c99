package com.weibo.sdk.android;

/**
 * Part of the older Sina Weibo SDK stand-in (see Weibo): a user's token.
 */
public class Oauth2AccessToken {
    private final String token;

    /**
     * The stub drops expiresIn, while the Weibo SDK's token keeps its expiry.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
