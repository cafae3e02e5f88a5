/*
 * Describes one invoice entry of an input invoice, tied to its parent by fcInputInvoiceId and to a
 * receipt, with its tax, ex-tax and invoice amounts and attached register files.
 */
package com.valsalin.fc.model.dto;

import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcInputInvoiceDetailDTO {

    /**
     * 主键ID
     */
    private Long id ;
    private Long fcInputInvoiceId;
    /**
     * 入库单id
     */
    private Long receiptId;
    private Date invoiceDate;
    private String invoiceCode;
    private String invoiceNo;

    private BigDecimal taxMoney;
    private BigDecimal exTaxMoney;
    private BigDecimal invoiceMoney;
    private List<FcRegisterFileDTO> fileList;

}
