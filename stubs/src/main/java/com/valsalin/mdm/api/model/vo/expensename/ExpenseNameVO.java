// Stand-in for the mdm service's client: expense name (ExpenseNameVO).
package com.valsalin.mdm.api.model.vo.expensename;

import lombok.Data;

@Data
public class ExpenseNameVO {
    private Long id;
    private String expenseCode;
    private String expenseName;
    private String invoiceItemName;
    private String taxCode;
    private String taxRate;
    private String status;
}
