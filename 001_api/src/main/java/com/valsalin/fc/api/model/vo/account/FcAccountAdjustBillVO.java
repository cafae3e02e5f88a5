/*
 * Bundles one account adjustment header with its list of detail lines.
 */
package com.valsalin.fc.api.model.vo.account;

import java.util.List;

import lombok.Data;

@Data
public class FcAccountAdjustBillVO {

    /**
     * 业务数据
     */
    private FcAccountAdjustVO accountAdjust;
    /**
     * 从表明细数据
     */
    private List<FcAccountAdjustDetailVO> detailList;
}
