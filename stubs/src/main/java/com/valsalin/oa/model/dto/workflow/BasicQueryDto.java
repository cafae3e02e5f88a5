// Stand-in for the OA service's process query.
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

@Data
public class BasicQueryDto {
    private String processInstanceId;
}
