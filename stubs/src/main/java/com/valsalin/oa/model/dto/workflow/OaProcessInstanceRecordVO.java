// Stand-in for the OA service's approval record.
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

@Data
public class OaProcessInstanceRecordVO {
    private String userId;
    private String operationResult;
    private String remark;
    private String operateTimeStr;
}
