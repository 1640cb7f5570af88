package com.belrovio.entity;

/**
 * Common app settings from the config; the loading mask's opacity and colour.
 */
public class DHCC_CommonCfgEntity {
    /** Opacity of the loading mask: 0..1, or a percent above 1. */
    private String global_loading_mask_filter;
    /** Colour of the loading mask, "#RRGGBB". */
    private String global_loading_mask_color;

    /**
     * Returned as the config gave it; not parsed or range-checked here, and may be null.
     */
    public String getGlobal_loading_mask_filter() {
        return global_loading_mask_filter;
    }

    /**
     * Returned as given; the "#RRGGBB" form is not checked here.
     */
    public String getGlobal_loading_mask_color() {
        return global_loading_mask_color;
    }
}
