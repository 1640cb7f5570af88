/*
 * Plain holder of the current user's id, nickname, avatar and mobile. The no-argument constructor
 * leaves every field null for later filling, and the other sets all four at once.
 */
package com.belrovio.entity;

/**
 * 当前用户信息
 */
public class DHCC_UserEntity {
    private String user_id;
    private String nickname;
    private String avatar;
    private String mobile;

    public DHCC_UserEntity() {
    }

    /**
     * The arguments go in field order and are stored as given, with no checks on null or empty
     * values.
     */
    public DHCC_UserEntity(String user_id, String nickname, String avatar, String mobile) {
        this.user_id = user_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mobile = mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
