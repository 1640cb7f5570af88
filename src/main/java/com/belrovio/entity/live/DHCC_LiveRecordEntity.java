package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * A live recording started at the server: its task id stops it.
 */
public class DHCC_LiveRecordEntity extends DHCC_BaseEntity {
    /**
     * Keep it: stopping the recording needs this id.
     */
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
