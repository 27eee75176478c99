/*
 * Adds nothing to the base config and keeps the id-then-secret order.
 */
package com.lorvelia.social;

/**
 * WeChat login config.
 */
public class PLatFormWXInf extends PLatFormInf {
    public PLatFormWXInf(String appid, String appSecret) {
        super(appid, appSecret);
    }
}
