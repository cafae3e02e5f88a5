package com.valsalin.fc.model.dto.account;

import lombok.Data;

/**
 * 资金账户调整单主表
 */
@Data
public class FcAccountAdjustSaveDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 调账账户类型id
     */
    private Long accountTypeId;

    /**
     * 备注
     */
    private String remark;
}
