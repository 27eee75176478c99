package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), a sign-in service that is not served. A
 * sign-in or share starts the QQ client (an Intent to package {@link #QQ_PACKAGE} carrying the request) for a result;
 * the host hands the result back through {@link #onActivityResultData}. A result that carries no
 * {@link #KEY_RESPONSE} JSON answers as a user who cancels; only a test's own result sets an answer.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String KEY_RESPONSE = "key_response";
    public static final int REQUEST_LOGIN = 11101;

    /** The listener of the request that waits for the QQ client's result. */
    static IUiListener pending;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void releaseResource() {
        pending = null;
    }

    /**
     * Only the QQ client is started, so without QQ installed startActivityForResult throws, where
     * the SDK falls back to a web sign-in.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE);
        intent.putExtra("client_id", token.getAppId());
        intent.putExtra("scope", scope);
        return startForResult(activity, intent, REQUEST_LOGIN, listener);
    }

    /** Starts the QQ client with a request; its result answers listener. */
    public static int startForResult(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        pending = listener;
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }

    /** Answers the waiting request (or listener, when given) from the QQ client's result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = listener != null ? listener : pending;
        if (target == null) {
            return false;
        }
        pending = null;
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            target.onCancel();
            return true;
        }
        try {
            target.onComplete((Object) new JSONObject(response));
        } catch (JSONException e) {
            target.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    // Older SDK forms (the older screens): re-authorise, the token's parts, result hand-back, Graph API calls.

    /** The Graph API's address; a run may point it at plain http. */
    public static String GRAPH = "https://graph.qq.com/";

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener);
    }

    public String getAppId() {
        return token.getAppId();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    /** The QQ client's result: a sign-in answer also sets this instance's token, as the SDK does. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode == Activity.RESULT_OK && response != null && requestCode == REQUEST_LOGIN) {
            try {
                JSONObject values = new JSONObject(response);
                setOpenId(values.getString("openid"));
                setAccessToken(values.getString("access_token"), values.getString("expires_in"));
            } catch (JSONException e) {
                // onActivityResultData answers the error
            }
        }
        return onActivityResultData(requestCode, resultCode, data, null);
    }

    /** Calls the Graph API at graphPath with the token and params, on a thread of its own; listener gets the answer. */
    public void requestAsync(String graphPath, android.os.Bundle params, String httpMethod, IRequestListener listener,
            Object state) {
        // Only JSON and I/O failures reach the listener: timeouts and bad URLs are IOExceptions
        // and go to onIOException, and other exceptions escape the thread, where the SDK has a
        // callback for each.
        new Thread(() -> {
            try {
                // The SDK signs each call with the instance's token, as the login left it.
                StringBuilder form = new StringBuilder("access_token=" + getAccessToken() + "&oauth_consumer_key="
                        + getAppId() + "&openid=" + getOpenId());
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                            .append(java.net.URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
                boolean post = "POST".equalsIgnoreCase(httpMethod);
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection)
                        new java.net.URL(GRAPH + graphPath + (post ? "" : "?" + form)).openConnection();
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                if (conn.getResponseCode() != 200) {
                    listener.onHttpStatusException(new com.tencent.open.HttpStatusException("http status code error:"
                            + conn.getResponseCode()), state);
                    return;
                }
                try (java.io.InputStream in = conn.getInputStream()) {
                    listener.onComplete(new JSONObject(new String(in.readAllBytes(),
                            java.nio.charset.StandardCharsets.UTF_8)), state);
                }
            } catch (JSONException e) {
                listener.onJSONException(e, state);
            } catch (java.io.IOException e) {
                listener.onIOException(e, state);
            }
        }).start();
    }
}
