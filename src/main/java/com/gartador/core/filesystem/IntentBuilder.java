package com.gartador.core.filesystem;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris and intents for handing the app's files to other apps.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    /**
     * A content uri through the app's FileProvider (authority "<package>.fileprovider") from
     * Android N on, where file uris may no longer leave the app; a file uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
