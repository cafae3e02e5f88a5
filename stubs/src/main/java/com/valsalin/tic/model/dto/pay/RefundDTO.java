// Stand-in for the tax-invoice service's payment refund request.
package com.valsalin.tic.model.dto.pay;

import com.valsalin.tic.model.dto.enums.PayTradeTypeEnums;
import com.valsalin.tic.model.dto.enums.PayTypeEnums;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class RefundDTO {
    private Long psStoreId;
    private String orderId;
    private String outTradeNo;
    private BigDecimal orderMoney;
    private BigDecimal refundMoney;
    private String outRefundNo;
    private String alipayType;
    private PayTypeEnums payTypeEnums;
    private PayTradeTypeEnums payTradeTypeEnums;
}
