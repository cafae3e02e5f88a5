// Stand-in for the ps service's client: store (StoreVO).
package com.valsalin.ps.api.model.vo;

import lombok.Data;

@Data
public class StoreVO {
    private Long id;
    private String manualOrderType;
    private String ownOrderType;
}
