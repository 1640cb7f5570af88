// Stand-in for the media SDK's player context: the host's Context and its player.
package com.taobao.mediaplay;

import android.content.Context;

public class MediaContext {
    private final Context context;
    private final MediaPlayController video;

    public MediaContext(Context context, MediaPlayController video) {
        this.context = context;
        this.video = video;
    }

    public Context getContext() {
        return context;
    }

    public MediaPlayController getVideo() {
        return video;
    }
}
