// Stand-in for the tax-invoice service's receipt.
package com.valsalin.tic.model.vo.hly;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ReceiptVO {
    private String id;
    private String billingDate;
    private String billingCode;
    private String billingNo;
    private BigDecimal tax;
    private BigDecimal feeWithoutTax;
    private BigDecimal fee;
    private String slicingAttachment;
}
