package weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.util.Map;

/**
 * Part of the older Sina Weibo SDK stand-in (see WeiboAPI): posting a status, with or without a picture.
 */
public class StatusesAPI extends WeiboAPI {
    public StatusesAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        request("/statuses/update.json", status(content, lat, lon), "POST", null, listener);
    }

    public void upload(String content, String file, String lat, String lon, RequestListener listener) {
        request("/statuses/upload.json", status(content, lat, lon), "POST", new File(file), listener);
    }

    private Map<String, String> status(String content, String lat, String lon) {
        Map<String, String> params = params();
        params.put("status", content);
        params.put("lat", lat);
        params.put("long", lon);
        return params;
    }
}
