// Stand-in for the systemcenter service's client: compensation task result (SysCompensationTaskDTO).
package com.valsalin.systemcenter.web.sc.model.dto;

import lombok.Data;

@Data
public class SysCompensationTaskDTO {
    private Long id;
    private String operateTableName;
    private String operateTableDesc;
    private String requestParam;
    private String status;
    private String result;
    private String errorDesc;
}
