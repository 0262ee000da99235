package com.gartador.core.widget;

import android.view.View;

/**
 * The click listeners of the app's RecyclerView lists. The view may be null when the click does
 * not come from a row.
 */
public final class RecyclerViewWrap {

    private RecyclerViewWrap() {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    /**
     * Returns true when the long click was consumed.
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, T data, int position);
    }
}
