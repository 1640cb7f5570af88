package com.flyco.tablayout;

/**
 * A tab of DHCC_TwoLineSlidingTabLayout: the title on top (b()) and the subtitle below it (f()).
 */
public class DHCC_TwoLineEntity extends DHCC_TabEntity {

    public DHCC_TwoLineEntity(String title, String subtitle) {
        super(title, subtitle);
    }
}
