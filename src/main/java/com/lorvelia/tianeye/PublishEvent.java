/*
 * Builds one report payload: a freshly built header under header and the wrapped events' array
 * under group. group is left out when there is no wrapper or no array. A JSON error replaces the
 * whole payload with an empty object.
 */
package com.lorvelia.tianeye;

import com.lorvelia.tianeye.event.AppEventWrap;
import com.lorvelia.tianeye.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishEvent implements Event {
    private HeaderEvent headerEvent = new HeaderEvent();

    private AppEventWrap appEventWrap;

    public PublishEvent(AppEventWrap appEventWrap) {
        this.appEventWrap = appEventWrap;
    }

    @Override
    public JSONObject getJSONObject() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", headerEvent.getJSONObject());
            if (appEventWrap != null && appEventWrap.getJSONArray() != null) {
                jsonObject.put("group", appEventWrap.getJSONArray());
            }
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }
}
