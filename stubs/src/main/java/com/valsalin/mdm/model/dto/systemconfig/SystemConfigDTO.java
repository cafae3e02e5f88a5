// Stand-in for the mdm service's client: system setting query (SystemConfigDTO).
package com.valsalin.mdm.model.dto.systemconfig;

import lombok.Data;

@Data
public class SystemConfigDTO {
    private String keyCode;
}
