package com.belrovio.entity.live;

/**
 * One line of the live room's chat: the JSON of a custom group message (see DHCC_ImManager), or a
 * line the screen adds itself.
 */
public class DHCC_LiveImMsgBean {
    private String nickName;
    private String msg;
    /**
     * -1 marks a system line whose text is rendered as HTML; other values follow the message event
     * types.
     */
    private int type;
    /**
     * Has no setter, unlike the other fields.
     */
    private int robotNumber;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRobotNumber() {
        return robotNumber;
    }
}
