/*
 * Holds one avatar string with a getter and no setter.
 */
package com.drasavio.entity.customShop;

/**
 * 拼团成员头像 (空对象为待加入的位置)
 */
public class DHCC_CSGroupAvatarEntity {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
