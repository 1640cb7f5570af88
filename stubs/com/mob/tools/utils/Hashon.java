/*
 * Stand-in for the push SDK's JSON helper com.mob.tools.utils.Hashon (not available here): JSON
 * text to a map and back (Gson). Text that is empty or not a JSON object gives an empty map.
 */
package com.mob.tools.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class Hashon {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public HashMap<String, Object> fromJson(String json) {
        try {
            HashMap<String, Object> map = GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
            return map == null ? new HashMap<String, Object>() : map;
        } catch (RuntimeException e) {
            return new HashMap<String, Object>();
        }
    }

    public String fromHashMap(Map<?, ?> map) {
        return GSON.toJson(map);
    }
}
