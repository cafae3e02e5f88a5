// Stand-in for the maker's framework (com.valsalin.framework): picks the operator of a business action from the logged-in user.
package com.valsalin.framework.business.spi.operator.impl;

import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.model.BizOperatorInfo;
import jakarta.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class DefaultBusinessOperatorSelectorImpl {

    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /** the current operator, or null when nobody is logged in */
    public BizOperatorInfo selectCurrentBizOperator() {
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (user == null) {
            return null;
        }
        BizOperatorInfo operator = new BizOperatorInfo();
        BeanUtils.copyProperties(user, operator);
        return operator;
    }
}
