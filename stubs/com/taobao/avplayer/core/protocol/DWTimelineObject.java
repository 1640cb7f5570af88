// Stand-in for the interactive video SDK's timeline entry: start time (ms) and source, read from
// its JSON.
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWTimelineObject {
    private final JSONObject data;

    public DWTimelineObject(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public int getStartTime() {
        return data.optInt("startTime", -1);
    }

    public String getSource() {
        return data.optString("source", null);
    }
}
