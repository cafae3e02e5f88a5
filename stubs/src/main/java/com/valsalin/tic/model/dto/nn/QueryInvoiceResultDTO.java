// Stand-in for the tax-invoice service's invoice result query.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

import java.util.List;

@Data
public class QueryInvoiceResultDTO {
    private String appKey;
    private String appSecret;
    private String salerTaxNum;
    private String isOfferInvoiceDetail;
    private String invoiceLine;
    private List<String> serialNos;
}
