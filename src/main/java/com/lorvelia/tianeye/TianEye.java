/*
 * Process-wide entry point that holds the configuration, builds the reporting pipeline and routes
 * application events into it. Static setters and the instance methods for stacks and policy must
 * run before sdkInitialize, because initialization reads them once. It loads manifest metadata,
 * requires an application id, and starts lifecycle tracking when auto logging is on. It then
 * builds either an empty engine or one backed by OkHttpStack plus any extra stacks, and records
 * the first-install event. logEvent and onKillProcess hand events to the engine built there, so
 * they depend on sdkInitialize having completed.
 */
package com.lorvelia.tianeye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.AppEventWrap;
import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.exeception.TianeyeException;
import com.lorvelia.tianeye.internal.ActivityLifecycleTracker;
import com.lorvelia.tianeye.internal.DeviceEmptyPropertiesCallback;
import com.lorvelia.tianeye.internal.DevicePropertiesCallback;
import com.lorvelia.tianeye.internal.SimplePageHandler;
import com.lorvelia.tianeye.internal.UserEmptyPropertiesCallback;
import com.lorvelia.tianeye.internal.UserPropertiesCallback;
import com.lorvelia.tianeye.util.DeviceInfo;
import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.Utils;
import com.lorvelia.tianeye.util.Validate;
import com.lorvelia.tianeye.watchdog.DataMonitor;
import com.lorvelia.tianeye.watchdog.Watchdog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * TianEye is main SDK，You need to initialize first
 * <pre>
 *     TianEye.getInstance().sdkInitialize(Application);
 * that supports the Android platform
 * </pre>
 */

public class TianEye {

    /**
     * Interface for callback
     */
    public interface InitializeCallback {
        /**
         * Called on the first successful initialization after the engine is built and before the
         * first-install event, and called immediately on any later call.
         */
        void onInitialized();
    }

    /**
     * Created as DefaultReportPolicy on first use if none was set before initialization.
     */
    private ReportPolicy defaultReportPolicy;

    /**
     * Read only inside sdkInitialize, so changing it afterwards does not replace the engine.
     */
    private static volatile boolean disableSDK;
    /**
     * Also decides whether sdkInitialize creates a logger DAO, so it must be set before
     * initialization for that.
     */
    private static volatile boolean isDebugEnabled;
    /**
     * A value set before initialization takes priority, because the manifest is read only while
     * this is null.
     */
    private static volatile String applicationId;
    private static volatile String debugID;
    private static Application context;
    private TianEyeReportEngine reportEngine;
    /**
     * Copied into a new list during initialization, so stacks added later never reach the engine.
     */
    private final List<NetStack> extraNetStack = new ArrayList<>();
    private DevicePropertiesCallback devicePropertiesCallback;
    private UserPropertiesCallback userPropertiesCallback;


    /**
     * Starts with DEVELOPER_ERRORS only; every access synchronizes on the set itself.
     */
    private static final HashSet<LogBehavior> loggingBehaviors = new HashSet<LogBehavior>(
            Arrays.asList(LogBehavior.DEVELOPER_ERRORS));
    /**
     * Once false it stays false, because the manifest is consulted only while it is true.
     */
    private static volatile boolean autoLogAppEventsEnabled = true;

    private static final String APPLICATION_ID_PROPERTY = "com.lorvelia.tianeye.ApplicationId";
    private static final String AUTO_LOG_APP_EVENTS_ENABLED = "com.lorvelia.tianeye.AutoLogAppEventsEnabled";

    /**
     * Set only after every step succeeds, so a call that throws leaves it false and can be
     * retried.
     */
    private static boolean sdkInitialized;


    // call TianEye.getInstance()
    private TianEye() {

    }

    /**
     * @see TueyeHodler
     * @return TianEye instance
     */
    public static TianEye getInstance() {
        // The holder class is initialized on first access, which the JVM performs once and
        // thread-safely.
        return TueyeHodler.INSTANCE;
    }

    private static class TueyeHodler {
        final static TianEye INSTANCE = new TianEye();
    }

    public synchronized void sdkInitialize(Application applicationContext) {
        sdkInitialize(applicationContext, null);
    }

    public synchronized void sdkInitialize(Application applicationContext, InitializeCallback callback) {
        // Later calls ignore the passed context and only invoke the callback.
        if (sdkInitialized) {
            if (callback != null) {
                callback.onInitialized();
            }
            return;
        }
        Validate.notNull(applicationContext, "applicationContext");
        context = applicationContext;
        // Manifest values are loaded before the check so the id may come from either the manifest
        // or setApplicationId.
        loadDefaultsFromMetadata(applicationContext);
        // applicationId is required
        if (Utils.isNullOrEmpty(applicationId)) {
            throw new TianeyeException("applicationId is Null AndroidManifest.xml or set by calling setApplicationId before initializing the sdk.");
        }
        // track activity lifecycle when auto logging of app events is enabled
        if (context instanceof Application &&
                autoLogAppEventsEnabled) {
            ActivityLifecycleTracker.startTracking(
                    context,
                    applicationId);
        }

        TianEyeDBHelper helper = new TianEyeDBHelper(applicationContext);

        TianEyeLoggerDaoImpl eventLogDao = null;


        // Debug mode must be on at this point for a logger DAO to exist; otherwise the engine
        // receives null.
        if (isDebugEnabled()) {
            eventLogDao = new TianEyeLoggerDaoImpl(helper);
        }

        final int size = extraNetStack.size();

        List<NetStack> stacks = new ArrayList<>(size + 1);

        // register okhttp
        stacks.add(new OkHttpStack());

        stacks.addAll(extraNetStack);

        if (isDisableSDK()) {
            reportEngine =  new EmptyReportEngineImpl();
        } else {
            reportEngine = new TianEyeReportEngineImpl(stacks, getDefaultReportPolicy(), new TianEyeEventDaoImpl(helper), eventLogDao);
        }

        UserDataStore.initStore();

        DeviceInfo.init(context);

        SessionLogger.initSessionId();

        // Marked initialized before the callback runs so callback code passes the initialization
        // checks.
        sdkInitialized = true;

        // The callback runs once the SDK counts as initialized, before the first-install event is
        // logged.
        if (callback != null) {
            callback.onInitialized();
        }

        DeviceInfo.logFirstInstallEvent(context);
    }

    public static void setUserID(String userID) {
        // Static and independent of initialization; delegates storage to UserDataStore.
        UserDataStore.setUserID(userID);
    }

    public static void setUserCity(String cityName) {
        UserDataStore.setUserCity(cityName);
    }

    public void setDefaultReportPolicy(ReportPolicy reportPolicy) {
        this.defaultReportPolicy = reportPolicy;
    }

    private ReportPolicy getDefaultReportPolicy() {
        if (defaultReportPolicy == null) {
            defaultReportPolicy = new DefaultReportPolicy();
        }
        return defaultReportPolicy;
    }


    TianEyeReportEngine getReportEngine() {
        return reportEngine;
    }


    public TianEyeLoggerDao getTianEyeLoggerDao() {
        // Uses the engine built in sdkInitialize, so it requires initialization first.
        return reportEngine.getEventLogDao();
    }

    public void setApplicationId(String applicationId) {
        TianEye.applicationId = applicationId;
    }

    public static String getApplicationId() {
        // Checks initialization through Validate before returning the static id.
        Validate.sdkInitialized();
        return applicationId;
    }

    /**
     * RegisterUserPropertiesCallback
     */
    public void registerUserPropertiesCallback(UserPropertiesCallback userPropertiesCallback) {
        this.userPropertiesCallback = userPropertiesCallback;
    }

    public UserPropertiesCallback getUserPropertiesCallback() {
        if (userPropertiesCallback == null) {
            // Returns a fresh empty callback on each call when none is registered, so callers
            // never receive null.
            return new UserEmptyPropertiesCallback();
        }
        return this.userPropertiesCallback;
    }

    /**
     * RegisterDevicePropertiesCallback
     */
    public void registerDevicePropertiesCallback(DevicePropertiesCallback devicePropertiesCallback) {
        this.devicePropertiesCallback = devicePropertiesCallback;
    }

    public DevicePropertiesCallback getDevicePropertiesCallback() {
        // Same fallback as the user callback: a new empty instance whenever none is registered.
        if (devicePropertiesCallback == null) {
            return new DeviceEmptyPropertiesCallback();
        }
        return devicePropertiesCallback;
    }
    /**
     * Gets the current context used by the TianEye.
     *
     * @return the application context
     */
    public Context getApplicationContext() {
        Validate.sdkInitialized();
        return context;
    }

    /**
     * A missing package entry or absent metadata returns silently and leaves the current values.
     */
    private static void loadDefaultsFromMetadata(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (ai == null || ai.metaData == null) {
            return;
        }
        if (applicationId == null) {
            Object appId = ai.metaData.get(APPLICATION_ID_PROPERTY);
            if (appId instanceof String) {
                applicationId = (String) appId;
            } else if (appId instanceof Integer) {
                // Android parses a purely numeric meta-data value as an Integer, so such ids are
                // rejected and must be set through setApplicationId.
                throw new TianeyeException("App Ids cannot be directly placed in the manifest.or set by calling setApplicationId  +\n                    before initializing the sdk.");
            }
        }

        // The manifest flag can turn auto logging off; it is on when the flag is absent.
        if (autoLogAppEventsEnabled) {
            // getBoolean falls back to true when the key is absent.
            autoLogAppEventsEnabled =
                    ai.metaData.getBoolean(AUTO_LOG_APP_EVENTS_ENABLED, true);
        }
    }

    /**
     *
     * @return debug default false
     */
    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    /**
     * in debug mode  ,the events will be print
     */
    public static void setDebugMode(boolean enabled) {
        isDebugEnabled = enabled;
    }

    public static void setDebugID(String id) {
        debugID = id;
    }

    public static String getDebugID() {
        return debugID;
    }

    /**
     * disable TianEye Service, the events will not storage in db if true;
     */
    public static void setDisableSDK(boolean disabled) {
        disableSDK = disabled;
    }

    public static boolean isDisableSDK() {
        return disableSDK;
    }

    /**
     * Indicates whether the TianEye has been initialized.
     *
     * @return  true if initialized
     */
    public static synchronized boolean isInitialized() {
        return sdkInitialized;
    }

    /**
     * debug
     */
    public static boolean isLoggingBehaviorEnabled(LogBehavior behavior) {
        synchronized (loggingBehaviors) {
            // True only when debug mode is on and the behavior was added.
            return isDebugEnabled() && loggingBehaviors.contains(behavior);
        }
    }

    /**
     * debug
     */
    public static void addLoggingBehavior(LogBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public void addExtraNetStacks(List<NetStack> stacks){
        // Must be called before sdkInitialize to have any effect.
        extraNetStack.addAll(stacks);
    }


    public void addExtraNetStack(NetStack netStack){
        extraNetStack.add(netStack);
    }

    public void addWatchdog(Watchdog watchdog) {
        // Registers the watchdog as an observer on the shared DataMonitor.
        DataMonitor.getInstance().addObserver(watchdog);
    }

    public void removeWatchdog(Watchdog watchdog) {
        DataMonitor.getInstance().deleteObserver(watchdog);
    }

    /**
     * Record custom events
     */
    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * Record custom events
     */
    public void logEvent(String eventName, Bundle params) {
        try {
            // JSON and validation failures are logged under APP_EVENTS and the event is dropped;
            // any other exception reaches the caller.
            AppEventWrap appEvent = new AppEventWrap(eventName, params);
            reportEngine.putEvent(appEvent);
        } catch (JSONException je) {
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "JSON encoding for app event failed: '%s'", je.toString());
        } catch (TianeyeException e) {
            // If data is malformed, this exception will be thrown.
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "Invalid app event: %s", e.toString());
        }
    }


    /**
     * Record event
     */
    public void logEvent(Event event) {
        try {
            reportEngine.putEvent(event);
        } catch (TianeyeException e) {
            // If data is malformed, this exception will be thrown.
            Logger.log(LogBehavior.APP_EVENTS, "AppEvents",
                    "Invalid app event: %s", e.toString());
        }
    }

    public void onResume(Activity activity) {
        SimplePageHandler.onResume(activity);
    }

    public void onPause(Activity activity) {
        SimplePageHandler.onPause(activity);
    }

    public void onResume(Fragment fragment) {
        SimplePageHandler.onResume(fragment);
    }

    public void onPause(Fragment fragment) {
        SimplePageHandler.onPause(fragment);
    }

    public void onUserVisibleHint(Fragment fragment) {
        // Acts only while the fragment is resumed: a visible hint is recorded as a resume, a
        // hidden one as a pause.
        if (fragment.isResumed()) {
            if (fragment.getUserVisibleHint()) {
                onResume(fragment);
            } else {
                onPause(fragment);
            }
        }
    }

    /**
     * KillProcess 手动关闭进程的时候记录关闭进程的事件
     */
    public void onKillProcess() {
        try {
            // Writes the event straight to the DAO instead of going through putEvent, and swallows
            // every exception, including one from an engine that was never built.
            this.getReportEngine().getEventDao().putEvent(AppEventWrap.getJSONObjectForAppEvent("appDestory", null));
        } catch (Exception e) {
            // ignore
        }
    }
}
