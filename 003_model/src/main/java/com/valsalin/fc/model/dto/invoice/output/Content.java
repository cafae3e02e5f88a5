/*
 * Holds seventeen String fields with Lombok @Data generating getters, setters, equals, hashCode
 * and toString, and nothing here validates or converts them.
 */
package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

@Data
public class Content {
    /**
     * Lombok keeps the underscore in accessor names, so this field is read through getC_status().
     */
    private String c_status;
    private String c_kprq;
    private String c_fpdm;
    private String c_fphm;
    private String c_hjse;
    private String c_bhsje;
    private String c_orderno;
    private String c_fpqqlsh;
    private String c_errorMessage;
    private String c_url;
    private String c_jpg_url;
    private String c_paper_pdf_url;
    private String email;
    private String phone;
    private String allElectronicInvoiceNumber;
    private String oldEleInvoiceNumber;
    private String c_invoice_line;
}
