/*
 * Posts a JSON string to a URL with OkHttp and hands the outcome back to the listener through a
 * Handler on the caller's thread. A response counts as success only when both the top-level status
 * and result.code equal 200; Gson then turns the whole body into the caller's Type. Every other
 * outcome becomes a TError with code 10000.
 */
package com.lorvelia.tburiedpoint.net.okhttp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorvelia.tburiedpoint.net.api.TNetApi;
import com.lorvelia.tburiedpoint.net.okhttp.response.TBaseResponseListener;
import com.lorvelia.tburiedpoint.net.okhttp.response.TError;
import com.lorvelia.tburiedpoint.net.okhttp.response.TJavaResponse;
import com.lorvelia.tburiedpoint.net.okhttp.response.TJavaResponseListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AsyncOkRequest {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used as both the error code and the Message.what of every failure, while success uses what
     * 200, so the handler only needs to check for 200.
     */
    private static int REQUEST_FAILURE = 10000;

    public static void doRequest(final Context context, String url, String json,
                                 final Type type, TBaseResponseListener baseResponseListener) {
        // The cast throws ClassCastException unless the listener is a TJavaResponseListener. The
        // Handler binds to the calling thread's Looper, so this must be called from a thread that
        // has one. Each request keeps its own handler, so each response reaches its own listener.
        final Handler handler = new MainHandler(context, (TJavaResponseListener) baseResponseListener);

        OkHttpClient client = TNetApi.getClient();

        RequestBody body = RequestBody.create(MEDIA_TYPE, json);

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();


        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
        // results travel through the handler instead of calling the listener directly.
        client.newCall(request).enqueue(new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                TError mErr = new TError();
                if (e.getMessage() != null){
                    mErr.setmErrorMsg(e.getMessage());
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    mErr.setmErrorCode(REQUEST_FAILURE);
                    msg.what = REQUEST_FAILURE;
                    msg.obj = mErr;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can only be called once per
                // response.
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Example: a body of {"status":200,"result":{"code":500},"message":"busy"}
                    // skips this branch and becomes an error with message busy; a body without
                    // result throws JSONException, which is caught below.
                    if ((!jsonObject.isNull("status") && jsonObject.getInt("status") == 200)){
                        if (jsonObject.getJSONObject("result").getInt("code") == 200) {
                            // Parses the raw text again, this time into the caller's Type; if that
                            // Type is not a TJavaResponse the cast throws, and the catch below
                            // reports it as a failure.
                            TJavaResponse baseResponse = new Gson().fromJson(responseData, type);
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 200;
                                msg.obj = baseResponse;
                                handler.sendMessage(msg);
                            }
                            return;
                        }
                    }
                        // Reached when status is missing, is not 200, or result.code is not 200;
                        // the message key wins over error, and a fixed text is the last fallback.
                        TError mErr = new TError();
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            mErr.setmErrorCode(REQUEST_FAILURE);
                            if (!jsonObject.isNull("message")) {
                                mErr.setmErrorMsg(jsonObject.getString("message"));
                            } else if (!jsonObject.isNull("error")) {
                                mErr.setmErrorMsg(jsonObject.getString("error"));
                            } else {
                                mErr.setmErrorMsg("请求失败，请稍后重试");
                            }
                            msg.what = REQUEST_FAILURE;
                            msg.obj = mErr;
                            handler.sendMessage(msg);
                        }
                } catch (Exception e) {
                    TError mErr = new TError();
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        mErr.setmErrorCode(REQUEST_FAILURE);
                        mErr.setmErrorMsg(e.getLocalizedMessage());
                        msg.what = REQUEST_FAILURE;
                        msg.obj = mErr;
                        handler.sendMessage(msg);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The context is held weakly so a pending response does not keep it alive, while the listener
     * is held strongly.
     */
    public static class MainHandler extends Handler {
        private WeakReference<Context> contextReference;
        private TJavaResponseListener responseListener;

        public MainHandler(Context context, TJavaResponseListener responseListener){
            contextReference = new WeakReference<Context>(context);
            this.responseListener = responseListener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the context has been collected, the listener is cleared, and this message and
            // every later one are dropped without a callback.
            if (contextReference.get() != null) {
                if (null == responseListener) {
                    return;
                }
                // Any what other than 200 is an error; onFinalizeResponse follows either callback,
                // so it runs once per delivered message.
                if (msg.what != 200) {
                    responseListener.onErrorResponse((TError) msg.obj);
                    responseListener.onFinalizeResponse();
                } else {
                    responseListener.onResponse((TJavaResponse)msg.obj);
                    responseListener.onFinalizeResponse();
                }
            } else {
                responseListener = null;
                return;
            }
        }
    }
}
