/*
 * Holds the money totals and lookup values for automatic invoice verification; Lombok @Data
 * generates getters, setters, equals, hashCode and toString.
 */
package com.valsalin.fc.model.dto.fp;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class FcInvoiceAutoVerificationDTO {

    //开票金额合计
    private BigDecimal kpNotVerificationMoney;

    //预收单核销金额合计
    private BigDecimal prepayVerificationMoney;
    //扣款单核销金额合计
    private BigDecimal deductionMoney;
    //应付单已支付金额合计
    private BigDecimal payablePaidMoney;
    /**
     * Lombok's generated setter stores the caller's list reference as is, so later changes to that
     * list show here.
     */
    private List<Long> itemIdList;
    private Long settlementId;
    private String currency;
    private Long mdmBelongCompanyId;
    private Integer isInternal;
}
