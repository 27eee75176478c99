/*
 * Turns each tracking call into a runnable and queues it on one static single-thread executor.
 * Events therefore run off the caller's thread, one at a time, in the order they were queued. An
 * upload runs only after every event queued before it has finished. init is called from the
 * factory with the app context before events flow. The counters, executor and temporary list are
 * static, so they are shared by every instance.
 */
package com.lorvelia.tburiedpoint.manager;

import android.content.Context;
import android.view.View;

import com.lorvelia.tburiedpoint.net.entity.TCloneableJsonObject;
import com.lorvelia.tburiedpoint.runnable.TCustomRunnable;
import com.lorvelia.tburiedpoint.runnable.TNormalRunnable;
import com.lorvelia.tburiedpoint.runnable.TUploadAllRunnable;
import com.lorvelia.tburiedpoint.runnable.custom.TCustomItemRunnable;
import com.lorvelia.tburiedpoint.runnable.custom.TCustomRscRunnable;
import com.lorvelia.tburiedpoint.util.CommonUtils;
import com.lorvelia.tburiedpoint.util.PathUtil;
import com.lorvelia.tburiedpoint.util.TNetUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCountManager {

    /**
     * 掉包数 单发
     */
    public static final int SINGLE_EDGE_COUNT = 10;
    /**
     * 包掉 掉包
     */
    public static final int PACKAGE_EDGE_COUNT = 20;

    //单发计数
    public static int initCount = 0;

    //单线程池,线程执行顺序
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    //掉包临时集合
    public static List<TCloneableJsonObject> list = new LinkedList<>();

    /**
     * Sets up app info, the view-path helper that the factory's rsc also uses for click sources,
     * and networking.
     */
    public void init(Context context) {
        //app基本信息初始化
        CommonUtils.init(context);
        PathUtil.init(context);

        //网络相关
        TNetUtils.init();
    }

    /**
     * activity基本信息获取
     *
     * @param context
     */
    public void onResume(Context context) {
        // Each event type is tagged with a fixed code string (acstart, acend, frgstart, fragend,
        // click) that the runnable receives together with its source object.
        singleThreadExecutor.execute(new TNormalRunnable(context, "acstart"));
    }

    public void onPause(Context context) {
        singleThreadExecutor.execute(new TNormalRunnable(context, "acend"));
    }

    public void onFragmentShow(Object fragment) {
        singleThreadExecutor.execute(new TNormalRunnable(fragment, "frgstart"));
    }

    public void onFragmentHide(Object fragment) {
        singleThreadExecutor.execute(new TNormalRunnable(fragment, "fragend"));
    }

    public void onClick(View view) {
        singleThreadExecutor.execute(new TNormalRunnable(view, "click"));
    }

    public void onCustomEvent(Context context, String eventId, Map pagemap, Map contmap) {
        singleThreadExecutor.execute(new TCustomRunnable(context, eventId, pagemap, contmap));
    }

    public void uploadAll() {
        // Because the executor has one thread, this upload starts only after all earlier queued
        // events have run.
        singleThreadExecutor.execute(new TUploadAllRunnable());
    }


    public void customItemEvent(Context context, String eventCode, String rty, Object rid, String ext, View view) {
        singleThreadExecutor.execute(new TCustomItemRunnable(context, eventCode, rty, rid, ext, view));
    }

    /**
     * The varargs array is handed over as is and read later on the worker thread, so changes the
     * caller makes to those maps after this call can show up in the event.
     */
    public void customRsc(Context context, String eventId, View view, Map... rscMaps) {
        singleThreadExecutor.execute(new TCustomRscRunnable(context, eventId, view, rscMaps));
    }
}
