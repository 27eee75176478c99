/*
 * Widget interaction event with an event name that can change. The no-arg constructor and build()
 * leave eventName null until setEventName is called. Setters record page and widget attributes.
 * getJSONObject copies each non-empty one into the bundle under a snake_case key such as
 * widget_uid, then builds the event JSON through the shared helper. Null and empty strings are
 * treated the same and omitted. A JSONException makes getJSONObject return null instead of
 * throwing.
 */
package com.lorvelia.tianeye.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App Widget Event
 */
public class AppWidgetEvent extends AppEvent {
    private String widgetUid;
    private String widgetClass;
    private String widgetIndex;
    private String widgetTitle;
    private String widgetSubTitle;
    private String widgetSrc;
    private String widgethref;


    public static AppWidgetEvent build() {
        return new AppWidgetEvent();
    }

    public static AppWidgetEvent build(String eventName) {
        return new AppWidgetEvent(eventName);
    }


    public AppWidgetEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }


    public AppWidgetEvent setWidgetUid(String widgetUid) {
        this.widgetUid = widgetUid;
        return this;
    }

    public AppWidgetEvent setWidgetIndex(String widgetIndex) {
        this.widgetIndex = widgetIndex;
        return this;
    }

    public AppWidgetEvent setWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
        return this;
    }

    public AppWidgetEvent setWidgetSubTitle(String widgetSubTitle) {
        this.widgetSubTitle = widgetSubTitle;
        return this;
    }

    public AppWidgetEvent setWidgetSrc(String widgetSrc) {
        this.widgetSrc = widgetSrc;
        return this;
    }


    public AppWidgetEvent setWidgetClass(String widgetClass) {
        this.widgetClass = widgetClass;
        return this;
    }

    /**
     * Uses the runtime class of the argument. Passing a Class object therefore records
     * "java.lang.Class", not the class it represents.
     */
    public AppWidgetEvent setWidgetClass(Object clazz) {
        this.widgetClass = clazz.getClass().getCanonicalName();
        return this;
    }


    public AppWidgetEvent setPageUid(String pageUid) {
        this.pageUid = pageUid;
        return this;
    }
    /**
     * Gives a null pageUid for anonymous or local classes, so page_uid is omitted.
     */
    public  AppWidgetEvent setPageUid(Class clazz) {
        this.pageUid = clazz.getCanonicalName();
        return this;
    }



    /**
     * Returns void, so it cannot be chained like the other setters.
     */
    public void setWidgethref(String widgethref) {
        this.widgethref = widgethref;
    }


    public AppWidgetEvent() {
    }

    public AppWidgetEvent(String eventName) {
        super(eventName);
    }

    @Override
    public JSONObject getJSONObject() {
        try {

            if (!TextUtils.isEmpty(pageUid)) {
                putString("page_uid", pageUid);
            }

            if (!TextUtils.isEmpty(widgetUid)) {
                putString("widget_uid", widgetUid);
            }

            if (!TextUtils.isEmpty(widgetClass)) {
                putString("widget_class", widgetClass);
            }

            if (!TextUtils.isEmpty(widgetIndex)) {
                putString("widget_index", widgetIndex);
            }

            if (!TextUtils.isEmpty(widgetTitle)) {
                putString("widget_title", widgetTitle);
            }

            if (!TextUtils.isEmpty(widgetSubTitle)) {
                putString("widget_subtitle", widgetSubTitle);
            }

            if (!TextUtils.isEmpty(widgetSrc)) {
                putString("widget_src", widgetSrc);
            }

            if (!TextUtils.isEmpty(widgethref)) {
                putString("widget_href", widgethref);
            }


            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
