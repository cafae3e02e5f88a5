/*
 * MyBatis-Plus page of FcAccountManageBillVO rows, extended with a private raw HashMap field.
 */
package com.valsalin.fc.service.page;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;

import java.util.HashMap;

public class FcAccountManagePageVO extends Page<FcAccountManageBillVO> {
    private HashMap map;

}
