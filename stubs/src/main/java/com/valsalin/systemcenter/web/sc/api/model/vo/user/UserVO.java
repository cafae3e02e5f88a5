// Stand-in for the systemcenter service's client: system account (UserVO).
package com.valsalin.systemcenter.web.sc.api.model.vo.user;

import lombok.Data;

@Data
public class UserVO {
    private Long id;
    private Long employeeId;
}
