/*
 * Application class that keeps a static reference to itself and, at process start, sets up
 * analytics, crash reporting and the X5 web engine. getInstance returns null until onCreate runs,
 * and NetUtils and ToastUtils rely on it.
 */
package com.lorvelia.tuku;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.lorvelia.social.TSConstans;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.app.FlutterApplication;

public class MyApp extends FlutterApplication {

    public static MyApp getInstance() {
        return mInstance;
    }

    private static MyApp mInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything started below can already call getInstance.
        mInstance = this;
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");

        //腾讯Bug  监控
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override
            public void onViewInitFinished(boolean initialized) {
                //x5內核初始化完成的回调，initialized  x5是否初始化成功;
                Log.d("x5", "x5 OnViewInitFinished" + initialized);
            }
        };

        TSConstans.WX_APPID = "YOUR_WX_APP_ID";
        QbSdk.initX5Environment(this, cb);

    }
}
