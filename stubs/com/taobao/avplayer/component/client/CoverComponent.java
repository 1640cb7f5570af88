// Stand-in for the interactive video SDK's cover of a content id (no template renderer): a text
// view with the cid, shown in every screen type.
package com.taobao.avplayer.component.client;

import android.view.View;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

public class CoverComponent {
    private final DWContext context;
    private TextView view;

    public CoverComponent(DWContext context, DWVideoScreenType screenType) {
        this.context = context;
    }

    public void init() {
        view = new TextView(context.getActivity());
        view.setText(context.mCid);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void show(DWVideoScreenType screenType) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
