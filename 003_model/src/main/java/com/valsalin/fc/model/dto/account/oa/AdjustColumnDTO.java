package com.valsalin.fc.model.dto.account.oa;

import lombok.Builder;
import lombok.Data;

/**
 * 款项核对单
 */
@Data
@Builder
public class AdjustColumnDTO {
    /**
     * 款项核对单编号
     */
    private String billNo;

    /**
     * 平台账号名称
     */
    private String fcPlatformAccountName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 核对时间
     */
    private String checkTime;
}
