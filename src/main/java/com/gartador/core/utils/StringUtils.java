package com.gartador.core.utils;

import android.os.Build;
import android.text.Html;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public final class StringUtils {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    /**
     * A new random id: 32 hex digits, no dashes.
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Html as styled text; "" for null.
     */
    public static CharSequence fromHtml(String html) {
        if (html == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * True when the text holds a Chinese character.
     */
    public static boolean containChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
