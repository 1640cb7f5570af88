/*
 * Holds the authorisation code that the server returns for the points mall.
 */
package com.belrovio.entity;

/**
 * 积分商城的授权码
 */
public class DHCC_IntegralCodeEntity extends DHCC_BaseEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
