/*
 * Base for custom app events. It collects typed key/value parameters into a Bundle through
 * chainable put methods. Subclasses turn eventName and the bundle into JSON through
 * getJSONObjectForAppEvent. report() passes the event to the TianEye singleton for logging.
 */
package com.lorvelia.tianeye.event;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorvelia.tianeye.TianEye;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 自定义事件
 */
public abstract class AppEvent implements Event {
    protected String pageUid;
    /**
     * Stays null until the first put call or setBundle.
     */
    protected Bundle bundle=null;
    protected String eventName;

    public AppEvent() {
    }

    public AppEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A null value is stored, but it is later skipped when the JSON is built, so the key does not
     * appear in properties.
     */
    public AppEvent putString(@Nullable String key, @Nullable String value) {
        checkNull();
        bundle.putString(key, value);
        return this;
    }

    public AppEvent putLong(@Nullable String key, long value) {
        checkNull();
        bundle.putLong(key, value);
        return this;
    }

    public AppEvent putFloat(@Nullable String key, float value) {
        checkNull();
        bundle.putFloat(key, value);
        return this;
    }

    public AppEvent putDouble(@Nullable String key, double value) {
        checkNull();
        bundle.putDouble(key, value);
        return this;
    }

    /**
     * Numbers become strings in the JSON, so putInt("n", 5) ends up as "n":"5" under properties.
     */
    public AppEvent putInt(@Nullable String key, int value) {
        checkNull();
        bundle.putInt(key, value);
        return this;
    }


    /**
     * Replaces the bundle outright, so values put earlier are dropped. Passing null makes the next
     * put create a fresh bundle.
     */
    public AppEvent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }


    private void checkNull(){
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    protected static JSONObject getJSONObjectForAppEvent(String eventName, Bundle parameters) throws JSONException {
        return InternalPageDataConstruct.getJSONObjectForAppEvent(eventName, parameters);
    }

    public void report() {
        TianEye.getInstance().logEvent(this);
    }
}
