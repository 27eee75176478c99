package com.lorvelia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app server's stats endpoint (the start-up ping): stores each ping's values and answers how many it holds.
 */
public class StatsRoutes {
    /** Every ping's values, in the order they came. */
    public static final List<Map<String, String>> pings = Collections.synchronizedList(new ArrayList<>());

    static void register(AppServer server) {
        server.route("/smallapp.php", request -> {
            pings.add(request.params);
            return "{\"status\":1,\"count\":" + pings.size() + "}";
        });
    }
}
