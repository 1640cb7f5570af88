package com.belrovio.entity;

/**
 * One material of a recommendation; its type tells how it is shown and downloaded.
 */
public class DHCC_HotRecommendDetailEntity {
    /**
     * Defaults to 0 when the reply lacks the field.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }
}
