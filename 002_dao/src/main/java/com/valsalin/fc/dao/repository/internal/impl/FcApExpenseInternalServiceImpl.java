/*
 * Implements the AP internal expense service with MyBatis-Plus lambda wrappers over the mapper.
 * Each method builds one wrapper and issues a single query or update, and calls share no state.
 */
package com.valsalin.fc.dao.repository.internal.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.internal.FcApExpenseInternalMapper;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class FcApExpenseInternalServiceImpl extends ServiceImpl<FcApExpenseInternalMapper, FcApExpenseInternal> implements FcApExpenseInternalService {

    @Override
    public FcApExpenseInternal getOneByArSourceId(Long expenseInternalId) {
        // Passing false to getOne makes it return the first match instead of throwing when several
        // non-deleted rows share the AR source ID; with no match it returns null.
        return getOne(Wrappers.lambdaQuery(FcApExpenseInternal.class)
                .eq(FcApExpenseInternal::getArSourceId, expenseInternalId)
                .eq(BaseDo::getIsDelete, 0), Boolean.FALSE);
    }

    @Override
    public List<FcApExpenseInternal> getListByArExpenseNo(String fcArExpenseNo, String adjustSourceExpenseBillNo) {
        // The two conditions are OR-ed inside one nested group, so the is_delete filter still
        // applies to both; for example, a blank bill number leaves only the expense-number
        // condition.
        return list(Wrappers.lambdaQuery(FcApExpenseInternal.class)
                .and(qr -> qr.eq(StrUtil.isNotBlank(fcArExpenseNo), FcApExpenseInternal::getArExpenseNo, fcArExpenseNo)
                            .or().eq(StrUtil.isNotBlank(adjustSourceExpenseBillNo), FcApExpenseInternal::getAdjustSourceExpenseBillNo, adjustSourceExpenseBillNo))
                .eq(BaseDo::getIsDelete, 0));
    }

    @Override
    public void updateIsAdjustById(Long id) {
        if (Objects.nonNull(id)) {
            // A null ID skips the update entirely; otherwise is_adjust is set to "1" by ID alone,
            // without a delete-flag condition.
            update(Wrappers.lambdaUpdate(FcApExpenseInternal.class)
                    .set(FcApExpenseInternal::getIsAdjust, "1")
                    .eq(FcApExpenseInternal::getId, id));
        }
    }

    @Override
    public int countByAdjustApExpenseNo(String adjustApExpenseNo) {
        // The long count is narrowed to int, and this query has no is_delete condition.
        return (int) count(Wrappers.lambdaQuery(FcApExpenseInternal.class)
                .eq(FcApExpenseInternal::getAdjustApExpenseNo, adjustApExpenseNo));
    }

    @Override
    public int deleteByExpense(String arExpenseNo) {
        LambdaQueryWrapper<FcApExpenseInternal> lqw = new QueryWrapper<FcApExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcApExpenseInternal::getArExpenseNo, arExpenseNo);
        // Returns the number of rows the mapper reports as deleted for that expense number.
        return baseMapper.delete(lqw);
    }

}
