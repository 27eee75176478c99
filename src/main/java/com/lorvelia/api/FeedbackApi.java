/*
 * Form-encodes uid, phone and content as UTF-8 and POSTs them on a new thread, then reads the JSON
 * reply. A reply whose "status" is 1 is posted to the main thread as onSuccess(true); any other
 * status, or any exception, reaches onFailure with the reply's "msg" or the exception's message.
 */
package com.lorvelia.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a user's feedback to the app server off the main thread; the answer comes back on the main thread.
 */
public class FeedbackApi {
    static final String URL_FEEDBACK = "http://mobileapi.example/mobileapp/feedback.php";

    public interface Callback {
        void onSuccess(Boolean result);

        void onFailure(String message);
    }

    public static void submit(final String uid, final String phone, final String content, final Callback callback) {
        // A new main-looper handler is made for each call, so the result is always delivered on
        // the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String message;
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(URL_FEEDBACK).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // URLEncoder.encode throws on a null argument, so a null uid, phone or content
                    // ends in onFailure instead of a request.
                    String body = "uid=" + URLEncoder.encode(uid, "UTF-8") + "&phone=" + URLEncoder.encode(phone, "UTF-8")
                            + "&content=" + URLEncoder.encode(content, "UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                    // optInt yields 0 when "status" is missing or not numeric, so only an explicit
                    // 1 counts as success.
                    ok = json.optInt("status") == 1;
                    // The server's msg is read here but only passed on when status is not 1; a
                    // success reports just true.
                    message = json.optString("msg");
                } catch (Exception e) {
                    // This can be null when the exception has no message, and it goes unchanged to
                    // onFailure.
                    message = e.getMessage();
                }
                final boolean success = ok;
                final String msg = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailure(msg);
                        }
                    }
                });
            }
        }.start();
    }
}
