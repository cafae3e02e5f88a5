/*
 * Saves recalculated receivable expenses together with their calculation task rows in one
 * transaction. An expense update and its task update therefore commit or roll back as a pair.
 */
package com.valsalin.fc.dao.repository.impl.ar;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.ar.FcArExpenseCostTaskMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.ar.FcArExpenseCostTaskService;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 应收费用计算任务表 服务实现类
 * </p>
 */
@Service
public class FcArExpenseCostTaskServiceImpl extends ServiceImpl<FcArExpenseCostTaskMapper, FcArExpenseCostTask> implements FcArExpenseCostTaskService {

    @Resource
    private FcArExpenseService fcArExpenseService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskAndExpense(List<FcArExpense> updateList, List<FcArExpenseCostTask> updateTaskList) {

        // Either list may be null or empty, in which case it is skipped. Expenses are written
        // before tasks.
        if (CollectionUtils.isNotEmpty(updateList)) {
            fcArExpenseService.updateBatchById(updateList);
        }

        if (CollectionUtils.isNotEmpty(updateTaskList)) {
            // Tasks are updated by id through this service's own mapper.
            updateBatchById(updateTaskList);
        }

    }
}
