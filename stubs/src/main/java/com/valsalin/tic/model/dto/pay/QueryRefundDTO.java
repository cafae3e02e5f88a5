// Stand-in for the tax-invoice service's refund query.
package com.valsalin.tic.model.dto.pay;

import com.valsalin.tic.model.dto.enums.PayTypeEnums;
import lombok.Data;

@Data
public class QueryRefundDTO {
    private Long psStoreId;
    private String transactionId;
    private String outRequestNo;
    private String alipayType;
    private PayTypeEnums payTypeEnums;
}
