package com.gartador.focus.common.iflytek;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result.
 */
public class VoiceJsonParserUtils {

    private VoiceJsonParserUtils() {
    }

    /**
     * Joins the first candidate (cw[0].w) of every word (ws) in order.
     *
     * @param json one dictation result
     * @return its text, empty when the JSON can't be read
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
