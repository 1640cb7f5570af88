package com.flyco.tablayout;

/**
 * A tab of DHCC_TwoLineSlidingTabLayout: the title on top (getTabTitle()) and the subtitle below it (getSubtitle()).
 */
public class DHCC_TwoLineEntity extends DHCC_TabEntity {

    public DHCC_TwoLineEntity(String title, String subtitle) {
        // Title and subtitle go straight to DHCC_TabEntity; nothing more is stored here.
        super(title, subtitle);
    }
}
