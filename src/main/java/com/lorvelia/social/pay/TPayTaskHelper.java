/*
 * Static factory that picks the Alipay or WeChat pay task by payType and hands it back as a
 * TPayTask; the private constructor keeps it from being instantiated.
 */
package com.lorvelia.social.pay;

import android.content.Context;

public class TPayTaskHelper {

    private TPayTaskHelper() {
    }

    // payType：1 为支付宝，2 为微信，其他返回 null
    public static TPayTask buildPayTask(Context context, String paycontext, int payType) {
        // Stays null for any payType other than 1 or 2, so callers must check the result before
        // calling pay().
        TBasePayTask payTask = null;
        switch (payType) {
            case 1:
                payTask = new TAliPayTask(context, paycontext);
                break;
            case 2:
                payTask = new TWXPayTask(context, paycontext);
                break;
            default:
                break;
        }
        return payTask;
    }

    /**
     * Builds the task exactly like the three-argument overload, from context, payType and
     * paycontext alone.
     */
    public static TPayTask buildPayTask(Context context, int payType, String partnerId, String Key, String appId, String appSecret, String paycontext) {
        TBasePayTask payTask = null;
        switch (payType) {
            case 1:
                payTask = new TAliPayTask(context, paycontext);
                break;
            case 2:
                payTask = new TWXPayTask(context, paycontext);
                break;
            default:
                break;
        }
        return payTask;
    }
}
