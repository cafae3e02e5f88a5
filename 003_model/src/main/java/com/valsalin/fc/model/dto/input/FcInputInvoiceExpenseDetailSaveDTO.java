package com.valsalin.fc.model.dto.input;

import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 进项发票费用明细保存：费用明细的各字段，加上明细id
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcInputInvoiceExpenseDetailSaveDTO extends FcInputInvoiceExpenseDetail {

    /**
     * 明细id，新增时为空
     */
    private Long itemId;
}
