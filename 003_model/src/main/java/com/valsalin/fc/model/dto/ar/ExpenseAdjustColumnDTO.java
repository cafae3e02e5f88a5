/*
 * Wraps one ArExpenseAdjustDetailColumnDTO in a Lombok data holder.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

@Data
public class ExpenseAdjustColumnDTO {

    private ArExpenseAdjustDetailColumnDTO expenseAdjustDetailList;

}
