/*
 * Binds each goods row: image with a placeholder, title, formatted sale price, and a publish
 * button whose label depends on the item's live goods type. Items of type 3 show "拍视频" and hide
 * the commission line. Every other type shows "拍立赚" and the user's commission. Tapping the button
 * posts a "VIDEO_goods_choose_success" event carrying the item and finishes the hosting activity,
 * so the choice reaches the listener through the event bus and not as an activity result.
 */
package com.galderel.module.live.live;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RecyclerViewBaseAdapter;
import com.belrovio.widget.DHCC_ViewHolder;

import java.util.List;

/**
 * 描述:选中商品列表适配器
 *
 */
public class DHCC_VideoGoodsSelectTypeAdapter extends DHCC_RecyclerViewBaseAdapter<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> {

    public DHCC_VideoGoodsSelectTypeAdapter(Context context, List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> dataList) {
        // The row layout comes from the shared base module's resources, not from this module.
        super(context, R.layout.dhcc_item_live_video_goods_select_type,dataList);
    }

    @Override
    public void convert(DHCC_ViewHolder holder, DHCC_LiveGoodsTypeListEntity.GoodsInfoBean item) {
        DHCC_ImageLoader.displayImageWithPlaceholder(mContext, (ImageView) holder.getView(com.galderel.module.live.R.id.goods_pic),item.getImage(), R.drawable.ic_pic_default);

        // A null subject shows as blank text rather than "null".
        holder.setText(com.galderel.module.live.R.id.goods_title, DHCC_StringUtils.nullToEmpty(item.getSubject()));

        TextView goods_price = (TextView) holder.getView(R.id.goods_price);
        goods_price.setText(DHCC_String2SpannableStringUtil.getPriceSpannable(item.getSalePrice()));

        TextView goods_brokerage = (TextView) holder.getView(com.galderel.module.live.R.id.goods_brokerage);
        TextView goods_goto_publish = (TextView) holder.getView(R.id.goods_goto_publish);
        // Both branches set the label and the visibility, so a recycled row never keeps the
        // previous item's state.
        if (item.getLive_goods_type() == 3){
            goods_goto_publish.setText("拍视频");
            goods_brokerage.setVisibility(View.GONE);

        }else {
            goods_goto_publish.setText("拍立赚");
            goods_brokerage.setVisibility(View.VISIBLE);
            // Example: a commission of "12.5" shows "赚￥12.5"; a null commission shows just "赚￥".
            goods_brokerage.setText("赚￥"+DHCC_StringUtils.nullToEmpty(item.getUserCommission()));
        }
        // The listener closes over this row's item, so the event carries the goods that were
        // tapped. The cast needs the adapter to have been built with an Activity context.
        holder.setOnClickListener(R.id.goods_goto_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择商品成功
                DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean( "VIDEO_goods_choose_success",item));
                ((Activity)mContext).finish();
            }
        });
    }
}
