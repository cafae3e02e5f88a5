/*
 * Id list request that also carries a task id, implementing the task framework's TaskAware.
 */
package com.valsalin.fc.model.dto.account.oa;

import com.valsalin.framework.model.TaskAware;
import lombok.Data;

import java.util.List;

/**
 * 批量操作的id集合
 */
@Data
public class IdsDTO implements TaskAware {

    /**
     * id集合
     */
    private List<Long> ids;

    /**
     * 任务id，异步执行时由任务框架设置
     */
    private Long taskId;

    /**
     * Always returns null, so no task name is supplied.
     */
    @Override
    public String getTaskName() {
        return null;
    }
}
