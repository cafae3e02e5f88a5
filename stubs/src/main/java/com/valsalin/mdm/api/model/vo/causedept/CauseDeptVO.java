// Stand-in for the mdm service's client: department (CauseDeptVO).
package com.valsalin.mdm.api.model.vo.causedept;

import lombok.Data;

@Data
public class CauseDeptVO {
    private Long id;
    private String name;
    private Long parentId;
    private Integer isCauseDept;
    private String lineLevelDeptCode;
    private String lineLevelDeptName;
    private String thirdPlatformCode;
    private String drawer;
}
