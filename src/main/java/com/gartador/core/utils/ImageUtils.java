package com.gartador.core.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps as bytes, e.g. the thumbnails of shared pages.
 */
public final class ImageUtils {
    /**
     * The sharing SDKs refuse thumbnails over 32 KB.
     */
    private static final int MAX_BYTES = 32 * 1024;

    private ImageUtils() {
    }

    /**
     * The bitmap as JPEG, the quality lowered until the bytes fit in 32 KB. The bitmap is not
     * recycled.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        do {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        } while (output.size() > MAX_BYTES && quality > 0);
        return output.toByteArray();
    }
}
