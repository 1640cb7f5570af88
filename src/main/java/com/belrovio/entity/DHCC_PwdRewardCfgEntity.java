package com.belrovio.entity;

/** Reply of api/pwd_reward/cfg: when open, clipboard text matching rule is a reward code. */
public class DHCC_PwdRewardCfgEntity extends DHCC_BaseEntity {
    /**
     * Defaults to 0 when the reply lacks the field.
     */
    private int is_open;
    /**
     * The pattern clipboard text is tested against; null when the reply lacks it.
     */
    private String rule;
    private String url;
    private String title;

    public int getIs_open() { return is_open; }
    public String getRule() { return rule; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
}
