// Stand-in for the systemcenter service's client: async task detail (TaskDetailDTO).
package com.valsalin.systemcenter.web.sc.api.model.vo.task;

import lombok.Data;

@Data
public class TaskDetailDTO {
    private Long sysTaskId;
    private String billId;
    private String billNo;
    private Integer status;
    private String message;
}
