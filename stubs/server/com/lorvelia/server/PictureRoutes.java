package com.lorvelia.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The app server's pictures: single pictures and picture sets, paged by page/perPage on /picture.php
 * (action=single or multi), and each picture's image (full size and the "_t" thumbnail) as a small PNG.
 */
final class PictureRoutes {
    private static final String IMAGE_HOST = "http://pic.homedeco.example";
    private static final String[] STYLES = {"Modern", "Nordic", "Classic"};

    private PictureRoutes() {
    }

    static void register(AppServer server) {
        List<Map<String, Object>> singles = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            singles.add(picture(server, "", "/single/" + i + ".jpg", STYLES[i % 3] + " room " + i, i));
        }
        List<Map<String, Object>> sets = new ArrayList<>();
        for (int s = 1; s <= 4; s++) {
            List<Map<String, Object>> info = new ArrayList<>();
            for (int i = 1; i <= s + 1; i++) {
                info.add(picture(server, "p" + s + i, "/set/" + s + "/" + i + ".jpg", "", s * 10 + i));
            }
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("oldcid", "c" + s);
            set.put("title", STYLES[s % 3] + " house " + s);
            set.put("rows", String.valueOf(info.size()));
            set.put("info", info);
            sets.add(set);
        }
        server.route("/picture.php", request -> page("multi".equals(request.param("action")) ? sets : singles,
                request));
    }

    private static Map<String, Object> picture(AppServer server, String pid, String path, String title, int seed) {
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("pid", pid);
        pic.put("filename", IMAGE_HOST + path);
        pic.put("title", title);
        pic.put("width", 300);
        pic.put("height", 200 + seed * 10);
        byte[] png = png(new Color(Color.HSBtoRGB(seed / 16f, 0.5f, 0.9f)));
        server.route(path, request -> png);
        server.route(path.replace(".", "_t."), request -> png);
        return pic;
    }

    private static String page(List<Map<String, Object>> all, AppServer.Request request) {
        int perPage = Integer.parseInt(request.params.getOrDefault("perPage", "30"));
        int page = Integer.parseInt(request.params.getOrDefault("page", "1"));
        int from = Math.min(all.size(), (page - 1) * perPage);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errorCode", 0);
        result.put("allRows", all.size());
        result.put("data", all.subList(from, Math.min(all.size(), from + perPage)));
        return new Gson().toJson(result);
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
