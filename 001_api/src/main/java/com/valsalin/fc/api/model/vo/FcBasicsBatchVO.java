/*
 * Serializable batch result holding failed ids, per-bill error messages and counts. Callers set
 * total first and then call checkIsBatch to decide whether the result is shown as a batch.
 */
package com.valsalin.fc.api.model.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 批量操作结果
 */
@Data
@NoArgsConstructor
public class FcBasicsBatchVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> errorIds;
    private List<ErrorMessage> errorMessageList;
    /**
     * 是否按批量结果展示
     */
    private Boolean isBatch = true;
    private Integer total;
    private Integer errorTotal;
    private Integer successTotal;

    public FcBasicsBatchVO(List<Long> errorIds, List<ErrorMessage> errorMessageList) {
        this.errorIds = errorIds;
        this.errorMessageList = errorMessageList;
    }

    /**
     * 单据操作(只有一条)不按批量结果展示
     */
    public void checkIsBatch() {
        // A null total, or any count other than one, gives true. For example, total = 1 gives
        // false and total = 5 gives true.
        this.isBatch = total == null || total != 1;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ErrorMessage implements Serializable {
        private static final long serialVersionUID = 1L;
        private Long id;
        private String billNo;
        private String message;
    }

}
