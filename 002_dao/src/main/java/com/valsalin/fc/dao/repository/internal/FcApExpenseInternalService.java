/*
 * Declares lookups, counts, an adjust-flag update and a delete for internal AP expense transaction
 * rows, on top of MyBatis-Plus IService CRUD.
 */
package com.valsalin.fc.dao.repository.internal;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;

import java.util.List;

public interface FcApExpenseInternalService extends IService<FcApExpenseInternal> {

    /**
     * 根据应收费用ID查询应付费用内部交易数据
     */
    FcApExpenseInternal getOneByArSourceId(Long expenseInternalId);

    /**
     * Matches rows by either the AR expense number or the adjust source bill number; a blank
     * argument drops its own condition.
     */
    List<FcApExpenseInternal> getListByArExpenseNo(String fcArExpenseNo, String adjustSourceExpenseBillNo);

    /**
     * 根据ID更新是否调整状态
     * @param id
     */
    void updateIsAdjustById(Long id);

    int countByAdjustApExpenseNo(String adjustApExpenseNo);

    int deleteByExpense(String arExpenseNo);
}
