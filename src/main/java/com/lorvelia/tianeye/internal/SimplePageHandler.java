/*
 * Tracks page visits for activities and fragments and reports one AppPageCycleEvent per visit.
 * State is a static map from class canonical name to PageNode, plus previousPage, the id of the
 * last page started or resumed. For activities, onPageStart adds a node that records previousPage
 * as its referrer, onResume stamps the start time, onPause reports the visit and keeps the node,
 * and onPageEnd removes the node. Fragments call onResume and onPause themselves. onResume puts a
 * new timed node, and onPause removes it and reports, taking the referrer from the host activity's
 * node.
 */
package com.lorvelia.tianeye.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorvelia.tianeye.util.Utils;
import com.lorvelia.tianeye.util.Validate;

import java.util.LinkedHashMap;

public class SimplePageHandler {
    /**
     * "launch" is the referrer of the first page. onPageEnd restores it whenever the map becomes
     * empty.
     */
    private static String previousPage = "launch";
    /**
     * Keyed by canonical name, so two live instances of one activity class share a key. The later
     * onPageStart replaces the earlier node, and the first destroy removes it.
     */
    private static final LinkedHashMap<String, PageNode> PAGE_ID_MAPS = new LinkedHashMap<>();

    /**
     * Activity 全部通过智能统计，Fragment为单独统计，需要传入对象
     */
    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        String pageId = getPageClassId(activity.getClass());
        if (Validate.checkValidId(pageId)) {
            synchronized (PAGE_ID_MAPS) {
                // Only an existing node is updated, so an activity without an onPageStart node
                // gets no timing. Setting previousPage here makes an activity you return to the
                // referrer for the next page created.
                PageNode node = PAGE_ID_MAPS.get(pageId);
                if (node != null) {
                    node.time = System.currentTimeMillis();
                    previousPage = pageId;
                }
            }
        }
    }

    public static void onResume(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }
        // A fragment whose hint is false, for example a pager page not on screen, is not timed.
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        String pageId = getPageClassId(fragment.getClass());
        String overridePageId = getOverridePageId(fragment);
        if (Validate.checkValidId(pageId)) {
            synchronized (PAGE_ID_MAPS) {
                PageNode node = new PageNode();
                node.pageId = pageId;
                node.overridePageId = overridePageId;
                node.time = System.currentTimeMillis();
                // Replaces any node for the same fragment class, which restarts its timer.
                PAGE_ID_MAPS.put(pageId, node);
            }
        }
    }

    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }

        String pageId = getPageClassId(activity.getClass());
        String pageReferId = getReferUrl(activity);
        String pageShowMethod = getPageMethod(activity);
        String pageReferWidgetUid = getPageReferWidgetId(activity);
        PageNode node = PAGE_ID_MAPS.get(pageId);
        // No node means no event, for example for an ignored class whose id is empty.
        if (node == null) {
            return;
        }
        Long startTime = node.time;
        String finalReferId = pageReferId;
        if (startTime != null) {
            // The referrer comes from the intent extra page_refer_uid first, and otherwise from
            // the previousPage recorded at creation. For example, if Main creates Detail, Detail's
            // node holds Main's canonical name, which is reported unless the intent supplies
            // page_refer_uid.
            if (TextUtils.isEmpty(pageReferId)) {
                finalReferId = node.previousPage;
            }
            if (TextUtils.isEmpty(pageShowMethod)) {
                // A missing page_show_method is reported as "click".
                pageShowMethod = "click";
            }
            Long end = System.currentTimeMillis();
            Long showTime = end - startTime;
            if (TextUtils.isEmpty(node.pageId)) {
                node.pageId = pageId;
            }
            AppPageCycleEvent.build().setPageUid(node.pageId)
                    .setPageReferUid(finalReferId)
                    .setPageShowTime(startTime)
                    .setPageHideTime(end)
                    .setPageShowMethod(pageShowMethod)
                    .setPageReferWidgetUid(pageReferWidgetUid)
                    .report();
        }
    }

    public static void onPause(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
            return;
        }

        String activityPageId = getPageClassId(fragment.getActivity().getClass());

        String pageId = getPageClassId(fragment.getClass());
        String pageReferId = getReferUrl(fragment);
        String pageShowMethod = getPageMethod(fragment);
        String pageReferWidgetUid = getPageReferWidgetId(fragment);
        // The fragment node is removed before the parent check, so a fragment with no host node
        // loses its timing without reporting.
        PageNode node = PAGE_ID_MAPS.remove(pageId);
        PageNode parentNode = PAGE_ID_MAPS.get(activityPageId);

        if (node == null || parentNode == null) {
            return;
        }

        Long startTime = node.time;
        Long end = System.currentTimeMillis();
        String finalReferId = pageReferId;
        if (startTime != null) {
            if (TextUtils.isEmpty(pageReferId)) {
                // A fragment's default referrer is the page that came before its host activity.
                finalReferId = parentNode.previousPage;
            }
            if (TextUtils.isEmpty(pageShowMethod)) {
                pageShowMethod = "click";
            }
            Long showTime = end - startTime;
            if (TextUtils.isEmpty(node.pageId)) {
                node.pageId = pageId;
            }

            // The page_uid argument replaces the reported id only. The map key stays the class
            // name.
            if (!TextUtils.isEmpty(node.overridePageId)) {
                node.pageId = node.overridePageId;
            }

            AppPageCycleEvent.build().setPageUid(node.pageId)
                    .setPageReferUid(finalReferId)
                    .setPageShowTime(startTime)
                    .setPageHideTime(end)
                    .setPageShowMethod(pageShowMethod)
                    .setPageReferWidgetUid(pageReferWidgetUid)
                    .report();
        }
    }

    /**
     * In the shown code, this is only called with activities, from onActivityDestroyed.
     */
    protected static void onPageEnd(Context context) {
        String pageId = getPageClassId(context.getClass());
        if (Validate.checkValidId(pageId)) {
            synchronized (PAGE_ID_MAPS) {
                PageNode node = PAGE_ID_MAPS.remove(pageId);
            }
            // For example, after the last activity is destroyed, the next activity created reports
            // "launch" as its referrer.
            if (PAGE_ID_MAPS.isEmpty()) {
                previousPage = "launch";
            }
        }
    }

    protected static void onPageStart(Context context) {
        String pageId = getPageClassId(context.getClass());
        if (Validate.checkValidId(pageId)) {
            synchronized (PAGE_ID_MAPS) {
                PageNode node = new PageNode();
                node.pageId = pageId;
                node.previousPage = previousPage;
                // previousPage moves forward at creation, so the next page created refers to this
                // one.
                previousPage = pageId;
                PAGE_ID_MAPS.put(pageId, node);
            }
        }
    }

    /**
     * These argument and extra lookups return null when there is no bundle or key. Callers treat
     * null like empty and fall back to defaults.
     */
    private static String getReferUrl(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle.getString("page_refer_uid");
        }
        return null;
    }

    private static String getPageMethod(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle.getString("page_show_method");
        }
        return null;
    }

    private static String getPageReferWidgetId(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle.getString("page_refer_widget_uid");
        }
        return null;
    }

    private static String getOverridePageId(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle.getString("page_uid");
        }
        return null;
    }


    private static String getReferUrl(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("page_refer_uid");
        }
        return null;
    }

    private static String getPageMethod(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("page_show_method");
        }
        return null;
    }

    private static String getPageReferWidgetId(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("page_refer_widget_uid");
        }
        return null;
    }

    /**
     * 返回类的规范名，忽略统计的类返回空串
     */
    private static String getPageClassId(Class clazz) {
        if (Utils.isIgnoredTrackAppPageCycle(clazz)) {
            return "";
        }
        return clazz.getCanonicalName();
    }


    static class PageNode {
        /**
         * Used in place of pageId when reporting.
         */
        String overridePageId;//如果存在优先使用该id
        String pageId;
        /**
         * Set only by onPageStart, so fragment nodes leave it null.
         */
        String previousPage = null;
        /**
         * Null until onResume stamps it. While it is null, onPause sends no event.
         */
        Long time = null;

        void reset() {
            time = null;
        }
    }
}
