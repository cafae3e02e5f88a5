package com.valsalin.fc.model.dto.account.oa;

import lombok.Data;

/**
 * OA审批 字段内容
 */
@Data
public class FcAccountAdjustColumnDTO {
    /**
     * 款项核对单
     */
    private AdjustColumnDTO accountAdjust;
    /**
     * 款项核对单-明细
     */
    private AdjustDetailColumnDTO accountAdjustDetail;
}
