// Stand-in for the mdm service's client: system setting (SystemConfigVO).
package com.valsalin.mdm.api.model.vo.systemconfig;

import lombok.Data;

@Data
public class SystemConfigVO {
    private String keyCode;
    private String value;
}
