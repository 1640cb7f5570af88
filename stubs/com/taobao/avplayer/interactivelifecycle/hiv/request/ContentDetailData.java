// Stand-in for the interactive video SDK's content detail data: the fields the cart action reads.
package com.taobao.avplayer.interactivelifecycle.hiv.request;

public class ContentDetailData {
    public String userId;
    public String feedId;
    public TaokeInfo taokeInfo;

    public static class TaokeInfo {
        public String sourceType;
        public String bizType;
        public String sourceId;
    }
}
