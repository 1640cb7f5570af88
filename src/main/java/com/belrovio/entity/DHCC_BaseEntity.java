/*
 * Base of the reply entities: code and message fields, and image bytes that transient keeps out of
 * serialization.
 */
package com.belrovio.entity;

/**
 * 所有接口实体的基类：rsp_code/rsp_msg 由回调从外层的 code/msg 填入
 */
public class DHCC_BaseEntity {
    private int rsp_code;
    private String rsp_msg;
    private transient byte[] imgByteArray;

    public int getRsp_code() {
        return rsp_code;
    }

    public String getRsp_msg() {
        return rsp_msg;
    }

    public void setImgByteArray(byte[] imgByteArray) {
        this.imgByteArray = imgByteArray;
    }
}
