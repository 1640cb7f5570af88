// Stand-in for the interactive video SDK's interaction listener interface.
package com.taobao.avplayer.core;

public interface InteractiveListener {
    String getInteractiveType();
}
