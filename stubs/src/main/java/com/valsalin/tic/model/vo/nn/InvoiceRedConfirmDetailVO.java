// Stand-in for the tax-invoice service's red confirmation line.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

@Data
public class InvoiceRedConfirmDetailVO {
    private String goodsName;
    private String goodsCode;
    private String specType;
    private String unit;
    private String num;
    private String taxRate;
    private String blueDetailIndex;
    private String taxExcludedAmount;
    private String taxAmount;
}
