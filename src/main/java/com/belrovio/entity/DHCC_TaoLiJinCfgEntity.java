package com.belrovio.entity;

/** Reply of api/taolijin/cashGiftCfg: whether cash gifts can be taken now, and why not. */
public class DHCC_TaoLiJinCfgEntity extends DHCC_BaseEntity {
    private int is_open;
    /**
     * The text shown to the user when cash gifts cannot be taken.
     */
    private String tip;

    public int getIs_open() { return is_open; }
    public String getTip() { return tip; }
}
