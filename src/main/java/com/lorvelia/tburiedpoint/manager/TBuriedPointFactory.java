/*
 * Entry point for tracking: a lazily created singleton that hooks the Application's activity
 * lifecycle and forwards page, fragment, click and custom events to a shared TCountManager. It
 * also shows and hides the selection float view through a TWindowManager. That window manager
 * holds a selection-mode flag which most entry points check first: while it is set, events are
 * dropped and foreground counting stops. Counting started and stopped activities tells when the
 * app enters and leaves the foreground. On leaving, the session id may be refreshed and cached
 * data is queued for upload. getInstance must run before init, because init uses the countManager
 * created there.
 */
package com.lorvelia.tburiedpoint.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.litesuits.orm.LiteOrm;
import com.lorvelia.tburiedpoint.util.CommonUtils;
import com.lorvelia.tburiedpoint.util.LogUtils;
import com.lorvelia.tburiedpoint.util.MD5Utils;
import com.lorvelia.tburiedpoint.util.PathUtil;
import com.lorvelia.tburiedpoint.util.TSPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点框架管理类
 */
public class TBuriedPointFactory {
    //内部变量
    private static TBuriedPointFactory buriedPointFactory;
    /**
     * Shared by all calls; the two managers are created in getInstance and the database handle in
     * getLiteOrm.
     */
    private static LiteOrm liteOrm;
    private static TCountManager countManager;
    private static TWindowManager windowManager;

    //debug模式
    private boolean isDebug = false;

    private Context context;

    /**
     * Free-form key/value store behind put, get and remove; rsc reads the key companyId from it.
     */
    private Map map = new HashMap();

    /**
     * Class name of the last paused activity or hidden fragment, written by the pause callback and
     * by onFragmentHide.
     */
    public String refName = "";

    /*判断程序是前台还是后台*/
    public WeakReference<Activity> currentActivity;
    /**
     * Started minus stopped activities, counted only outside selection mode; it rises to 1 when
     * the app comes to the foreground and drops to 0 when it goes to the background.
     */
    public int mFinalCount;

    /**
     * Besides the factory, the first call also creates the window and count managers, so init and
     * the event methods can use them without null checks.
     */
    public static TBuriedPointFactory getInstance() {
        if (buriedPointFactory == null) {
            buriedPointFactory = new TBuriedPointFactory();
        }

        if (windowManager == null) {
            windowManager = new TWindowManager();
        }

        if (countManager == null) {
            countManager = new TCountManager();
        }

        return buriedPointFactory;
    }

    /**
     * The context must be the Application itself because it is cast to Application to register the
     * callbacks; each call registers one more set of callbacks.
     */
    public void init(Context context) {
        this.context = context;

        countManager.init(context);

        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // An activity opened by a VIEW intent with this tracking scheme turns selection
                // mode on, so from then on statistics are skipped and the float view is shown.
                if ("to8to.data.track".equals(activity.getIntent().getScheme())
                        && activity.getIntent().getAction() != null && activity.getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    if (!windowManager.isSelected) {
                        TBuriedPointFactory.getInstance().setSelected(true);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Stored before the selection check so the current activity is known in both
                // modes; held weakly so a finished activity can still be collected.
                currentActivity = new WeakReference(activity);

                // 已经是可视化圈点模式了,不做统计
                if (windowManager.isSelected) {
                    return;
                }

                // Example: A starts (0 to 1, foreground time saved). A then opens B, and B starts
                // before A stops, so the count goes 2 and then 1. Switching pages therefore never
                // looks like going to the background.
                mFinalCount++;
                //如果mFinalCount ==1，说明是从后台到前台
                if (mFinalCount == 1) {
                    TSPUtil.putLong(context, "time", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // showView returns at once unless selection mode is on, so in normal mode only the
                // counting below happens.
                windowManager.showView(activity);
                if (!windowManager.isSelected) {
                    countManager.onResume(activity);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Set before the selection check, so it follows pages in both modes.
                refName = activity.getClass().getName();
                windowManager.removeView(activity);
                if (!windowManager.isSelected) {
                    countManager.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

                // 已经是可视化圈点模式了,不做统计
                if (windowManager.isSelected) {
                    return;
                }

                // Mirrors the increment in onActivityStarted, which is skipped under the same
                // selection-mode condition.
                mFinalCount--;

                //如果mFinalCount ==0，说明是前台到后台
                if (mFinalCount == 0) {
                    long time = TSPUtil.getLong(context, "time", 0);
                    // Example: the stored foreground time is 100000 ms and now is 131000 ms; 31000
                    // > 30000, so a new session id is made. The default 0 passed in makes any real
                    // clock value exceed the limit.
                    if (System.currentTimeMillis() - time > 30000) {
                        CommonUtils.refreshSessionID();
                    }

                    //立即上传数据库所有缓存数据，比如应用第一次初始化的数据就立即上传后台
                    TBuriedPointFactory.getInstance().uploadAll();
                }


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Queues the upload on the count manager's single worker thread, after every event queued
     * before it.
     */
    private void uploadAll() {
        countManager.uploadAll();
    }

    /**
     * The flag lives on the window manager so that its showView reads the same value.
     */
    public void setSelected(boolean selected) {
        windowManager.isSelected = selected;
    }

    public boolean isSelected() {
        return windowManager.isSelected;
    }

    public void setUid(String uid) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }
        CommonUtils.setUid(uid);
    }

    public void setUserSite(String userSite) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }
        CommonUtils.setUserSite(userSite);
    }

    /**
     * Opens the database on first use with the context stored by init, so init must come first;
     * the debug flag is applied on each call, so setDebug takes effect at the next call.
     */
    public LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context, "buriedpoint.db");
        }
        liteOrm.setDebugged(isDebug);
        return liteOrm;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    /**
     * 监听fragment显示事件
     *
     * @param fragment
     */
    public void onFragmentShow(Object fragment) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        countManager.onFragmentShow(fragment);
    }

    /**
     * 监听Fragment隐藏事件
     *
     * @param fragment
     */
    public void onFragmentHide(Object fragment) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        // Recorded only outside selection mode, unlike the activity pause path.
        refName = fragment.getClass().getName();
        countManager.onFragmentHide(fragment);
    }

    public void onClick(View view) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        countManager.onClick(view);
    }

    /**
     * 自定义事件 //在主线程中调用
     *
     * @param context   调用应该当前上下文对象
     * @param eventId   自定义id
     * @param pageParam 页面特征参数
     * @param contParam 内容特征参数
     */
    public void onCustomEvent(Context context, String eventId, Map pageParam, Map contParam) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        countManager.onCustomEvent(context, eventId, pageParam, contParam);
    }

	/* 公司内部的业务相关 */

    public void put(Object key, Object object) {
        // Recreated on demand; get returns null for an empty map, and remove does nothing there.
        if (map == null) {
            map = new HashMap();
        }
        map.put(key, object);
    }

    public Object get(Object key) {
        if (map != null && map.size() > 0) {
            return map.get(key);
        }
        return null;
    }

    public void remove(Object key) {
        if (map != null && map.size() > 0) {
            map.remove(key);
        }
    }

    /**
     * 公司内部 业务埋点
     *
     * @param context  调用应该当前上下文对象
     * @param pageInfo 页面特征参数
     * @param rid      内容特征参数
     * @param rty      内容特征参数
     */
    @Deprecated
    public void rsc(Context context, String eventCode, View view, String pageInfo, int rid, String rty) {

        try {
            // Nothing is sent until a companyId has been put; a non-Integer value makes the cast
            // below throw, and the catch only logs it.
            if (TBuriedPointFactory.getInstance().get("companyId") == null) {
                return;
            }

            int companyid = (int) TBuriedPointFactory.getInstance().get("companyId");
            List<Map<String, Object>> list = new ArrayList();
            Map map = new HashMap();
            Map companyResource = new HashMap();
            companyResource.put("rid", companyid);
            companyResource.put("rty", "cmp");
            list.add(companyResource);
            // Example: rid 12 with rty "x" gives rsc [{rid=companyId, rty=cmp}, {rid=12, rty=x}];
            // rid 0 or an empty rty leaves only the company entry.
            if (rid != 0 && !TextUtils.isEmpty(rty)) {
                Map contentResource = new HashMap();
                contentResource.put("rid", rid);
                contentResource.put("rty", rty);
                list.add(contentResource);
            }

            if (!TextUtils.isEmpty(pageInfo)) {
                map.put("pg", pageInfo);
            }
            map.put("rsc", list);

            String code = "";

            // 获取sourceId
            if (eventCode.equals("click")) {
                code = PathUtil.getViewPath(view);
                if (TextUtils.isEmpty(code)) {
                    return;
                }
            } else {
                if (context != null) {
                    code = context.getClass().getName();
                }

                if (TextUtils.isEmpty(code)) {
                    return;
                }
            }

            map.put("wtt", code);
            // wid is the lowercase MD5 of wtt, so the same source always maps to the same id.
            map.put("wid", MD5Utils.encodeToLowerCase(code));
            // Passes through onCustomEvent, which drops the event in selection mode; the page map
            // stays null and the page goes into the content map as pg.
            TBuriedPointFactory.getInstance().onCustomEvent(context, eventCode, null, map);
        } catch (Exception e) {
            LogUtils.log(e.getLocalizedMessage());
        }
    }

    /**
     * grid 、 list 自定义事件发送
     *
     * @param context
     * @param eventCode
     * @param rty
     * @param rid
     * @param ext
     * @param view
     */
    public void customItemEvent(Context context, String eventCode, String rty, Object rid, String ext, View view) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        countManager.customItemEvent(context, eventCode, rty, rid, ext, view);
    }

    /**
     * 自定义事件 //在主线程中调用
     *
     * @param rscMaps {rty=guide_link,rid=5},{rty=guide_link,rid=5}
     */
    public void customRsc(Context context, String eventId, View view, Map... rscMaps) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        countManager.customRsc(context, eventId, view, rscMaps);
    }

    /**
     * 统计 链接地址跳转事件
     *
     * @param context
     * @param eventCode 需要统计的事件类型，比如 点击，弹窗，页面加载等等
     * @param ref       即将上跳转的地址链接
     */
    public void onRefEvent(Context context, String eventCode, String ref) {

        // 可视化圈点模式不做统计
        if (windowManager.isSelected) {
            return;
        }

        // Same content shape as rsc: the target ref plus the calling context's class name as wtt
        // and its MD5 as wid; context must not be null.
        Map map = new HashMap();
        map.put("ref", ref);
        map.put("wtt", context.getClass().getName());
        map.put("wid", MD5Utils.encodeToLowerCase(context.getClass().getName()));
        countManager.onCustomEvent(context, eventCode, null, map);
    }

    /**
     * 设置需要禁用统计事件的类名
     *
     * @param classPath
     */
    public void setDisabledBuriedClass(String... classPath) {
        // Null or empty names are skipped; a name already present is added again, because the
        // collection is a plain list.
        for (String className : classPath) {
            if (!TextUtils.isEmpty(className)) {
                BuriedDisabledCollection.getInstance().add(className);
            }
        }
    }

}
