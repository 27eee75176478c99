package com.lorvelia.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the servers behind the web sign-in (com.smile.compositeouth): the QQ, Sina Weibo and Taobao open
 * platforms' token and user endpoints, and the site's check that binds a platform user to a site uid. It holds a few
 * platform users, each with the token (QQ, Taobao) or code (Sina) that its sign-in page would have redirected with.
 */
final class OauthRoutes {

    /** QQ: token -> {client id, openid, nickname}. */
    static final Map<String, String[]> QQ = Map.of("qq-token-1", new String[] {"100200300", "QQOPENID1", "小明"},
            "qq-token-2", new String[] {"100200300", "QQOPENID2", "小黑"});
    /** Sina: code -> {token, uid, screen name}. */
    static final Map<String, String[]> SINA = Map.of("sina-code-1", new String[] {"sina-token-1", "5001", "小红"});
    /** Taobao: session token -> nick. */
    static final Map<String, String> TAOBAO = Map.of("tb-token-1", "小熊猫");
    /** Taobao: the apps it knows, app key -> secret. */
    static final Map<String, String> TAOBAO_APPS = Map.of("100200300", "tb-secret");
    /** The site's bindings: action + openid -> uid; new ones are stored. */
    static final Map<String, String> SITE = new HashMap<>(Map.of("verify_qq_ask:QQOPENID0", "1000"));
    /** The platform users that the site refuses to bind. */
    static final Set<String> SITE_REFUSED = Set.of("QQOPENID2");

    private OauthRoutes() {
    }

    static void register(AppServer server) {
        server.route("/moc2/me", r -> {
            String[] user = QQ.get(r.param("access_token"));
            return user == null ? "{\"error\":100016}" : "client_id=" + user[0] + "&openid=" + user[1];
        });
        server.route("/user/get_user_info", r -> {
            String[] user = QQ.get(r.param("access_token"));
            return user == null || !user[1].equals(r.param("openid"))
                    ? "{\"ret\":-1,\"msg\":\"invalid openid\"}"
                    : "{\"ret\":0,\"msg\":\"\",\"nickname\":\"" + user[2] + "\"}";
        });
        server.route("/oauth2/access_token", r -> {
            String[] user = SINA.get(r.param("code"));
            return user == null || !"authorization_code".equals(r.param("grant_type"))
                    ? "{\"error\":\"invalid_grant\",\"error_code\":21325}"
                    : "{\"access_token\":\"" + user[0] + "\",\"expires_in\":157679999,\"uid\":\"" + user[1] + "\"}";
        });
        server.route("/2/users/show.json", r -> {
            for (String[] user : SINA.values()) {
                if (user[0].equals(r.param("access_token")) && user[1].equals(r.param("uid"))) {
                    return "{\"id\":" + user[1] + ",\"screen_name\":\"" + user[2] + "\",\"name\":\"" + user[2]
                            + "\",\"avatar_large\":\"http://tva1.sinaimg.example/large/" + user[1] + ".jpg\"}";
                }
            }
            return "{\"error\":\"invalid_access_token\",\"error_code\":21332}";
        });
        server.route("/router/rest", r -> {
            String nick = r.param("nick") != null ? r.param("nick") : TAOBAO.get(r.param("session"));
            return !TAOBAO.containsKey(r.param("session")) || !TAOBAO.containsValue(nick)
                    || !"taobao.user.get".equals(r.param("method")) || !signed(r)
                    ? "{\"error_response\":{\"code\":27,\"msg\":\"Invalid session\"}}"
                    : "{\"user_get_response\":{\"user\":{\"nick\":\"" + nick + "\"}}}";
        });
        server.route("/mobileapp/ask_model.php", r -> {
            String action = r.param("action");
            if (r.param("openid") == null || SITE_REFUSED.contains(r.param("openid"))
                    || !String.valueOf(action).startsWith("verify_")) {
                return "{\"status\":\"error\",\"msg\":\"no such user\"}";
            }
            synchronized (SITE) {
                String uid = SITE.computeIfAbsent(action + ":" + r.param("openid"), k -> String.valueOf(1000 + SITE.size()));
                return "{\"status\":\"ok\",\"data\":{\"uid\":\"" + uid + "\"}}";
            }
        });
    }

    /** TOP's md5 sign: the app's secret around every other param, sorted, as key and value. */
    private static boolean signed(AppServer.Request r) {
        String secret = TAOBAO_APPS.get(r.param("app_key"));
        StringBuilder text = new StringBuilder(String.valueOf(secret));
        new TreeMap<>(r.params).forEach((k, v) -> text.append("sign".equals(k) ? "" : k + v));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + secret).getBytes(StandardCharsets.UTF_8));
            return secret != null && String.format("%032X", new BigInteger(1, md5)).equals(r.param("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
