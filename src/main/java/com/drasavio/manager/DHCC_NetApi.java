package com.drasavio.manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 自营商城接口
 */
public interface DHCC_NetApi {

    /**
     * 限时秒杀列表
     * @param key 时间段 (空为当前时间段)
     * @param page 页码
     * @param is_nav 1:同时返回时间段导航
     */
    @FormUrlEncoded
    @POST("api/custom_shop/seckill")
    Call<String> getSecKillList(@Field("key") String key, @Field("page") int page, @Field("is_nav") int is_nav);

    /**
     * 拼团详情
     * @param order_id 订单id
     */
    @FormUrlEncoded
    @POST("api/custom_shop/groupDetail")
    Call<String> getGroupDetail(@Field("order_id") String order_id);

    /**
     * 结束拼团(生成海报)
     * @param order_id 订单id
     */
    @FormUrlEncoded
    @POST("api/custom_shop/finishGroup")
    Call<String> finishGroup(@Field("order_id") String order_id);
}
