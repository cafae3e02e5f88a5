package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

/**
 * @desc: 抬头组装vo
 */
@Data
public class InvoiceVO {

    /** 抬头类型 **/
    private String invoiceTitleType;

    /** 抬头（对应客户名称） **/
    private String invoiceTitle;

    /** 地址及电话 + 开户行及账号  **/
    private String invoiceLine;
}
