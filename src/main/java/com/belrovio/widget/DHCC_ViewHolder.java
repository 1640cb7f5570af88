/*
 * Row holder that caches the child views it looks up by id. The setters go through getView, so
 * each id is searched in the row only on first use.
 */
package com.belrovio.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: finds its views once by id and sets them.
 */
public class DHCC_ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-row cache from view id to view. It lives as long as the holder and follows its reuse.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public DHCC_ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first call for an id searches the row and stores the result; later calls read the cache.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must belong to a TextView, otherwise the cast throws ClassCastException.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * The id must belong to an ImageView.
     */
    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
