package com.belrovio.entity;

import java.io.Serializable;
import java.util.List;

/** One goods item as the app's pages and dialogs show it; handed to pages as a route extra. */
public class DHCC_CommodityInfoBean implements Serializable {
    private String commodityId;
    private String biz_scene_id;
    private String name;
    private String subTitle;
    private String introduce;
    private String picUrl;
    private String brokerage;
    private String fan_price_share;
    private String subsidy_price;
    private String coupon;
    private String originalPrice;
    private String realPrice;
    private String salesNum;
    private int webType;
    private String is_pg;
    private String is_lijin;
    private String subsidy_amount;
    private boolean collect;
    private String storeName;
    private String storeId;
    private String couponUrl;
    private String couponStartTime;
    private String couponEndTime;
    private String activityId;
    private String search_id;
    private String is_custom;
    private String member_price;
    private String per_face;
    private String nomal_fan_price;
    private int predict_status;
    private String goods_sign;
    private String video_link;
    private String is_video;
    private String upgrade_go;
    private String upgrade_money;
    private String upgrade_msg;
    private String native_url;
    private List<String> tag_list;

    public String getCommodityId() { return commodityId; }
    public String getName() { return name; }
    public String getPicUrl() { return picUrl; }
    public String getBrokerage() { return brokerage; }
    public String getCoupon() { return coupon; }
    public String getOriginalPrice() { return originalPrice; }
    public String getRealPrice() { return realPrice; }
    public int getWebType() { return webType; }
    public String getStoreName() { return storeName; }
    public String getCouponUrl() { return couponUrl; }
    public List<String> getTag_list() { return tag_list; }

    public void setCommodityId(String commodityId) { this.commodityId = commodityId; }
    public void setBiz_scene_id(String biz_scene_id) { this.biz_scene_id = biz_scene_id; }
    public void setName(String name) { this.name = name; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public void setBrokerage(String brokerage) { this.brokerage = brokerage; }
    public void setFan_price_share(String fan_price_share) { this.fan_price_share = fan_price_share; }
    public void setSubsidy_price(String subsidy_price) { this.subsidy_price = subsidy_price; }
    public void setCoupon(String coupon) { this.coupon = coupon; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public void setRealPrice(String realPrice) { this.realPrice = realPrice; }
    public void setSalesNum(String salesNum) { this.salesNum = salesNum; }
    public void setWebType(int webType) { this.webType = webType; }
    public void setIs_pg(String is_pg) { this.is_pg = is_pg; }
    public void setIs_lijin(String is_lijin) { this.is_lijin = is_lijin; }
    public void setSubsidy_amount(String subsidy_amount) { this.subsidy_amount = subsidy_amount; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public void setCouponUrl(String couponUrl) { this.couponUrl = couponUrl; }
    public void setCouponStartTime(String couponStartTime) { this.couponStartTime = couponStartTime; }
    public void setCouponEndTime(String couponEndTime) { this.couponEndTime = couponEndTime; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public void setSearch_id(String search_id) { this.search_id = search_id; }
    public void setIs_custom(String is_custom) { this.is_custom = is_custom; }
    public void setMember_price(String member_price) { this.member_price = member_price; }
    public void setPer_face(String per_face) { this.per_face = per_face; }
    public void setNomal_fan_price(String nomal_fan_price) { this.nomal_fan_price = nomal_fan_price; }
    public void setPredict_status(int predict_status) { this.predict_status = predict_status; }
    public void setGoods_sign(String goods_sign) { this.goods_sign = goods_sign; }
    public void setVideo_link(String video_link) { this.video_link = video_link; }
    public void setIs_video(String is_video) { this.is_video = is_video; }
    public void setUpgrade_go(String upgrade_go) { this.upgrade_go = upgrade_go; }
    public void setUpgrade_money(String upgrade_money) { this.upgrade_money = upgrade_money; }
    public void setUpgrade_msg(String upgrade_msg) { this.upgrade_msg = upgrade_msg; }
    public void setNative_url(String native_url) { this.native_url = native_url; }
    public void setTag_list(List<String> tag_list) { this.tag_list = tag_list; }
}
