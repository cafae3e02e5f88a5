package com.valsalin.fc.model.dto.account.oa;

import lombok.Data;

import java.util.List;

/**
 * 批量操作的id集合
 */
@Data
public class IdsDTO {

    /**
     * id集合
     */
    private List<Long> ids;

    /**
     * 任务id
     */
    private Long taskId;
}
