// Stand-in for the mdm service's client: platform shop (MdmPlatformShopVO).
package com.valsalin.mdm.api.model.vo.platform;

import lombok.Data;

@Data
public class MdmPlatformShopVO {
    private Long id;
    private String shopCode;
    private String shopName;
    private Long causeDeptId;
    private String causeDeptName;
    private Long salesmanDeptId;
    private String salesmanDeptName;
    private String lineLevelDeptCode;
    private String lineLevelDeptName;
}
