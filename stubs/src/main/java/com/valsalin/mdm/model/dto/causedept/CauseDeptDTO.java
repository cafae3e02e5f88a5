// Stand-in for the mdm service's client: department query (CauseDeptDTO).
package com.valsalin.mdm.model.dto.causedept;

import lombok.Data;

@Data
public class CauseDeptDTO {
    private Long id;
    private String name;
    private Integer isCauseDept;
}
