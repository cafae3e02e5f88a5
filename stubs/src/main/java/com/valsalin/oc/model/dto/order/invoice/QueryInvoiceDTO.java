// Stand-in for the oc service's client: invoiceable-order query (QueryInvoiceDTO).
package com.valsalin.oc.model.dto.order.invoice;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class QueryInvoiceDTO {
    private String isSelectAll;
    private List<String> notTradeOrderNoList;
    private String payer;
    private String payerType;
    private String actualSingle;
    private List<String> actualSingleTypeList;
    private List<String> orderSourceList;
    private String tradeOrderNo;
    private Long psStoreId;
    private Date starOrderInfoDate;
}
