/*
 * Bundles an account adjustment header, its detail lines, an id list and a department id for
 * saving.
 */
package com.valsalin.fc.model.dto.account;

import java.util.List;

import lombok.Data;

/**
 * 资金账户调整单
 */
@Data
public class FcAccountAdjustBillSaveDTO {

    private FcAccountAdjustSaveDTO accountAdjust;

    private List<FcAccountAdjustDetailSaveDTO> detailList;

    private List<Long> ids;

    private Long dingDingDeptId;

}
