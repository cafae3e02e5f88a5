// Stand-in for the mdm service's client: platform group leader (MdmPlatformHeadsVO).
package com.valsalin.mdm.api.model.vo.platform;

import lombok.Data;

@Data
public class MdmPlatformHeadsVO {
    private String platformName;
    private String rcName;
}
