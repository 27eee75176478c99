package com.lorvelia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the older screens (com.lorvelia.tuku's To8to*, QQ/Sina login, comments): the site's account
 * login, the comment lists (paged) and posting (stored), and the QQ Graph and Weibo user calls that their sign-in
 * makes for the platform users that OauthRoutes holds. The site check (ask_model.php) is OauthRoutes'.
 */
final class OldApiRoutes {

    /** The site's accounts: name -> {password, uid}. */
    static final Map<String, String[]> ACCOUNTS = Map.of("xiaoming", new String[] {"123456", "2001"});
    /** Comments kept per item: "type:id" -> {username, content, time}, oldest first; posted ones are added. */
    static final Map<String, List<String[]>> COMMENTS = new HashMap<>();

    static {
        List<String[]> anli = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            anli.add(new String[] {"用户" + i, "第" + i + "条评论", "2014-05-" + (10 + i % 20)});
        }
        COMMENTS.put("anli:101", anli);
        COMMENTS.put("zhuanti:7", new ArrayList<>(List.<String[]>of(new String[] {"小红", "很实用", "2014-06-01"})));
    }

    private OldApiRoutes() {
    }

    static void register(AppServer s) {
        s.route("/mobileapp/login.php", r -> {
            String[] account = ACCOUNTS.get(r.param("username"));
            return account != null && account[0].equals(r.param("pwd"))
                    ? "{\"tips\":\"1\",\"uid\":\"" + account[1] + "\"}" : "{\"tips\":\"0\"}";
        });
        s.route("/mobileapp/comment.php", r -> {
            String type = r.param("type");
            synchronized (COMMENTS) {
                if ("add".equals(r.param("action"))) {
                    if (r.param("uid") == null || r.param("uid").isEmpty() || r.param("content") == null) {
                        return "{\"status\":\"0\"}";
                    }
                    COMMENTS.computeIfAbsent(type + ":" + r.param("oid"), k -> new ArrayList<>())
                            .add(new String[] {userName(r.param("uid")), r.param("content"), "2014-07-01"});
                    return "{\"status\":\"1\"}";
                }
                List<String[]> all = COMMENTS.getOrDefault(type + ":" + ("anli".equals(type) ? r.param("cid")
                        : r.param("id")), List.of());
                List<String> page = new ArrayList<>();
                for (String[] c : page(all, r)) {
                    page.add("{\"username\":\"" + c[0] + "\",\"content\":\"" + c[1] + "\",\"putime\":\"" + c[2] + "\"}");
                }
                return "{\"content\":[" + String.join(",", page) + "]}";
            }
        });
        s.route("/user/get_simple_userinfo", r -> {
            String[] user = OauthRoutes.QQ.get(r.param("access_token"));
            return user == null || !user[1].equals(r.param("openid")) ? "{\"ret\":-1,\"msg\":\"invalid openid\"}"
                    : "{\"ret\":0,\"nickname\":\"" + user[2] + "\",\"figureurl_2\":\"http://qzapp.qlogo.example/"
                    + user[1] + "/100\"}";
        });
    }

    /** The request's page (p, from 1) of pg items, newest last as kept. */
    static <T> List<T> page(List<T> all, AppServer.Request r) {
        int size = Integer.parseInt(r.params.getOrDefault("pg", "15"));
        int from = (Integer.parseInt(r.params.getOrDefault("p", "1")) - 1) * size;
        return from >= all.size() || from < 0 ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String userName(String uid) {
        for (Map.Entry<String, String[]> account : ACCOUNTS.entrySet()) {
            if (account.getValue()[1].equals(uid)) {
                return account.getKey();
            }
        }
        return "用户" + uid;
    }
}
