// Stand-in for the OA service's configured-process start request.
package com.valsalin.oa.model.dto.workflow.formComponent;

import lombok.Data;

@Data
public class FormComponentParams {
    private String formJson;
    private String templateCode;
}
