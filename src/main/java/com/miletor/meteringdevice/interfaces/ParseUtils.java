package com.miletor.meteringdevice.interfaces;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Reads a response text into its model: only the @Expose fields are filled.
 */
public class ParseUtils {
    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Returns null when the text is empty or does not fit the class.
     */
    public static <T> T parseJsonStr(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
