/*
 * One invoice row for a popup query; fastjson writes invoiceDate as yyyy-MM-dd, dropping the time
 * of day.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcInvoicePopupQueryVO {
    /**
     * A wrapper Long, so it is null until set.
     */
    private Long id;

    /**
     * 系统发票代码
     */
    private String systemInvoiceCode;

    /**
     * 实际发票号码
     */
    private String actualInvoiceNo;

    /**
     * 发票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 发票状态
     */
    private String invoiceStatus;

    /**
     * 开票日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date invoiceDate;
}
