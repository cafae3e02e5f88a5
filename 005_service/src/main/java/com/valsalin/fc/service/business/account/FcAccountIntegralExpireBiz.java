/*
 * Calculates loyalty-point balances that are about to expire or have expired, using the JF_RMB
 * account type, and turns expired amounts into ledger entries. Both public entry points run the
 * same calculation in expiredIntegral and differ only by the type flag and what they do with the
 * returned rows. Type 1 writes the refreshed will-expire amounts straight to the detail table.
 * Type 2 passes each expired amount to FcAccountFtpBiz.createAccountFtp, and this class does not
 * write the details itself. The optional JSON parameter narrows the time windows and the
 * sub-accounts, and a system config value excludes accounts from the run.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.api.model.vo.account.FcAccountIntegralVO;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.PaymentsTypeEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @desc : 积分过期
 */
@Service
public class FcAccountIntegralExpireBiz {

  private static final Logger log = LoggerFactory.getLogger(FcAccountIntegralExpireBiz.class);

  @Resource
  private FcAccountManageDetailService fcAccountManageDetailService;
  @Resource
  private FcAccountFtpService fcAccountFtpService;
  @Resource
  private FcAccountFtpBiz fcAccountFtpBiz;
  /**
   * Read once per run for the comma-separated exclusion list under the EXCLUSION_POINT_EXPIRATION
   * config key.
   */
  @Resource
  private SynTableRedisRepository synTableRedisRepository;

  /**
   * 刷新积分即将失效
   */
  public ApiResponse<Void> calcWillExpiredIntegral(String param) {
    if (log.isDebugEnabled()) {
      log.debug("积分即将失效逻辑参数:{}", param);
    }
    try {
      // Type 1 clamps negative balances to zero and returns only rows whose stored will-expire
      // amount actually changed.
      List<FcAccountManageDetail> updateList = expiredIntegral(param, 1);
      if (CollectionUtils.isNotEmpty(updateList)) {
        // Only the will-expire amount and update time were changed on these rows, so a batch
        // update by id persists them.
        fcAccountManageDetailService.updateBatchById(updateList);
      }
      // expiredIntegral always returns a list, never null, so size() is reached even when nothing
      // changed.
      return ApiResponse.successMsg("刷新即将失效积分客户数：" + updateList.size());
    } catch (Exception e) {
      log.error("刷新即将失效积分客户异常:{}", AssertUtils.getExceptionMsg(e));
      // This path reports failure in the response, while calcExpiredIntegral hands the message to
      // AssertUtils.throwMsg instead.
      return ApiResponse.failed(e.getMessage());
    }
  }


  /**
   * 刷新积分过期
   */
  public ApiResponse<Void> calcExpiredIntegral(String param) {
    if (log.isDebugEnabled()) {
      log.debug("积分失效逻辑参数:{}", param);
    }
    int total = 0;
    try {
      // Type 2 returns only rows with a positive balance, each carrying expiredIntegral, a zeroed
      // will-expire amount and an increased cumulative expiredAmount.
      List<FcAccountManageDetail> updateList = expiredIntegral(param, 2);
      if (CollectionUtils.isNotEmpty(updateList)) {
        //生成积分流水
        List<FcAccountFtpDTO> ftpDTOList = updateList.stream().map(o -> {
          FcAccountFtpDTO ftpDTO = new FcAccountFtpDTO();
          ftpDTO.setSubAccountId(o.getId());
          ftpDTO.setSubAccount(o.getSubAccount());
          ftpDTO.setIntegralExpireLockKey("Expired");
          ftpDTO.setEntryRegulationNo("RZGZ042");
          ftpDTO.setCurrency(FcCommonEnum.CurrencyEnum.CNY.getValue());
          ftpDTO.setSourceBill(SourceBillEnum.INTEGRAL_EXPIRE.getCode());
          ftpDTO.setSourceBillType(SourceBillTypeEnum.INTEGRAL_EXPIRE.getCode());
          ftpDTO.setCustomerId(o.getAccountSourceId());
          ftpDTO.setAmount(o.getExpiredIntegral());
          return ftpDTO;
        }).collect(Collectors.toList());
        // The response is only logged. The returned count below does not depend on it.
        ApiResponse<Void> response = fcAccountFtpBiz.createAccountFtp(ftpDTOList);
        if (log.isDebugEnabled()) {
          log.debug("生成积分过期流水出参:{}", JSON.toJSONString(response));
        }
      }
      // total stays 0 when an exception is raised before this point.
      total = updateList.size();
    } catch (Exception e) {
      log.error("刷新失效积分客户异常:{}", AssertUtils.getExceptionMsg(e));
      AssertUtils.throwMsg("系统异常！" + e.getMessage());
    }
    return ApiResponse.successMsg("刷新失效积分客户数：" + total);
  }


  /**
   * 积分即将失效和积分失效计算逻辑一样
   */
  private List<FcAccountManageDetail> expiredIntegral(String param, Integer type) {
    // Without a revenueEndTime in the parameter, revenue is queried with a null date. The expense
    // cut-off defaults to the current time.
    Date revenueEndTime = null;
    Date expenseEndTime = new Date();
    List<String> subAccountParam = Lists.newArrayList();
    //入参判断
    if (StringUtils.isNotEmpty(param)) {
      // Recognised keys are revenueEndTime, expenseEndTime and subAccountList. Absent or null keys
      // keep the defaults above.
      JSONObject object = JSONObject.parseObject(param);
      if (object.getDate("revenueEndTime") != null) {
        revenueEndTime = object.getDate("revenueEndTime");
      }
      if (object.getDate("expenseEndTime") != null) {
        expenseEndTime = object.getDate("expenseEndTime");
      }
      if (CollectionUtils.isNotEmpty(object.getJSONArray("subAccountList"))) {
        // 自定义SQL,接收入参子账号数组
        subAccountParam = object.getJSONArray("subAccountList").toJavaList(String.class);
      }
    }
    // 根据配置排除不参与积分过期的账户
    List<String> accountNoList = null;
    String expirationAccountStr = synTableRedisRepository.getSystemConfigValue("EXCLUSION_POINT_EXPIRATION");
    if (StringUtils.isNotEmpty(expirationAccountStr)) {
      // The config value is split on commas with no trimming, so "A, B" yields the entry " B".
      // accountNoList stays null when the value is empty.
      accountNoList = Arrays.asList(expirationAccountStr.split(","));
    }
    List<FcAccountManageDetail> updateList = Lists.newArrayList();
    //获取超过失效日期收入流水总额（可用）
    List<FcAccountIntegralVO> revenueList = fcAccountFtpService.queryTotalAmountByAccountNo(revenueEndTime, PaymentsTypeEnum.REVENUE.getCode(), AccountTypeEnum.JF_RMB.getAccountType(), subAccountParam, accountNoList);
    if (CollectionUtils.isEmpty(revenueList)) {
      // With no revenue rows there is nothing to expire, so the expense and freeze queries are
      // skipped.
      return updateList;
    }
    // Only sub-accounts that have revenue rows are evaluated. An account with expense rows alone
    // is never loaded below.
    List<String> subAccountList = revenueList.stream().map(FcAccountIntegralVO::getSubAccount).collect(Collectors.toList());
    //获取超过失效日期支出流水总额（可用）
    List<FcAccountIntegralVO> expenseList = fcAccountFtpService.queryTotalAmountByAccountNo(expenseEndTime, PaymentsTypeEnum.EXPENSE.getCode(), AccountTypeEnum.JF_RMB.getAccountType(), subAccountParam, accountNoList);
    //客户积分当前冻结金额
    List<FcAccountManageDetail> manageDetailList = fcAccountManageDetailService.queryAccountFreezeByAccountNo(AccountTypeEnum.JF_RMB.getAccountType(), subAccountList);
    // Collectors.toMap throws IllegalStateException if a query returns the same sub-account twice,
    // which aborts the whole run.
    Map<String, FcAccountIntegralVO> revenueMap = revenueList.stream().collect(Collectors.toMap(FcAccountIntegralVO::getSubAccount, Function.identity()));
    Map<String, FcAccountIntegralVO> expenseMap = expenseList.stream().collect(Collectors.toMap(FcAccountIntegralVO::getSubAccount, Function.identity()));
    for (FcAccountManageDetail manageDetail : manageDetailList) {
      String subAccount = manageDetail.getSubAccount();
      FcAccountIntegralVO revenueVO = revenueMap.get(subAccount);//失效收入流水金额（可用）
      FcAccountIntegralVO expenseVO = expenseMap.get(subAccount);//失效支出流水金额（可用）
      BigDecimal revenueAmount = revenueVO != null ? revenueVO.getPaymentsAmount() : BigDecimal.ZERO;//收入
      BigDecimal expenseAmount = expenseVO != null ? expenseVO.getPaymentsAmount() : BigDecimal.ZERO;//支出

      //计算积分流水结余金额（收入金额+支出金额-冻结金额）
      BigDecimal willExpireAmount = revenueAmount.add(expenseAmount).subtract(manageDetail.getFreezeAmount());
      //刷新即将失效逻辑
      if (type == 1) {
        //如果积分流水结余小于0，积分即将失效金额=0
        willExpireAmount = willExpireAmount.compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : willExpireAmount;

        // compareTo ignores scale, so 80.0 against a stored 80.00 is treated as unchanged and the
        // row is not rewritten.
        if (willExpireAmount.compareTo(manageDetail.getWillExpireAmount()) != 0) {
          manageDetail.setWillExpireAmount(willExpireAmount);
          manageDetail.setUpdateTime(new Date());
          updateList.add(manageDetail);
        }
      } else {
        //失效积分金额
        if (willExpireAmount.compareTo(BigDecimal.ZERO) > 0) {
          //失效积分金额（流水结余金额大于0即为失效的积分）
          manageDetail.setExpiredIntegral(willExpireAmount);
          //即将失效积分金额=0
          manageDetail.setWillExpireAmount(BigDecimal.ZERO);
          //累计失效积分金额 = 累计失效积分金额+失效积分金额
          BigDecimal expiredAmount = manageDetail.getExpiredAmount();
          // A null cumulative amount counts as zero. Example: stored 30 plus newly expired 80
          // gives 110.
          manageDetail.setExpiredAmount(expiredAmount != null ? expiredAmount.add(willExpireAmount) : willExpireAmount);
          updateList.add(manageDetail);
        }
      }
    }
    //返回
    return updateList;
  }
}
