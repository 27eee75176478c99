/*
 * Application subclass that, once at process start, stores the application context and a Handler
 * in static fields for global access. It then starts services in a fixed order: the network
 * request, the device id stat, push setup, the o.a call and module init.
 */
package com.lorvelia.tuku.application;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import com.a.a.a.o;
import com.lorvelia.stats.SmallAppRequest;
import com.lorvelia.stats.StatsCollector;
import com.lorvelia.tuku.MyApp;
import com.lorvelia.tuku.util.DeviceInfo;
import com.lorvelia.tuku.util.ModuleManager;
import com.lorvelia.tuku.push.TPushMananger;

public class TApplication extends MyApp {
    private static Context appContext;
    public static Handler handler;

    public static String channel = "other";

    public static Context getAppContext() {
        return appContext;
    }

    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Created inside onCreate, which runs on the main thread, so this Handler posts to the
        // main looper.
        handler = new Handler();
        initServices();
    }


    private void initModules(Context context) {
        ModuleManager.getInstance().init(context);
    }

    public static Handler getHandler() {
        return handler;
    }

    private void initServices() {

        new SmallAppRequest().send("http://mobileapi.example/smallapp.php", this);

        StatsCollector.put("imei", DeviceInfo.getImei(this) + "");

        initPush();

        o.a(appContext.getApplicationContext());

        initModules(appContext);
    }

    private void initPush() {

        JPushInterface.init(this);
        TPushMananger.init();
    }

}
