package org.normebex.messenger.okhttp;

import java.util.LinkedHashMap;

/**
 * The parameters of a request, sent in the order they were put.
 */
public class RequestParams {

    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
