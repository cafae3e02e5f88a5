// Stand-in for the oc service's client: purchase order query (PurchaseOrderQueryDTO).
package com.valsalin.oc.model.dto.purchase;

import java.util.List;

import lombok.Data;

@Data
public class PurchaseOrderQueryDTO {
    private List<String> orderCodeList;
}
