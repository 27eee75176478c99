/*
 * Builds one stats report. send stores the package name, version name, device model and OS release
 * in the shared StatsCollector map. It then posts a task to the main looper that snapshots the map
 * and hands the snapshot to a new thread. On that thread, post form-encodes every entry and POSTs
 * it to the given URL. The snapshot is taken inside the posted task, so values that main-thread
 * code puts before that task runs are included.
 */
package com.lorvelia.stats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The stats ping: posts the app's and the device's values with those in StatsCollector to the stats endpoint.
 */
public class SmallAppRequest {

    /**
     * Collects the app's and the device's values now; sends once the calling (main) thread is free, so the values
     * that start-up puts after this call go with them.
     */
    public void send(final String url, Context context) {
        StatsCollector.put("package", context.getPackageName());
        try {
            StatsCollector.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            StatsCollector.put("version", "");
        }
        StatsCollector.put("model", Build.MODEL);
        StatsCollector.put("os", Build.VERSION.RELEASE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // The copy is made under the collector's lock, so puts made after this point do
                // not change what this request sends.
                final Map<String, String> values = StatsCollector.values();
                new Thread(new Runnable() {
                    public void run() {
                        post(url, values);
                    }
                }).start();
            }
        });
    }

    private static void post(String url, Map<String, String> values) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                // Entries are joined with & in insertion order; a null value is sent as the text
                // "null" through String.valueOf.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code waits for the server's answer; the code is only logged.
            Log.i("stats", url + " answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            // Any failure is logged and dropped, and the report is not retried.
            Log.w("stats", url + " not sent: " + e);
        }
    }
}
