/*
 * Parses JSON into a given class through one shared Gson instance.
 */
package com.belrovio.util;

import com.google.gson.Gson;

public class DHCC_JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
