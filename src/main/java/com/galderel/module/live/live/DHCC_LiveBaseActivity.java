/*
 * Deprecated activity that supplies the anchor live-room layout to its parent class and leaves
 * view and data initialization as empty no-ops.
 */
package com.galderel.module.live.live;

import com.belrovio.DHCC_BaseActivity;
import com.galderel.module.live.R;

@Deprecated
public class DHCC_LiveBaseActivity extends DHCC_BaseActivity {

    /**
     * 设置布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_live_room_anchor;
    }


    /**
     * 初始化控件
     */
    @Override
    public void initView() {


    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }
}
