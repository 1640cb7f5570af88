/*
 * Lists the goods of one seckill time slot as plain text rows, with one fragment per slot key.
 * newInstance stores the key in the arguments. Once the view exists, onViewCreated requests the
 * list for that key, and the callback replaces goodsList and redraws the inner adapter, which
 * reads goodsList directly. The list and the adapter are created with the fragment and outlive its
 * views.
 */
package com.drasavio.ui.customShop.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.entity.customShop.DHCC_SecKillEntity;
import com.drasavio.manager.DHCC_NetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时秒杀: one time slot's goods
 */
public class DHCC_CSSecKillFragment extends Fragment {

    private static final String KEY = "KEY";
    /**
     * Shared by the callback, which rewrites it, and GoodsAdapter, which reads it; any change must
     * be followed by a notify call on the adapter.
     */
    private final List<DHCC_SecKillEntity.GoodsListBean> goodsList = new ArrayList<>();
    private final GoodsAdapter adapter = new GoodsAdapter();

    /**
     * A null key reads back as "", because Bundle.getString with a default returns that default
     * for a null value.
     */
    public static DHCC_CSSecKillFragment newInstance(String key) {
        DHCC_CSSecKillFragment fragment = new DHCC_CSSecKillFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a view rebuilt after being destroyed loads the list
        // again.
        getGoodsList();
    }

    private void getGoodsList() {
        // Asks for page 1 with is_nav 0. requireArguments and requireActivity throw if the
        // fragment has no arguments or is not attached.
        DHCC_NetManager.getInstance().getApiService(DHCC_NetApi.class)
                .getSecKillList(requireArguments().getString(KEY, ""), 1, 0)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SecKillEntity>(requireActivity()) {
                    @Override
                    public void success(DHCC_SecKillEntity entity) {
                        super.success(entity);
                        // Clearing first makes a reload replace the rows instead of appending to
                        // them; a missing list leaves the screen empty.
                        goodsList.clear();
                        if (entity.getList() != null) {
                            goodsList.addAll(entity.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row text is the name, two spaces, ￥ and the price, so "Tea" at "9.90" gives "Tea
            // ￥9.90"; a null field prints as "null".
            DHCC_SecKillEntity.GoodsListBean bean = goodsList.get(position);
            ((TextView) holder.itemView).setText(bean.getGoods_name() + "  ￥" + bean.getPrice());
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }
    }
}
