/*
 * Base activity that, each time it resumes, reads the clipboard, sends the text to the server and
 * shows a goods or search dialog for the reply. The app config can switch this off, and so can an
 * activity's showClip flag. onResume calls checkClipboardOnStart, which stores the text in the
 * shared static DHCC_CommonConstant.clipboardText and calls initClip. initClip filters the text
 * and sends it with shearPlate. Both request callbacks reach showGoodsDialog through
 * dispatchGoodsDialog. showGoodsDialog clears the system clipboard and, after 500 ms, picks one of
 * three dialogs by goods source and commodity id.
 */
package com.belrovio;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_ClipResultEntity;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_AppDialogManager;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_ReWardManager;
import com.belrovio.manager.DHCC_TaoLiJinManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.DHCC_BaseWebUrlHostUtils;
import com.belrovio.util.DHCC_CheckBeiAnUtils;
import com.belrovio.util.DHCC_ClipBoardUtil;
import com.belrovio.util.DHCC_CommodityJumpUtils;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Abstract: concrete activities extend it and inherit the clipboard flow; none of the
 * layout-change or permission callbacks named in the implements clause is defined in this class.
 */
public abstract class DHCC_BaseActivity extends DHCC_BaseAbActivity implements View.OnLayoutChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * When false, initClip returns at once and leaves DHCC_CommonConstant.clipboardText untouched
     * until the next clipboard read overwrites it.
     */
    public boolean showClip=true;
    public int minKeyboardHeight=288;

    @Override
    public void onResume() {
        // The clipboard check runs on every resume, not just at creation, so text copied while the
        // activity was in the background is picked up on return.
        super.onResume();
        checkClipboardOnStart();
        CommonWQPluginUtil.trigger();
    }

    /**
     * Uses the runtime class, so a subclass named MainActivity yields "MainActivity", not this
     * base class name.
     */
    public String getClassTag() {
        return this.getClass().getSimpleName();
    }


    public void checkClipboardOnStart() {
        // This app-wide config switch skips the whole flow, including the posted read below.
        if(DHCC_AppConfigManager.getInstance().isClipCheckDisabled()){
            return;
        }

        // post runs the Runnable later on the UI thread through the decor view's queue, so the
        // clipboard is read after the current resume work has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {


                // The text goes into a shared static, not a field, so initClip and any other class
                // read the same value; initClip empties it only once it decides to send a request.
                DHCC_CommonConstant.clipboardText= DHCC_ClipBoardUtil.getClipText(mContext);

                initClip();
            }
        });


        CommonWQPluginUtil.trigger();
    }



    /**
     * Only affects later initClip calls; a request already sent still shows its dialog, because
     * showGoodsDialog does not check this flag.
     */
    public void setShowClip(boolean showClip) {
        this.showClip=showClip;
        CommonWQPluginUtil.trigger();
    }


    public interface OnConvertListener {
        void onSuccess();
    }
    public boolean isShowClip() {
        return showClip;
    }

    /**
     * Each check in order can end the flow: showClip off, empty text, text accepted by
     * checkRewardClip, text accepted by checkKlJump. Only text that passes all four is cleared
     * from the shared static and sent to the server.
     */
    public void initClip() {
        if(!isShowClip()){
            return;
        }

        final String clip = DHCC_CommonConstant.clipboardText;
        if (TextUtils.isEmpty(clip)) {
            return;
        }
        // Returning here keeps the shared text, since it is cleared only after the last check.
        if(DHCC_ReWardManager.checkRewardClip(clip)){
            return;
        }
        if(DHCC_ClipBoardUtil.checkKlJump(clip)){
            return;
        }
        // Emptied before the request, so later readers of the static see an empty string, while
        // the local clip keeps the value for both callbacks.
        DHCC_CommonConstant.clipboardText="";
        // shearPlate receives the text and the config's predict value; the callback gets the
        // parsed DHCC_ClipResultEntity.
        DHCC_NetManager.getInstance().getApiService().shearPlate(clip,DHCC_AppConfigManager.getInstance().getConfig().getPredict()).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_ClipResultEntity>(mContext) {
            @Override
            public void success(DHCC_ClipResultEntity entity) {
                super.success(entity);


                //跳转h5备案
                if(entity.getBeian_info()!=null&&TextUtils.equals(entity.getBeian_info().getNeed_beian(),"1")){
                    // A need_beian of "1" ends the flow here, so no goods dialog is shown for this
                    // reply, and the clipboard is emptied so the next resume finds no text to
                    // send.
                    DHCC_CheckBeiAnUtils.getInstance().showBeiAnInfo(mContext,entity.getBeian_info());
                    //清除剪切板
                    DHCC_ClipBoardUtil.setClipText(mContext, "");
                    return;
                }

                // Only status 1 builds a bean and opens a dialog; any other status shows nothing,
                // while a failed request goes through error below.
                if (entity.getStatus() == 1) {
                    DHCC_CommodityInfoBean commodityInfoBean = new DHCC_CommodityInfoBean();
                    // goodsinfo may be absent; then an empty bean with no commodity id is passed
                    // on, and showGoodsDialog shows the plain search dialog unless the goods
                    // source is 1.
                    DHCC_ClipResultEntity.OneGoodsInfoBean goodsInfo = entity.getGoodsinfo();


                    if (goodsInfo != null) {

                        commodityInfoBean.setCommodityId(goodsInfo.getOrigin_id());
                        commodityInfoBean.setBiz_scene_id(goodsInfo.getBiz_scene_id());
                        commodityInfoBean.setName(goodsInfo.getTitle());
                        commodityInfoBean.setSubTitle(goodsInfo.getSub_title());
                        commodityInfoBean.setIntroduce(goodsInfo.getIntroduce());
                        commodityInfoBean.setPicUrl(goodsInfo.getImage());
                        // The fan_price value is stored as the bean's brokerage.
                        commodityInfoBean.setBrokerage(goodsInfo.getFan_price());
                        commodityInfoBean.setFan_price_share(goodsInfo.getFan_price_share());
                        commodityInfoBean.setSubsidy_price(goodsInfo.getSubsidy_price());
                        commodityInfoBean.setCoupon(goodsInfo.getQuan_price());
                        commodityInfoBean.setOriginalPrice(goodsInfo.getOrigin_price());
                        // Goods source 1 takes price as the real price; any other source takes
                        // coupon_price. For example, price 9.9 and coupon_price 12 give 9.9 for
                        // source 1 and 12 for source 2.
                        commodityInfoBean.setRealPrice(entity.getGoods_source()==1?goodsInfo.getPrice():goodsInfo.getCoupon_price());
                        commodityInfoBean.setSalesNum(goodsInfo.getSales_num());
                        commodityInfoBean.setWebType(goodsInfo.getType());
                        commodityInfoBean.setIs_pg(goodsInfo.getIs_pg());
                        commodityInfoBean.setIs_lijin(goodsInfo.getIs_lijin());
                        commodityInfoBean.setSubsidy_amount(goodsInfo.getSubsidy_amount());
                        // Only an is_collect of 1 marks the goods as collected; 0 or any other
                        // value gives false.
                        commodityInfoBean.setCollect(goodsInfo.getIs_collect() == 1);
                        commodityInfoBean.setStoreName(goodsInfo.getShop_title());
                        commodityInfoBean.setStoreId(goodsInfo.getShop_id());
                        commodityInfoBean.setCouponUrl(goodsInfo.getQuan_link());
                        commodityInfoBean.setCouponStartTime(goodsInfo.getCoupon_start_time());
                        commodityInfoBean.setCouponEndTime(goodsInfo.getCoupon_end_time());
                        commodityInfoBean.setActivityId(goodsInfo.getQuan_id());
                        commodityInfoBean.setSearch_id(goodsInfo.getSearch_id());
                        commodityInfoBean.setIs_custom(goodsInfo.getIs_custom());
                        commodityInfoBean.setMember_price(goodsInfo.getMember_price());
                        commodityInfoBean.setPer_face(goodsInfo.getPer_face());
                        commodityInfoBean.setNomal_fan_price(goodsInfo.getNomal_fan_price());
                        commodityInfoBean.setPredict_status(goodsInfo.getPredict_status());
                        commodityInfoBean.setGoods_sign(goodsInfo.getGoods_sign());

                        commodityInfoBean.setVideo_link(goodsInfo.getVideo_link());
                        commodityInfoBean.setIs_video(goodsInfo.getIs_video());

                        DHCC_ClipResultEntity.OneGoodsInfoBean.UpgradeEarnMsgBean upgrade_earn_msg = goodsInfo.getUpgrade_earn_msg();
                        // The upgrade fields stay unset when the reply has no upgrade_earn_msg.
                        if (upgrade_earn_msg != null) {
                            commodityInfoBean.setUpgrade_go(upgrade_earn_msg.getGo());
                            commodityInfoBean.setUpgrade_money(upgrade_earn_msg.getMoney());
                            commodityInfoBean.setUpgrade_msg(upgrade_earn_msg.getMsg());
                            commodityInfoBean.setNative_url(upgrade_earn_msg.getNative_url());
                        }

                        commodityInfoBean.setTag_list(goodsInfo.getTag_list());

                    }



                    // Passes the reply's goods source and shear style, which decide the dialog
                    // type and its layout.
                    dispatchGoodsDialog(DHCC_BaseActivity.this, entity.getGoods_source(), entity.getShear_plate_goods_style(), clip, commodityInfoBean);
                }

            }

            @Override
            public void error(int code, String msg) {
                // Source 0, style 0 and a null bean send a failed request to the plain search
                // dialog for the raw clip text.
                dispatchGoodsDialog(DHCC_BaseActivity.this,0,0,clip,null);

            }
        });
        CommonWQPluginUtil.trigger();
    }

    /**
     * Static entry point for code that holds only a DHCC_BaseActivity reference; it just forwards
     * to the final showGoodsDialog.
     */
    public static void dispatchGoodsDialog(DHCC_BaseActivity baseActivity, int goodsSource
            , int shearStyle, String clip, DHCC_CommodityInfoBean goodsInfo) {
        baseActivity.showGoodsDialog(goodsSource,shearStyle,clip,goodsInfo);
    }

    /**
     * Final, so subclasses cannot change how the dialog is chosen. Source 1 gives
     * showTaoLiJinGoodsDialog. Any other source with a non-empty commodity id gives
     * showGlobalSearchGoodsDialog. Everything else gives showGlobalSearchDialog.
     */
    public final void showGoodsDialog(int goodsSource, int shearStyle, String clip, DHCC_CommodityInfoBean goodsInfo) {


        // Emptied at once, before the delay, so the next resume reads empty text and does not send
        // the same clip again.
        DHCC_ClipBoardUtil.setClipText(mContext, "");

        // The dialog shows half a second later.
        Handler handler = new Handler();
        // The delay is 500 milliseconds; all dialog work below runs inside this Runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Source 1 passes goodsInfo as is; it can be null when the request failed or no
                // goodsinfo came back.
                if(goodsSource==1){
                    DHCC_DialogManager.getInstance(mContext).showTaoLiJinGoodsDialog(goodsInfo, new DHCC_DialogManager.OnTaoLiJinGoodsShowListener() {
                        @Override
                        public void onConfirm(String goodsId) {
                            // The inherited showDialog is paired with dismissDialog in both
                            // outcomes, so the loading dialog closes whether requestGoodsInfo
                            // succeeds or fails.
                            showDialog();
                            DHCC_TaoLiJinManager taoLiJinManager = new DHCC_TaoLiJinManager();
                            taoLiJinManager.requestGoodsInfo(mContext, goodsId, true, new DHCC_TaoLiJinManager.OnGetGoodsInfoListener() {
                                @Override
                                public void onSuccess() {
                                    dismissDialog();
                                    // Opens the detail page with the bean built from the clip
                                    // reply, not with data from requestGoodsInfo.
                                    DHCC_CbPageManager.openGoodsDetail(goodsInfo);
                                }

                                @Override
                                public void onError(String msg) {
                                    dismissDialog();
                                    // A failure opens the error page with the message and the
                                    // goods id that the dialog handed back.
                                    DHCC_CbPageManager.openTaoLiJinError(msg, goodsId);

                                }
                            });
                        }
                    });
                }else {
                    // A bean with an empty commodity id, for example from a status-1 reply without
                    // goodsinfo, falls through to the plain search dialog below.
                    if (goodsInfo != null && !TextUtils.isEmpty(goodsInfo.getCommodityId())) {

                        // Tracking runs only on this branch; a null clip is sent as an empty
                        // string.
                        DHCC_ReYunManager.getInstance().trackClipText(DHCC_StringUtils.nullToEmpty(clip));

                        DHCC_AppDialogManager.with(mContext).showGlobalSearchGoodsDialog(shearStyle, clip, goodsInfo, new DHCC_AppDialogManager.OnGlobalSearchGoodsDialogListener() {
                            @Override
                            public void onConvertLink(Dialog dialog, final String clip) {
                                // The convert steps run only inside onLogin, so the clipboard is
                                // refilled and the H5 page opened only after needLogin calls it.
                                DHCC_LoginCheckUtil.needLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
                                    @Override
                                    public void onLogin() {
                                        // The clipboard, emptied earlier, is refilled with the
                                        // dialog's clip before the H5 page opens.
                                        DHCC_ClipBoardUtil.setClipText(mContext, clip);
                                        DHCC_BaseWebUrlHostUtils.getH5Url(mContext, new DHCC_BaseWebUrlHostUtils.GetH5UrlListener() {
                                            @Override
                                            public void onUrl(String urlHost) {
                                                // The dialog closes only once the H5 host is known;
                                                // the page is opened with the title "一键转链".
                                                dialog.dismiss();
                                                DHCC_CbPageManager.openH5(mContext,urlHost, "一键转链");
                                            }
                                        });
                                    }
                                });
                            }


                            @Override
                            public void onJumpWithTag(final Dialog dialog, final DHCC_CommodityInfoBean bean, final String tag) {

                                // The beian check uses the web type of the goodsInfo that
                                // showGoodsDialog received, not of the bean the dialog passes in;
                                // onPass closes the dialog and jumps with the tag.
                                DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(mContext,goodsInfo.getWebType(), new DHCC_CheckBeiAnUtils.BeiAnListener() {
                                    @Override
                                    public boolean isAlreadyBeiAn() {
                                        // Returning false means the server is always asked. The
                                        // loading callbacks below do nothing.
                                        return false;
                                    }

                                    @Override
                                    public void onPass() {
                                        dialog.dismiss();
                                        DHCC_CommodityJumpUtils commodityJumpUtils = new DHCC_CommodityJumpUtils(mContext, bean);

                                        commodityJumpUtils.jumpWithTag(tag);
                                    }

                                    @Override
                                    public void showLoading() {

                                    }

                                    @Override
                                    public void dismissLoading() {

                                    }
                                });

                            }

                            @Override
                            public void onJumpDirect(final Dialog dialog, final DHCC_CommodityInfoBean bean) {


                                // Same beian check as onJumpWithTag, but onPass makes a direct
                                // jump with no tag.
                                DHCC_CheckBeiAnUtils.getInstance().checkBeiAn(mContext,goodsInfo.getWebType(), new DHCC_CheckBeiAnUtils.BeiAnListener() {
                                    @Override
                                    public boolean isAlreadyBeiAn() {
                                        return false;
                                    }

                                    @Override
                                    public void onPass() {
                                        dialog.dismiss();
                                        DHCC_CommodityJumpUtils commodityJumpUtils = new DHCC_CommodityJumpUtils(mContext, bean);
                                        commodityJumpUtils.jumpDirect();
                                    }

                                    @Override
                                    public void showLoading() {

                                    }

                                    @Override
                                    public void dismissLoading() {

                                    }
                                });

                            }

                            @Override
                            public void onGoodsDetail(Dialog dialog, DHCC_CommodityInfoBean bean) {
                                // Opens the detail page without a beian check and leaves the
                                // dialog open.
                                DHCC_CbPageManager.openGoodsDetail(bean);
                            }

                            // Nothing to undo on cancel, because the clipboard was already emptied
                            // before the dialog appeared.
                            @Override
                            public void onCancel() {



                            }
                        });

                    } else {
                        // Shown for any source other than 1 without a usable commodity id,
                        // including failed requests; a null clip is shown as empty text.
                        DHCC_DialogManager.getInstance(mContext).showGlobalSearchDialog(DHCC_StringUtils.nullToEmpty(clip), new DHCC_DialogManager.OnGlobalSearchDialogListener() {
                            @Override
                            public void onConvertLink(Dialog dialog, final String clip) {
                                // The same login-gated link conversion as in the goods dialog:
                                // refill the clipboard, then open the H5 page.
                                DHCC_LoginCheckUtil.needLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
                                    @Override
                                    public void onLogin() {
                                        DHCC_ClipBoardUtil.setClipText(mContext, clip);
                                        DHCC_BaseWebUrlHostUtils.getH5Url(mContext, new DHCC_BaseWebUrlHostUtils.GetH5UrlListener() {
                                            @Override
                                            public void onUrl(String urlHost) {
                                                dialog.dismiss();
                                                DHCC_CbPageManager.openH5(mContext,urlHost, "一键转链");
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onSearch(int type, String clip) {
                                // Opens search with the text and type the dialog hands back.
                                DHCC_CbPageManager.openSearch(clip, type);
                            }

                            @Override
                            public void onCancel() {



                            }
                        });
                    }
                }





            }
        }, 500);

        CommonWQPluginUtil.trigger();
    }








}
