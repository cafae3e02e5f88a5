// Stand-in for the ps service's client: store pay type switch (StorePayTypeSwitchVO).
package com.valsalin.ps.api.model.vo;

import lombok.Data;

@Data
public class StorePayTypeSwitchVO {
    private Integer payType;
    private Integer isOpen;
}
