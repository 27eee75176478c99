package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Part of the QQ open SDK stand-in (see Tencent): the answer to a sign-in, share or user-info request. The tree uses
 * both onComplete forms; an answer arrives as onComplete(Object) and reaches onComplete(JSONObject) unless that is
 * overridden.
 */
public interface IUiListener {

    default void onComplete(Object response) {
        if (response instanceof JSONObject) {
            onComplete((JSONObject) response);
        }
    }

    default void onComplete(JSONObject response) {
    }

    void onError(UiError error);

    void onCancel();
}
