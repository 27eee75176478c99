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
    /** Comments kept per item: "type:id" -> {username, content, time}, oldest first (served newest first); posted
     * ones are added, dated that day; a post on an item the server doesn't hold is refused (status 0). */
    static final Map<String, List<String[]>> COMMENTS = new HashMap<>();

    static {
        List<String[]> anli = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            anli.add(new String[] {"用户" + i, "第" + i + "条评论", "2014-05-" + (10 + i)});
        }
        COMMENTS.put("anli:101", anli);
        COMMENTS.put("zhuanti:7", new ArrayList<>(List.<String[]>of(new String[] {"小红", "很实用", "2014-06-01"})));
    }

    /** Topics: id -> {title, cover path on the picture host}; ids 1 to 30. */
    static final Map<String, String[]> ZHUANTI = new java.util.LinkedHashMap<>();
    /** What was shared: the uploaded pictures' file names, QQ shares' and Weibo statuses' texts. */
    static final List<String> SHARED = java.util.Collections.synchronizedList(new ArrayList<>());

    /** Pictures: id -> {j, z, s, h} filter values (1 to 5, h 1 to 7); ids 101 to 160, file /tuku/{id}.jpg. */
    static final Map<String, int[]> PICTURES = new java.util.LinkedHashMap<>();

    static {
        for (int i = 1; i <= 60; i++) {
            PICTURES.put(String.valueOf(100 + i), new int[] {1 + i / 3 % 5, 1 + i / 2 % 5, 1 + i % 5, 1 + i % 7});
        }
        for (int i = 1; i <= 30; i++) {
            ZHUANTI.put(String.valueOf(i), new String[] {"专题" + i, "/zhuanti/" + i + ".jpg"});
        }
    }

    private OldApiRoutes() {
    }

    static void register(AppServer server) {
        server.route("/mobileapp/login.php", r -> {
            String[] account = ACCOUNTS.get(r.param("username"));
            return account != null && account[0].equals(r.param("pwd"))
                    ? "{\"tips\":\"1\",\"uid\":\"" + account[1] + "\"}" : "{\"tips\":\"0\"}";
        });
        server.route("/mobileapp/comment.php", r -> {
            String type = r.param("type");
            synchronized (COMMENTS) {
                if ("add".equals(r.param("action"))) {
                    if (r.param("uid") == null || r.param("uid").isEmpty() || r.param("content") == null
                            || !("anli".equals(type) ? PICTURES : ZHUANTI).containsKey(r.param("oid"))) {
                        return "{\"status\":\"0\"}";
                    }
                    COMMENTS.computeIfAbsent(type + ":" + r.param("oid"), k -> new ArrayList<>())
                            .add(new String[] {userName(r.param("uid")), r.param("content"), java.time.LocalDate.now().toString()});
                    return "{\"status\":\"1\"}";
                }
                List<String[]> all = new ArrayList<>(COMMENTS.getOrDefault(type + ":" + ("anli".equals(type)
                        ? r.param("cid") : r.param("id")), List.of()));
                java.util.Collections.reverse(all);
                List<String> page = new ArrayList<>();
                for (String[] comment : page(all, r)) {
                    page.add("{\"username\":\"" + comment[0] + "\",\"content\":\"" + comment[1] + "\",\"putime\":\"" + comment[2] + "\"}");
                }
                return "{\"content\":[" + String.join(",", page) + "]}";
            }
        });
        server.route("/mobileapp/tuku.php", OldApiRoutes::pictures);
        server.route("/mobileapp/wallpaper.php", OldApiRoutes::pictures);
        for (String id : PICTURES.keySet()) {
            byte[] png = ImageRoutes.png(new int[] {30, 20 + Integer.parseInt(id) % 7 * 5, 0x26A69A + Integer.parseInt(id) * 0x30});
            server.route("/tuku/" + id + ".jpg", r -> png);
            server.route("/tuku/" + id + "_r.jpg", r -> png);
        }
        byte[] sample = ImageRoutes.png(new int[] {64, 48, 0xEF6C00});
        server.route("/it/u=1235964782,749254291&fm=58", r -> sample);
        server.route("/mobileapp/zhuanti.php", r -> {
            List<String> page = new ArrayList<>();
            List<String> ids = r.param("aid") != null ? List.of(r.param("aid")) : new ArrayList<>(ZHUANTI.keySet());
            for (String id : page(ids, r)) {
                String[] topic = ZHUANTI.get(id);
                if (topic != null) {
                    page.add("{\"id\":\"" + id + "\",\"title\":\"" + topic[0] + "\",\"pic\":\"http://pic.gallery.example"
                            + topic[1] + "\",\"commentnumber\":\"" + COMMENTS.getOrDefault("zhuanti:" + id, List.of()).size()
                            + "\"}");
                }
            }
            return "{\"content\":[" + String.join(",", page) + "]}";
        });
        for (String[] topic : ZHUANTI.values()) {
            byte[] png = ImageRoutes.png(new int[] {160, 90, 0x5C6BC0 + topic[1].length() * 0x1010});
            server.route(topic[1], r -> png);
        }
        server.route("/mobileapp/xnjz/index.php", r -> {
            SHARED.add("image:" + part(r, "filename"));
            return "{\"status\":\"1\"}";
        });
        server.route("/share/add_share", r -> {
            SHARED.add("qq:" + r.param("comment"));
            return "{\"ret\":0,\"msg\":\"\"}";
        });
        for (String status : new String[] {"/2/statuses/update.json", "/2/statuses/upload.json"}) {
            server.route(status, r -> {
                SHARED.add("weibo:" + part(r, "status"));
                return "{\"id\":" + SHARED.size() + ",\"text\":\"" + part(r, "status") + "\"}";
            });
        }
        server.route("/user/get_simple_userinfo", r -> {
            String[] user = OauthRoutes.QQ.get(r.param("access_token"));
            return user == null || !user[1].equals(r.param("openid")) ? "{\"ret\":-1,\"msg\":\"invalid openid\"}"
                    : "{\"ret\":0,\"nickname\":\"" + user[2] + "\",\"figureurl_2\":\"http://qzapp.qlogo.example/"
                    + user[1] + "/100\"}";
        });
    }

    /** The pictures that match the request's filters (j, z, s, h; "0" or none is any), in its order (o: 1 most
     * commented, 2 newest), paged. */
    private static String pictures(AppServer.Request r) {
        List<String> ids = new ArrayList<>();
        String[] keys = {"j", "z", "s", "h"};
        for (Map.Entry<String, int[]> picture : PICTURES.entrySet()) {
            boolean match = true;
            for (int k = 0; k < keys.length; k++) {
                String want = r.param(keys[k]);
                match &= want == null || want.equals("0") || want.equals(String.valueOf(picture.getValue()[k]));
            }
            if (match) {
                ids.add(picture.getKey());
            }
        }
        synchronized (COMMENTS) {
            if ("1".equals(r.param("o"))) {
                ids.sort(java.util.Comparator.comparingInt(id -> -COMMENTS.getOrDefault("anli:" + id, List.of()).size()));
            } else if ("2".equals(r.param("o"))) {
                java.util.Collections.reverse(ids);
            }
            List<String> page = new ArrayList<>();
            for (String id : page(ids, r)) {
                int comments = COMMENTS.getOrDefault("anli:" + id, List.of()).size();
                page.add("{\"id\":\"" + id + "\",\"filename\":\"/tuku/" + id + ".jpg\",\"width\":30,\"height\":"
                        + (20 + Integer.parseInt(id) % 7 * 5) + ",\"commentnum\":\"" + comments
                        + "\",\"pics\":[{\"commentnumber\":\"" + comments + "\"}]}");
            }
            return "{\"content\":[" + String.join(",", page) + "]}";
        }
    }

    /** The request's page (p, from 1) of pg items, newest last as kept. */
    static <T> List<T> page(List<T> all, AppServer.Request r) {
        int size = Integer.parseInt(r.params.getOrDefault("pg", "15"));
        int from = (Integer.parseInt(r.params.getOrDefault("p", "1")) - 1) * size;
        return from >= all.size() || from < 0 ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A form field, from the form or from a multipart body. */
    static String part(AppServer.Request r, String name) {
        if (r.param(name) != null) {
            return r.param(name);
        }
        String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        int at = body.indexOf("name=\"" + name + "\"\r\n\r\n");
        return at < 0 ? null : body.substring(at + name.length() + 11, body.indexOf("\r\n", at + name.length() + 11));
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
