package com.valsalin.fc.dao.repository.ar;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;

import java.util.List;

/**
 * <p>
 * 费用成本分摊任务表 服务类
 * </p>
 *
 */
public interface FcArExpenseCostTaskService extends IService<FcArExpenseCostTask> {

    /**
     * 生成或编辑费用分摊单 分摊更新具体任务
     * @param arExpenseList
     * @param arExpenseCostTaskUpdateList
     */
    void updateTaskAndExpense(List<FcArExpense> arExpenseList, List<FcArExpenseCostTask> arExpenseCostTaskUpdateList);
}
