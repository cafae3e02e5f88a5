package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.util.List;

/**
 * 其他应收费用批量操作
 */
@Data
public class FcArExpenseBatchBuildDTO {

    /**
     * 应收费用id集合
     */
    private List<Long> ids;
}
