// Stand-in for the systemcenter service's client: async task update (TaskSaveDto).
package com.valsalin.systemcenter.web.sc.api.model.vo.task;

import lombok.Data;

@Data
public class TaskSaveDto {
    private Long id;
    private Long totalRowCount;
    private String status;
}
