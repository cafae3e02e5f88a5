// Stand-in for the tax-invoice service's red information form application result.
package com.valsalin.tic.model.vo;

import lombok.Data;

@Data
public class InvoiceRedApplyResultVO {
    private String billStatus;
    private String billInfoNo;
    private String billMessage;
}
