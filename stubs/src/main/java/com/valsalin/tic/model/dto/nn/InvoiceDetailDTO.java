// Stand-in for the tax-invoice service's invoice line.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class InvoiceDetailDTO {
    private String goodsName;
    private String goodsCode;
    private String specType;
    private String unit;
    private String taxRate;
    private String withTaxFlag;
    private String price;
    private String num;
    private String taxExcludedAmount;
    private String taxIncludedAmount;
    private String tax;
    private String invoiceLineProperty;
}
