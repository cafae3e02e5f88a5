/*
 * Batch request carrying a disable reason alongside the inherited batch fields.
 */
package com.valsalin.fc.model.dto.apply;

import com.valsalin.fc.model.common.BasicBatchDto;
import lombok.Data;

@Data
public class DisableBatchDTO extends BasicBatchDto {
    private String disableReason;
}
