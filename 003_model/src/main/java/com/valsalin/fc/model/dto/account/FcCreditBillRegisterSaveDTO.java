package com.valsalin.fc.model.dto.account;

import jakarta.validation.Valid;
import lombok.Data;

import java.util.List;

/**
 * 账单核销登记保存
 */
@Data
public class FcCreditBillRegisterSaveDTO {

    /**
     * 账单id
     */
    private Long id;

    /**
     * 备注
     */
    private String remark;

    /**
     * 核销明细
     */
    @Valid
    private List<FcCreditBillRegisterDetailSaveDTO> fcCreditBillRegisterDetailList;

    /**
     * 是否还款确认
     */
    private Boolean isRepaymentConfirm;
}
