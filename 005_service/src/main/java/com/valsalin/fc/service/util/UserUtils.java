/*
 * Finds the store of the current user from the gateway login info. Returns null when no one is
 * logged in, the login did not come from the mall, or storeIdList is empty.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * 登录用户
 */
@Component
@RequiredArgsConstructor
public class UserUtils {

    private final GateWayWebAuthService gateWayWebAuthService;

    public Long getStoreId() {
        LoginUserInfo loginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (ObjectUtil.isNull(loginUserInfo)) {
            return null;
        }

        if (!loginUserInfo.getLoginFrom().isLoginFromMall()) {
            return null;
        }

        //获取登录用户的店铺id
        JSONArray psStoreIds = loginUserInfo.getInternalPurchaseCustomer().getJSONArray("storeIdList");
        if (CollUtil.isEmpty(psStoreIds)) {
            return null;
        }
        // When the user has several stores, only the first entry of storeIdList is used.
        return psStoreIds.getLong(0);
    }
}
