// Stand-in for the interactive video SDK's back cover component (no template renderer): a text
// view with the bean's title, shown only in its own screen type.
package com.taobao.avplayer.component.client;

import android.view.View;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;

public class DWBackCoverComponent {
    private final DWContext context;
    private final DWBackCoverBean bean;
    private final DWVideoScreenType screenType;
    private TextView view;

    public DWBackCoverComponent(DWContext context, DWBackCoverBean bean, DWVideoScreenType screenType) {
        this.context = context;
        this.bean = bean;
        this.screenType = screenType;
    }

    public void renderView() {
        view = new TextView(context.getActivity());
        view.setText(bean.getData() == null ? "" : bean.getData().optString("title"));
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void showComponentView(DWVideoScreenType current) {
        view.setVisibility(current == screenType ? View.VISIBLE : View.GONE);
    }

    public void hideComponentView() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void destory() {
        if (view != null && view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
