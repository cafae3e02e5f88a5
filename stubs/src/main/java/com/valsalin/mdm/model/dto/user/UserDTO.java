// Stand-in for the mdm service's client: employee query (UserDTO).
package com.valsalin.mdm.model.dto.user;

import lombok.Data;

@Data
public class UserDTO {
    private Long id;
}
