package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcApExpense;

import java.util.List;

/**
 * @description：应付杂费Service
 */
public interface FcApExpenseService extends IService<FcApExpense> {
    /**
     * 当杂费有供应商的情况下，并且杂费是未生效的 ==> 反审对应的杂费： 入库时调整、手动生成迁移数据的杂费单
     *
     * @param apExpenseList
     */
    void cancelAuditOtherApExpense(List<FcApExpense> apExpenseList);
}
