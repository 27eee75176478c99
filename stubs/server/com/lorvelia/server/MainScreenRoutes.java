package com.lorvelia.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The T-screens' splash and subject list: the index image (/index_image.php; its picture is on the image
 * host, ImageRoutes) and the subjects, paged by page/perPage (/subject.php, action=list), from the subjects it holds;
 * the later main screen's category groups (/category.php), each with its type, pinyin and category names.
 */
final class MainScreenRoutes {
    private static final String[] ROOMS = {"Living room", "Bedroom", "Kitchen", "Study", "Balcony"};

    private MainScreenRoutes() {
    }

    static void register(AppServer server) {
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("article_id", String.valueOf(i));
            subject.put("title", ROOMS[i % ROOMS.length] + " ideas " + i);
            subject.put("summary", "Ideas for the " + ROOMS[i % ROOMS.length].toLowerCase());
            subject.put("filename", "http://pic.homedeco.example/share/thumb.png");
            subject.put("webUrl", "http://www.homedeco.example/subject/" + i + ".html");
            subjects.add(subject);
        }
        server.route("/index_image.php", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("errorCode", 0);
            result.put("data", Map.of("imgurl", "http://pic.homedeco.example/index/splash.png"));
            return new Gson().toJson(result);
        });
        List<Map<String, Object>> categories = List.of(
                Map.of("type", "空间", "pinyin", "kongjian", "category", List.of("客厅", "卧室", "厨房", "卫生间")),
                Map.of("type", "风格", "pinyin", "fengge", "category", List.of("现代", "欧式", "中式")),
                Map.of("type", "局部", "pinyin", "jubu", "category", List.of("吊顶", "背景墙", "玄关")));
        server.route("/category.php", request -> new Gson().toJson(Map.of("data", categories)));
        server.route("/subject.php", request -> {
            int perPage = Integer.parseInt(request.params.getOrDefault("perPage", "10"));
            int page = Integer.parseInt(request.params.getOrDefault("page", "1"));
            int from = Math.min(subjects.size(), (page - 1) * perPage);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("errorCode", 0);
            result.put("allRows", subjects.size());
            result.put("data", subjects.subList(from, Math.min(subjects.size(), from + perPage)));
            return new Gson().toJson(result);
        });
    }
}
