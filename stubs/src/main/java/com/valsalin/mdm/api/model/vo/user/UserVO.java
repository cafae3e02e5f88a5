// Stand-in for the mdm service's client: employee (UserVO).
package com.valsalin.mdm.api.model.vo.user;

import lombok.Data;

@Data
public class UserVO {
    private Long id;
    private String phone;
}
