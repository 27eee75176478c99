/*
 * Records one automatic analytics event for a View, Fragment, support Fragment, Activity or other
 * Context on a background thread. run() resolves a Context from the weakly held object and builds
 * a TEventBean describing the widget or screen. It appends that bean to the shared
 * TCountManager.list, then uploads, batches or stores the queue. The upload thresholds, the
 * initCount counter and the executor hand-offs are the same static state that TCustomRunnable
 * uses, so events from both classes are packed into the same envelopes. A fresh common envelope is
 * generated each time the queue is drained.
 */
package com.lorvelia.tburiedpoint.runnable;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lorvelia.tburiedpoint.manager.BuriedDisabledCollection;
import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.manager.TCountManager;
import com.lorvelia.tburiedpoint.net.entity.TCloneableJsonObject;
import com.lorvelia.tburiedpoint.net.entity.TEventBean;
import com.lorvelia.tburiedpoint.util.CommonUtils;
import com.lorvelia.tburiedpoint.util.ListUtils;
import com.lorvelia.tburiedpoint.util.LogUtils;
import com.lorvelia.tburiedpoint.util.MD5Utils;
import com.lorvelia.tburiedpoint.util.PathUtil;
import com.lorvelia.tburiedpoint.util.TNetUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

public class TNormalRunnable implements Runnable {

    private String eventType;
    /**
     * Weak so a queued task does not keep a View, Fragment or Activity alive; a collected target
     * makes run() return.
     */
    private WeakReference<Object> reference;


    public TNormalRunnable(Object object, String eventType) {
        this.reference = new WeakReference<>(object);
        this.eventType = eventType;
    }

    @Override
    public void run() {
        try {
            if (reference == null) {
                return;
            }
            Object obj = reference.get();
            if (obj == null) {
                return;
            }
            //1,获取context
            Context context = getReferenceContext(obj);
            if (context == null) {
                return;
            }
            TCloneableJsonObject eventJsonObject;
            //2,获取mevent,并扔到列表中
            TEventBean eventBean = generateEventBean(context, obj);
            Gson gson = new Gson();
            String json = gson.toJson(eventBean);
            eventJsonObject = new TCloneableJsonObject(json);
            // The event bean is built before this check, so a null shared list simply discards it.
            if (TCountManager.list == null) {
                return;
            }
            List<TCloneableJsonObject> deepList = TCountManager.list;
            // deepList is the shared list, not a copy; the event waits there until a flush drains
            // it.
            deepList.add(eventJsonObject);
            //3,判断网络及打包次数，并做相应的动作
            if (CommonUtils.canUpload(context)) {//可以上报，则上报
                // While initCount is below SINGLE_EDGE_COUNT, each event flushes the whole queue.
                // Later the queue flushes only at PACKAGE_EDGE_COUNT events. A single flush wakes
                // a database retry of 10 stored rows, and a batch flush wakes one of 20.
                if (TCountManager.initCount < TCountManager.SINGLE_EDGE_COUNT) {
                    TCloneableJsonObject commonJsonObject = packageEvent(context);
                    LogUtils.log("正常上报，单条 _____>> " + obj.getClass().getCanonicalName());
                    TNetUtils.uploadData(commonJsonObject);
                    awakeDatabaseUpload(10);
                } else {
                    if (TCountManager.list.size() >= TCountManager.PACKAGE_EDGE_COUNT) {
                        TCloneableJsonObject commonJsonObject = packageEvent(context);
                        LogUtils.log("正常上报，打包 _____>> " + obj.getClass().getCanonicalName());
                        TNetUtils.uploadData(commonJsonObject);
                        awakeDatabaseUpload(20);
                    }
                }
                // Incremented for every uploadable event, sent or not, so batching begins after a
                // fixed count.
                TCountManager.initCount++;
            } else {//不能上报，存入数据库
                // When uploading is not possible, every queued event is packed into one envelope
                // and stored, which empties the shared list.
                saveDatabase(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, and so drops the event, when the object or its resolved context is on the
     * disabled list, or when its type is not supported. Checking both lets a disabled context
     * class also silence the views and fragments whose getContext() returns it.
     */
    private Context getReferenceContext(Object obj) {
        Context context;
        if (obj == null) {
            return null;
        }
        if (isObjInDisabledCollection(obj)) {
            return null;
        }
        //1,判断兼容的对象类型
        if (obj instanceof View) {
            View view = (View) obj;
            context = view.getContext();
        } else if (obj instanceof Fragment) {
            // Platform Fragment.getContext() exists only from API 23, so older platform fragments
            // yield no context and no event.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Fragment fragment = (Fragment) obj;
                context = fragment.getContext();
            } else {
                context = null;
            }
        } else if (obj instanceof android.support.v4.app.Fragment) {
            android.support.v4.app.Fragment v4Fragment = (android.support.v4.app.Fragment) obj;
            context = v4Fragment.getContext();
        } else if (obj instanceof Activity) {
            // Activity is a Context, so this branch and the next produce the same result.
            context = (Context) obj;
        } else if (obj instanceof Context) {
            context = (Context) obj;
        } else {
            context = null;
        }
        if (context == null || isObjInDisabledCollection(context)) {
            return null;
        }
        return context;
    }

    private boolean isObjInDisabledCollection(Object object) {
        if (BuriedDisabledCollection.getInstance().contains(object.getClass().getCanonicalName())) {
            return true;//在黑名单中
        }
        return false;//不在黑名单中，可以进行后续处理
    }

    /**
     * wtt carries the widget identity and widgetId its lower-case MD5. A View uses its path from
     * PathUtil, a fragment uses its class name, and anything else uses the context's class name.
     * For example, an Activity object gives its own fully qualified class name for both.
     */
    private TEventBean generateEventBean(Context context, Object object) {
        TEventBean eventBean = TNetUtils.generateEventBean(context);
        //为eventBean设置wtt的值
        if (object instanceof View) {
            eventBean.setEventType(eventType);
            View view = (View) object;
            String viewPath = PathUtil.getViewPath(view);
            eventBean.setWtt(viewPath);
            eventBean.setWidgetId(MD5Utils.encodeToLowerCase(viewPath));
        } else {
            eventBean.setEventType(eventType);
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                eventBean.setWtt(fragment.getClass().getName());
                eventBean.setWidgetId(MD5Utils.encodeToLowerCase(fragment.getClass().getName()));
            } else if (object instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment v4Fragment = (android.support.v4.app.Fragment) object;
                eventBean.setWtt(v4Fragment.getClass().getName());
                eventBean.setWidgetId(MD5Utils.encodeToLowerCase(v4Fragment.getClass().getName()));
            } else {
                eventBean.setWtt(context.getClass().getName());
                eventBean.setWidgetId(MD5Utils.encodeToLowerCase(context.getClass().getName()));
            }
        }
        // Only screen-start events get a referrer, and only when generateEventBean left refer
        // empty and the factory holds a non-empty refName.
        if (eventType.equals("acstart") || eventType.equals("frgstart")) {
            //为eventBean设置ref的值
            String refName = TBuriedPointFactory.getInstance().refName;
            if (TextUtils.isEmpty(eventBean.getRefer())) {
                if (!TextUtils.isEmpty(refName)) {
                    eventBean.setRefer(refName);
                }
            }
        }
        return eventBean;
    }

    /**
     * Builds a new common envelope, then copies the queue before clearing it, so the envelope
     * keeps every queued event while the shared list restarts empty. For example, three queued
     * events become an "ev" array of three.
     */
    private TCloneableJsonObject packageEvent(Context context) throws Exception {
        Gson gson = new Gson();
        String commonJson = gson.toJson(TNetUtils.generateCommonBean(context));
        TCloneableJsonObject commonObject = new TCloneableJsonObject(commonJson);
        List<TCloneableJsonObject> deepList = ListUtils.deepCopyJsonObject(TCountManager.list);
        TCountManager.list.clear();
        commonObject.put("ev", new JSONArray(deepList));
        return commonObject;
    }

    /**
     * The count is the row limit of the retry query.
     */
    private void awakeDatabaseUpload(final int count) {
        TCountManager.singleThreadExecutor.execute(new TDatabaseRunnable(count));
    }

    /**
     * Storing goes through the executor, so the save runs after any database task queued earlier.
     */
    private void saveDatabase(Context context) throws Exception {
        TCloneableJsonObject commonObject = packageEvent(context);
        //存入数据库
        TCountManager.singleThreadExecutor.execute(new TSaveRunnable(commonObject));
    }

}
