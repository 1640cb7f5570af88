// Stand-in for the interactive video SDK's lifecycle phases: before play, playing, after the end.
package com.taobao.avplayer;

public enum DWLifecycleType {
    BEFORE, PLAY, AFTER
}
