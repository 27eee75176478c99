package weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.Map;

/**
 * Part of the older Sina Weibo SDK stand-in (see WeiboAPI): following a user.
 */
public class FriendshipsAPI extends WeiboAPI {
    public FriendshipsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void create(long uid, String screenName, RequestListener listener) {
        Map<String, String> params = params();
        params.put("uid", String.valueOf(uid));
        params.put("screen_name", screenName);
        request("/friendships/create.json", params, "POST", null, listener);
    }
}
