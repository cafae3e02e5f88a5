/*
 * Holds one return-bill detail column object, with getters, setters, equals, hashCode and toString
 * generated by Lombok.
 */
package com.valsalin.fc.model.dto.account.oa.returnBill;

import lombok.Data;

@Data
public class FcReturnBillColumnDTO {
    private ReturnBillDetailColumnDTO fcReturnBillDetailForOaDTOS;
}
