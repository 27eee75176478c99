/*
 * Runs an Alipay payment for a prepared order string and maps the returned status to the codes
 * reported through notifyResult. pay() calls the SDK off the main thread with AsyncTask, then
 * parses the result with PayResult in onPostExecute and picks a code. checkInstall() reuses the
 * same PayTask.
 */
package com.lorvelia.social.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

/**
 * 功能描述：支付宝支付
 */

public class TAliPayTask extends TBasePayTask {


    private PayTask payTask;
    private String paycontent;

    public TAliPayTask(Context context, String paycontent) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        payTask = new PayTask((Activity) context);
        this.paycontent = paycontent;
    }

    @Override
    public void pay() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // PayTask.pay blocks until the payment flow ends, so it has to stay in
                // doInBackground.
                return payTask.pay(paycontent);
            }

            @Override
            protected void onPostExecute(String result) {
                // This runs on the main thread, so notifyResult is called there.
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                switch (resultStatus) {
                    case "9000":
                        //支付成功
                        notifyResult(0, resultInfo);
                        break;
                    case "8000":
                        //支付结果确认中
                        notifyResult(3, resultInfo);
                        break;
                    case "4000":
                        //支付失败
                        notifyResult(1, resultInfo);
                        break;
                    case "6001":
                        //支付取消
                        notifyResult(2, resultInfo);
                        break;
                    case "6002":
                        //网络连接出错
                        notifyResult(4, resultInfo);
                        break;
                    // Any other status, for example "5000", is reported as 7 with the same result
                    // text.
                    default:
                        //其他支付错误
                        notifyResult(7, resultInfo);
                }
            }
        }.execute();
    }

    @Override
    public boolean checkInstall() {
        return payTask.checkAccountIfExist();
    }
}
