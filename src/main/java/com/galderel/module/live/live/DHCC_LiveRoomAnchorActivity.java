/*
 * Runs the broadcaster's side of a live room: it reads the room info passed in the intent, shows
 * the camera preview and pushes the stream to the room's push URL, then logs in to IM and listens
 * for the room group's custom messages. Goods are fetched from the server into a list panel. The
 * anchor can edit and delete them, and each change is broadcast to viewers as a GOODS_CHANGE
 * event. The viewer count shown is the IM group member count plus a robot count, which
 * server-scheduled robot events move up and down through a Handler loop. The message list shares
 * imMessages, pendingMessages and autoScrollEnabled between the scroll listener and addImMessage.
 * Control flows initView → startPush → IM login → registerImListener → loadRobotTasks →
 * onAudienceChanged, which reloads the robot tasks after the last one.
 */
package com.galderel.module.live.live;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveRecordEntity;
import com.belrovio.entity.live.DHCC_LiveRobotListEntity;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.live.DHCC_LiveRoomGoodsListAdapter;
import com.belrovio.live.DHCC_LiveRoomMsgAdapter;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_LiveShareUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.belrovio.widget.DHCC_TimeCountDownButton2;
import com.google.gson.Gson;
import com.galderel.module.live.DHCC_ImManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块：直播模块
 */
public class DHCC_LiveRoomAnchorActivity extends DHCC_BaseActivity {

    /**
     * Intent extra holding the serialized room info read in initView; its push URL, IM group id,
     * room nid and record switch seed the fields below.
     */
    public static final String ROOM_INFO_EXTRA_KEY = "live_room_info";//直播间信息
    /**
     * Boolean intent extra; when true, a successful IM login also sends a LIVE_RESTORE event to
     * the group.
     */
    public static final String RESTORE_EXTRA_KEY = "live_is_restore ";//是否恢复直播
    @BindView(5522)
    public TXCloudVideoView mPusherView;//推流预览view
    @BindView(4632)
    public ImageView anchor_head_photo;//主播头像
    @BindView(4631)
    public TextView anchor_head_name;//主播名称
    @BindView(4630)
    public TextView anchor_attention_layout_tv;//主播关注状态
    @BindView(4628)
    public View anchor_attention_layout;//主播关注layout
    @BindView(4633)
    public TextView anchor_spectator_number;//直播间观众数量显示
    @BindView(5133)
    public DHCC_JoinRommCustomView im_os_notice;//直播间信息滚动
    @BindView(5132)
    public RecyclerView im_msg_recyclerView;//直播间消息列表
    @BindView(5243)
    public RecyclerView commodityRecyclerView;//商品列表
    @BindView(5131)
    public TextView im_msg_open_more;          // 新消息提示按钮
    @BindView(5241)
    public View live_room_commodity_empty_layout;      //  没有商品显示的布局
    @BindView(5242)
    public View commodityLayout;  //  商品框显示的布局
    @BindView(5268)
    public TextView live_room_commodity_num;//商品数量
    @BindView(5271)
    public ImageView live_room_explain_goods_pic;//讲解商品图片
    @BindView(5270)
    public View commodityExplainLayout;  //  商品讲解显示的布局
    @BindView(5273)
    public View live_room_loading;  //  直播间加载图层
    @BindView(5238)
    public View live_more_bt;  //  底部按钮
    @BindView(5554)
    public TextView room_goods_title_num;  //  商品总数
    @BindView(5553)
    public TextView room_goods_edit;              // 全部商品 编辑按钮
    @BindView(5552)
    public TextView room_goods_add;             // 全部商品 添加按钮
    @BindView(5272)
    public TextView live_room_explain_goods_price;          // 讲解商品价格
    @BindView(5228)
    public View layout_live_record_playback;
    @BindView(5263)
    public ImageView live_record_playback;
    @BindView(5258)
    public View live_camera_toggle;

    /**
     * Countdown shown only while recording; startRecord starts it with 1800 and calls stopRecord
     * when it finishes.
     */
    @BindView(4640)
    public DHCC_TimeCountDownButton2 anchor_record_time;

    /**
     * Dot that blinks through recordBallAnimator while a recording is running.
     */
    @BindView(4639)
    public View mRecordBall;

    @BindView(5274)
    public ImageView live_room_open_commodity; // 底部显示商品按钮

    @BindView(5275)
    public View live_room_share;

    /**
     * Bound checked in addImMessage: while imMessages holds more than this many entries, the
     * oldest (index 0) is removed before the new message is handed to the adapter.
     */
    public static final int MAX_IM_MESSAGES = 50; // 最大消息数
    /**
     * Backing list for goodsAdapter; later server results reach the adapter through setDataList in
     * loadGoodsList.
     */
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = new ArrayList<>();
    /**
     * Selection reported by goodsAdapter in edit mode; null or empty makes deleteSelectedGoods
     * just leave edit mode, and a successful delete resets it to null.
     */
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> selectedGoods;
    /**
     * Created in initMsgList and shared with msgAdapter; null until that runs.
     */
    public List<DHCC_LiveImMsgBean> imMessages;            // 消息列表
    public DHCC_LiveRoomMsgAdapter msgAdapter;
    public String pushUrl = "";// 推流地址
    public String roomNid;//直播间nid
    public String groupId = "";// IM群组ID
    public TXLivePusher pusher;
    /**
     * Robot viewers, first set to the server's current_total in loadRobotTasks, then moved by one
     * per scheduled robot event.
     */
    public int robotCount = 0;
    public DHCC_LiveRoomInfoEntity roomInfo;                            //  直播间信息
    public V2TIMSimpleMsgListener imMsgListener;
    /**
     * True only when the room info's live_record_switch equals 1; decides whether the record
     * button layout is shown.
     */
    public boolean recordSwitchOn;
    public String recordTipText = "开启录制回放后会将您的直播视频自动提交至平台，审核通过后将在直播列表以回放的形式展示，单次录制最高不超过30分钟哦~";
    public DHCC_LiveRoomGoodsListAdapter goodsAdapter;                // 全部商品列表
    /**
     * Messages that arrived while the list was not at the bottom; their count is shown on
     * im_msg_open_more and clearImMessages empties it.
     */
    public List<DHCC_LiveImMsgBean> pendingMessages;                    // 未读消息
    public boolean restoring = false;                     // 是否恢复直播
    public boolean recording = false;                     // 录制状态 true:录制中,false:未录制
    public String recordTaskId = "";                // 录制ID
    /**
     * Real member count from the IM group, refreshed on enter/exit events; shown as base plus
     * robots, e.g. 3 members and 5 robots display "8人".
     */
    public int baseAudienceCount = 1;          // 基础观众数量
    public static String defaultNotice = "<span style='color:red;'>欢迎来到直播间！提倡绿色健康直播，严禁在平台内外有诱导未成年人送礼打赏、诈骗、赌博、非法转移财产、低俗色情、吸烟酗酒等不当行为，否则平台有权利对您采取暂停收益和封禁账号等措施。如平台因此遭受损失，有权向您全额追偿。</span>"; // 系统公告
    /**
     * Turned off whenever the list's scroll state changes while it is not idle at the last item;
     * while off, new messages are queued in pendingMessages instead of being scrolled to.
     */
    public boolean autoScrollEnabled = true; // 自动滚动开关，默认开启
    /**
     * Created on the first successful robot list response; onDestroy drops all its pending robot
     * runnables and nulls it.
     */
    public Handler handler;
    public ObjectAnimator recordBallAnimator;

    @Override
    public int getLayoutId() {
        return com.galderel.module.live.R.layout.dhcc_activity_live_room_anchor;
    }

    @Override
    public void initData() {
        // Initial empty-goods state, the same one loadGoodsList sets for a zero-length list, shown
        // until the first response arrives.
        live_camera_toggle.setVisibility(View.VISIBLE);
        live_room_commodity_empty_layout.setVisibility(View.VISIBLE);
        room_goods_edit.setVisibility(View.GONE);
        room_goods_add.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        // Keeps the screen on for the whole broadcast.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Delivers DHCC_EventBusBean events to onEventChange; onDestroy unregisters.
        DHCC_EventBusManager.getInstance().register(this);
        live_more_bt.setVisibility(View.GONE);
        restoring = getIntent().getBooleanExtra(RESTORE_EXTRA_KEY, false);
        roomInfo = (DHCC_LiveRoomInfoEntity) getIntent().getSerializableExtra(ROOM_INFO_EXTRA_KEY);
        // Without room info the push URL and group id stay "", and roomNid and the record switch
        // keep their defaults.
        if (null != roomInfo) {
            pushUrl = roomInfo.getPush_url();
            groupId = roomInfo.getGroup_id();
            roomNid = roomInfo.getRoom_nid();
            recordSwitchOn = roomInfo.getLive_record_switch() == 1;
        }
        DHCC_ImageLoader.displayCircleImage(mContext, anchor_head_photo, DHCC_UserManager.getInstance().getUserInfo().getAvatar(), R.drawable.dhcc_icon_user_photo_default);
        anchor_head_name.setText(DHCC_StringUtils.nullToEmpty(DHCC_UserManager.getInstance().getUserInfo().getNickname()));
        // Shows "0人" until the first group member refresh.
        setSpectatorCount(0);
        anchor_attention_layout.setVisibility(View.GONE);
        if (recordSwitchOn) {
            layout_live_record_playback.setVisibility(View.VISIBLE);
        } else {
            layout_live_record_playback.setVisibility(View.GONE);
        }



        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(mLinearLayoutManager);
        goodsAdapter = new DHCC_LiveRoomGoodsListAdapter(mContext, true, goodsList);
        // When the anchor picks a goods item to explain, viewers are told goods changed and the
        // list is reloaded so the explain panel reflects the server's current explain goods.
        goodsAdapter.setExplainGoodsListener(new DHCC_LiveRoomGoodsListAdapter.ExplainGoodsListener() {
            @Override
            public void onExplain(int position, String goodsId) {
                DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                loadGoodsList();                // 重新刷商品列表
            }
        });
        commodityRecyclerView.setAdapter(goodsAdapter);
        // The message list must exist before startPush, whose IM login callback adds the system
        // notice through addImMessage.
        initMsgList();
        startPush(pushUrl);
        loadGoodsList();
    }
    /**
     * 加载商品列表
     */
    public final void loadGoodsList() {
        // Fetches the room's goods by roomNid and updates the list, the empty layout, the edit/add
        // buttons, both counters and the explain panel from one response.
        DHCC_NetManager.getInstance().getApiService()
                .getRoomGoodsList(roomNid)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext) {
                    @Override
                    public void success(DHCC_LiveGoodsTypeListEntity entity) {
                        super.success(entity);
                        List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> list = entity.getList();
                        // A null list is treated as empty, so the counters still show 0.
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        if (list.size() == 0) {
                            live_room_commodity_empty_layout.setVisibility(View.VISIBLE);
                            room_goods_edit.setVisibility(View.GONE);
                            room_goods_add.setVisibility(View.GONE);
                        } else {
                            live_room_commodity_empty_layout.setVisibility(View.GONE);
                            room_goods_edit.setVisibility(View.VISIBLE);
                            room_goods_add.setVisibility(View.VISIBLE);
                        }
                        goodsAdapter.setDataList(list);
                        // E.g. three goods give "全部商品（3）" here and "3" on the bottom badge.
                        room_goods_title_num.setText(String.format("全部商品（%s）", list.size()));
                        live_room_commodity_num.setText(list.size() + "");
                        // The explain panel follows the server: shown with image and price when
                        // explain goods are returned, hidden otherwise.
                        DHCC_LiveGoodsTypeListEntity.GoodsInfoBean goodsInfoBean = entity.getExplainGoods();
                        if (null != goodsInfoBean) {
                            commodityExplainLayout.setVisibility(View.VISIBLE);
                            DHCC_ImageLoader.displayImageWithPlaceholder(mContext, live_room_explain_goods_pic, goodsInfoBean.getImage(), R.drawable.ic_pic_default);
                            live_room_explain_goods_price.setText(DHCC_String2SpannableStringUtil.getPriceSpannable(goodsInfoBean.getSalePrice()));
                        } else {
                            commodityExplainLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                    }
                });
    }
    @OnClick({5239, 4746, 5274, 5275, 5242, 5259, 5552, 5553, 5131, 5263, 5240, 5258})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.galderel.module.live.R.id.live_camera_toggle) {
            if (null != pusher) {
                pusher.switchCamera();
            }
        } else if (id == com.galderel.module.live.R.id.live_record_playback) {
            onRecordClick();
        } else if (id == com.galderel.module.live.R.id.im_msg_open_more) {
            clearImMessages();
        } else if (id == R.id.room_goods_add || id == R.id.live_room_commodity_empty_goto_bt) {
            DHCC_CbPageManager.openLiveAddGoodsPage(mContext, 1);
        } else if (id == R.id.room_goods_edit) {
            // The button's text carries the edit state: "编辑" enters edit mode, while "完成" (nothing
            // selected) or "删除" (something selected) routes to deleteSelectedGoods, which either
            // just leaves edit mode or deletes.
            if (room_goods_edit.getText().equals("编辑")) {
                room_goods_edit.setText("完成");
                // The listener keeps selectedGoods in step with the adapter and flips the label
                // between "完成" and "删除".
                goodsAdapter.setEditMode(true, new DHCC_LiveRoomGoodsListAdapter.OnSelectedChangeListener() {
                    @Override
                    public void onSelectedChange(List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> listSelect) {
                        selectedGoods = listSelect;
                        if (selectedGoods.size() == 0) {
                            room_goods_edit.setText("完成");
                        } else {
                            room_goods_edit.setText("删除");
                        }
                    }
                });
            } else {
                deleteSelectedGoods();
            }
        } else if (id == com.galderel.module.live.R.id.live_commodity_explain_close) {
            commodityExplainLayout.setVisibility(View.GONE);
        } else if (id == com.galderel.module.live.R.id.live_room_share) {
            // Shares the room identified by roomNid through the share utility.
            DHCC_LiveShareUtils.shareLiveRoom(mContext, 1, roomNid, "", this);
        } else if (id == R.id.live_room_close) {
            confirmExit();            // 关闭直播间
        } else if (id == com.galderel.module.live.R.id.live_room_open_commodity) {
            commodityLayout.setVisibility(View.VISIBLE);
        } else if (id == com.galderel.module.live.R.id.btn_message_input) {
            showCommentDialog();
        } else if (id == R.id.live_room_commodity_layout) {
            commodityLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Covers exits that skip confirmExit, such as the finish calls in the startPush and
     * onEventChange dialogs; after confirmExit the pusher is already null, so it is not stopped
     * twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pusher) {
            //结束直播
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
        }
        if (null != imMsgListener) {
            V2TIMManager.getInstance().removeSimpleMsgListener(imMsgListener);
        }
        DHCC_ImManager.release();
        DHCC_EventBusManager.getInstance().unregister(this);
        // Removing pending callbacks keeps scheduled robot runnables from touching views or
        // sending IM events after the activity is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open goods panel; the exit confirmation comes on the
        // next press.
        if (commodityLayout.getVisibility() == View.VISIBLE) {
            commodityLayout.setVisibility(View.GONE);
            return;
        }

        confirmExit();
    }
    /**
     * 确认退出
     */
    public void confirmExit() {
        // On confirm the steps run in order: stop recording if active, tell the server, detach the
        // IM listener, stop the push, broadcast LIVE_CLOSE, finish. stopRecord and notifyRoomExit
        // are asynchronous, so finish does not wait for their results.
        DHCC_DialogManager.getInstance(mContext).showTipDialog("", "确定要退出直播吗", "取消", "确认", new DHCC_DialogManager.OnClickListener() {
            @Override
            public void onClickConfirm() {
                if (recording) {
                    stopRecord();
                }
                notifyRoomExit();   // 通知
                if (null != imMsgListener) {
                    V2TIMManager.getInstance().removeSimpleMsgListener(imMsgListener);
                }
                pusher.stopCameraPreview(true);
                pusher.stopPusher();
                // Nulling the pusher makes onDestroy skip a second stop.
                pusher = null;
                DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.LIVE_CLOSE);
                finish();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }


    /**
     * Receives every posted object; only DHCC_EventBusBean with one of the two type strings below
     * is acted on, and anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(Object event) {                // 统一接收通知, 可根据code,和type字段来进行分别处理
        if (event instanceof DHCC_EventBusBean) {
            DHCC_EventBusBean eventBusBean = (DHCC_EventBusBean) event;
            switch (eventBusBean.getType()) {
                // Sent after goods are added elsewhere: reload the panel and tell viewers the
                // goods changed.
                case "live_room_add_goods_success":
                    loadGoodsList();
                    DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                    break;
                case "live_video_off_line":  // 视频下线
                    // Single-button dialog; confirming finishes the activity, and onDestroy then
                    // stops the push and releases IM.
                    DHCC_DialogManager.getInstance(mContext).showTipDialog("",
                            "您的账号已在别处登录！", "",
                            "确定", new DHCC_DialogManager.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    break;
            }
        }

    }
    /**
     * 通知服务端关闭直播间
     */
    public final void notifyRoomExit() {
        // Calls endLive with an empty argument; success and error are left to the base callback,
        // and nothing here waits on the result.
        DHCC_NetManager.getInstance().getApiService()
                .endLive("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                    }

                    @Override
                    public void success(DHCC_BaseEntity entity) {
                        super.success(entity);
                    }
                });
    }
    public final void showCommentDialog() {
        // The comment dialog opens only through the login check; the text is sent to the group as
        // a custom TEXT message.
        DHCC_LoginCheckUtil.needLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
            @Override
            public void onLogin() {
                DHCC_DialogManager.getInstance(mContext).showEditTextDialog("说点什么吧~", 0L, 0L, new DHCC_DialogManager.DialogEditTextClick() {
                    @Override
                    public void onConfirm(String text) {
                        DHCC_ImManager.sendCustomMessage(groupId, text, DHCC_BaseImManager.MsgEventType.TEXT, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                DHCC_ToastUtils.showToast(mContext, "发送失败,错误码=" + code);
                            }

                            // The anchor's own message is added locally, as nickname "我" and type
                            // 0, only after the send succeeds; a failure only toasts the error
                            // code.
                            @Override
                            public void onSuccess(V2TIMMessage message) {
                                DHCC_LiveImMsgBean liveImMsgBean = new DHCC_LiveImMsgBean();
                                liveImMsgBean.setMsg(text);
                                liveImMsgBean.setType(0);
                                liveImMsgBean.setNickName("我");
                                addImMessage(liveImMsgBean);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 开始推流
     *
     * @param pushUrl 推流地址
     */
    public final void startPush(String pushUrl) {
        // Hides the loading layer, creates a new pusher with default config plus a beauty filter,
        // starts the camera preview in mPusherView, then starts pushing to pushUrl.
        live_room_loading.setVisibility(View.GONE);
        TXLivePushConfig mPushConfig = new TXLivePushConfig();
        pusher = new TXLivePusher(this);
        pusher.setConfig(mPushConfig);
        pusher.setBeautyFilter(0, 6, 6, 4);
        pusher.startCameraPreview(mPusherView);
        int resultCode = pusher.startPusher(pushUrl);
        // On this result code the function returns after the dialog, so no push listener is set
        // and no IM login happens.
        if (resultCode == -5) {
            DHCC_DialogManager.getInstance(mContext).showTipDialog("", "直播地址校验失败！", "", "确认", new DHCC_DialogManager.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    finish();
                }

                @Override
                public void onClickCancel() {

                }
            });
            return;
        }
        pusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Only these two push event codes show the connection-failure dialog; every other
                // event is ignored.
                if (event == -1307 || event == -1313) {
                    DHCC_DialogManager.getInstance(mContext).showTipDialog("", "无法连接到直播间！", "", "确认", new DHCC_DialogManager.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            finish();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });

        // im登录
        String accountId = roomInfo.getAccount_id();
        // IM login needs the account id and signature from roomInfo.
        String genSig = roomInfo.getGen_sig();
        V2TIMManager.getInstance().login(accountId, genSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                String errorLog = "login failed. code: " + code + " errmsg: " + desc;
                DHCC_ToastUtils.showToast(mContext, errorLog);
            }

            @Override
            public void onSuccess() {
                registerImListener();
                DHCC_LiveImMsgBean liveImMsgBean = new DHCC_LiveImMsgBean();
                liveImMsgBean.setMsg(defaultNotice);
                liveImMsgBean.setType(-1);
                liveImMsgBean.setNickName("系统");
                addImMessage(liveImMsgBean);
                if (restoring) {
                    DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.LIVE_RESTORE);
                }
            }
        });
    }

    /**
     * 停止录制
     */
    public final void stopRecord() {
        // Ends the recording task recordTaskId. The UI is reset only on success, so after an error
        // recording stays true and the stop icon and countdown remain.
        showProgressDialog();
        DHCC_NetManager.getInstance().getApiService()
                .stopLiveRecord(recordTaskId, "", "")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    public void success(DHCC_BaseEntity entity) {
                        super.success(entity);
                        dismissProgressDialog();
                        recording = false;
                        live_record_playback.setImageResource(com.galderel.module.live.R.drawable.dhcc_icon_live_record_start);
                        mRecordBall.setVisibility(View.GONE);
                        anchor_record_time.setVisibility(View.GONE);
                        stopRecordBallAnimation();
                        DHCC_ToastUtils.showToast(mContext, "录制已结束");
                    }
                });
    }

    /**
     * 录制回放按钮点击事件
     */
    public final void onRecordClick() {
        // Toggle: a running recording stops at once, while starting one needs confirmation in the
        // tip dialog.
        if (recording) {
            stopRecord();
        } else {
            // 二次弹框提示
            DHCC_DialogManager.getInstance(mContext).showTipDialog("温馨提醒", recordTipText, "我再想想", "开始录制", new DHCC_DialogManager.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    startRecord();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }
    /**
     * Scrolls the message list to its last item and empties pendingMessages; imMessages keeps its
     * entries, and the "new messages" button is hidden by the scroll listener once the list
     * settles at the bottom.
     */
    public final void clearImMessages() {
        if (null != msgAdapter) {
            msgAdapter.scrollToBottom(im_msg_recyclerView);
        }
        if (null != pendingMessages) {
            pendingMessages.clear();
        }
    }
    /**
     * 初始化im消息列表
     */
    public final void initMsgList() {
        // Sets up the IM message list and its scroll listener, which keeps autoScrollEnabled in
        // step with the user's scroll position.
        imMessages = new ArrayList<>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_msg_recyclerView.setLayoutManager(mLinearLayoutManager);
        msgAdapter = new DHCC_LiveRoomMsgAdapter(mContext, imMessages);
        im_msg_recyclerView.setAdapter(msgAdapter);
        im_msg_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change: idle at the last item re-enables auto scroll
                // and hides the new-message button; any other state, including dragging, disables
                // it.
                if (isScrolledToBottom(recyclerView)) {
                    autoScrollEnabled = true;
                    im_msg_open_more.setVisibility(View.GONE);
                } else {
                    autoScrollEnabled = false;
                }
            }
        });
    }

    // 判断RecyclerView是否已停在底部
    public final boolean isScrolledToBottom(RecyclerView recyclerView) {

        // The cast relies on the LinearLayoutManager set in initMsgList.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // True only when at least one child is laid out, the last visible position is the final
        // item, and scrolling is idle; e.g. 20 items with position 19 visible and idle gives true,
        // while an empty list gives false.
        return ((visibleItemCount > 0 && lastVisibleItem == totalItemCount - 1) && scrollState == RecyclerView.SCROLL_STATE_IDLE);
    }
    /**
     * 添加im消息 默认拉满最后一条
     *
     * @param liveImMsgBean
     */
    public final void addImMessage(DHCC_LiveImMsgBean liveImMsgBean) {
        // Posted to the UI thread so IM and Handler callbacks can call it; the trim and add run
        // there together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imMessages.size() > MAX_IM_MESSAGES) {
                    while (imMessages.size() > MAX_IM_MESSAGES) {
                        imMessages.remove(0);
                    }
                }
                msgAdapter.addData(liveImMsgBean);
                // At the bottom, the list follows the new message; otherwise the message is also
                // queued in pendingMessages, and the button shows e.g. "有2条新消息" for two queued
                // messages.
                if (autoScrollEnabled) {
                    clearImMessages();
                } else {    // 没开启，没加载到底部
                    if (pendingMessages == null) {
                        pendingMessages = new ArrayList<>();
                    }
                    pendingMessages.add(liveImMsgBean);
                    if (pendingMessages.size() > 0) {
                        im_msg_open_more.setVisibility(View.VISIBLE);
                        im_msg_open_more.setText(String.format("有%s条新消息", pendingMessages.size()));
                    }
                }
            }
        });
    }
    /**
     * 删除商品
     */
    public final void deleteSelectedGoods() {
        // With no selection, "删除" just ends edit mode without a request.
        if (null == selectedGoods || selectedGoods.size() == 0) {
            room_goods_edit.setText("编辑");
            goodsAdapter.setEditMode(false, null);
            return;
        }
        // Each selected item becomes {"goods_id": id, "type": live goods type}; the array is sent
        // as one JSON string, e.g. two selections give a two-element array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedGoods.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goods_id", selectedGoods.get(i).getId());
            jsonObject.put("type", selectedGoods.get(i).getLive_goods_type());
            jsonArray.add(jsonObject);
        }
        showProgressDialog();
        DHCC_NetManager.getInstance().getApiService()
                .deleteRoomGoods(jsonArray.toJSONString())
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                    @Override
                    public void error(int code, String message) {
                        // On error, edit mode and the selection stay, so the user can press the
                        // button again.
                        dismissProgressDialog();
                        DHCC_ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    public void success(DHCC_BaseEntity entity) {
                        // On success: leave edit mode, drop the selection, notify viewers and
                        // reload the list.
                        super.success(entity);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showToast(mContext, "删除成功");
                        room_goods_edit.setText("编辑");
                        goodsAdapter.setEditMode(false, null);
                        selectedGoods = null;
                        DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.GOODS_CHANGE);
                        loadGoodsList();
                    }
                });
    }

    /**
     * im消息监听
     */
    public final void registerImListener() {
        // Only group custom messages are acted on: the bytes are decoded as JSON into a
        // DHCC_LiveImMsgBean, and the type chooses the handling; types other than the three below
        // are ignored.
        imMsgListener = new V2TIMSimpleMsgListener() {
            // 自定义消息
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                // Decoded with the platform default charset, which on Android is UTF-8.
                String jsonStr = new String(customData);
                Gson gson = new Gson();
                DHCC_LiveImMsgBean liveImMsgBean = gson.fromJson(jsonStr, DHCC_LiveImMsgBean.class);
                if (liveImMsgBean == null){
                    return;
                }
                int type = liveImMsgBean.getType();
                if (type == DHCC_BaseImManager.MsgEventType.TEXT) {
                    addImMessage(liveImMsgBean);
                } else if (type == DHCC_BaseImManager.MsgEventType.ENTER_ROOM) {// 用户进入房间
                    im_os_notice.addMsg(liveImMsgBean.getNickName() + " 进入直播间");
                    refreshGroupMemberCount();
                } else if (type == DHCC_BaseImManager.MsgEventType.EXIT_ROOM) {// 用户退出房间
                    // Exits go into the message list as a fresh bean carrying only the type and
                    // nickname.
                    DHCC_LiveImMsgBean cloneLiveMsgBean = new DHCC_LiveImMsgBean();
                    cloneLiveMsgBean.setType(type);
                    cloneLiveMsgBean.setNickName(liveImMsgBean.getNickName());
                    addImMessage(cloneLiveMsgBean);
                    refreshGroupMemberCount();
                }
            }

            // 普通消息监听
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            }
        };
        // This listener must be registered before robot tasks load, so that real member events
        // also update the count. confirmExit removes it, and onDestroy for the other ways out.
        V2TIMManager.getInstance().addSimpleMsgListener(imMsgListener);
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                int groupType = groupInfo.getGroupType();
                int joinApplication = groupInfo.getGroupAddOpt();
                int memberCount = groupInfo.getMemberCount();
                String showName = "type-" + groupType + ",," + joinApplication + ",," + memberCount;
            }
        });
        loadRobotTasks(); // 注册监听后立即请求机器人任务
    }

    /**
     * 刷新观看人数
     */
    public final void refreshGroupMemberCount() {
        // Asks for the info of the one room group and takes the first result's member count as
        // baseAudienceCount; on error the previous count stays shown.
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                baseAudienceCount = groupInfo.getMemberCount();
                setSpectatorCount(baseAudienceCount + robotCount);
            }
        });
    }
    /**
     * 加载机器人任务
     */
    public final void loadRobotTasks() {
        // Fetches the robot schedule for roomNid and resets robotCount to the server's current
        // total before scheduling each robot event.
        DHCC_NetManager.getInstance().getApiService()
                .getRobotList(roomNid)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRobotListEntity>(mContext) {
                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                    }

                    @Override
                    public void success(DHCC_LiveRobotListEntity entity) {
                        super.success(entity);
                        List<DHCC_LiveRobotListEntity.LiveRobotInfo> robotList = entity.getList();
                        robotCount = entity.getCurrent_total();
                        if (handler == null) {
                            handler = new Handler();
                        }
                        if (null == robotList) {
                            robotList = new ArrayList<>();
                        }
                        for (int i = 0; i < robotList.size(); i++) {
                            long execTime = robotList.get(i).getExec_time();
                            String name = robotList.get(i).getName();
                            int type = robotList.get(i).getType();

                            // exec_time is scaled from seconds to milliseconds; e.g. exec_time
                            // 1,000,030 with a clock of 1,000,000,000 ms gives a 30,000 ms delay.
                            long delay = execTime * 1000 - System.currentTimeMillis();
                            // Only entries whose time is still ahead get scheduled, and the one at
                            // the final list index carries isLast, whose runnable fetches the
                            // schedule again.
                            boolean isLast = (i == robotList.size() - 1);
                            if (delay > 0) {
                                onAudienceChanged(type, name, isLast, delay);
                            }
                        }
                    }
                });
    }

    /**
     * 延时处理机器人进出直播间，最后一条处理完后重新加载机器人任务
     */
    public final synchronized void onAudienceChanged(int type, String name, boolean isLast, long delayMillis) {
        // Type 1 counts as a robot entering and any other type as leaving. The new count is
        // broadcast to the group, shown as a notice (enter) or a list message (exit), and added to
        // baseAudienceCount for display. synchronized covers only the posting; the runnable itself
        // runs later on the handler's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    robotCount += 1;
                } else {
                    robotCount -= 1;
                }
                DHCC_ImManager.sendRobotEvent(groupId, name, type, robotCount);
                if (type == 1) {
                    im_os_notice.addMsg(name + " 进入直播间");
                } else {
                    DHCC_LiveImMsgBean liveImMsgBean = new DHCC_LiveImMsgBean();
                    liveImMsgBean.setType(DHCC_BaseImManager.MsgEventType.EXIT_ROOM);
                    liveImMsgBean.setNickName(name);
                    addImMessage(liveImMsgBean);
                }
                setSpectatorCount(baseAudienceCount + robotCount);
                // Only the last scheduled event reloads the robot tasks, which keeps the schedule
                // looping.
                if (isLast) {
                    loadRobotTasks();
                }
            }
        }, delayMillis);
    }

    public final void setSpectatorCount(long spectatorCount) {
        if (anchor_spectator_number != null) {
            // E.g. a count of 8 shows "8人"; nothing happens if the view is not bound.
            anchor_spectator_number.setText(String.format("%s人", spectatorCount));
        }
    }

    /**
     * 开始录制
     */
    public final void startRecord() {
        // Creates a recording task on the server; on success it stores the task id, switches the
        // button to the stop icon, shows the blinking dot and starts the 1800 countdown, whose end
        // stops the recording automatically.
        showProgressDialog();
        // 直接调用接口就可以
        DHCC_NetManager.getInstance().getApiService()
                .createLiveRecord(1, "", "")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRecordEntity>(mContext) {
                    @Override
                    public void error(int code, String message) {
                        super.error(code, message);
                        dismissProgressDialog();
                        DHCC_ToastUtils.showToast(mContext, message);
                    }

                    @Override
                    public void success(DHCC_LiveRecordEntity entity) {
                        super.success(entity);
                        dismissProgressDialog();
                        recordTaskId = entity.getTaskId();
                        recording = true;
                        live_record_playback.setImageResource(R.drawable.dhcc_icon_live_record_stop);
                        mRecordBall.setVisibility(View.VISIBLE);
                        anchor_record_time.setVisibility(View.VISIBLE);
                        anchor_record_time.start(1800L, "", "");
                        anchor_record_time.setOnPresellFinishListener(new DHCC_TimeCountDownButton2.OnTimeFinishListener() {
                            @Override
                            public void onTimeFinish() {
                                stopRecord();
                            }
                        });
                        startRecordBallAnimation();
                    }
                });
    }


    // 开始录制时闪烁动画
    public final void startRecordBallAnimation() {
        // Fades the dot's alpha 1→0→1 every 1000 ms, repeating until stopRecordBallAnimation
        // cancels it; each start creates a new animator in this field.
        recordBallAnimator = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        recordBallAnimator.setDuration(1000);
        recordBallAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        recordBallAnimator.start();
    }
    // 停止录制时停止动画
    public final void stopRecordBallAnimation() {
        if (recordBallAnimator != null) {
            recordBallAnimator.cancel();
        }
    }
}
