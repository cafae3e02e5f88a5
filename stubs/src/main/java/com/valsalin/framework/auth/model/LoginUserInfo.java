// Stand-in for the maker's framework (com.valsalin.framework): the logged-in user.
package com.valsalin.framework.auth.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;

@Data
public class LoginUserInfo implements Serializable {

    private Long id;

    private Long userId;

    /** login name */
    private String userName;

    private String name;

    private String fullName;

    private String phoneNumber;

    /** 1 salesman, otherwise customer */
    private Integer type;

    private Long customerId;

    private LoginFrom loginFrom;

    private JSONObject internalPurchaseCustomer;
}
