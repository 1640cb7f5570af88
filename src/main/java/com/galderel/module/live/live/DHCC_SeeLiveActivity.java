/*
 * Plays one live room for a viewer and keeps its chat, audience count, goods panel and follow
 * button in step with the server and an IM group. initView reads the room id and anchor details
 * from the Intent, then sets up the chat list, the player and the anchor info. The watchLive reply
 * in initPlayer supplies the stream URL and groupId and starts a chain: loadRoomInfo fetches IM
 * credentials, loginIm logs in and joins the group, and registerMsgListener starts listening and
 * loads the robot count. Incoming custom group messages are parsed from JSON and either appended
 * to the chat or used to change room state such as the robot count, the goods list, the player or
 * the live-ended overlay. The audience label is set from spectatorCount plus robotCount, and
 * leaving sends an exit notice, quits the group and removes the listener before finishing.
 */
package com.galderel.module.live.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.base.DHCC_BasePopWindowManager;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveAnchorInfoEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.entity.live.DHCC_LiveListEntity;
import com.belrovio.entity.live.DHCC_LiveRobotListEntity;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.live.DHCC_LiveRoomGoodsListAdapter;
import com.belrovio.live.DHCC_LiveRoomMsgAdapter;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.util.DHCC_LiveReportUtils;
import com.belrovio.util.DHCC_LiveShareUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.google.gson.Gson;
import com.galderel.module.live.DHCC_ImManager;
import com.galderel.module.live.R2;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class DHCC_SeeLiveActivity extends DHCC_BaseActivity {

    /**
     * Intent extra keys read in initView: the room id as a string, and a serialized LiveInfoBean
     * that carries the anchor's nickname, avatar, user id and online count.
     */
    public static final String LIVE_ROOM_ID_EXTRA = "live_room_id";
    public static final String LIVE_ROOM_INFO_EXTRA = "live_room_info";

    @BindView(R2.id.mView)
    public TXCloudVideoView mView;
    @BindView(R2.id.live_more_bt)
    public View live_more_bt;
    @BindView(R2.id.anchor_attention_layout_icon)
    public ImageView anchor_attention_layout_icon;
    @BindView(R2.id.anchor_attention_layout_tv)
    public TextView anchor_attention_layout_tv;
    @BindView(R2.id.anchor_attention_layout)
    public View anchor_attention_layout;
    @BindView(R2.id.anchor_head_photo)
    public ImageView anchor_head_photo;
    @BindView(R2.id.anchor_spectator_number)
    public TextView anchor_spectator_number;
    @BindView(R2.id.anchor_head_name)
    public TextView anchor_head_name;

    @BindView(R2.id.im_msg_open_more)
    public TextView im_msg_open_more;


    //主播的信息===================
    public DHCC_LiveListEntity.LiveInfoBean liveInfo;//主播信息
    public String anchorName;//主播名字
    /**
     * Used by follow and unfollow, the goods adapter, the anchor page and the report dialog; it
     * becomes an empty string if the Intent's anchor user id is null, and stays null if no
     * LiveInfoBean was passed.
     */
    public String anchorUserId;//主播的用户id
    /**
     * Sent with the watchLive, goods list and robot list requests and with sharing.
     */
    public String roomId;//房间号
    /**
     * Set only from the watchLive reply in initPlayer, before loadRoomInfo runs, so the join,
     * send, quit and group info calls all read it afterwards.
     */
    public String groupId;//群id
    /**
     * Default HTML bulletin; initPlayer replaces it only when the server's live_bulletin is
     * non-empty, and onJoinSuccess posts it as the first chat entry.
     */
    public String liveBulletin = "<span style='color:red;'>欢迎加入直播间，请遵守相关协议，文明观看，谢谢~</span>";
    public DHCC_LiveRoomMsgAdapter imMsgAdapter;
    public List<DHCC_LiveImMsgBean> imMsgList;//IM消息的列表
    /**
     * addImMessage removes entries from the front of imMsgList while it holds more than this many,
     * before the new message is added.
     */
    public static final int MAX_IM_MESSAGES = 50; // 定义最大消息数量

    //播放器==========
    public TXLivePlayer player;//直播播放器实例
    /**
     * The RTMP address from the watchLive reply, kept so the LIVE_RESTORE handler can restart a
     * new player on the same stream.
     */
    public String playUrl;


    @BindView(R2.id.live_room_open_commodity)
    public ImageView live_room_open_commodity;//商品按钮

    @BindView(R2.id.im_msg_recyclerView)
    public RecyclerView im_msg_recyclerView;//IM消息列表

    @BindView(R2.id.im_os_notice)
    public DHCC_JoinRommCustomView im_os_notice;

    //直播间商品列表==========================
    @BindView(R2.id.live_room_commodity_layout)
    public View commodityLayout;
    @BindView(R2.id.live_room_commodity_recyclerView)
    public RecyclerView commodityRecyclerView;
    public DHCC_LiveRoomGoodsListAdapter goodsAdapter;
    public List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> goodsList = new ArrayList<>();
    @BindView(R2.id.live_room_commodity_num)
    public TextView live_room_commodity_num;//商品个数
    @BindView(R2.id.room_goods_title_num)
    public TextView room_goods_title_num;//全部商品个数
    /**
     * Empty until loadGoodsList sees an explained item; a click on the explain layout opens the
     * goods detail only when this is non-empty.
     */
    public String explainGoodsId = "";
    @BindView(R2.id.live_room_explain_goods_layout)
    public View commodityExplainLayout;
    @BindView(R2.id.live_room_explain_goods_pic)
    public ImageView live_room_explain_goods_pic;
    @BindView(R2.id.live_room_explain_goods_price)
    public TextView live_room_explain_goods_price;
    /**
     * The item the anchor is explaining, passed whole to the goods detail page together with its
     * live goods type.
     */
    public DHCC_LiveGoodsTypeListEntity.GoodsInfoBean explainGoods;


    @BindView(R2.id.layout_live_room_live_quit)
    public View layout_live_room_live_quit;//直播结束的全屏dialog


    @BindView(R2.id.live_room_loading)
    public View live_room_loading;//加载中

    /**
     * Set from the anchor info reply and after a successful follow or unfollow; toggleAttention
     * picks which request to send from it.
     */
    public boolean isFollowed = false;//是否已关注主播


    //im=================================
    public V2TIMSimpleMsgListener msgListener;
    /**
     * Set by a LIVE_CLOSE message or by confirming the cannot-connect dialog; finishWithRefresh
     * posts the list refresh event only when it is true.
     */
    public boolean liveEnded;//直播是否结束


    /**
     * Starts at 1 and is replaced by the group's member count each time refreshGroupInfo succeeds;
     * the label shows it plus robotCount, e.g. 12 members and 30 robots give "42人".
     */
    public int spectatorCount = 1;


    /**
     * Created on the first message that arrives while auto-scroll is off; its size is the count on
     * the new-message badge, and it is emptied when the list rests at the bottom or the badge is
     * tapped.
     */
    public List<DHCC_LiveImMsgBean> pendingMessages; // 缓存待显示的消息
    public boolean autoScroll = true; // 是否自动滚动到底部
    /**
     * Becomes true on the first 2004 play event and decides how -2301 is handled: a toast and the
     * loading state once playback has begun, an exit dialog before that.
     */
    public boolean playStarted;

    /**
     * Used by every exit path. Only an ended live posts "live_room_list_need_refresh", so the room
     * list refreshes after the anchor has closed the room or the stream could not be reached.
     */
    public final void finishWithRefresh(){
        if (liveEnded) {
            // 当主播结束了直播，就刷新
            DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_room_list_need_refresh"));
        }
        finish();
    }

    /**
     * Shared by the follow and unfollow success paths. It sets the flag and the button text and
     * icon together, and it shows the button, which initView hides until the anchor info arrives.
     */
    public final void updateAttentionState(boolean followed){
        isFollowed = followed;
        anchor_attention_layout_tv.setText(followed ? "取消关注" : "关注");
        anchor_attention_layout_icon.setImageResource(followed ? R.drawable.dhcc_icon_live_attentioned :
                R.drawable.dhcc_icon_live_attention);
        anchor_attention_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls the chat to its last entry through the adapter and empties the pending cache;
     * imMsgList itself is not changed, so the messages stay on screen. The badge is hidden later
     * by the scroll listener once the list rests at the bottom.
     */
    public final void clearImMessages(){
        if (imMsgAdapter != null){
            imMsgAdapter.scrollToBottom(im_msg_recyclerView);
        }
        if (pendingMessages != null){
            pendingMessages.clear();
        }
    }

    /**
     * Called after the watchLive reply and on each GOODS_CHANGE message. Each reply replaces the
     * adapter data and both count labels, e.g. 5 items show "全部商品（5）" and "5". The explain card is
     * shown or hidden to match whether the reply carries an explained item.
     */
    public final void loadGoodsList(){
        DHCC_NetManager.getInstance().getApiService().getRoomGoodsList(roomId)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveGoodsTypeListEntity>(mContext) {
                    @Override
                    public void success(DHCC_LiveGoodsTypeListEntity entity) {
                        super.success(entity);
                        List<DHCC_LiveGoodsTypeListEntity.GoodsInfoBean> list = entity.getList();
                        // A null list is treated as empty, so both labels read 0 rather than
                        // failing.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        goodsAdapter.setDataList(list);
                        room_goods_title_num.setText(String.format("全部商品（%s）", list.size()));
                        live_room_commodity_num.setText("" + list.size());
                        // Only a non-null explained item updates explainGoodsId and the card;
                        // otherwise the card is hidden.
                        explainGoods = entity.getExplainGoods();
                        if (explainGoods != null) {
                            commodityExplainLayout.setVisibility(View.VISIBLE);
                            DHCC_ImageLoader.displayImageWithPlaceholder(DHCC_SeeLiveActivity.this.mContext, live_room_explain_goods_pic, explainGoods.getImage(), R.drawable.ic_pic_default);
                            live_room_explain_goods_price.setText(DHCC_String2SpannableStringUtil.getPriceSpannable(explainGoods.getSalePrice()));
                            explainGoodsId = explainGoods.getId();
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

    /**
     * An IM login or group join failure is shown as a toast with its reason. On success the
     * listener is registered right away, without waiting for the group join.
     */
    public final void loginIm(String accountId, String genSig){
        //======================================================================进入IM群聊
        V2TIMManager.getInstance().login(accountId, genSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, "进入聊天室失败,错误码=" + code);
            }

            @Override
            public void onSuccess() {
                // groupId already holds the watchLive value here, because this code is reached
                // only through loadRoomInfo, which initPlayer calls after setting groupId.
                DHCC_ImManager.joinGroup(groupId, new DHCC_ImManager.JoinGroupListener() {

                    // The group join has succeeded here. The local bulletin (type -1) is posted
                    // first, then an ENTER_ROOM join notice is broadcast to the group, and then the
                    // member count is read.
                    @Override
                    public void onJoinSuccess() {
                        //公聊 系统消息标题
                        DHCC_LiveImMsgBean liveImMsgBean = new DHCC_LiveImMsgBean();
                        liveImMsgBean.setMsg(liveBulletin);
                        liveImMsgBean.setType(-1);
                        liveImMsgBean.setNickName("系统");
                        addImMessage(liveImMsgBean);
                        // Other viewers' listeners turn this ENTER_ROOM payload into a join notice
                        // and a member count refresh.
                        DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.ENTER_ROOM);//发送一条加入直播间的自定义消息
                        refreshGroupInfo();
                    }

                    @Override
                    public void onJoinFailed(int code, String desc) {
                        DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, desc);
                    }
                });
                // registerMsgListener also calls loadRobotCount, so the first robot count request
                // is sent from here as well.
                registerMsgListener();
            }
        });
    }

    /**
     * Must run before any addImMessage call, which initView ensures by calling it before
     * initPlayer, whose reply leads to the first message. imMsgList is handed to the adapter here,
     * and addImMessage later trims this same list directly.
     */
    public final void initMessageList(){
        imMsgList = new ArrayList<DHCC_LiveImMsgBean>();
        LinearLayoutManager layoutManager_im = new LinearLayoutManager(mContext);
        layoutManager_im.setOrientation(LinearLayoutManager.VERTICAL);
        im_msg_recyclerView.setLayoutManager(layoutManager_im);
        imMsgAdapter = new DHCC_LiveRoomMsgAdapter(mContext, imMsgList);
        im_msg_recyclerView.setAdapter(imMsgAdapter);
        // Auto-scroll is re-evaluated on every scroll-state change. Coming to rest at the bottom
        // re-enables auto-scroll, hides the new-message badge and clears the pending cache, as
        // tapping the badge does.
        im_msg_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isAtBottom(recyclerView)) {
                    autoScroll = true;
                    im_msg_open_more.setVisibility(View.GONE);
                    if (pendingMessages != null) {
                        pendingMessages.clear();
                    }
                } else {
                    autoScroll = false;
                }
            }
        });
    }

    /**
     * True only when there is at least one child, the last visible position is the last item, and
     * the list is idle. For example, with 20 items the last visible position must be 19; during a
     * fling the state is not idle, so the result is false. An empty list also gives false. The
     * cast relies on the LinearLayoutManager set in initMessageList.
     */
    public final boolean isAtBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();

        // 判断是否滚动到底部
        return (visibleItemCount > 0) && (lastVisibleItemPosition == totalItemCount - 1) && (scrollState == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * runOnUiThread lets the IM and network callbacks call this directly. When it is already on
     * the UI thread, Android runs the Runnable at once instead of posting it.
     */
    public final void addImMessage(DHCC_LiveImMsgBean liveImMsgBean){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, with 51 entries one is removed from the front, leaving 50, and the
                // add below brings it to 51 again.
                if (imMsgList.size() > MAX_IM_MESSAGES) {
                    // 如果消息列表超过最大数量，移除多余的消息
                    while (imMsgList.size() > MAX_IM_MESSAGES) {
                        imMsgList.remove(0);
                    }
                }
                // 添加新的消息对象到列表中
                imMsgAdapter.addData(liveImMsgBean);
                // In auto-scroll mode clearImMessages() is run after every add, so the adapter's
                // scrollToBottom() gets the RecyclerView each time and the pending cache stays empty. Otherwise
                // the message is also cached and the badge counts the unseen messages; for
                // example, 3 messages arriving while scrolled up show "有3条新消息".
                if (autoScroll) {
                    clearImMessages();
                } else {
                    // 不自动滚动时，将新消息添加到缓存中
                    if (pendingMessages == null) {
                        pendingMessages = new ArrayList<DHCC_LiveImMsgBean>();
                    }
                    pendingMessages.add(liveImMsgBean);
                    if (pendingMessages.size() > 0){
                        im_msg_open_more.setVisibility(View.VISIBLE);
                        im_msg_open_more.setText(String.format("有%s条新消息", pendingMessages.size()));
                    }
                }
            }
        });
    }

    /**
     * Called after the group join and on ENTER_ROOM and EXIT_ROOM messages. It reads the member
     * count from the first result for groupId and redraws the label with robotCount added. Errors
     * are ignored, so the last shown count stays.
     */
    public final void refreshGroupInfo(){
        //群信息 刷新当前群人数
        List<String> list = new ArrayList<>();
        list.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                spectatorCount = v2TIMGroupInfoResults.get(0).getGroupInfo().getMemberCount();
                setSpectatorNumber(spectatorCount + robotCount);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * The attention button, which initView hides, becomes visible only when this reply succeeds,
     * and it shows the state reported by the server. On error the button stays hidden, so the
     * viewer cannot toggle the follow state.
     */
    public final void loadAnchorInfo(){
        DHCC_NetManager.getInstance().getApiService().getAnchorInfo(anchorUserId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveAnchorInfoEntity>(mContext) {
            @Override
            public void success(DHCC_LiveAnchorInfoEntity entity) {
                super.success(entity);
                //是否关注
                isFollowed = entity.isIs_follow();
                if (isFollowed) {
                    anchor_attention_layout_tv.setText("取消关注");
                    anchor_attention_layout_icon.setImageResource(R.drawable.dhcc_icon_live_attentioned);
                } else {
                    anchor_attention_layout_tv.setText("关注");
                    anchor_attention_layout_icon.setImageResource(R.drawable.dhcc_icon_live_attention);
                }
                anchor_attention_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(int code, String message) {
                super.error(code, message);
            }
        });
    }

    /**
     * Fetches the IM account id and signature and hands them to loginIm; on error the IM chain
     * stops and the chat, group join and message listener are never set up.
     */
    public final void loadRoomInfo(){
        DHCC_NetManager.getInstance().getApiService().getLiveUserInfo("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRoomInfoEntity>(mContext) {
            @Override
            public void success(DHCC_LiveRoomInfoEntity liveRoomInfoBean) {
                super.success(liveRoomInfoBean);
                String accountId = liveRoomInfoBean.getAccount_id();
                String genSig = liveRoomInfoBean.getGen_sig();
                loginIm(accountId, genSig);
            }

            @Override
            public void error(int code, String message) {
                super.error(code, message);
            }
        });
    }

    /**
     * The player is created and bound to mView before the request, so startPlay has a player when
     * the reply arrives. The loading state shown here stays until play event 2004 or the request
     * error dismisses it.
     */
    public final void initPlayer(){
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        player = new TXLivePlayer(mContext); // 初始化直播播放器对象
        player.setConfig(playConfig);
        player.setPlayerView(mView);
        showProgressDialog();
        DHCC_NetManager.getInstance().getApiService().watchLive(roomId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRoomInfoEntity>(mContext) {
            @Override
            public void success(DHCC_LiveRoomInfoEntity liveRoomInfoBean) {
                super.success(liveRoomInfoBean);
                if (!TextUtils.isEmpty(liveRoomInfoBean.getLive_bulletin())) {
                    liveBulletin = liveRoomInfoBean.getLive_bulletin();
                }
                DHCC_LiveRoomInfoEntity.playUrlInfo playUrlInfo = liveRoomInfoBean.getPlay_urls();
                playUrl = playUrlInfo.getRtmp();//播放地址 RTMP
                startPlay(playUrl);
                // groupId is assigned before loadRoomInfo so the IM login and join that follow use
                // this room's group.
                groupId = liveRoomInfoBean.getGroup_id();
                loadRoomInfo();//加载IM，并显示欢迎语
                // The goods list is requested in parallel with the IM chain, as soon as the room
                // is known.
                loadGoodsList();
            }

            @Override
            public void error(int code, String message) {
                super.error(code, message);
                DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, message);
                DHCC_SeeLiveActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Sets robotCount from the server's current total and redraws the label; later ROBOT_ENTER and
     * ROBOT_EXIT messages overwrite this value.
     */
    public final void loadRobotCount(){
        DHCC_NetManager.getInstance().getApiService().getRobotList(roomId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_LiveRobotListEntity>(mContext) {
            @Override
            public void success(com.belrovio.entity.live.DHCC_LiveRobotListEntity entity) {
                super.success(entity);
                robotCount = entity.getCurrent_total();
                setSpectatorNumber(spectatorCount + robotCount);
            }

            @Override
            public void error(int code, String message) {
                super.error(code, message);
            }
        });
    }

    /**
     * Only custom group messages are handled. Plain group text messages go to the default handler
     * and never reach the chat list.
     */
    public final void registerMsgListener(){
        msgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                // The payload is decoded with the platform default charset, which is UTF-8 on
                // Android, and then parsed as a DHCC_LiveImMsgBean by Gson; a null result is
                // dropped.
                String str = new String(customData);

                Gson gson = new Gson();
                DHCC_LiveImMsgBean liveImMsgBean = gson.fromJson(str, DHCC_LiveImMsgBean.class);
                if (liveImMsgBean == null) return;
                int type = liveImMsgBean.getType();
                // Chat messages of type TEXT join the message list. The other types drive room
                // state only and never appear in the list.
                if (type == DHCC_BaseImManager.MsgEventType.TEXT) {
                    addImMessage(liveImMsgBean);
                } else if (type == DHCC_BaseImManager.MsgEventType.ENTER_ROOM) {//进入直播
                    im_os_notice.addMsg(liveImMsgBean.getNickName() +" 进入直播间");
                    refreshGroupInfo();
                } else if (type == DHCC_BaseImManager.MsgEventType.GOODS_CHANGE) {//刷新商品列表
                    loadGoodsList();
                } else if (type == DHCC_BaseImManager.MsgEventType.LIVE_CLOSE) {//结束直播
                    // The overlay blocks the room, and liveEnded makes the later exit refresh the
                    // room list.
                    liveEnded = true;
                    layout_live_room_live_quit.setVisibility(View.VISIBLE);
                } else if (type == DHCC_BaseImManager.MsgEventType.EXIT_ROOM) {//退出直播间群
                    refreshGroupInfo();
                } else if (type == DHCC_BaseImManager.MsgEventType.LIVE_RESTORE) {//重新创建播放器并开始播放
                    // The old player is stopped and replaced by a new one bound to the same view,
                    // and startPlay attaches a new play listener to it, so playback resumes on the
                    // saved playUrl without leaving the room.
                    player.stopPlay(true);
                    TXLivePlayConfig playConfig = new TXLivePlayConfig();
                    player = new TXLivePlayer(DHCC_SeeLiveActivity.this.mContext); // 初始化直播播放器对象
                    player.setConfig(playConfig);
                    player.setPlayerView(mView);
                    startPlay(playUrl);
                } else if (type == DHCC_BaseImManager.MsgEventType.ROBOT_ENTER || type == DHCC_BaseImManager.MsgEventType.ROBOT_EXIT) {//更新观看人数
                    if (type == DHCC_BaseImManager.MsgEventType.ROBOT_ENTER) {
                        im_os_notice.addMsg(DHCC_StringUtils.nullToEmpty(liveImMsgBean.getNickName()) +" 进入直播间");
                    }
                    robotCount = liveImMsgBean.getRobotNumber();
                    int spectatorShowCount = spectatorCount + robotCount;
                    setSpectatorNumber(spectatorShowCount);
                }
            }
        };
        // The listener is kept in msgListener so leaveRoom and onDestroy can remove the same
        // instance.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);


        loadRobotCount();
    }

    /**
     * The null check lets late network or IM callbacks call this safely if the view was never
     * bound; e.g. 42 is shown as "42人".
     */
    public final void setSpectatorNumber(long count){
        if (anchor_spectator_number != null) {
            anchor_spectator_number.setText(String.format("%s人", count));
        }
    }

    /**
     * The input dialog opens only after the login check calls onLogin. The text is sent as a
     * custom TEXT message, and it is added to the chat as "我" with type 0 only after the send
     * succeeds; a failure shows only a toast with the error code.
     */
    public final void showCommentInput(){
        DHCC_LoginCheckUtil.needLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
            @Override
            public void onLogin() {
                DHCC_DialogManager.getInstance(DHCC_SeeLiveActivity.this.mContext).showEditTextDialog("说点什么吧~", 0L, 0L, new DHCC_DialogManager.DialogEditTextClick() {
                    @Override
                    public void onConfirm(String text) {
                        // 处理输入
                        DHCC_ImManager.sendCustomMessage(groupId, text, DHCC_BaseImManager.MsgEventType.TEXT, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                //消息发送成功 直接添加
                                DHCC_LiveImMsgBean liveImMsgBean = new DHCC_LiveImMsgBean();
                                liveImMsgBean.setMsg(text);
                                liveImMsgBean.setType(0);
                                liveImMsgBean.setNickName("我");
                                addImMessage(liveImMsgBean);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, "发送失败,错误码=" + code);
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
     * Starts playback with mode 0 and then attaches the event listener to the current player;
     * LIVE_RESTORE calls this again on each new player it creates.
     */
    public final void startPlay(String playUrl){
        player.startLivePlay(playUrl, 0);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                switch (event){
                    case 2004://开始播放事件
                        live_room_loading.setVisibility(View.GONE);
                        live_more_bt.setVisibility(View.VISIBLE);
                        playStarted = true;
                        dismissProgressDialog();
                        break;
                    // On event 2007 the loading state from showProgressDialog() is shown again. It stays up until
                    // the next 2004 hides it through dismissProgressDialog().
                    case 2007:
                        // This case does not change playStarted.
                        showProgressDialog();
                        break;
                    case -2301://播放失败事件 主播可能下线了
                        // After playback has begun, a failure shows a toast and the loading state
                        // and leaves the viewer in the room. Before the first 2004 event, it shows
                        // a dialog whose confirm marks the live as ended and exits.
                        if(playStarted){
                            DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, "主播可能掉线了~");
                            showProgressDialog();
                        } else {
                            DHCC_DialogManager.getInstance(DHCC_SeeLiveActivity.this.mContext).showTipDialog("","无法连接到直播间！", "", "确认", new DHCC_DialogManager.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    liveEnded = true;
                                    finishWithRefresh();
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });

                        }
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle result) {
            }
        });
    }

    /**
     * The EXIT_ROOM notice goes out before the quit so other viewers refresh their member counts.
     * finishWithRefresh runs right away, without waiting for the quit callback.
     */
    public final void leaveRoom(){
        DHCC_ImManager.sendUserMessage(groupId, "", DHCC_BaseImManager.MsgEventType.EXIT_ROOM);//发送一条退出直播间群的自定义消息
        DHCC_ImManager.quitGroup(groupId, new DHCC_ImManager.QuitGroupListener() {
            @Override
            public void onQuitSuccess() {

            }
        });
        if(msgListener != null){
            V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        }
        finishWithRefresh();
    }

    /**
     * showProgressDialog() shows the loading state before the request, and dismissProgressDialog() hides it in both the success and
     * error paths. The UI flips only on success, so a failed request leaves the old state.
     */
    public final void toggleAttention(){
        if(isFollowed){
            unfollowAnchor();
        } else {
            showProgressDialog();
            DHCC_NetManager.getInstance().getApiService().follow(anchorUserId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
                @Override
                public void error(int code, String message) {
                    super.error(code, message);
                    DHCC_SeeLiveActivity.this.dismissProgressDialog();
                }

                @Override
                public void success(DHCC_BaseEntity dhcc_baseEntity) {
                    super.success(dhcc_baseEntity);
                    DHCC_SeeLiveActivity.this.dismissProgressDialog();
                    DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, "已关注");
                    updateAttentionState(true);
                }
            });
        }
    }

    /**
     * toggleAttention calls this when isFollowed is true. The loading state is hidden on both
     * outcomes, and the button changes back to 关注 only on success.
     */
    public final void unfollowAnchor(){
        showProgressDialog();
        DHCC_NetManager.getInstance().getApiService().unFollow(anchorUserId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(mContext) {
            @Override
            public void error(int code, String message) {
                super.error(code, message);
                DHCC_SeeLiveActivity.this.dismissProgressDialog();
            }

            @Override
            public void success(DHCC_BaseEntity dhcc_baseEntity) {
                super.success(dhcc_baseEntity);
                DHCC_SeeLiveActivity.this.dismissProgressDialog();
                DHCC_ToastUtils.showToast(DHCC_SeeLiveActivity.this.mContext, "已取消关注");
                updateAttentionState(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the live module's R class, not from com.belrovio.R.
        return com.galderel.module.live.R.layout.dhcc_activity_live_room_anchor;
    }

    @Override
    public void initData() {

    }

    /**
     * The order matters: anchorUserId is read from the Intent before it goes to the goods adapter
     * and loadAnchorInfo, and initMessageList runs before initPlayer so the chat list exists when
     * the IM chain posts its first message. FLAG_KEEP_SCREEN_ON keeps the screen on while this
     * window is shown.
     */
    @Override
    public void initView() {
        setStatusBarMode(4);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取从 Intent 中获取传递过来的 LIVE_ROOM_ID_EXTRA 参数
        roomId = getIntent().getStringExtra(LIVE_ROOM_ID_EXTRA);
        liveInfo = (DHCC_LiveListEntity.LiveInfoBean) getIntent().getSerializableExtra(LIVE_ROOM_INFO_EXTRA);
        if (liveInfo != null) {
            anchorName = DHCC_StringUtils.nullToEmpty(liveInfo.getAnchor_nickname());
            DHCC_ImageLoader.displayCircleImage(mContext, anchor_head_photo, liveInfo.getAnchor_avatar(), R.drawable.dhcc_icon_user_photo_default);
            anchor_head_name.setText(anchorName);
            // Shows the online count from the room list until the IM group count or the robot
            // count redraws the label.
            anchor_spectator_number.setText(DHCC_StringUtils.nullToEmpty(liveInfo.getRoom_online_count() + "人"));
            anchor_attention_layout.setVisibility(View.GONE);
            anchorUserId = DHCC_StringUtils.nullToEmpty(liveInfo.getAnchor_user_id());
        }

        // 设置 RecyclerView 的布局管理器
        LinearLayoutManager commodityManager = new LinearLayoutManager(mContext);
        commodityManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(commodityManager);
        goodsAdapter = new DHCC_LiveRoomGoodsListAdapter(mContext, false, goodsList);
        goodsAdapter.setAnchorUserId(anchorUserId);
        commodityRecyclerView.setAdapter(goodsAdapter);

        initMessageList();// 初始化消息列表
        initPlayer();//初始化播放视频
        loadAnchorInfo();//初始化主播信息
    }

    /**
     * The first back press closes an open goods panel, and a later one leaves the room through
     * leaveRoom.
     */
    @Override
    public void onBackPressed() {
        if (commodityLayout.getVisibility() == View.VISIBLE) {
            commodityLayout.setVisibility(View.GONE);
        } else {
            leaveRoom();
        }
    }

    /**
     * Removes the IM listener again, calls DHCC_ImManager.release(), stops the current player and
     * releases the video view. player is always set because initView calls initPlayer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        }
        DHCC_ImManager.release();
        player.stopPlay(true);
        mView.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The close button and the back key both go through leaveRoom, which sends the exit notice and
     * quits the group. toolbar_open_back and goto_look_more_live only call finishWithRefresh. The
     * badge click uses clearImMessages to scroll to the newest message.
     */
    @OnClick({
            R2.id.live_room_close,//退出直播间
            R2.id.live_room_explain_goods_layout,//讲解商品
            R2.id.live_room_open_commodity,//打开商品列表
            R2.id.live_commodity_explain_close,//关闭讲解商品
            R2.id.live_room_commodity_layout,//关闭商品列表
            R2.id.toolbar_open_back,
            R2.id.goto_look_more_live,
            R2.id.goto_anchor_page,
            R2.id.anchor_attention_layout,
            R2.id.live_more_bt,
            R2.id.btn_message_input,
            R2.id.im_msg_open_more,
            R2.id.live_room_share,
    })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.live_more_bt) {
            DHCC_BasePopWindowManager.getInstance(mContext).showChatPop(live_more_bt, new DHCC_BasePopWindowManager.ChatPopOnClickListener() {
                @Override
                public void onReportClick() {
                    DHCC_LiveReportUtils.showReportDialog(DHCC_SeeLiveActivity.this.mContext, true, roomId, anchorUserId);
                }
            });
        } else if(id == com.galderel.module.live.R.id.im_msg_open_more){
            //展开更多消息
            clearImMessages();
        } else if (id == com.galderel.module.live.R.id.live_room_explain_goods_layout) {
            // 商品讲解点击 打开商品详情
            if(!TextUtils.isEmpty(explainGoodsId)) {
                // Reached only when explainGoodsId is non-empty, which happens only after
                // loadGoodsList has stored a non-null explainGoods.
                DHCC_CbPageManager.openLiveGoodsDetail(mContext, anchorUserId, explainGoodsId, 2, explainGoods.getLive_goods_type(), explainGoods);
            }
        } else if(id == R.id.goto_anchor_page){
            DHCC_CbPageManager.openLiveAnchorPage(anchorUserId, anchorName);
        } else if(id == R.id.anchor_attention_layout){
            // toggleAttention sends either the follow or the unfollow request, depending on
            // isFollowed.
            toggleAttention();
        } else if(id == com.galderel.module.live.R.id.live_commodity_explain_close){
            commodityExplainLayout.setVisibility(View.GONE);
        } else if (id == com.galderel.module.live.R.id.live_room_share) {
            DHCC_LiveShareUtils.shareLiveRoom(mContext, 1, roomId, "", this);
        } else if (id == R.id.live_room_close) {
            leaveRoom();
        } else if (id == com.galderel.module.live.R.id.live_room_open_commodity) {
            commodityLayout.setVisibility(View.VISIBLE);
        } else if (id == com.galderel.module.live.R.id.btn_message_input) {
            //聊天 弹框
            showCommentInput();
        } else if (id == R.id.live_room_commodity_layout) {
            commodityLayout.setVisibility(View.GONE);
        } else if (id == com.galderel.module.live.R.id.toolbar_open_back || id == com.galderel.module.live.R.id.goto_look_more_live) {
            finishWithRefresh();
        }
    }


    /**
     * Starts at 0, is set by loadRobotCount and by ROBOT_ENTER and ROBOT_EXIT messages, and is
     * added to spectatorCount each time the audience label is drawn.
     */
    public int robotCount;


}
