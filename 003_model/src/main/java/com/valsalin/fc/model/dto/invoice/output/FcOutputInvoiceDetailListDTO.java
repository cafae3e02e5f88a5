package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

import java.util.List;

/**
 * @desc: 修改开票费用明细和发票费用明细
 */
@Data
public class FcOutputInvoiceDetailListDTO {

    /**
     * 销项发票表id
     */
    private Long id;
    /**
     * 销项发票费用明细
     */
    private List<FcOutputInvoiceExpenseDetailDTO> outputInvoiceExpenseDetailList;
    /**
     * 销项发票产品明细
     */
    private List<FcOutputInvoiceNnDetailDTO> outputInvoiceNnDetailList;

}
