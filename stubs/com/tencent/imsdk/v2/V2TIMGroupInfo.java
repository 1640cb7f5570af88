/*
 * Stand-in for the IM SDK's V2TIMGroupInfo (com.tencent.imsdk.v2): a group's type, join option and members.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    final int groupType;
    final int groupAddOpt;
    final int memberCount;

    V2TIMGroupInfo(int groupType, int groupAddOpt, int memberCount) {
        this.groupType = groupType;
        this.groupAddOpt = groupAddOpt;
        this.memberCount = memberCount;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
