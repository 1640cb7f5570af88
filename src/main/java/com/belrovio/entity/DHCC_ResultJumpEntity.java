/*
 * Wraps one route setting in a server reply, which callers read through getJump_config.
 */
package com.belrovio.entity;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * 失败返回中带的跳转配置
 */
public class DHCC_ResultJumpEntity extends DHCC_BaseEntity {
    private DHCC_RouteInfoBean jump_config;

    public DHCC_RouteInfoBean getJump_config() {
        return jump_config;
    }
}
