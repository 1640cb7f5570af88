// Stand-in for the video SDK's player configuration: the scenario type the controls read.
package com.taobao.taobaoavsdk.widget.media;

public class VideoConfig {
    public int scenarioType;
}
