/*
 * Carries the Weibo app key and secret through the base config, plus the redirect URL and scope
 * that WeiboLogin passes to the SDK's AuthInfo.
 */
package com.lorvelia.social;

/**
 * Sina Weibo login config, with its redirect URL and scope.
 */
public class PLatFormSinaInf extends PLatFormInf {
    private final String redirectUrl;
    private final String scope;

    public PLatFormSinaInf(String appKey, String appSecret, String redirectUrl, String scope) {
        super(appKey, appSecret);
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
