// Stand-in for the tax-invoice service's red information form line.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

@Data
public class InvoiceRedQueryResultDetailVO {
    private String goodsName;
    private String goodsCode;
    private String specType;
    private String unit;
    private String num;
    private String taxRate;
    private String taxExcludedAmount;
    private String taxAmount;
}
