/*
 * Pairs a manual invoice with an output invoice save payload.
 */
package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

@Data
public class SaveAndManualDTO {


    private ManualInvoiceDTO manualInvoice;
    private FcOutputInvoiceSaveDTO fcOutputInvoiceSave;
}
