/*
 * Reads the system clipboard as plain text: the factory keeps the context and the clipboard
 * service, and pasteText() converts the first clip item with that context.
 */
package com.gartador.core.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard as text.
 */
public class MyClipboardManager {
    private final Context mContext;
    private final ClipboardManager mClipboardManager;

    private MyClipboardManager(Context context) {
        mContext = context;
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static MyClipboardManager newInstatnce(Context context) {
        return new MyClipboardManager(context);
    }

    /**
     * The first item of the clipboard as text; null when the clipboard is empty.
     */
    public String pasteText() {
        // A missing clipboard service is treated like an empty clipboard.
        ClipData clip = mClipboardManager == null ? null : mClipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText turns items that are not text, such as uris or intents, into text, which is
        // why the context is kept.
        CharSequence text = clip.getItemAt(0).coerceToText(mContext);
        return text == null ? null : text.toString();
    }
}
