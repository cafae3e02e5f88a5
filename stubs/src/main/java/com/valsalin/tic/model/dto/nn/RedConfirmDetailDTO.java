// Stand-in for the tax-invoice service's red confirmation line.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class RedConfirmDetailDTO {
    private String goodsName;
    private String goodsCode;
    private String specType;
    private String unit;
    private String taxRate;
    private String blueDetailIndex;
    private String num;
    private String taxExcludedPrice;
    private String taxExcludedAmount;
    private String taxAmount;
}
