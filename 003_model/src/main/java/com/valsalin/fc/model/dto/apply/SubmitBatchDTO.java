/*
 * Adds a department id string to the batch fields inherited from BasicBatchDto.
 */
package com.valsalin.fc.model.dto.apply;

import com.valsalin.fc.model.common.BasicBatchDto;
import lombok.Data;

@Data
public class SubmitBatchDTO extends BasicBatchDto {
    /**
     * 钉钉部门ID
     */
    private String dingDingDeptId;
}
