/*
 * Thin wrappers over one shared Gson instance that differ in how they fail. Element, array and
 * class parsing catch exceptions and return null or an empty list. Typed parsing and serialization
 * let exceptions propagate.
 */
package com.fentavex.lib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JSONUtils<T> {

    public static final String TAG = "JSONUtils";
    public static Gson gson = new Gson();

    /**
     *
     * @param clz 需要转成的对象类型
     * @param elem JsonElement对象
     * @return 该对象的java对象
     */
    public static <T> T fromJsonElement(Class<T> clz, JsonElement elem) {
        try {
            // The element is turned back into JSON text and parsed again. A null element throws
            // inside the try and gives null.
            return gson.fromJson(elem.toString(), clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> fromJsonArray(Class<T[]> clz, String json) {
        try {
            T[] arr = gson.fromJson(json, clz);
            // The array is copied into an ArrayList, so callers get a resizable list. Null JSON or
            // a parse error ends in an empty list.
            return new ArrayList<>(Arrays.asList(arr));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static <T> T fromJson(Class<T> clz, String json) {
        try {
            // Unlike `fromJsonElement`, failures return null without printing a stack trace.
            return gson.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * @param json  String json to parse
     * @param typeOfT Type type to be parsed
     * @return T
     */
    public static final <T> T fromJsonWithType(String json, Type typeOfT) {
        // No catch here, so malformed JSON throws to the caller.
        return gson.fromJson(json, typeOfT);
    }

    public static <T> String toJson(T o) {
        return gson.toJson(o);
    }
}
