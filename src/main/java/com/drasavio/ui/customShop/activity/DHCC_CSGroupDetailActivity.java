/*
 * Displays one group-buy order, identified by the string held under the ORDER_ID intent extra.
 * initView reads that id, binds the views and sets the click handlers. initGoodsDetail requests
 * the group detail. Its success callback fills the goods row, builds an avatar grid padded with
 * empty slots for members still missing, and sets the status text. For an in-progress group it
 * also starts a countdown that switches the text to failed when it ends. A tap on the poster
 * button sends finishGroup for the same id while a progress dialog is shown.
 */
package com.drasavio.ui.customShop.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_FakeBoldTextView;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.belrovio.widget.DHCC_TimeCountDownButton3;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_CSGroupAvatarEntity;
import com.drasavio.entity.customShop.DHCC_CSGroupDetailEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.customShop.adapter.DHCC_CSGroupAvatarListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情
 */
public class DHCC_CSGroupDetailActivity extends DHCC_BaseActivity {

    public DHCC_TitleBar mytitlebar;
    public ImageView ivGoodsImg;
    //标题
    public DHCC_FakeBoldTextView tvTitle;
    //类型
    public TextView tvTag;
    //价格符号
    public TextView tvPriceSymbol;
    //最终价格
    public TextView tvFinalPrice;
    //原价
    public TextView tvOriginPrice;
    //成团状态
    public TextView tvGroupState;
    //成团还差
    public DHCC_FakeBoldTextView tvGroupLeft;
    //成团倒计时
    public DHCC_TimeCountDownButton3 tvGroupLimitTime;
    //头像列表
    public RecyclerView rvGroup;
    //分享微信
    public DHCC_RoundGradientTextView2 tvShareWechat;
    //海报分享
    public DHCC_RoundGradientTextView2 tvGetPic;

    /**
     * Intent extra key that initView reads into orderId; both requests send that id.
     */
    public static final String ORDER_ID = "ORDER_ID";
    //订单id
    public String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_c_s_group_detail;
    }

    @Override
    public void initData() {
        initGoodsDetail();
    }

    @Override
    public void initView() {
        // Null when the caller passed no extra; both requests then send an empty string because of
        // nullToEmpty.
        orderId = getIntent().getStringExtra(ORDER_ID);

        int statusBarMode = 3;
        setStatusBarMode(statusBarMode);

        tvPriceSymbol = findViewById(R.id.tv_price_symbol);

        mytitlebar = findViewById(R.id.mytitlebar);
        ivGoodsImg = findViewById(R.id.iv_goods_img);
        tvTitle = findViewById(R.id.tv_title);
        tvTag = findViewById(R.id.tv_tag);
        tvFinalPrice = findViewById(R.id.tv_final_price);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        tvGroupState = findViewById(R.id.tv_group_state);
        tvGroupLeft = findViewById(R.id.tv_group_left);
        tvGroupLimitTime = findViewById(R.id.tv_group_limit_time);
        rvGroup = findViewById(R.id.rv_group);
        tvShareWechat = findViewById(R.id.tv_share_wechat);
        tvGetPic = findViewById(R.id.tv_get_pic);

        // The strike-through flag is added to the view's other paint flags.
        tvOriginPrice.getPaint().setFlags(tvOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

        mytitlebar.setTitle("拼团详情");
        mytitlebar.setFinishActivity(this);
        mytitlebar.setTitleBlackTextStyle(false, DHCC_ColorUtils.parseColor("#ffffff"));

        tvGetPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DHCC_DialogManager.getInstance(mContext).showDialog();
            }
        });

        tvShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvGetPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is opened here, and finishGroup's callbacks close it after
                // either a success or an error.
                showProgressDialog();
                finishGroup();
            }
        });

    }


    /**
     * Nothing is drawn until the response arrives; on error only the base callback runs, so the
     * views keep their layout defaults.
     */
    public final void initGoodsDetail() {
        DHCC_NetManager.getInstance().getApiService(DHCC_NetApi.class).getGroupDetail(DHCC_StringUtils.nullToEmpty(orderId))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CSGroupDetailEntity>(mContext) {
                    @Override
                    public void success(DHCC_CSGroupDetailEntity csGroupDetailEntity) {
                        super.success(csGroupDetailEntity);

                        List<DHCC_CSGroupDetailEntity.GoodsListBean> goodsList = csGroupDetailEntity.getGoods_list();
                        // Only the first goods entry is shown; a null or empty list leaves the
                        // image, title and both prices untouched.
                        if (goodsList != null && goodsList.size() > 0) {
                            DHCC_CSGroupDetailEntity.GoodsListBean goodsListBean = goodsList.get(0);
                            DHCC_ImageLoader.displayCropped(mContext, ivGoodsImg, DHCC_StringUtils.nullToEmpty(goodsListBean.getGoods_picture()), 8, R.drawable.ic_pic_default);
                            tvTitle.setText(DHCC_StringUtils.nullToEmpty(goodsListBean.getGoods_name()));
                            tvPriceSymbol.setText("￥");
                            tvFinalPrice.setText(DHCC_StringUtils.nullToEmpty(goodsListBean.getPrice()));
                            tvOriginPrice.setText(DHCC_StringUtils.nullToEmpty(goodsListBean.getOriginal_price()));
                        }

                        // Five avatar cells per row, so for example seven slots take two rows.
                        rvGroup.setLayoutManager(new GridLayoutManager(mContext, 5));
                        List<DHCC_CSGroupAvatarEntity> list = new ArrayList<>();
                        List<DHCC_CSGroupAvatarEntity> userList = csGroupDetailEntity.getUser_list();
                        // With a null user_list no placeholder slots are added either, and the
                        // grid gets an empty adapter.
                        if(userList != null) {
                            list.addAll(userList);
                            // Example: need_join_num 5 and has_join_num 2 give num 3, so three
                            // blank entities follow the two joined users and fill five cells; if
                            // has is at or above need, num is zero or negative and the loop adds
                            // nothing.
                            int num = csGroupDetailEntity.getNeed_join_num() - csGroupDetailEntity.getHas_join_num();
                            for (int i = 0; i < num; i++) {
                                list.add(new DHCC_CSGroupAvatarEntity());
                            }
                        }

                        DHCC_CSGroupAvatarListAdapter adapter = new DHCC_CSGroupAvatarListAdapter(list);
                        rvGroup.setAdapter(adapter);

                        // -1 means failed, 1 in progress and 2 succeeded; any other value shows
                        // only the group size, such as "3人团".
                        int status = csGroupDetailEntity.getGroup_status();
                        switch (status) {
                            case -1:
                                //失败
                                tvGroupState.setText(csGroupDetailEntity.getNeed_join_num() + "人团 拼团失败");
                                break;
                            case 1:
                                // For need_join_num 3 this reads "3人团 拼团中".
                                tvGroupState.setText(csGroupDetailEntity.getNeed_join_num() + "人团 拼团中");
                                ///////////////////////////拼团中//////////////////////////////
                                //拼团数量
                                tvGroupLeft.setText("还差" + (csGroupDetailEntity.getNeed_join_num() - csGroupDetailEntity.getHas_join_num()) + "人成团，距结束还剩 ");
                                // Only this branch makes the remaining-count text and the
                                // countdown visible; the other statuses leave them as the layout
                                // set them.
                                tvGroupLeft.setVisibility(View.VISIBLE);
                                //拼团时间
                                tvGroupLimitTime.setVisibility(View.VISIBLE);
                                long timeOut = csGroupDetailEntity.getTime_out();
                                // When the timer finishes, the view switches to the failed text
                                // locally and does not fetch the group again.
                                tvGroupLimitTime.start(timeOut, new DHCC_TimeCountDownButton3.OnTimeFinishListener() {
                                    @Override
                                    public void onTimeFinish() {
                                        //拼团倒计时结束
                                        tvGroupLeft.setVisibility(View.GONE);
                                        tvGroupLimitTime.setVisibility(View.GONE);
                                        tvGroupState.setText(csGroupDetailEntity.getNeed_join_num() + "人团 拼团失败");
                                    }
                                });
                                break;
                            case 2:
                                //成功
                                tvGroupState.setText(csGroupDetailEntity.getNeed_join_num() + "人团 拼团成功");
                                break;
                            default:
                                tvGroupState.setText(csGroupDetailEntity.getNeed_join_num() + "人团");
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        super.error(code, msg);
                    }
                });
    }

    /**
     * Posts the finish request for orderId; the response body is not used beyond the base
     * callback's handling.
     */
    public final void finishGroup() {
        DHCC_NetManager.getInstance().getApiService(DHCC_NetApi.class).finishGroup(DHCC_StringUtils.nullToEmpty(orderId))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void success(DHCC_BaseEntity bean) {
                        super.success(bean);
                        dismissProgressDialog();
                    }

                    @Override
                    public void error(int code, String msg) {
                        super.error(code, msg);
                        dismissProgressDialog();
                    }
                });
    }

}
