/*
 * Updates receivable expense rows for refund-sourced headless-part bills, matched by source bill
 * number, with values sent by the caller. The request is first validated, then the matching rows
 * are loaded with only their id and bill number. Each row is locked in Redis by its id and turned
 * into a partial update entity. All updates are written in one batch, and every lock taken is
 * released in the finally block, even on failure.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.dto.ar.FcArExpenseByNoSourceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @Description B2C更新应收费用业务处理类
 */
@Slf4j
@Service
public class FcArExpenseUpdateBiz {

  @Resource
  private FcArExpenseService fcArExpenseService;


  /**
   * Returns a failed response rather than throwing; any exception in the locking or update phase
   * is caught and reported with its message.
   */
  public ApiResponse<Void> updateArExpenseByNoSource(List<FcArExpenseByNoSourceDTO> dtoList) {
    if (log.isDebugEnabled()) {
      log.debug("B2C更新应收费用入参:{}", JSON.toJSONString(dtoList));
    }
    ApiResponse<Void> response = checkParam(dtoList);
    if (!response.isSuccess()) {
      return response;
    }
    //查询应收费用
    List<FcArExpense> expenseList = queryFcArExpenseList(dtoList.stream()
      .map(FcArExpenseByNoSourceDTO::getSourceBillNo).collect(Collectors.toList()));
    if (CollectionUtils.isEmpty(expenseList)) {
      return ApiResponse.failed("根据来源单号查不到对应的无头件费用！");
    }
    // The key list and lock list are filled together, so index i in one always matches index i in
    // the other when unlocking.
    List<String> lockKeyList = new ArrayList<>();
    List<RedisReentrantLock> lockList = new ArrayList<>();
    try {
      List<FcArExpense> updateExpenseList = new ArrayList<>();
      // A duplicate source bill number in the input makes toMap throw IllegalStateException; that
      // lands in the catch block and yields a failed response.
      Map<String, FcArExpenseByNoSourceDTO> dtoMap
        = dtoList.stream().collect(Collectors.toMap(FcArExpenseByNoSourceDTO::getSourceBillNo, Function.identity()));
      for (FcArExpense expense : expenseList) {
        String lockKey = "fc:fc_ar_expense:" + expense.getId();
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试......");
        lockKeyList.add(lockKey);
        lockList.add(lock);
        // Several expense rows may share one bill number; each of them gets the same DTO's values.
        FcArExpenseByNoSourceDTO dto = dtoMap.get(expense.getSourceBillNo());
        updateExpenseList.add(suppExpense(expense.getId(), dto));
      }
      //修改应收费用
      fcArExpenseService.updateBatchById(updateExpenseList);
      return ApiResponse.success();
    } catch (Exception e) {
      e.printStackTrace();
      log.error("B2C更新应收费用异常:{}", AssertUtils.getExceptionMsg(e));
      return ApiResponse.failed("B2C更新应收费用入参异常！" + e.getMessage());
    } finally {
      if (CollUtil.isNotEmpty(lockList)) {
        for (int i = 0; i < lockList.size(); i++) {
          FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, getClass().getName());
        }
      }
    }
  }

  /**
   * Builds a fresh entity instead of reusing the queried one, so only the copied DTO fields, the
   * id and the update time are set on it.
   */
  private FcArExpense suppExpense(Long expenseId, FcArExpenseByNoSourceDTO dto) {
    FcArExpense updateExpense = new FcArExpense();
    BeanConvertUtil.copyProperties(dto, updateExpense);
    updateExpense.setId(expenseId);
    updateExpense.setUpdateTime(new Date());
    return updateExpense;
  }

  private List<FcArExpense> queryFcArExpenseList(List<String> sourceBillNoList) {
    LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
    queryWrapper.in(FcArExpense::getSourceBillNo, sourceBillNoList);
    queryWrapper.eq(FcArExpense::getSourceBill, FcArExpenseEnum.SourceBillEnum.RETAIL_REFUND_ORDERS.getCode());
    queryWrapper.eq(FcArExpense::getSourceBillType, SourceBillTypeEnum.HEADLESS_PART.getCode());
    // Only the id and bill number are selected, since those are all the update step reads.
    queryWrapper.select(FcArExpense::getId, FcArExpense::getSourceBillNo);
    return fcArExpenseService.list(queryWrapper);
  }

  /**
   * Checks run in order and the first failing rule decides the message; for example, a list with a
   * blank bill number and a null settlement id reports the bill number error.
   */
  private ApiResponse<Void> checkParam(List<FcArExpenseByNoSourceDTO> dtoList) {
    if (CollectionUtils.isEmpty(dtoList)) {
      return ApiResponse.failed("入参不能为空！");
    }
    if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getSourceBillNo()))) {
      return ApiResponse.failed("来源单据编号不能为空！");
    }
    if (dtoList.stream().anyMatch(o -> o.getSettlementId() == null)) {
      return ApiResponse.failed("结算对象不能为空！");
    }
    return ApiResponse.success();
  }


}
