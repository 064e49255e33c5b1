/*
 * Thin static wrappers around one shared Gson instance for parsing and serializing. They differ in
 * how they fail: fromJsonElement re-serializes the element to text and returns null with a printed
 * stack trace, fromJson returns null silently, parseList returns an empty list, and fromJsonType
 * and toJson let exceptions propagate.
 */
package com.bralefen.video_render.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JSONUtil<T> {
    public static final String TAG = "JSONUtil";

    public static Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T fromJsonElement(Class<T> clazz, JsonElement jsonElement) {
        try {
            String jsonString = jsonElement.toString();
            return gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> parseList(Class<T[]> clazz, String json) {
        try {
            T[] a = gson.fromJson(json, clazz);
            // Copied into an ArrayList so the result can grow; a null json yields a null array,
            // which ends in the empty-list path.
            return new ArrayList<>(Arrays.asList(a));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 提供泛型支持
     */
    @SuppressWarnings("unchecked")
    public static final <T> T fromJsonType(String json, Type clazz) {
        return (T) gson.fromJson(json, clazz);
    }

    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }
}
