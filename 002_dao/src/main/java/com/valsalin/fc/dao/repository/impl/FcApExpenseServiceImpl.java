/*
 * Reverts a batch of payable expenses to the unchecked state and clears who checked them and when.
 * Each row is stamped with the current gateway login user and the current time as its last
 * updater. The login user is read once, then each expense gets its own update keyed by its id.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcApExpenseMapper;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FcApExpenseServiceImpl extends ServiceImpl<FcApExpenseMapper, FcApExpense> implements FcApExpenseService {

    /**
     * Source of the current login user whose id and name are written into the updater columns.
     */
    private final GateWayWebAuthService gateWayWebAuthService;

    public FcApExpenseServiceImpl(GateWayWebAuthService gateWayWebAuthService) {
        this.gateWayWebAuthService = gateWayWebAuthService;
    }

    /**
     * Issues one UPDATE per expense rather than a batch; an empty list issues none. Only each
     * object's id is read, so any other values on the passed expenses are ignored.
     */
    @Override
    public void cancelAuditOtherApExpense(List<FcApExpense> otherApExpenses) {
        // Read once before the loop so every row in the call gets the same updater. The user id is
        // a string parsed with Long.valueOf, which throws NumberFormatException if it is not
        // numeric.
        LoginUserInfo currentLoginUserInfo = this.gateWayWebAuthService.getCurrentLoginUserInfo();
        for (FcApExpense fcApExpense : otherApExpenses) {
            // 恢复为未审核状态并清空审核信息
            this.update(Wrappers.<FcApExpense>lambdaUpdate()
                    .set(FcApExpense::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue())
                    .set(FcApExpense::getCheckUserId,null)
                    .set(FcApExpense::getCheckUserName,null)
                    .set(FcApExpense::getCheckTime,null)
                    .set(FcApExpense::getUpdateTime, new Date())
                    .set(FcApExpense::getUpdateUserId,Long.valueOf(currentLoginUserInfo.getUserId()))
                    .set(FcApExpense::getUpdateUserName,currentLoginUserInfo.getName())
                    .eq(FcApExpense::getId,fcApExpense.getId())
            );
        }
    }
}
