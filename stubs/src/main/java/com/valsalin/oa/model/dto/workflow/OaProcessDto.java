// Stand-in for the OA service's process start request.
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

@Data
public class OaProcessDto {
    private String formJson;
    private String userJson;
    private String templateType;
}
