/*
 * Builds and dispatches one custom analytics event on a background thread, from an event type plus
 * caller-supplied common and event maps. run() merges the generated common and event beans with
 * the map entries. It then either sends the event alone, when common fields were supplied, or adds
 * it to the shared TCountManager.list batch. Uploads and database saves are handed to
 * TCountManager.singleThreadExecutor as TDatabaseRunnable or TSaveRunnable tasks, so storage work
 * runs one task at a time. TCountManager.list and initCount are static state shared with
 * TNormalRunnable, so both classes feed the same batch and the same threshold counter.
 */
package com.lorvelia.tburiedpoint.runnable;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvelia.tburiedpoint.manager.BuriedDisabledCollection;
import com.lorvelia.tburiedpoint.manager.TBuriedPointFactory;
import com.lorvelia.tburiedpoint.manager.TCountManager;
import com.lorvelia.tburiedpoint.net.entity.TCloneableJsonObject;
import com.lorvelia.tburiedpoint.util.CommonUtils;
import com.lorvelia.tburiedpoint.util.ListUtils;
import com.lorvelia.tburiedpoint.util.LogUtils;
import com.lorvelia.tburiedpoint.util.TNetUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCustomRunnable implements Runnable {

    /**
     * Event-specific fields copied into the event object; for "pv" events run() may create this
     * map or fill in its "ref" entry.
     */
    private Map eventMap;
    /**
     * Fields merged into the common envelope; a non-empty map also makes the event skip batching
     * and go out on its own.
     */
    private Map commonMap;
    private String eventType;
    /**
     * Held weakly so a queued task does not keep the Context alive; run() does nothing once the
     * Context has been collected.
     */
    private WeakReference<Context> reference;


    public TCustomRunnable(Context context, String eventType, Map commonMap, Map eventMap) {
        this.reference = new WeakReference<>(context);
        this.commonMap = commonMap;
        this.eventMap = eventMap;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        try {
            // Events are dropped entirely below API 19.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            if (reference == null) {
                return;
            }
            Context context = reference.get();
            if (context == null) {
                return;
            }
            if (isObjInDisabledCollection(context)) {
                return;
            }
            // Page-view events inherit the factory's current refName as "ref" unless the caller
            // already gave a non-empty one; for example eventMap {"ref": ""} becomes {"ref":
            // refName}.
            if (eventType.equals("pv")) {
                String refName = TBuriedPointFactory.getInstance().refName;
                if (!TextUtils.isEmpty(refName)) {
                    if (eventMap == null) {
                        eventMap = new HashMap<>();//此处仅添加pv的ref
                        eventMap.put("ref", refName);
                    } else {
                        String ref = (String) eventMap.get("ref");
                        if (TextUtils.isEmpty(ref)) {
                            eventMap.put("ref", refName);
                        }
                    }
                }
            }
            if (TCountManager.list == null) {
                return;
            }
            TCloneableJsonObject commonObject;
            Gson gson = new Gson();
            String commonJson = gson.toJson(TNetUtils.generateCommonBean(context));
            commonObject = new TCloneableJsonObject(commonJson);

            String json = gson.toJson(TNetUtils.generateEventBean(context));
            final TCloneableJsonObject jsonObject = new TCloneableJsonObject(json);
            jsonObject.put("evt", eventType);

            // Collections go through Gson into a JSONArray. Other values use JSONObject.wrap,
            // which on Android returns null for objects it does not recognise, such as a plain
            // bean; those values are serialized by Gson into a JSONObject instead. Keys are cast
            // to String, so a non-String key throws and the catch below drops the event.
            if (eventMap != null && eventMap.size() > 0) {
                Iterator iterator = eventMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    Object value;
                    if (eventMap.get(key) instanceof Collection) {
                        value = new JSONArray(gson.toJson(eventMap.get(key)));
                    } else {
                        value = JSONObject.wrap(eventMap.get(key));
                        if (value == null) {
                            value = new JSONObject(gson.toJson(eventMap.get(key)));
                        }
                    }
                    jsonObject.put((String) key, value);
                }
            }
            // Same conversion as above, but entries land in the common envelope and override
            // generated fields that have the same key.
            if (commonMap != null && commonMap.size() > 0) {
                Iterator iterator = commonMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    Object value;
                    if (commonMap.get(key) instanceof Collection) {
                        value = new JSONArray(gson.toJson(commonMap.get(key)));
                    } else {
                        value = JSONObject.wrap(commonMap.get(key));
                        if (value == null) {
                            value = new JSONObject(gson.toJson(commonMap.get(key)));
                        }
                    }
                    commonObject.put((String) key, value);
                }
            }
            // With common overrides the event cannot share an envelope with queued events. It is
            // sent or stored alone as a one-element "ev" array, and TCountManager.list is left
            // untouched. After a send, a TDatabaseRunnable(10) retries up to 10 stored rows.
            if (commonMap != null && commonMap.size() > 0) {
                List<TCloneableJsonObject> deepList = new LinkedList<>();
                deepList.add(jsonObject);
                if (CommonUtils.canUpload(context)) {//可以上报，则上报
                    LogUtils.log("非可合并自定义上报");
                    commonObject.put("ev", new JSONArray(deepList));
                    TNetUtils.uploadData(commonObject);
                    TCountManager.singleThreadExecutor.execute(new TDatabaseRunnable(10));
                } else {//不能上报，存入数据库
                    commonObject.put("ev", new JSONArray(deepList));
                    TCountManager.singleThreadExecutor.execute(new TSaveRunnable(commonObject));
                }
            } else {
                if (TCountManager.list == null) {
                    return;
                }
                // deepList is the shared list itself, not a copy, so the event is queued for the
                // next batch.
                List<TCloneableJsonObject> deepList = TCountManager.list;
                deepList.add(jsonObject);
                if (CommonUtils.canUpload(context)) {
                    // Until initCount reaches SINGLE_EDGE_COUNT, every event flushes the whole
                    // queue at once. After that the queue flushes only when it holds
                    // PACKAGE_EDGE_COUNT events, and a batch is followed by the larger 20-row
                    // database retry.
                    if (TCountManager.initCount < TCountManager.SINGLE_EDGE_COUNT) {
                        packageEvent(commonObject);
                        LogUtils.log("可合并自定义上报，单条");
                        TNetUtils.uploadData(commonObject);
                        awakeDatabaseUpload(10);
                    } else {
                        if (TCountManager.list.size() >= TCountManager.PACKAGE_EDGE_COUNT) {
                            packageEvent(commonObject);
                            LogUtils.log("可合并自定义上报，打包");
                            TNetUtils.uploadData(commonObject);
                            awakeDatabaseUpload(20);
                        }
                    }
                    // Counts every uploadable event, whether or not it triggered a send, so the
                    // switch to batching happens after a fixed number of events.
                    TCountManager.initCount++;
                } else {//不能上报，存入数据库
                    // Drains the whole queue, including events left by earlier runs, into one
                    // stored envelope.
                    saveDatabase(commonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the context's canonical class name, so putting a context class on the disabled
     * list suppresses every custom event fired with that context.
     */
    private boolean isObjInDisabledCollection(Object object) {
        if (BuriedDisabledCollection.getInstance().contains(object.getClass().getCanonicalName())) {
            return true;//在黑名单中
        }
        return false;//不在黑名单中，可以进行后续处理
    }

    /**
     * Copies the queue before clearing it, so the envelope keeps the queued events while the
     * shared list starts empty for the next batch. The envelope passed in is filled in place.
     */
    private void packageEvent(TCloneableJsonObject commonObject) throws Exception {
        List<TCloneableJsonObject> deepList = ListUtils.deepCopyJsonObject(TCountManager.list);
        TCountManager.list.clear();
        commonObject.put("ev", new JSONArray(deepList));
    }

    /**
     * The count becomes the row limit of the TDatabaseRunnable query.
     */
    private void awakeDatabaseUpload(int i) {
        TCountManager.singleThreadExecutor.execute(new TDatabaseRunnable(i));
    }

    private void saveDatabase(TCloneableJsonObject commonObject) throws Exception {
        packageEvent(commonObject);
        TCountManager.singleThreadExecutor.execute(new TSaveRunnable(commonObject));
    }
}
