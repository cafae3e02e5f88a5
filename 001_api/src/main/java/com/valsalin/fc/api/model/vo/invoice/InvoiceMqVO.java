/*
 * Holds a source bill code and an is-invoice flag, both plain strings.
 */
package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

@Data
public class InvoiceMqVO  {

    /**
     * 源单编码
     */
    private String sourceBillNo;

    /**
     * 是否开票
     */
    private String isInvoice;

}
