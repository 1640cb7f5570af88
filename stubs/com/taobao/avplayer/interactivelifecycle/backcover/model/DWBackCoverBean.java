// Stand-in for the interactive video SDK's back cover data: its JSON; complete once it has data.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import org.json.JSONObject;

public class DWBackCoverBean {
    private JSONObject data;

    public DWBackCoverBean(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public boolean isDataComplete() {
        return data != null;
    }
}
