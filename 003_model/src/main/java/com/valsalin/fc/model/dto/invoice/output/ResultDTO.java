package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

/**
 * 诺诺回调通知
 */
@Data
public class ResultDTO {

    /**
     * 回调类型
     */
    private String operater;

    /**
     * 订单号
     */
    private String orderno;

    /**
     * 单据编号
     */
    private String billId;

    /**
     * 回调内容（json）
     */
    private String content;
}
