package com.lorvelia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app server's feedback endpoint: stores each feedback that has content and answers with its number.
 */
public class FeedbackRoutes {
    /** Every feedback stored, in the order it came. */
    public static final List<Map<String, String>> stored = Collections.synchronizedList(new ArrayList<>());

    static void register(AppServer server) {
        server.route("/mobileapp/feedback.php", request -> {
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                return "{\"status\":0,\"msg\":\"empty content\"}";
            }
            stored.add(Map.of("uid", String.valueOf(request.param("uid")), "phone", String.valueOf(request.param("phone")),
                    "content", content));
            return "{\"status\":1,\"msg\":\"ok\",\"id\":" + stored.size() + "}";
        });
    }
}
