package com.belrovio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter with one row layout: subclasses fill a row from its item in convert.
 */
public abstract class DHCC_RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<DHCC_ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * The adapter's own list. setDataList and addData change it in place, so the list passed in is
     * changed too and must be mutable.
     */
    protected List<T> mData;

    public DHCC_RecyclerViewBaseAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
    }

    public abstract void convert(DHCC_ViewHolder holder, T item);

    /** Shows these items instead of the current ones (the adapter's list is kept and refilled). */
    public void setDataList(List<T> list) {
        // Clearing comes first, so passing mData itself leaves the list empty.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds an item at the end. */
    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /** Adds items at the end. */
    public void addData(List<T> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DHCC_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new DHCC_ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DHCC_ViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here. The other methods need a list.
        return mData == null ? 0 : mData.size();
    }
}
