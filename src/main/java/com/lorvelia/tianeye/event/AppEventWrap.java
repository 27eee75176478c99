/*
 * Carries event data that is already JSON, either a single object or an array of events. Depending
 * on the constructor, it builds the object from a name and bundle, takes a ready object or array,
 * or records only a name.
 */
package com.lorvelia.tianeye.event;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialization and deserialization
 */
public class AppEventWrap   implements Event {
    private static final long serialVersionUID = 1L;
    public String eventName;
    private JSONArray jsonArray = null;
    private JSONObject jsonObject;

    public AppEventWrap(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The eventName field stays null here. The name is present only as the "event" key inside the
     * built object.
     */
    public AppEventWrap(String eventName, Bundle bundle) throws JSONException {
        jsonObject = getJSONObjectForAppEvent(eventName, bundle);
    }

    /**
     * A null or empty array is ignored, leaving jsonArray null, so getEventSize returns 0 and
     * getJSONArray returns null.
     */
    public AppEventWrap(JSONArray jsonArray) {
        if (jsonArray == null) return;
        if (jsonArray.length() <= 0) return;
        this.jsonArray = jsonArray;
    }

    public AppEventWrap(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }


    public int getEventSize() {
        if (jsonArray == null || jsonArray.length() <= 0) return 0;
        return jsonArray.length();
    }


    public JSONArray getJSONArray() {
        return jsonArray;
    }

    @Override
    public JSONObject getJSONObject(){
        return jsonObject;
    }


    public static JSONObject getJSONObjectForAppEvent(String eventName, Bundle parameters) throws JSONException {
        return InternalPageDataConstruct.getJSONObjectForAppEvent(eventName, parameters);
    }
}
