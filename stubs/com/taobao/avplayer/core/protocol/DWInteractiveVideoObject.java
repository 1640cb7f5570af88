// Stand-in for the interactive video SDK's interaction data of a video: the timeline entries of
// each interaction type, read from the JSON it is given ({"<type>": [entry, ...]}).
package com.taobao.avplayer.core.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWInteractiveVideoObject {
    private final JSONObject data;

    public DWInteractiveVideoObject(JSONObject data) {
        this.data = data;
    }

    public JSONArray getInteractive(String type) {
        return data == null ? null : data.optJSONArray(type);
    }
}
