// Stand-in for the interactive video SDK's network response.
package com.taobao.avplayer.core.model;

import org.json.JSONObject;

public class DWResponse {
    public String errorCode;
    public JSONObject data;
}
