// Stand-in for the ps service's client: store with pay types (PsStoreVO).
package com.valsalin.ps.api.model.vo;

import java.util.List;

import lombok.Data;

@Data
public class PsStoreVO {
    private Long id;
    private String storeCurrency;
    private List<StorePayTypeSwitchVO> payTypeSwitchVOList;
}
