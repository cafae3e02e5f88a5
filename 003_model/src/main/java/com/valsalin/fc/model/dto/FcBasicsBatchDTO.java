/*
 * Batch request carrying the ids to process, an optional task id, a note such as a rejection
 * reason, and whether to log.
 */
package com.valsalin.fc.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 财务批量操作入参
 */
@Data
@NoArgsConstructor
public class FcBasicsBatchDTO {

    /**
     * 批量处理的id
     */
    private List<Long> ids;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 备注内容（如驳回原因）
     */
    private String content;

    /**
     * 是否记录日志
     */
    private Boolean saveLog = true;

    /**
     * new FcBasicsBatchDTO(false) turns logging off. Passing null leaves saveLog null.
     */
    public FcBasicsBatchDTO(Boolean saveLog) {
        this.saveLog = saveLog;
    }
}
