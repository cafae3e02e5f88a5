package com.valsalin.fc.model.dto.ap;

import lombok.Data;

import java.util.List;

/**
 * 其他应付费用批量操作
 */
@Data
public class FcOtherApExpenseBatchOperationDTO {

    /**
     * 应付费用id集合
     */
    private List<Long> ids;
}
