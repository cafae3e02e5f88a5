// Stand-in for the maker's framework (com.valsalin.framework): the operator of a business action.
package com.valsalin.framework.business.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class BizOperatorInfo implements Serializable {

    private Long userId;

    private String fullName;
}
