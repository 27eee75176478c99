/*
 * Share event whose name is fixed to "share". Setters record the page uid, share method and share
 * result. getJSONObject copies each non-empty value into the bundle under its own key and then
 * builds the event JSON. It returns null if building throws JSONException.
 */
package com.lorvelia.tianeye.event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App分享事件
 */
public class AppShareEvent extends AppEvent {
    private String shareMethod;
    private String shareResult;

    public AppShareEvent() {
        super("share");
    }

    public static AppShareEvent build() {
        return new AppShareEvent();
    }


    public AppShareEvent setPageUid(String pageUid) {
        this.pageUid = pageUid;
        return this;
    }
    /**
     * getCanonicalName is null for anonymous and local classes. pageUid then stays null and
     * page_uid is left out.
     */
    public AppShareEvent setPageUid(Class clazz) {
        this.pageUid = clazz.getCanonicalName();
        return this;
    }


    public AppShareEvent setShareMethod(String shareMethod) {
        this.shareMethod = shareMethod;
        return this;
    }

    public AppShareEvent setShareResult(String shareResult) {
        this.shareResult = shareResult;
        return this;
    }


    @Override
    public JSONObject getJSONObject() {
        try {
            if (!TextUtils.isEmpty(pageUid)) {
                putString("page_uid", pageUid);
            }

            if (!TextUtils.isEmpty(shareMethod)) {
                putString("share_method", shareMethod);
            }

            if (!TextUtils.isEmpty(shareResult)) {
                putString("share_result", shareResult);
            }

            return getJSONObjectForAppEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
