package com.lorvelia.stats;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values collected for the stats requests; each request sends all of them.
 */
public class StatsCollector {
    /**
     * Keeps first-put order for the form; re-putting a key keeps its place.
     */
    private static final Map<String, String> values = new LinkedHashMap<String, String>();

    public static synchronized void put(String key, String value) {
        values.put(key, value);
    }

    static synchronized Map<String, String> values() {
        // A copy, so sending iterates outside the lock.
        return new LinkedHashMap<String, String>(values);
    }
}
