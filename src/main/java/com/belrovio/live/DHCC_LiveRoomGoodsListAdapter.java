/*
 * Binds each goods item of a live room to a row with picture, subject, price, a tick box and an
 * action button. The isAnchor flag, fixed at construction, splits the behaviour. Viewers' buttons
 * open the goods detail page. The anchor's buttons call explainGoods or unExplainGoods and, on
 * success, report the row to ExplainGoodsListener. The editMode flag and the selected list are
 * shared state between setEditMode and every bind. Ticks flow out to OnSelectedChangeListener as a
 * fresh copy of the selection.
 */
package com.belrovio.live;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_RecyclerViewBaseAdapter;
import com.belrovio.widget.DHCC_ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room's goods. For a viewer each item's button opens the item; for the anchor it explains
 * or stops explaining it at the server, and edit mode lets the anchor tick items.
 */
public class DHCC_LiveRoomGoodsListAdapter extends DHCC_RecyclerViewBaseAdapter<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> {

    /**
     * Told only after the server accepts an explain or stop-explain call. The position is the
     * row's adapter position at click time.
     */
    public interface ExplainGoodsListener {
        void onExplain(int position, String goodsId);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> listSelect);
    }

    private final boolean isAnchor;
    /**
     * Handed to the detail page on viewer clicks, and stays null until setAnchorUserId is called.
     */
    private String anchorUserId;
    private ExplainGoodsListener explainGoodsListener;
    private boolean editMode;
    private OnSelectedChangeListener selectedChangeListener;
    /**
     * Ticked items, matched by object identity because GoodsInfoBean has no equals of its own. A
     * refreshed list of new objects therefore shows no ticks.
     */
    private final List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> selected = new ArrayList<>();

    public DHCC_LiveRoomGoodsListAdapter(Context context, boolean isAnchor, List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> data) {
        super(context, R.layout.dhcc_item_live_room_goods, data);
        this.isAnchor = isAnchor;
    }

    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setExplainGoodsListener(ExplainGoodsListener listener) {
        this.explainGoodsListener = listener;
    }

    /** Edit mode shows a tick box on each item; leaving it drops the ticks. */
    public void setEditMode(boolean editMode, OnSelectedChangeListener listener) {
        this.editMode = editMode;
        this.selectedChangeListener = listener;
        // Clearing runs on every call, including when entering edit mode. The full refresh then
        // rebinds each row so the tick boxes and buttons show or hide.
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(DHCC_ViewHolder holder, DHCC_LiveGoodsTypeListEntity.GoodsInfoBean item) {
        DHCC_ImageLoader.displayImageWithPlaceholder(mContext, (ImageView) holder.getView(R.id.live_goods_pic), item.getImage(), R.drawable.ic_pic_default);
        holder.setText(R.id.live_goods_title, DHCC_StringUtils.nullToEmpty(item.getSubject()));
        holder.setText(R.id.live_goods_price, DHCC_String2SpannableStringUtil.getPriceSpannable(item.getSalePrice()));
        CheckBox check = (CheckBox) holder.getView(R.id.live_goods_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the old listener is removed first. Otherwise setChecked would fire
        // the previous item's listener and add or remove the wrong goods.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.contains(item));
        check.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) selected.add(item);
            else selected.remove(item);
            // Sends a copy, so any change the receiver makes leaves the adapter's own selection
            // untouched.
            if (selectedChangeListener != null) selectedChangeListener.onSelectedChange(new ArrayList<>(selected));
        });
        TextView button = (TextView) holder.getView(R.id.live_goods_button);
        // Viewer rows return here, so the explain text and the edit-mode hiding below apply only
        // to the anchor. A viewer's button stays visible in edit mode.
        if (!isAnchor) {
            button.setText("去购买");
            // The value 2 tells the detail page it was opened by a viewer, while 1 would mean the
            // anchor.
            button.setOnClickListener(v -> DHCC_CbPageManager.openLiveGoodsDetail(mContext, anchorUserId, item.getId(), 2, item.getLive_goods_type(), item));
            return;
        }
        // Read once at bind time and captured by the click. For example, is_explain 1 shows 取消讲解
        // and a click calls unExplainGoods. The row must be rebound after the server changes, or
        // the button keeps sending the same call.
        boolean explaining = item.getIs_explain() == 1;
        button.setText(explaining ? "取消讲解" : "讲解");
        // The anchor's button hides in edit mode, leaving ticking as the only action.
        button.setVisibility(editMode ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            // Taken at click time rather than bind time, so it matches the row's current place. It
            // is RecyclerView.NO_POSITION (-1) if the row has already left the adapter.
            int position = holder.getAdapterPosition();
            (explaining ? DHCC_NetManager.getInstance().getApiService().unExplainGoods(item.getId(), item.getLive_goods_type())
                    : DHCC_NetManager.getInstance().getApiService().explainGoods(item.getId(), item.getLive_goods_type()))
                    .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                        @Override
                        public void success(DHCC_BaseEntity entity) {
                            // Only success notifies the listener, so a failed call leaves the row
                            // and its captured state as they were.
                            if (explainGoodsListener != null) explainGoodsListener.onExplain(position, item.getId());
                        }
                    });
        });
    }
}
