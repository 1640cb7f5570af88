// Stand-in for the interactive video SDK's front cover data: answers from the JSON it is given.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.widget.ImageView;

import org.json.JSONObject;

public class DWFrontCoverBean {
    private final JSONObject data;

    public DWFrontCoverBean(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public String getCoverPicUrl() {
        return data.optString("coverPicUrl", null);
    }

    /** The name of an ImageView.ScaleType ("FIT_XY"...), or null when absent or unknown. */
    public ImageView.ScaleType getScaleType() {
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            if (type.name().equalsIgnoreCase(data.optString("scaleType"))) {
                return type;
            }
        }
        return null;
    }

    public long getPlayTimes() {
        return data.optLong("playTimes");
    }

    public String getVideoDuration() {
        return data.optString("videoDuration", null);
    }
}
