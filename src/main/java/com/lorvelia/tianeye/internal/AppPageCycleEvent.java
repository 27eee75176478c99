/*
 * Holds a single "appPageCycle" visit record that SimplePageHandler fills through chained setters
 * and reports. getJSONObject writes six properties. The show and hide times are
 * System.currentTimeMillis values, and no duration is sent, so the visit length is hide minus
 * show.
 */
package com.lorvelia.tianeye.internal;

import com.lorvelia.tianeye.event.AppEvent;

import org.json.JSONException;
import org.json.JSONObject;

class AppPageCycleEvent extends AppEvent {
    public static AppPageCycleEvent build(){
        return new AppPageCycleEvent();
    }
    public AppPageCycleEvent() {
        super("appPageCycle");
    }

    private String pageReferUid;
    private String pageShowMethod;
    /**
     * These stay 0 if their setters are never called. SimplePageHandler always sets both.
     */
    private long pageShowTime;
    private long pageHideTime;
    private String pageReferWidgetUid;

    public AppPageCycleEvent setPageUid(String pageUid) {
        // pageUid is not declared in this class, so this assigns the field inherited from
        // AppEvent.
        this.pageUid = pageUid;
        return this;
    }

    public AppPageCycleEvent setPageReferUid(String pageReferUid) {
        this.pageReferUid = pageReferUid;
        return this;
    }

    public AppPageCycleEvent setPageShowTime(long pageShowTime) {
        this.pageShowTime = pageShowTime;
        return this;
    }

    public AppPageCycleEvent setPageHideTime(long pageHideTime) {
        this.pageHideTime = pageHideTime;
        return this;
    }

    public AppPageCycleEvent setPageShowMethod(String pageShowMethod) {
        this.pageShowMethod = pageShowMethod;
        return this;
    }

    public AppPageCycleEvent setPageReferWidgetUid(String pageReferWidgetUid) {
        this.pageReferWidgetUid = pageReferWidgetUid;
        return this;
    }

    @Override
    public JSONObject getJSONObject() {
        try {
            putString("page_uid", this.pageUid);
            putString("page_refer_uid", this.pageReferUid);
            putLong("page_show_time",this.pageShowTime);
            putLong("page_hide_time", this.pageHideTime);
            putString("page_show_method", this.pageShowMethod);
            putString("page_refer_widget_uid", this.pageReferWidgetUid);
            // The properties go into the inherited bundle before the JSON is built. A
            // JSONException is printed and null is returned.
            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
