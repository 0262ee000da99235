package com.gartador.core.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.gartador.focus.FocusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Files and paths: the note image cache and downloads into it.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static OkHttpClient sClient;

    private FileUtils() {
    }

    /**
     * The last path segment of a url or path, without query or fragment; "" when there is none.
     */
    public static String getFileName(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The absolute path of a file in the note cache folder, which is made if missing.
     */
    public static String getNoteCachePath(String fileName) {
        File dir = new File(FocusApplication.getInstance().getCacheDir(), "note");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Joins two parts of a url or path with exactly one "/".
     */
    public static String combine(String base, String part) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (part.startsWith("/")) {
            part = part.substring(1);
        }
        return base + "/" + part;
    }

    /**
     * Fetches the url into localFile in the background. The bytes go to a temporary file that is
     * renamed when complete, so localFile only ever exists whole.
     */
    public static void download(Context context, String url, final String localFile) {
        synchronized (FileUtils.class) {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
        }
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        Log.w(TAG, "download failed: " + response.code() + " " + call.request().url());
                        return;
                    }
                    File target = new File(localFile);
                    File temp = new File(localFile + ".part" + Thread.currentThread().getId());
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        temp.delete();
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
