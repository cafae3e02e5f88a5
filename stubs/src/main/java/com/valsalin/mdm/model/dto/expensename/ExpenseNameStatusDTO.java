// Stand-in for the mdm service's client: expense name list query (ExpenseNameStatusDTO).
package com.valsalin.mdm.model.dto.expensename;

import java.util.List;

import lombok.Data;

@Data
public class ExpenseNameStatusDTO {
    private List<Long> ids;
    private String status;
    private String expenseName;
}
