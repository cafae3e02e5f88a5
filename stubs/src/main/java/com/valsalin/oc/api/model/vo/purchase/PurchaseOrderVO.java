// Stand-in for the oc service's client: purchase order (PurchaseOrderVO).
package com.valsalin.oc.api.model.vo.purchase;

import lombok.Data;

@Data
public class PurchaseOrderVO {
    private String orderCode;
    private String psBrandIds;
    private String psBrandCodes;
    private String psBrandNameList;
}
