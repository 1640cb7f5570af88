/*
 * Shows each group member as a round 44dp avatar in a RecyclerView, with one fixed-size ImageView
 * per entity. The entity's avatar text picks the picture: an image loaded from it, or the
 * empty-seat drawable when it has none.
 */
package com.drasavio.ui.customShop.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.image.DHCC_ImageLoader;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_CSGroupAvatarEntity;

import java.util.List;

/**
 * 拼团成员头像; an entity without an avatar is a place still open and shows the empty seat.
 */
public class DHCC_CSGroupAvatarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so after changing the list the caller must notify this
     * adapter.
     */
    private final List<DHCC_CSGroupAvatarEntity> list;

    public DHCC_CSGroupAvatarListAdapter(List<DHCC_CSGroupAvatarEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        // Converts 44dp to pixels; on a screen of density 2.0 this is 88px, which makes the top
        // margin 22px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.topMargin = size / 4;
        iv.setLayoutParams(params);
        return new RecyclerView.ViewHolder(iv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        String avatar = list.get(position).getAvatar();
        // Null and empty strings both show the empty seat and load no image.
        if (TextUtils.isEmpty(avatar)) {
            DHCC_ImageLoader.displayCircleResource(iv.getContext(), iv, R.drawable.dhcc_cs_group_avatar_empty);
        } else {
            // ic_pic_default is passed along with the URL as the default picture for the load.
            DHCC_ImageLoader.displayCircleImage(iv.getContext(), iv, avatar, R.drawable.ic_pic_default);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
