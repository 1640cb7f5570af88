// Stand-in for the interactive video SDK's cover data that a host hands in: a ready cover view
// and/or the cover's bean.
package com.taobao.avplayer;

import android.view.View;

public class DWCoverData<T> {
    private final View coverView;
    private final T coverBean;

    public DWCoverData(View coverView, T coverBean) {
        this.coverView = coverView;
        this.coverBean = coverBean;
    }

    public View getCoverView() {
        return coverView;
    }

    public T getCoverBean() {
        return coverBean;
    }
}
