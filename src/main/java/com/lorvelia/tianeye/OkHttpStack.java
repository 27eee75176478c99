/*
 * Sends a serialized report to the tracking server by HTTP POST and keeps its events when sending
 * fails. performRequest posts the JSON with the shared OkHttp client. On a successful status it
 * logs the payload in debug mode. On any other status, or on any exception, it splits the
 * payload's group array back into single events and puts them into the report engine's event DAO.
 * canRequest allows sending only while the SDK is not disabled. The nested OkHttpUtils lazily
 * builds one client, with 20-second timeouts, which every request shares.
 */
package com.lorvelia.tianeye;

import android.text.TextUtils;

import com.lorvelia.tianeye.util.LogBehavior;
import com.lorvelia.tianeye.util.Logger;
import com.lorvelia.tianeye.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OkHttpStack implements NetStack {

    private static final String REPORT_SENDAPPDATA = "/sendAppData";
    private static final String TAG = "OkHttpStack";
    private static final String SERVER_HOST = "https://usertracking.example";
    private static final String SERVER_HOST_TEST = "https://usertracking.example";

    @Override
    public boolean performRequest(String json) {
        Response resp = null;
        try {
            OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient();
            // The payload string is sent unchanged as a JSON body, and the User-Agent header is
            // replaced with the SDK's own value.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request req = new Request.Builder()
                    .url(getUrl())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", Utils.getUserAgent())
                    .post(body)
                    .build();
            // The synchronous execute blocks for up to the client timeouts. Android forbids
            // network calls on the main thread, so callers must run this elsewhere.
            resp = okHttpClient.newCall(req).execute();
            if (resp.isSuccessful()) {
                printLog(json);
                return true;
            } else {
                // A non-2xx response puts the events back into the DAO and reports failure.
                resaveEvents(json);
                return false;
            }
        } catch (Exception e) {
            resaveEvents(json);
        } finally {
            // The response body is closed whether or not the call succeeded, which releases the
            // connection. Any error while closing is ignored.
            if (resp != null) {

                try {
                    resp.body().close();
                } catch (Throwable ignored) {
                }
            }
        }

        // Reached only after an exception was caught.
        return false;
    }

    private void printLog( String json) throws JSONException {
        if (TianEye.isDebugEnabled()) {

            Logger.log(LogBehavior.REQUESTS, TAG, "\n report success \n %s", new JSONObject(json).toString(4));

            // A request log is stored only in debug mode, because printLog checks that flag first.
            loggerEvent(json);

        }
    }

    private void loggerEvent(String json){
        TianEyeLoggerDao eventLogDao = TianEye.getInstance().getReportEngine().getEventLogDao();
        // This is null when the engine has no log DAO, as with the empty engine, and then nothing
        // is recorded.
        if(eventLogDao!=null){
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject requestJsonObject = new JSONObject(json);
                JSONArray eventArray = requestJsonObject.optJSONArray("group");
                JSONObject headerJSONObject = requestJsonObject.optJSONObject("header");
                String debugID = headerJSONObject.optString("debug_id");
                // A payload without a group array records a log_size of 0.
                int logSize = eventArray == null ? 0 : eventArray.length();
                jsonObject.put("debug_id",debugID);
                jsonObject.put("log_size",logSize);
                jsonObject.put("log_json",json);
                jsonObject.put("log_time",System.currentTimeMillis());
                eventLogDao.putEvent(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean canRequest(String json) {
        // The payload is not inspected; only the global disable flag decides.
        return !TianEye.isDisableSDK();
    }
    private void resaveEvents(String json){
        // An empty payload carries no events, so there is nothing to put back.
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws when group is missing. Control then goes to the catch below and
            // the payload is dropped.
            JSONArray jsonArray = jsonObject.getJSONArray("group");
            List<JSONObject> events = new LinkedList<>();
            if(jsonArray!=null&&jsonArray.length()>0){

                for(int i=0;i<jsonArray.length();i++){
                    events.add(jsonArray.getJSONObject(i));
                }
                // If the engine returns a null event DAO, the next call throws and is caught
                // below, and nothing is stored.
                TianEyeEventDao eventDao = TianEye.getInstance().getReportEngine().getEventDao();
                eventDao.putEvents(events, true);
            }
        }catch (Exception e){
            // Failures are logged only in debug mode; otherwise they pass silently.
            if (TianEye.isDebugEnabled()) {
                Utils.logd(TAG, e);
            }
        }catch (Error e){
            if (TianEye.isDebugEnabled()) {
                Utils.logd(TAG,"ignored :=" , e.getCause());
            }
        }
    }

    private String getUrl() {
        // Debug mode uses SERVER_HOST and other builds use SERVER_HOST_TEST. Both append the same
        // /sendAppData path.
        if(TianEye.isDebugEnabled()){
            return SERVER_HOST+REPORT_SENDAPPDATA;
        }
        return SERVER_HOST_TEST+REPORT_SENDAPPDATA;
    }

    static class OkHttpUtils {
        /**
         * Applied to the connect, read and write timeouts alike.
         */
        private static final int NETWORK_TIME_OUT = 20;//网络超时的时长20s

        /**
         * Holder class: the client is built on the first getOkHttpClient call. Class
         * initialization runs only once, even across threads.
         */
        private static class OkHttpUtilsHodler {
            static final OkHttpClient CLIENT = onOkHttpClientCreated();
        }

        public static OkHttpClient getOkHttpClient() {
            return OkHttpUtilsHodler.CLIENT;
        }

        private static OkHttpClient onOkHttpClientCreated() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 设置超时时间
            builder
                    .connectTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_TIME_OUT, TimeUnit.SECONDS);

            return supportHttps(builder);
        }

        private static OkHttpClient supportHttps(OkHttpClient.Builder builder) {
            // https 使用系统默认的证书与主机名校验
            return builder.build();
        }
    }
}
