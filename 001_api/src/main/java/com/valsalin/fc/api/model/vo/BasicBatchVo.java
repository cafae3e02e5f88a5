/*
 * Batch result holder: failed ids, per-item error details, counts and a display flag, all with
 * Lombok accessors. The nested item type is created through its builder.
 */
package com.valsalin.fc.api.model.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 批量操作结果
 */
@Data
@NoArgsConstructor
public class BasicBatchVo {

    private List<Long> errorIds;
    private List<BatchErrorItem> errorItemList;
    /**
     * 是否按批量结果展示
     */
    private Boolean isBatch = true;
    private Integer total;
    private Integer errorTotal;
    private Integer successTotal;

    /**
     * Sets only the two error lists. total, errorTotal and successTotal stay null, and isBatch
     * keeps its true default.
     */
    public BasicBatchVo(List<Long> errorIds, List<BatchErrorItem> errorItemList) {
        this.errorIds = errorIds;
        this.errorItemList = errorItemList;
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class BatchErrorItem {
        private Long id;
        private String billNo;
        private String code;
        private String message;
    }

}
