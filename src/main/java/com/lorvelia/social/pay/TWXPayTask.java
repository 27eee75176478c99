/*
 * Sends a WeChat pay request built from a JSON string and reports the answer that arrives later.
 * pay() stores this instance in the static cacheTask before sending; the static notifyStatus
 * forwards WeChat's answer to it, and the notifyResult override clears it after reporting.
 */
package com.lorvelia.social.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvelia.social.TSConstans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：微信支付
 */
public class TWXPayTask extends TBasePayTask {

    private static final int CONNECTION_TIMEOUT = 10000;

    private static final String RESULT_CODE_SUCCESS = "SUCCESS";

    private String payInfo;

    private IWXAPI iwxapi;

    /**
     * Holds one pending task; a second pay() replaces the first, which then never gets a result.
     */
    private static TWXPayTask cacheTask;

    /**
     * 处理微信返回状态
     *
     * @param result 微信端的回调参数
     */
    public static void notifyStatus(int result) {
        if (cacheTask == null)
            return;
        // Only 0 and 2 are reported; other values leave cacheTask set.
        if (result == 2) {
            cacheTask.notifyResult(2, "支付取消！");
        } else if (result == 0) {
            cacheTask.notifyResult(0, "支付成功！");
        }
    }

    public TWXPayTask(Context context, String payInfo) {
        this.payInfo = payInfo;
        iwxapi = WXAPIFactory.createWXAPI(context, TSConstans.WX_APPID);
        iwxapi.registerApp(TSConstans.WX_APPID);
    }



    @Override
    public void pay() {

        cacheTask = this;

        try {
            // Any missing key throws JSONException, which is only printed, so no result is
            // reported for this call.
            JSONObject jsonObject = new JSONObject(payInfo);
            PayReq payReq = new PayReq();
            payReq.appId = jsonObject.getString("appid");
            payReq.packageValue = jsonObject.getString("packageValue");
            payReq.prepayId = jsonObject.getString("prepayId");
            payReq.timeStamp = jsonObject.getString("timeStamp");
            payReq.nonceStr = jsonObject.getString("nonceStr");
            payReq.partnerId = jsonObject.getString("partnerId");
            payReq.sign = jsonObject.getString("sign");
            iwxapi.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean checkInstall() {
        return iwxapi.isWXAppInstalled();
    }

    @Override
    protected void notifyResult(int result, String info) {
        super.notifyResult(result, info);
        // Cleared after reporting so a later notifyStatus cannot reach this task again.
        cacheTask = null;
    }
}
