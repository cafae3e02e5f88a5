/*
 * Keeps the cost fields of sales receivables in step with a queue of cost tasks. Both public
 * methods are driven by an optional JSON string parsed into a FcArExpenseCostTask, which serves
 * only as a holder for filters and limits. checkCostBackForArExpense finds receivables in a
 * bill-date window that are waiting for settlement with IsInternal -1. It then finds the NOT_FOUNT
 * tasks that match them by result id, SKU and direction, and sets those tasks back to UN_UPDATE.
 * updateExpenseCost takes a limited batch of UN_UPDATE or UPDATE_FAILED tasks, groups them by
 * result type and matches each group to receivables on "resultId:skuCode". It copies cost prices
 * and amounts onto matched receivables and marks tasks UPDATED, or NOT_FOUNT once they stay
 * unmatched past a grace period in minutes, then saves receivables and tasks in one call.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.ar.FcArExpenseCostTaskService;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.FcCommonUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description: 销售应收成本相关处理
 */
@Service
public class FcArExpenseCostBiz {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseCostBiz.class);


    @Resource
    private FcArExpenseCostTaskService costTaskService;
    @Resource
    private FcArExpenseService fcArExpenseService;


    /**
     * 检查并处理销售应收等待成本回传数据
     *
     * @param param
     * @return
     */
    public int checkCostBackForArExpense(String param) {
        // The guard skips the JSON serialization of the input when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("\u68c0\u67e5\u5e76\u5904\u7406\u9500\u552e\u5e94\u6536\u7b49\u5f85\u6210\u672c\u56de\u4f20\u6570\u636e\u5165\u53c2:{}", JSON.toJSONString(param));
        }
        // Holds the number of tasks reset to UN_UPDATE; it stays 0 when no receivable or no
        // matching task is found.
        int count = 0;
        //1、参数获取
        try {
            // With a null or empty param this default object is used, so StartTime and EndTime are
            // null and the bill-date window falls back to DateUtil.getInternalDateByDay(now, -1)
            // with no upper bound.
            FcArExpenseCostTask paramObj = new FcArExpenseCostTask();
            if (StringUtils.isNotEmpty(param)) {
                paramObj = JSONObject.parseObject(param, FcArExpenseCostTask.class);
            }

            //2、根据条件查询出库应收数据
            List<FcArExpense> expenseList = getFcArExpenseList(paramObj);

            //没有数据 直接返回
            if (CollectionUtils.isEmpty(expenseList)) {
                return count;
            }
            //3、销售应收业务匹配数据
            List<FcArExpenseCostTask> costTaskList = getFcArExpenseCostTaskByStatus(expenseList);
            //4、将找不到状态的任务批量重置为待更新
            if (CollectionUtils.isNotEmpty(costTaskList)) {
                // Tasks reset to UN_UPDATE become eligible again for updateExpenseCost, which
                // selects UN_UPDATE and UPDATE_FAILED tasks.
                costTaskList.forEach(o -> {
                    o.setUpdateStatus(FcCommonEnum.UpdateStatusEnum.UN_UPDATE.getValue());
                    o.setUpdateTime(new Date());
                });
                // The tasks were loaded with only their id selected, so each object carries just
                // the id plus the status and time set above.
                costTaskService.updateBatchById(costTaskList);
                count = costTaskList.size();
            }
        } catch (Exception e) {
            // Any failure, including a JSON parse error, is logged with its stack trace and handed
            // to AssertUtils.throwMsg with the exception message appended.
            log.error("\u68c0\u67e5\u5e76\u5904\u7406\u9500\u552e\u5e94\u6536\u7b49\u5f85\u6210\u672c\u56de\u4f20\u6570\u636e\u5f02\u5e38:", e);
            AssertUtils.throwMsg("\u68c0\u67e5\u5e76\u5904\u7406\u9500\u552e\u5e94\u6536\u7b49\u5f85\u6210\u672c\u56de\u4f20\u6570\u636e\u5f02\u5e38\uff01" + e.getMessage());
        }
        return count;
    }

    /**
     * 根据条件刷新销售应收成本等任务
     *
     * @param param
     * @return
     */
    public int updateExpenseCost(String param) {
        if (log.isDebugEnabled()) {
            log.debug("\u5237\u65b0\u9500\u552e\u5e94\u6536\u6210\u672c\u76f8\u5173\u5b57\u6bb5\u5165\u53c2:{}", JSON.toJSONString(param));
        }
        // Counts receivables written, not tasks, so NOT_FOUNT-only or task-only batches can still
        // return 0.
        int size = 0;
        //1、参数获取
        try {
            // Limit, DefFailedCount and Minutes are read from this object below, so a job param is
            // expected to supply them.
            FcArExpenseCostTask paramObj = new FcArExpenseCostTask();
            if (StringUtils.isNotEmpty(param)) {
                paramObj = JSONObject.parseObject(param, FcArExpenseCostTask.class);
            }

            //2、根据条件查询更新队列的数据
            List<FcArExpenseCostTask> costTaskList = getFcArExpenseCostTaskList(paramObj);
            //没有数据 直接返回
            if (CollectionUtils.isEmpty(costTaskList)) {
                return size;
            }

            /*
            3、按出入库类型分组组织数据：
               实体值直接先赋值，如果判断不是内部，则先改为内部
             */
            int minutes = paramObj.getMinutes();
            List<FcArExpense> updateList = Lists.newArrayList();
            List<FcArExpenseCostTask> updateTaskList = Lists.newArrayList();
            // Splitting by result type lets each group use its own receivable query (by out id or
            // by in id) and its own target fields.
            Map<String, List<FcArExpenseCostTask>> costMap = costTaskList.stream().collect(Collectors.groupingBy(FcArExpenseCostTask::getResultType));
            // Every group appends into the same two lists, so one save below covers all
            // directions.
            costMap.forEach((resultType, list) -> getExpenseUpdateList(resultType, list, updateList, updateTaskList, minutes));

            //4、批量修改应收和更新任务数据表
            if (CollectionUtils.isNotEmpty(updateList) || CollectionUtils.isNotEmpty(updateTaskList)) {
                // Receivables and tasks are handed over together so the status changes go out with
                // the cost values they belong to.
                costTaskService.updateTaskAndExpense(updateList, updateTaskList);
                size = updateList.size();
            }
        } catch (Exception e) {
            log.error("\u5237\u65b0\u9500\u552e\u5e94\u6536\u6210\u672c\u76f8\u5173\u5b57\u6bb5\u5f02\u5e38:", e);
            AssertUtils.throwMsg("\u5237\u65b0\u9500\u552e\u5e94\u6536\u6210\u672c\u76f8\u5173\u5b57\u6bb5\u5f02\u5e38\uff01" + e.getMessage());
        }
        return size;
    }


    /**
     * 根据配置条件 分页查询 大于0并等待状态的任务
     *
     * @param paramObj
     * @return
     */
    private List<FcArExpenseCostTask> getFcArExpenseCostTaskList(FcArExpenseCostTask paramObj) {
        //查询更新标识在 待更新和失败状态的。
        LambdaQueryWrapper<FcArExpenseCostTask> queryWrapper = Wrappers.lambdaQuery();
        // Failed tasks are retried along with new ones, within the failure cap below.
        queryWrapper.in(FcArExpenseCostTask::getUpdateStatus, Lists.newArrayList(FcCommonEnum.UpdateStatusEnum.UN_UPDATE.getValue(), FcCommonEnum.UpdateStatusEnum.UPDATE_FAILED.getValue()));
        //失败次数不超过默认次数
        queryWrapper.le(FcArExpenseCostTask::getFailedCount, paramObj.getDefFailedCount());
        //极坐标调价日期
        if (paramObj.getStartTime() != null) {
            // Optional inclusive bounds on the adjustment time; when neither is given, only status
            // and failure count filter.
            queryWrapper.ge(FcArExpenseCostTask::getSgAdjustTime, paramObj.getStartTime());
        }
        if (paramObj.getEndTime() != null) {
            queryWrapper.le(FcArExpenseCostTask::getSgAdjustTime, paramObj.getEndTime());
        }
        //根据调价时间升序查询
        queryWrapper.orderByAsc(FcArExpenseCostTask::getSgAdjustTime);
        // last() appends raw SQL text to the statement, e.g. a limit of 500 gives "LIMIT 500".
        queryWrapper.last("LIMIT " + paramObj.getLimit());
        return costTaskService.list(queryWrapper);
    }

    /**
     * 根据状态值 查询 已找不到的任务
     *
     * @param expenseList
     * @return
     */
    private List<FcArExpenseCostTask> getFcArExpenseCostTaskByStatus(List<FcArExpense> expenseList) {
        //查询更新标识为 找不到状态的。
        LambdaQueryWrapper<FcArExpenseCostTask> queryWrapper = Wrappers.lambdaQuery();
        // Only tasks that were given up as NOT_FOUNT are considered for reset.
        queryWrapper.eq(FcArExpenseCostTask::getUpdateStatus, FcCommonEnum.UpdateStatusEnum.NOT_FOUNT.getValue());

        // The and() wraps the OR chain in parentheses, so the status test applies to every branch:
        // status AND ((sku AND id AND type) OR ...), one branch per receivable.
        queryWrapper.and(qw -> {
            expenseList.forEach(expense -> qw.or(w -> {
                // A receivable with an out result id yields an OUT branch on that id; otherwise it
                // yields an IN branch on its in result id.
                w.eq(FcArExpenseCostTask::getPsSkuCode, expense.getPsSkuCode());
                //子条件
                if (expense.getSgOutResultId() != null) {
                    //出
                    w.eq(FcArExpenseCostTask::getSgResultId, expense.getSgOutResultId());
                    w.eq(FcArExpenseCostTask::getResultType, FcCommonEnum.SgResultTypeEnum.OUT.getValue());
                } else {
                    //入
                    w.eq(FcArExpenseCostTask::getSgResultId, expense.getSgInResultId());
                    w.eq(FcArExpenseCostTask::getResultType, FcCommonEnum.SgResultTypeEnum.IN.getValue());
                }
            }));
        });

        // Only ids are needed, since the caller sets status and time and saves by id.
        queryWrapper.select(FcArExpenseCostTask::getId);
        return costTaskService.list(queryWrapper);
    }

    /**
     * 根据状态值 查询 0成本并等待结算数据
     *
     * @param paramObj
     * @return
     */
    private List<FcArExpense> getFcArExpenseList(FcArExpenseCostTask paramObj) {
        // Selects receivables with IsInternal -1 that are still waiting for internal settlement.
        LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
        //是否内部 = -1
        queryWrapper.eq(FcArExpense::getIsInternal, -1);
        //内部结算 = 待结算
        queryWrapper.eq(FcArExpense::getInternalStatus, FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
        //单据日期，默认从前一天开始
        queryWrapper.ge(FcArExpense::getBillDate, paramObj.getStartTime() != null ? paramObj.getStartTime() : DateUtil.getInternalDateByDay(new Date(), -1));
        // The boolean first argument adds the upper bill-date bound only when EndTime is present.
        queryWrapper.le(paramObj.getEndTime() != null, FcArExpense::getBillDate, paramObj.getEndTime());
        //只需要部分值
        queryWrapper.select(FcArExpense::getBillNo, FcArExpense::getSgOutResultId, FcArExpense::getSgInResultId, FcArExpense::getPsSkuCode, FcArExpense::getSourceSkuCode);
        return fcArExpenseService.list(queryWrapper);
    }


    /**
     * 根据出入库 查询更多应收数据
     *
     * @param resultType
     * @param dtoList
     * @param updateList
     * @param updateTaskList
     * @param minutes
     */
    private void getExpenseUpdateList(String resultType, List<FcArExpenseCostTask> dtoList,
                                      List<FcArExpense> updateList, List<FcArExpenseCostTask> updateTaskList, int minutes) {
        //暂无应收匹配
        List<FcArExpenseCostTask> notFountAll = Lists.newArrayList();
        //根据出入库列表 查询应收单
        List<FcArExpense> expenseList = queryArExpenseOutOrInList(resultType, dtoList);

        // A key is the result id plus SKU, e.g. result 42 and SKU A1 give "42:A1". In the OUT
        // group a receivable uses its out result id, otherwise its in result id.
        if (CollectionUtils.isNotEmpty(expenseList)) {
            //2、组织应收单出库或入库 + sku 作为key
            Map<String, List<FcArExpenseCostTask>> dtoMap = dtoList.stream().collect(Collectors.groupingBy(o -> o.getSgResultId() + ":" + o.getPsSkuCode()));

            for (FcArExpense expense : expenseList) {
                //按出库或入库结果单 + sku 匹配任务
                Long resultId = FcCommonEnum.SgResultTypeEnum.OUT.getValue().equals(resultType) ? expense.getSgOutResultId() : expense.getSgInResultId();
                String key = resultId + ":" + expense.getPsSkuCode();
                if (dtoMap.containsKey(key)) {
                    List<FcArExpenseCostTask> taskList = dtoMap.get(key);
                    //按调价时间倒序，取最新的一条
                    FcArExpenseCostTask dto = taskList.stream().sorted(Comparator.comparing(FcArExpenseCostTask::getSgAdjustTime).reversed()).collect(Collectors.toList()).get(0);
                    //赋值货币币种 和 汇率
                    expense.setCostCurrency(dto.getCostCurrency());
                    expense.setExchangeRate(dto.getExchangeRate());
                    //如果不是内部单 则 改为内部单
                    if (!Integer.valueOf(0).equals(expense.getIsInternal())) {
                        expense.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
                        expense.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
                    }
                    //实际数量
                    BigDecimal settlementQty = expense.getSettlementQty();
                    //实际成本和外币成本
                    BigDecimal priceCostActual = dto.getPriceCost();
                    BigDecimal forexPriceCost = dto.getForexPriceCost();

                    //根据情况赋值 出或入成本等等值
                    if (FcCommonEnum.SgResultTypeEnum.OUT.getValue().equals(resultType)) {
                        // The OUT group fills the out price, money and forex fields; the IN group
                        // fills the matching in-side fields.
                        expense.setOutPrice(priceCostActual);
                        expense.setOutMoney(settlementQty.multiply(priceCostActual).abs());
                        expense.setForexPriceCost(forexPriceCost);
                        expense.setForexAmtCost(settlementQty.multiply(forexPriceCost).abs());
                    } else {
                        expense.setInPrice(priceCostActual);
                        expense.setInMoney(settlementQty.multiply(priceCostActual).abs());

                        expense.setForexPriceCostIn(forexPriceCost);
                        expense.setForexAmtCostIn(settlementQty.multiply(forexPriceCost).abs());
                    }
                    updateList.add(expense);

                    // Every task under the key is marked UPDATED, not only the newest, so older
                    // adjustments for the same line are not processed again.
                    taskList.forEach(o -> {
                        o.setUpdateStatus(FcCommonEnum.UpdateStatusEnum.UPDATED.getValue());
                        o.setUpdateTime(new Date());
                    });
                    updateTaskList.addAll(taskList);
                }
            }

            /*
            3.2、
             当 未匹配成功的sku列表 直接不修改。
            */
            Map<String, List<FcArExpense>> expenseMap = expenseList.stream().collect(Collectors.groupingBy(o -> (FcCommonEnum.SgResultTypeEnum.OUT.getValue().equals(resultType) ?
                    o.getSgOutResultId() : o.getSgInResultId()) + ":" + o.getPsSkuCode()));
            //4.1 查询找不到的数据
            List<FcArExpenseCostTask> notFountList = dtoList.stream().filter(o -> !expenseMap.containsKey(o.getSgResultId() + ":" + o.getPsSkuCode())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(notFountList)) {
                notFountAll.addAll(notFountList);
            }

        } else {
            //全部数据都没匹配成功
            notFountAll.addAll(dtoList);
        }

        //5、更新超过指定分钟数仍未找到的信息
        if (notFountAll.size() > 0) {
            notFountAll.forEach(updateErr -> {
                // The deadline is createTime plus minutes, e.g. created 10:00 with 30 minutes
                // becomes eligible at 10:30. Earlier tasks are left untouched and retried on a
                // later run.
                long time = DateUtil.minuteAfter(updateErr.getCreateTime(), minutes).getTime();
                if (System.currentTimeMillis() >= time) {
                    updateErr.setUpdateStatus(FcCommonEnum.UpdateStatusEnum.NOT_FOUNT.getValue());
                    updateErr.setUpdateTime(new Date());
                    // The grace period in minutes is passed to the task's remark setter.
                    updateErr.setNotFountExpenseRemark(minutes);
                    // These tasks are saved with the UPDATED ones; checkCostBackForArExpense can
                    // later return them to UN_UPDATE when receivables appear.
                    updateTaskList.add(updateErr);
                }
            });
        }
    }


    /**
     * 按出入库分批查询应收单
     *
     * @param resultType
     * @param voList
     * @return
     */
    private List<FcArExpense> queryArExpenseOutOrInList(String resultType, List<FcArExpenseCostTask> voList) {
        if (CollectionUtils.isEmpty(voList)) {
            // Returns null rather than an empty list; the caller's isNotEmpty check treats both as
            // no match.
            return null;
        }
        List<FcArExpense> allExpenseList = Lists.newArrayList();
        // 应收in或out 值列表大于1000 拆分list
        if (voList.size() > 1000) {
            // Larger inputs are split by FcCommonUtil.assignList with 1000. Each non-empty sublist
            // is queried on its own and the results are joined in order.
            List<List<FcArExpenseCostTask>> assignList = FcCommonUtil.assignList(voList, 1000);
            for (List<FcArExpenseCostTask> adjustVOS : assignList) {
                if (CollUtil.isEmpty(adjustVOS)) {
                    continue;
                }
                List<FcArExpense> expenseList = queryArExpenseList(resultType, adjustVOS);
                if (CollectionUtils.isNotEmpty(expenseList)) {
                    allExpenseList.addAll(expenseList);
                }
            }
        } else {
            // Up to 1000 tasks go to a single query.
            allExpenseList = queryArExpenseList(resultType, voList);
        }
        return allExpenseList;
    }


    private List<FcArExpense> queryArExpenseList(String resultType, List<FcArExpenseCostTask> voList) {
        // Any type that is not OUT, including null, is queried by in result id.
        if (FcCommonEnum.SgResultTypeEnum.OUT.getValue().equals(resultType)) {
            return fcArExpenseService.queryExpenseByOut(voList);
        } else {
            return fcArExpenseService.queryExpenseByIn(voList);
        }
    }


}
