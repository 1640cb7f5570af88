// Stand-in for the media SDK's key listener interface: true consumes the key.
package com.taobao.mediaplay.listener;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyEvent(KeyEvent event);
}
