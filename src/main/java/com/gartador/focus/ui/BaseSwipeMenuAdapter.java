package com.gartador.focus.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter of a list with swipe menus: the menus act on {@link #getItem(int)}, the list reloads after an edit and
 * loads more at its end.
 */
public abstract class BaseSwipeMenuAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract T getItem(int position);

    public abstract void removeItem(T entity);

    public abstract void reload();

    public abstract void loadMore();

    public abstract void setEditable(boolean editable);
}
