/*
 * Registers one set of activity lifecycle callbacks that pass page events to SimplePageHandler and
 * detect when the app moves between foreground and background. Two counters track started and
 * created activities. When the started count rises to 1, the callbacks make a new session id,
 * report the launch event once per process, and log "appReactive". When it falls to 0, they log
 * "appSuspend" and record the session's last time.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvelia.tianeye.SessionLogger;
import com.lorvelia.tianeye.TianEye;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityLifecycleTracker {

    /**
     * Set by logLaunchEvent so the launch event is reported at most once per process. It is a
     * plain static, read and written from the lifecycle callbacks, which Android runs on the main
     * thread.
     */
    private static boolean isLaunchApp;
    private static final String TAG = ActivityLifecycleTracker.class.getCanonicalName();
    /**
     * Activities started but not yet stopped. Its transitions from 0 to 1 and from 1 to 0 mark the
     * app coming to the foreground and going to the background.
     */
    private static AtomicInteger foregroundActivityCount = new AtomicInteger(0);
    /**
     * Activities created but not yet destroyed.
     */
    private static AtomicInteger createActivityCount = new AtomicInteger(0);

    public static void startTracking(Application application, String eventAutoIdName) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The page node is created here, before onResume, because
                // SimplePageHandler.onResume only stamps a start time on a node that already
                // exists.
                SimplePageHandler.onPageStart(activity);
                createActivityCount.incrementAndGet();
            }
            //第一个Activity启动时视为app回到前台
            @Override
            public void onActivityStarted(Activity activity) {
                // Android starts the new activity before it stops the old one. So when A opens B,
                // the count goes 1, 2, 1 and no suspend or reactive pair fires during the switch.
                if (foregroundActivityCount.incrementAndGet() == 1) {
                    SessionLogger.updateSessionId();
                    logLaunchEvent(activity);
                    TianEye.getInstance().logEvent("appReactive");
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
                SimplePageHandler.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SimplePageHandler.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (foregroundActivityCount.decrementAndGet() == 0) {
                    foregroundActivityCount.set(0);
                    TianEye.getInstance().logEvent("appSuspend");
                    SessionLogger.updateSessionLastTime();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //所有Activity都已销毁时重置前台计数
                if (createActivityCount.decrementAndGet() == 0) {
                    foregroundActivityCount.set(0);
                }
                SimplePageHandler.onPageEnd(activity);
            }
        });
    }

    /**
     * Only the first foreground transition reports appLaunch. Later returns to the foreground only
     * log appReactive.
     */
    public static void logLaunchEvent(Activity activity){
        if(!isLaunchApp){
            isLaunchApp = true;
            AppLaunchEvent.logEvent(activity);
        }
    }
}
