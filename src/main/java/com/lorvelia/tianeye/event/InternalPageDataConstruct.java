/*
 * Builds the JSON object for an app event. It sets name, current time, type "appTrack", a fresh
 * random tracker_id and the current session id. The bundle's values go under "properties",
 * converted to strings.
 */
package com.lorvelia.tianeye.event;

import android.os.Bundle;

import com.lorvelia.tianeye.SessionLogger;
import com.lorvelia.tianeye.exeception.TianeyeException;

import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class InternalPageDataConstruct {

    public static JSONObject getJSONObjectForAppEvent(String eventName, Bundle parameters) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // With a null eventName, org.json's put removes the key, so "event" is absent.
        jsonObject.put("event", eventName);
        jsonObject.put("time", System.currentTimeMillis());
        jsonObject.put("type", "appTrack");

        // tracker_id
        jsonObject.put("tracker_id", UUID.randomUUID().toString());

        // session_id
        jsonObject.put("session",  SessionLogger.getSessionId());

        JSONObject propertiesObject = new JSONObject();
        if (parameters != null) {
            final Set<String> keysIterator = parameters.keySet();
            for (String key : keysIterator) {

                final Object value = parameters.get(key);
                if (value == null)
                    continue;

                // Values are stored via toString, so 3.5f becomes "3.5" and 7L becomes "7".
                if ((value instanceof String) || (value instanceof Number)) {
                    propertiesObject.put(key, value.toString());
                } else {
                    // Any other value type, such as a nested Bundle or a boolean, aborts the whole
                    // build with this exception.
                    throw new TianeyeException(String.format("Parameter value '%s' for key '%s' should be a String or a Number type.", value, key));
                }
            }
            // A null bundle yields an empty properties object, while an empty non-null bundle
            // yields no properties key. A bundle holding only null values is not empty, so it
            // yields an empty properties object.
            if (!parameters.isEmpty())
                jsonObject.put("properties", propertiesObject);
        } else {
            jsonObject.put("properties", new JSONObject());
        }

        return jsonObject;
    }
}
