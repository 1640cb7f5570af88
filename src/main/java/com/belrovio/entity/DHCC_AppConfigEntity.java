package com.belrovio.entity;

/** The app's settings the clipboard check reads. */
public class DHCC_AppConfigEntity {
    /** 1: the server may guess goods from text that names none exactly */
    private int predict = 1;
    /** 1: the clipboard is not read */
    private int clip_check_off;

    /**
     * predict is 1 unless a value is set; the initializer gives the default.
     */
    public int getPredict() { return predict; }
    public int getClip_check_off() { return clip_check_off; }
}
