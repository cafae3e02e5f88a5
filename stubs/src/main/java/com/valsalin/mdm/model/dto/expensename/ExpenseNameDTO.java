// Stand-in for the mdm service's client: expense name query (ExpenseNameDTO).
package com.valsalin.mdm.model.dto.expensename;

import lombok.Data;

@Data
public class ExpenseNameDTO {
    private Long id;
}
