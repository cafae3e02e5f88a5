package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 资金账户充值明细
 */
@Data
public class FcAccountManageDetailSaveDTO {

    /**
     * 充值明细id
     */
    private Long id;

    /**
     * 资金子账户id
     */
    private Long fcAccountManageDetailId;

    /**
     * 充值金额
     */
    private BigDecimal amount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;
}
