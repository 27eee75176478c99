package weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.Map;

/**
 * Part of the older Sina Weibo SDK stand-in (see WeiboAPI): a user's profile.
 */
public class UsersAPI extends WeiboAPI {
    public UsersAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void show(long uid, RequestListener listener) {
        Map<String, String> params = params();
        params.put("uid", String.valueOf(uid));
        request("/users/show.json", params, "GET", null, listener);
    }
}
