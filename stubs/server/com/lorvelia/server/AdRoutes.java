package com.lorvelia.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server's ads (/ad.php): the ad of a position (1: the splash screen), and each ad's clicks counted.
 */
public class AdRoutes {
    /** Position -> the ad shown there (its image is one of ImageRoutes' pictures). */
    static final Map<String, String> ADS = Map.of("1", "{\"adid\":\"101\",\"imgurl\":\"http://img.example/ad/splash.png\","
            + "\"linkurl\":\"http://www.example/ad/101.html\",\"linktype\":1,\"showtime\":3}");
    /** Ad id -> clicks reported. */
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    static void register(AppServer server) {
        server.route("/ad.php", request -> {
            if ("click".equals(request.param("action"))) {
                int count = clicks.merge(String.valueOf(request.param("adid")), 1, Integer::sum);
                return "{\"errorCode\":0,\"data\":" + count + "}";
            }
            String ad = ADS.get(request.param("position"));
            return ad == null ? "{\"errorCode\":1}" : "{\"errorCode\":0,\"data\":" + ad + "}";
        });
    }
}
