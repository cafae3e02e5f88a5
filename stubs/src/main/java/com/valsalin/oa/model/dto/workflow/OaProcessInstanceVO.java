// Stand-in for the OA service's process instance.
package com.valsalin.oa.model.dto.workflow;

import lombok.Data;

import java.util.List;

@Data
public class OaProcessInstanceVO {
    private List<OaProcessInstanceRecordVO> operateRecords;
}
