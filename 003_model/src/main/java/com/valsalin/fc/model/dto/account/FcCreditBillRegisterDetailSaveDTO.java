/*
 * Carries one write-off entry for a credit bill: the received-payment registration it applies to
 * and the amount written off against it. Bean Validation rejects the entry when either value is
 * null.
 */
package com.valsalin.fc.model.dto.account;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @description:  授信账单核销登记明细保存DTO
 **/
@Data
public class FcCreditBillRegisterDetailSaveDTO {
    
    @NotNull(message = "实收登记不能为空")
    private Long fcFrRegisterId;
    
    /**
     * Only null is rejected, so zero or negative amounts pass validation.
     */
    @NotNull(message = "核销金额不能为空")
    private BigDecimal verificationMoney;
    
}
