// Stand-in for the interactive video SDK's image adapter interface, which the host implements
// (a null url clears the image).
package com.taobao.avplayer.common;

import android.widget.ImageView;

public interface DWImageAdapter {
    void setImage(String url, ImageView imageView);
}
