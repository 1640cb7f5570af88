package com.belrovio.entity;

/** The filing state the clipboard reply carries: need_beian "1" when the user must file first. */
public class DHCC_BeianInfoBean {
    /**
     * A string, unlike the int need_beian of the check reply, so compare it as the text "1".
     */
    private String need_beian;
    private String platform;
    private String beian_url;

    public String getNeed_beian() { return need_beian; }
    public String getPlatform() { return platform; }
    public String getBeian_url() { return beian_url; }
}
