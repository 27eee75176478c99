package com.lorvelia.tuku.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push broadcast's extras, read by the names the push service gives them.
 */
public class PushBundle {
    private final Bundle extras;

    public PushBundle(Bundle extras) {
        this.extras = extras;
    }

    /** The notification's title, or a custom message's. */
    public String getTitle() {
        String title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        // The notification field is tried first and the custom message field only as a fallback.
        // Both may be null.
        return title != null ? title : extras.getString("cn.jpush.android.TITLE");
    }

    /** The notification's text, or a custom message's. */
    public String getText() {
        String alert = extras.getString("cn.jpush.android.ALERT");
        return alert != null ? alert : extras.getString("cn.jpush.android.MESSAGE");
    }

    /** A value that the sender added to the push (its extra JSON), or null. */
    public String getExtra(String name) {
        try {
            // A missing extra reads as an empty object and bad JSON gives null, so a missing name
            // yields null either way.
            return new JSONObject(extras.getString("cn.jpush.android.EXTRA", "{}")).optString(name, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isConnected() {
        // False when the broadcast lacks the flag.
        return extras.getBoolean("cn.jpush.android.CONNECTION_CHANGE", false);
    }
}
