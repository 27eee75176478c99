package weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the older Sina Weibo SDK stand-in (see com.weibo.sdk.android.Weibo): the API classes' base. Each call goes
 * over HTTP to {@link #API_SERVER} with the user's token, on a thread of its own, and answers its listener with the
 * platform's JSON, or onError with the platform's error.
 */
public abstract class WeiboAPI {
    /** The platform's API address; a run may point it at plain http. */
    public static String API_SERVER = "https://api.weibo.com/2";

    private final Oauth2AccessToken accessToken;

    protected WeiboAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("access_token", accessToken.getToken());
        return params;
    }

    /** file, when given, is sent as the multipart part "pic". */
    protected void request(String path, Map<String, String> params, String method, File file, RequestListener listener) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                boolean get = "GET".equals(method);
                HttpURLConnection conn = (HttpURLConnection) new URL(API_SERVER + path + (get ? "?" + form : ""))
                        .openConnection();
                if (!get) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    byte[] body = file == null ? form.toString().getBytes(StandardCharsets.UTF_8)
                            : multipart(conn, params, file);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code != 200 || body.contains("\"error_code\"")) {
                    listener.onError(new WeiboException(body));
                } else {
                    listener.onComplete(body);
                }
            } catch (IOException e) {
                listener.onIOException(e);
            }
        }).start();
    }

    private static byte[] multipart(HttpURLConnection conn, Map<String, String> params, File file) throws IOException {
        String boundary = "----weibo" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Files.readAllBytes(file.toPath()));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }
}
