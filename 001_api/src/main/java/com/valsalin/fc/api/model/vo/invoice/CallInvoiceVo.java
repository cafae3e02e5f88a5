/*
 * Wraps a list of InvoiceMqVO entries in one object, with Lombok generating the accessors.
 */
package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

import java.util.List;

@Data
public class CallInvoiceVo {
    private List<InvoiceMqVO> InvoiceMqList;
}
