/*
 * Posts a JSON string to a URL with OkHttp and reports to a TResponseListener. The call is
 * enqueued rather than run in place, so the method returns before the response arrives and the
 * listener runs on an OkHttp worker thread. Success depends only on the top-level status being
 * 200, and the listener then gets a TResponse carrying code 200 and nothing else. Every failure
 * carries code 10000 and either a fixed text or the IOException message.
 */
package com.lorvelia.tburiedpoint.net.okhttp.request;

import com.lorvelia.tburiedpoint.net.api.TNetApi;
import com.lorvelia.tburiedpoint.net.okhttp.response.TBaseResponseListener;
import com.lorvelia.tburiedpoint.net.okhttp.response.TError;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponse;
import com.lorvelia.tburiedpoint.net.okhttp.response.TResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SyncOkRequest {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static int REQUEST_FAILURE = 10000;

    public static void doRequest(String url, String json, TBaseResponseListener baseResponseListener) {
        OkHttpClient client = TNetApi.getClient();

        RequestBody body = RequestBody.create(MEDIA_TYPE, json);

        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The cast throws ClassCastException for any other listener type; a null listener passes
        // the cast, and every callback below is then skipped.
        final TResponseListener listener = (TResponseListener) baseResponseListener;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TError mErr = new TError();
                mErr.setmErrorCode(REQUEST_FAILURE);
                if (e.getMessage() != null){
                    mErr.setmErrorMsg(e.getMessage());
                }
                if (listener != null) {
                    listener.onErrorResponse(mErr);
                    listener.onFinalizeResponse();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // Only status is checked here; the body's other fields are never read.
                    if (!jsonObject.isNull("status")){
                        if(jsonObject.getInt("status") == 200){
                            TResponse res = new TResponse<>();
                            res.setCode(200);
                            if (listener != null) {
                                listener.onResponse(res);
                                listener.onFinalizeResponse();
                            }
                        } else {
                            TError mErr = new TError();
                            mErr.setmErrorCode(REQUEST_FAILURE);
                            mErr.setmErrorMsg("接口返回失败");
                            if (listener != null) {
                                listener.onErrorResponse(mErr);
                                listener.onFinalizeResponse();
                            }
                        }
                    } else {
                        TError mErr = new TError();
                        mErr.setmErrorCode(REQUEST_FAILURE);
                        mErr.setmErrorMsg("接口调用失败");
                        if (listener != null) {
                            listener.onErrorResponse(mErr);
                            listener.onFinalizeResponse();
                        }
                    }
                } catch (Exception e) {
                    TError mErr = new TError();
                    mErr.setmErrorCode(REQUEST_FAILURE);
                    mErr.setmErrorMsg("发送请求失败");
                    if (listener != null) {
                        listener.onErrorResponse(mErr);
                        listener.onFinalizeResponse();
                    }
                    e.printStackTrace();
                }
            }
        });
    }
}
