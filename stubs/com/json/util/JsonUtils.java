// Stand-in for the outside JSON helper library com.json.util, which no registry serves:
// only the members the app calls, handing on to Gson.
package com.json.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
