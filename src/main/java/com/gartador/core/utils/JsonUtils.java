package com.gartador.core.utils;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's one JSON mapper, for the web services and the beans kept in preferences. Dates are
 * written as epoch millis; properties the class lacks are skipped on reading.
 */
public final class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /**
     * Null when the object cannot be written.
     */
    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            Log.e(TAG, "toJson", e);
            return null;
        }
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson", e);
            return null;
        }
    }
}
