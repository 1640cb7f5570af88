/*
 * Declares the backend endpoints as a Retrofit interface, one method per server path. Nearly all
 * methods are form-encoded POSTs returning Call<String>, so the caller receives the raw response
 * text and parses it itself, and the Retrofit instance must have a converter that yields String.
 * Two streaming GETs take a full URL at call time, and uploadFile posts a prebuilt RequestBody
 * unchanged. Some paths are bound to more than one method, such as versionCompare under
 * compareVersion and checkVersion, and mobileregister with and without ym_login, so a path change
 * must be made in each. Callers choose execute or enqueue, as DHCC_AppErrorUploadManager enqueues
 * addAppErrorLog.
 */
package com.belrovio.util.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DHCC_BaseNetApi {

    /**
     * 创建直播账号
     * @param empty
     * @return
     */
    @POST("api/live/createAccount")
    @FormUrlEncoded
    Call<String> createLiveAccount(@Field("empty") String empty);

    /**
     * 获取直播用户信息
     * @return
     */
    @POST("api/live_user/getInfo")
    @FormUrlEncoded
    Call<String> getLiveUserInfo(@Field("empty") String empty);

    /**
     * 进入直播间
     * @param room_nid 直播间id
     */
    @POST("api/live/watchLive")
    @FormUrlEncoded
    Call<String> watchLive(@Field("room_nid") String room_nid);


    /**
     * 结束直播
     * @return
     */
    @POST("api/live/endLive")
    @FormUrlEncoded
    Call<String> endLive(@Field("empty") String empty);

    /**
     * 获取直播间机器人列表
     * @return
     */
    @POST("api/live/getRobotList")
    @FormUrlEncoded
    Call<String> getRobotList(@Field("room_nid")String room_nid);

    /**
     * 获取签名
     * @param empty
     * @return
     */
    @FormUrlEncoded
    @POST("api/live_vod/signature")
    Call<String> getSignature(@Field("empty") String empty);

    /**
     * 分享图片上报
     * @param type
     * @param room_nid
     * @param file_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/live_user/sharePic")
    Call<String> sharePic(@Field("type") int type, @Field("room_nid") String room_nid, @Field("file_id") String file_id);

    /**
     * apiextend接口（/api/index/appextend）
     * @param empty
     * @return
     */
    @FormUrlEncoded
    @POST("api/index/appextend")
    Call<String> getAppExtend(@Field("empty") String empty);

    /**
     * 苏宁商品信息
     * @param goodsCode
     * @param supplierCode
     * @return
     */
    @FormUrlEncoded
    @POST("api/suning/goodsInfo")
    Call<String> getSuningGoodsInfo(@Field("goodsCode") String goodsCode,@Field("supplierCode") String supplierCode);

    /**
     * The wire keys differ from the Java names here: originId is sent as commCode and type as
     * urlType, while mertCode keeps its own name. Anyone matching this call to the server's fields
     * must go by the annotations. The three values are posted together as one form body.
     */
    @FormUrlEncoded
    @POST("api/suning/storePromotionUrl")
    Call<String> getSuningStorePromotionUrl(@Field("commCode")String originId, @Field("mertCode") String mertCode, @Field("urlType") int type);

    /**
     * 快手转链
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("api/kuaishou/getUrl")
    Call<String> getKuaishouUrl(@Field("linkCarrierId") String linkCarrierId, @Field("genPoster") int genPoster);

    /**
     * 快手商品信息
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("api/kuaishou/getGoodsInfo")
    Call<String> getKuaishouGoodsInfo(@Field("originId") String originId);

    /**
     * 商品转链
     * @param content
     * @return
     */
    @POST("api/goods/linkConvert")
    @FormUrlEncoded
    Call<String> convertGoodsLink(@Field("content") String content);


    /**
     * 快手adList
     * @return
     */
    @POST("api/adunion/kuaishouAdList")
    @FormUrlEncoded
    Call<String> getKuaishouAdList(@Field("empty") String empty);

    /**
     * 获取拍立淘链接
     * @return
     */
    @POST("api/goods/paiLiTaoUrl")
    @FormUrlEncoded
    Call<String> getPaiLiTaoUrl(@Field("type") int type);

    /**
     * 绑定手机号
     * @param iso iso代码
     * @param userinfo 微信用户信息
     * @param mobile 手机号
     * @param code 验证码
     * @param inviteCode 邀请码
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/wxbindmobile")
    Call<String> bindWechatMobile(@Field("iso") String iso,@Field("userinfo") String userinfo, @Field("mobile") String mobile,
                              @Field("captcha") String code, @Field("invite_code") String inviteCode, @Field("new") int isnew, @Field("wechat_user") int isphonebind);

    /**
     * 绑定微信邀请码
     * @param userinfo 微信用户信息
     * @param invite_code 邀请码
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/wxbindinvitecode")
    Call<String> bindWechatInviteCode(@Field("userinfo") String userinfo, @Field("invite_code") String invite_code);

    /**
     * Sends the item as goods_id and its kind as type. unCollectGoods below posts the same two
     * keys but takes them in the opposite parameter order, with type first, so moving a call from
     * one method to the other needs its arguments swapped. Form fields are keyed by name, so the
     * body itself does not depend on that order.
     */
    @POST("api/live_user/collectGoods")
    @FormUrlEncoded
    Call<String> collectGoods(@Field("goods_id") String originId, @Field("type") int type);

    /**
     * 取消收藏
     * @return
     */
    @POST("api/live_user/unCollectGoods")
    @FormUrlEncoded
    Call<String> unCollectGoods(@Field("type") int type, @Field("goods_id") String originId);

    /**
     * The caller's userType value is sent under the key settle_type as decimal text. Unlike
     * getCollectGoodsList and the other paged lists, this call carries no page or pagesize fields.
     */
    @POST("api/kb/goodsList")
    @FormUrlEncoded
    Call<String> getKbGoodsList(@Field("settle_type") int userType);


    /**
     * 校验更新
     * @return
     */
    @POST("api/index/versionCompare")
    @FormUrlEncoded
    Call<String> compareVersion(@Field("empty") String empty);

    /**
     * 校验更新
     * @return
     */
    @POST("api/index/versionCompare")
    @FormUrlEncoded
    Call<String> checkVersion(@Field("empty") String empty);

    /**
     * Like compareVersion and checkVersion just above, which post the same empty field to the same
     * versionCompare path and differ only in name, this endpoint takes only the empty field. Its
     * value is whatever the caller passes.
     */
    @POST("api/customized_text/setting")
    @FormUrlEncoded
    Call<String> getCustomizedTextSetting(@Field("empty")String empty);

    /**
     * 手机号注册
     * @param iso
     * @param mobile
     * @param invite_code
     * @param password
     * @param captcha
     * @param reg_type
     * @return
     */
    @POST("api/user/mobileregister")
    @FormUrlEncoded
    Call<String> registerMobile(@Field("iso") String iso,@Field("mobile") String mobile,
                            @Field("invite_code")String invite_code,@Field("password")
                            String password, @Field("captcha") String captcha,@Field("reg_type") String reg_type);

    /**
     * 礼金配置
     * @param empty
     * @return
     */
    @POST("api/taolijin/cashGiftCfg")
    @FormUrlEncoded
    Call<String> getCashGiftConfig(@Field("empty")String empty);

    //用户备案
    @FormUrlEncoded
    @POST("api/user/beian")
    Call<String> registerBeian(@Field("access_token")String access_token,
                               @Field("expires_in")String expires_in, @Field("taobao_user_id") String taobao_user_id,
                               @Field("taobao_user_nick") String taobao_user_nick);

    //检查用户备案
    @FormUrlEncoded
    @POST("api/user/checkBeian")
    Call<String> checkBeian(@Field("union_type")String union_type);


    /**
     * 获取直播间商品列表
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/live/getRoomGoodsList")
    Call<String> getRoomGoodsList(@Field("room_nid") String room_id);

    /**
     * All three values are Strings, including forceUpdate, so the caller passes its flag already
     * in text form. The goods-info method below takes the same item id but sends the URL under
     * couponUrl instead of url and adds is_custom.
     */
    @POST("api/goods/GetJdUrl")
    @FormUrlEncoded
    Call<String> getJdUrl(@Field("id")String itemId, @Field("url")String itemUrl, @Field("forceUpdate")String forceUpdate);

    /**
     * 京东商品信息
     * @param itemId
     * @param itemUrl
     * @param is_custom
     * @return
     */
    @POST("api/goods/JdGoodsInfoNew")
    @FormUrlEncoded
    Call<String> getJdGoodsInfoNew(@Field("id")String itemId, @Field("couponUrl")String itemUrl, @Field("is_custom")String is_custom, @Field("forceUpdate")String forceUpdate);

    /**
     * 获取淘宝商品信息
     * @param num_iid
     * @param model
     * @param is_custom
     * @param is_disc
     * @param activityId
     * @param forceUpdate
     * @return
     */
    @POST("api/goods/getTaobaoGoodsInfo")
    @FormUrlEncoded
    Call<String> getTaobaoGoodsInfo(@Field("num_iid")String num_iid, @Field("model")String model, @Field("is_custom")String is_custom, @Field("is_disc")String is_disc, @Field("activityId")String activityId, @Field("forceUpdate")String forceUpdate);

    /**
     * 获取淘宝推广链接
     */
    @POST("api/goods/GetTaobaoUrl")
    @FormUrlEncoded
    Call<String> getTaobaoUrl(@Field("biz_scene_id")String biz_scene_id, @Field("promotion_type")String promotion_type,
                              @Field("num_iid")String num_iid, @Field("model")String model, @Field("is_custom")String is_custom,
                              @Field("is_disc")String is_disc, @Field("activityId")String activityId,
                              @Field("need_short_url")int need_short_url, @Field("need_tbk_pwd")int need_tbk_pwd,
                              @Field("title")String title, @Field("image")String image, @Field("forceUpdate")String forceUpdate);

    /**
     * 讲解商品
     * @param origin_id 商品id
     */
    @POST("api/live/explainGoods")
    @FormUrlEncoded
    Call<String> explainGoods(@Field("goods_id")String origin_id, @Field("type")int source);

    /**
     * 取消讲解
     * @param goodsId
     * @param source
     * @return
     */
    @POST("api/live/unExplainGoods")
    @FormUrlEncoded
    Call<String> unExplainGoods(@Field("goods_id")String goodsId, @Field("type")int source);

    /**
     * 获取拼多多推广链接
     */
    @POST("api/goods/GetPddUrl")
    @FormUrlEncoded
    Call<String> getPddUrl(@Field("search_id")String search_id, @Field("id")String id, @Field("multi_group")int multi_group, @Field("self")int self);


    /**
     * 拼多多商品信息
     */
    @POST("api/goods/PddGoodsInfoNew")
    @FormUrlEncoded
    Call<String> getPddGoodsInfoNew(@Field("id")String id, @Field("search_id")String search_id);

    /**
     * 拼多多频道商品列表
     */
    @POST("api/topic_activity/getPddChannelGoodsList")
    @FormUrlEncoded
    Call<String> getPddChannelGoodsList(@Field("page")int page, @Field("channel_type")int channel_type,
                                        @Field("request_id")String request_id, @Field("goods_sign_list")String goods_sign_list);

    /**
     * 删除直播间关联的商品
     */
    @POST("api/live/deleteRoomGoods")
    @FormUrlEncoded
    Call<String> deleteRoomGoods(@Field("goods_json")String goodsJson);

    /**
     * 添加直播间关联的商品
     */
    @POST("api/live/addRoomGoods")
    @FormUrlEncoded
    Call<String> addRoomGoods(@Field("goods_json")String goodsJson);

    /**
     * 口令赚配置
     * @return
     */
    @POST("api/pwd_reward/cfg")
    @FormUrlEncoded
    Call<String> getPwdRewardConfig(@Field("empty") String empty);


    /**
     * 获取域名证书
     * @param domain
     * @return
     */
    @POST("api/index/cert")
    @FormUrlEncoded
    Call<String> checkDomainCert(@Field("domain")String domain);

    /**
     * Takes only the empty field. Which ads come back is decided from the request itself, such as
     * the headers added by the client, and not from any field.
     */
    @POST("api/adunion/adList")
    @FormUrlEncoded
    Call<String> getAdList(@Field("empty")String empty);

    /**
     * ad_type is declared as a String, so a caller holding a numeric type must convert it to text
     * before calling. It is the only input sent.
     */
    @POST("api/adunion/getAdListNew")
    @FormUrlEncoded
    Call<String> getAdListNew(@Field("ad_type") String ad_type);

    /**
     * Another ad endpoint that sends only the empty field, so the response depends on nothing the
     * caller passes beyond that value.
     */
    @POST("api/adunion/switchList")
    @FormUrlEncoded
    Call<String> getAdSwitchList(@Field("empty")String empty);

    /**
     * Posts only the empty field, like the ad endpoints above. The response text is returned
     * unparsed for the caller to read.
     */
    @POST("api/adunion/concealAdPercent")
    @FormUrlEncoded
    Call<String> concealAdPercent(@Field("empty")String empty);

    /**
     * 视频积分配置
     * @param empty
     * @return
     */
    @POST("api/score_mall/videoScoreConfig")
    @FormUrlEncoded
    Call<String> getVideoScoreConfig(@Field("empty") String empty);


    /**
     * 关注
     * @return
     */
    @POST("api/live_user/follow")
    @FormUrlEncoded
    Call<String> follow(@Field("user_id") String user_id);

    /**
     * 取消关注
     * @param user_id
     * @return
     */
    @POST("api/live_user/unFollow")
    @FormUrlEncoded
    Call<String> unFollow(@Field("user_id") String user_id);

    /**
     * 获取主播信息
     * @param anchor_user_id
     * @return
     */
    @POST("api/live_user/getAnchorInfo")
    @FormUrlEncoded
    Call<String> getAnchorInfo(@Field("anchor_user_id") String anchor_user_id);


    /**
     * 添加视频信息
     * @param file_id 视频id
     * @param name 标题
     * @param description 描述
     * @param cover_image 视频封面
     * @param url 视频链接
     * @param goods_json 商品id
     * @return
     */
    @POST("api/live_vod/addVodInfo")
    @FormUrlEncoded
    Call<String> addVodInfo(@Field("file_id") String file_id, @Field("name") String name,
                            @Field("description") String description, @Field("cover_image") String cover_image,
                            @Field("url") String url, @Field("goods_ids") String goods_json,
                            @Field("goods_type") int goods_type);

    /**
     * 获取视频信息
     * @param file_id 视频id
     * @return
     */
    @POST("api/live_vod/getVodInfo")
    @FormUrlEncoded
    Call<String> getVodInfo(@Field("file_id")String file_id, @Field("type") int type);

    /**
     * 申请点播信息
     * @param empty
     * @return
     */
    @POST("api/live_vod/applyInfo")
    @FormUrlEncoded
    Call<String> applyVodInfo(@Field("empty")String empty);

    /**
     * 收藏商品列表
     * @return
     */
    @POST("api/live_user/collectGoodsList")
    @FormUrlEncoded
    Call<String> getCollectGoodsList(@Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * 直播用户商品列表
     * @return
     */
    @POST("api/live_user/goodsList")
    @FormUrlEncoded
    Call<String> getLiveUserGoodsList(@Field("subject")String subject, @Field("is_video")int is_video, @Field("is_live")int is_live, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * 店铺商品列表
     * @return
     */
    @POST("api/live_user/shopGoodsList")
    @FormUrlEncoded
    Call<String> getShopGoodsList(@Field("subject")String subject, @Field("page") int page, @Field("pagesize") int pagesize);


    @Streaming
    @GET
    Call<ResponseBody> downloadStreamFile(@Url String fileUrl);

    /**
     * 上传文件
     * @param body
     * @return
     */
    @POST("api/common/uploadnew")
    Call<String> uploadFile(@Body RequestBody body);

    /**
     * 手机号注册
     * @param ym_login
     * @param iso
     * @param mobile
     * @param invite_code
     * @param password
     * @param captcha
     * @param reg_type
     * @return
     */
    @POST("api/user/mobileregister")
    @FormUrlEncoded
    Call<String> registerMobileWithYm(@Field("ym_login")int ym_login,@Field("iso") String iso,@Field("mobile") String mobile,
                            @Field("invite_code")String invite_code,@Field("password")
                            String password, @Field("captcha") String captcha,@Field("reg_type") String reg_type);

    /**
     * 举报
     * @param type
     * @param id
     * @param anchor_user_id
     * @param msg
     * @return
     */
    @POST("api/live_user/report")
    @FormUrlEncoded
    Call<String> reportLive(@Field("type") int type, @Field("id") String id,
                              @Field("anchor_user_id") String anchor_user_id, @Field("msg") String msg);

    /**
     * 清除其他推送别名
     * @param registration_id
     * @return
     */
    @POST("api/user/cleanOtherAlias")
    @FormUrlEncoded
    Call<String> cleanOtherAlias(@Field("registration_id") String registration_id);


    /**
     * 任务视频积分开始
     * @param empty
     * @return
     */
    @POST("api/score_mall/videoScoreStart")
    @FormUrlEncoded
    Call<String> startVideoScore(@Field("empty") String empty);

    /**
     * 任务视频积分结束
     * @param empty
     * @return
     */
    @POST("api/score_mall/videoScoreEnd")
    @FormUrlEncoded
    Call<String> endVideoScore(@Field("empty") String empty);

    /**
     * 获取提现配置
     * @return
     */
    @POST("api/user/withdrawCfg")
    @FormUrlEncoded
    Call<String> getWithdrawConfig(@Field("empty") String empty);


    /**
     * 获取抖音商品信息
     * @param origin_id 商品id
     * @return
     */
    @POST("api/douyin/getGoodsInfo")
    @FormUrlEncoded
    Call<String> getDouyinGoodsInfo(@Field("origin_id") String origin_id);

    /**
     * 获取抖音跳转地址
     * @param origin_id 原始id
     * @return
     */
    @POST("api/douyin/getUrl")
    @FormUrlEncoded
    Call<String> getDouyinUrl(@Field("originId") String origin_id);

    /**
     * 获取唯品会跳转地址
     * @param original_id 原始id
     * @return
     */
    @POST("api/goods/vipGetUrl")
    @FormUrlEncoded
    Call<String> getVipUrl(@Field("origin_id") String original_id);

    /**
     * 获取唯品会商品信息
     * @param original_id 原始id
     * @return
     */
    @POST("api/goods/vipGoodsInfo")
    @FormUrlEncoded
    Call<String> getVipGoodsInfo(@Field("origin_id") String original_id);


    /**
     * 礼金商品信息
     * @param original_id
     * @return
     */
    @POST("api/taolijin/cashGiftGoodsInfo")
    @FormUrlEncoded
    Call<String> getCashGiftGoodsInfo(@Field("origin_id") String original_id);


    /**
     * 以图搜商品
     * @param pic_url 图片链接
     * @param region 区域
     * @param crop 裁剪区域
     * @param category_id 类目id
     * @param page 页码
     * @param pagesize 每页数量
     * @return
     */
    @POST("api/goods/searchGoodsByImage")
    @FormUrlEncoded
    Call<String> searchGoodsByImage(@Field("pic_url") String pic_url,
                                      @Field("region") String region,
                                      @Field("crop") String crop,
                                      @Field("category_id") String category_id,
                                      @Field("page") int page,
                                      @Field("pagesize") int pagesize);

    /**
     * 演示跳转
     * @param code
     * @param type
     * @param page
     * @param pageName
     * @param param
     * @return
     */
    @POST("api/demo/jump")
    @FormUrlEncoded
    Call<String> jumpDemoPage(@Field("code") int code,
                                    @Field("type") String type,
                                    @Field("page") String page,
                                    @Field("page_name") String pageName,
                                    @Field("ext_data") String param);

    /**
     * 获取考拉商品信息
     * @param original_id 原始id
     * @return
     */
    @POST("api/kaola/getGoodsInfo")
    @FormUrlEncoded
    Call<String> getKaolaGoodsInfo(@Field("goodsId") String original_id);

    /**
     * 解析剪贴板内容
     * @param keywords
     * @param predict
     * @return
     */
    @POST("api/index/shearPlate")
    @FormUrlEncoded
    Call<String> shearPlate(@Field("keywords") String keywords, @Field("predict") int predict);

    /**
     * H5域名配置
     * @return
     */
    @POST("api/index/webH5Host")
    @FormUrlEncoded
    Call<String> getWebH5Host(@Field("empty") String empty);

    /**
     * 获取授权码
     * @return
     */
    @POST("api/user/getAuthCode")
    @FormUrlEncoded
    Call<String> getAuthCode(@Field("empty") String empty);


    /**
     * 获取店铺信息
     * @param empty
     * @return
     */
    @POST("api/kweb_shop/getInfo")
    @FormUrlEncoded
    Call<String> getKwebShopInfo(@Field("empty") String empty);

    /**
     * 创建直播录制
     * @param highlight
     * @param start_time
     * @param end_time
     * @return
     */
    @POST("api/live_vod/createLiveRecord")
    @FormUrlEncoded
    Call<String> createLiveRecord(@Field("highlight") int highlight,
                                    @Field("start_time") String start_time, @Field("end_time") String end_time);

    /**
     * 结束直播录制
     * @param task_id
     * @param title
     * @param des
     * @return
     */
    @POST("api/live_vod/stopLiveRecord")
    @FormUrlEncoded
    Call<String> stopLiveRecord(@Field("task_id") String task_id, @Field("title") String title,
                                    @Field("des") String des);



    /**
     * Same shape as downloadStreamFile, a streamed GET to a URL supplied by the caller. The
     * ResponseBody must likewise be consumed and closed by the caller, and the two methods differ
     * only in name.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);


    /**
     * Nineteen form fields are filled by position. DHCC_AppErrorUploadManager.uploadErrorLog, the
     * caller shown, passes msg already Base64-encoded and debug as the text false. That caller
     * returns early for any url containing this endpoint's path, so an error whose url is this
     * endpoint is not reported again. Empty strings go out as empty fields.
     */
    @POST("api/error/addAppErrorLog")
    @FormUrlEncoded
    Call<String> addAppErrorLog(
            @Field("source")  String source, @Field("lineno")  String lineno, @Field("colno") String colno,
            @Field("app_name")  String app_name,@Field("app_version")  String app_version, @Field("versions_app") String versions_app,
            @Field("device_name")  String device_name,@Field("system_version")  String system_version, @Field("debug") String debug,
            @Field("connection_type")  String connection_type,@Field("operator")  String operator, @Field("ui_mode") String ui_mode,
            @Field("device_model")  String device_model,@Field("device_token")  String device_token, @Field("device_id") String device_id,
            @Field("url")  String url,@Field("param")  String param, @Field("msg") String msg,@Field("http_code") String http_code);
}
