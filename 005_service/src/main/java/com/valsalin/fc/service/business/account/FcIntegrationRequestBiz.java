/*
 * Runs a batch job that turns pending integration requests into one rebate account recharge. It
 * loads request rows, parses each stored JSON payload and keeps the valid ones keyed by row id
 * under a composed customer code. Those codes are looked up as account-management bills under the
 * fixed platform account. Amounts for the same account are summed into one detail, and all details
 * go into a single recharge saved through FcAccountRechargeBiz. Each row gets a status update,
 * written in one batch at the end, and the whole run happens under a Redis lock.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.dao.repository.integration.FcIntegrationRequestService;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeSaveDTO;
import com.valsalin.fc.model.dto.account.FcIntegrationRequestDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.entity.integration.FcIntegrationRequest;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcIntegrationRequestBiz {

    private static final Logger log = LoggerFactory.getLogger(FcIntegrationRequestBiz.class);

    private final FcIntegrationRequestService fcIntegrationRequestService;

    private final FcPlatformAccountService fcPlatformAccountService;

    private final FcAccountRechargeBiz fcAccountRechargeBiz;

    private final FcAccountManageDetailService fcAccountManageDetailService;

    /**
     * Statuses the task query picks up; "4" is also the status written for failed rows, so failed
     * rows are retried on later runs until the failure-count limit in the query excludes them.
     */
    private final List<String> RECHARGE_STATUS_LIST = Lists.newArrayList("1", "4");

    /**
     * Code of the platform account that all recharges are booked to; if no row has this code, the
     * Assert below aborts the run.
     */
    private final String PLATFORM_CODE = "FLRMB";

    /**
     * sap账户充值
     */
    public ApiResponse<Long> rechargeSapFlAccount(String param) {
        if (log.isDebugEnabled()) {
            log.debug("sap返利账户充值参数:{}", param);
        }
        // The key is fixed, so every run of this job shares one lock whatever its parameters;
        // finally releases it only when acquisition returned an instance.
        String lockKey = "fc:fc_integration_request:recharge";
        RedisReentrantLock redisLock = null;
        try {
            /**
             * 锁
             */
            redisLock = FcRedisLockUtil.lock(lockKey, "sap账户充值任务执行中，请稍后重试...");

            // A blank parameter leaves an empty DTO, so every optional filter in the query is
            // skipped and only status, failure count, order and limit apply.
            FcAccountCommonDTO dto = new FcAccountCommonDTO();
            if (StringUtils.isNotEmpty(param)) {
                dto = JSONObject.parseObject(param, FcAccountCommonDTO.class);
            }

            List<FcIntegrationRequest> requestList = queryFcIntegrationRequestListByTask(dto);
            if (CollUtil.isEmpty(requestList)) {
                return ApiResponse.successMsg("没有符合条件的数据！");
            }
            int total = requestList.size();
            int success = 0;
            int failed = 0;
            // Each selected row lands here exactly once, in this loop or the next, so success plus
            // failed always equals total.
            List<FcIntegrationRequest> updateList = Lists.newArrayList();
            // Keyed by row id rather than account, so several requests for the same customer stay
            // separate here and are merged only when details are built.
            HashMap<Long, FcIntegrationRequestDTO> accountNoMap = Maps.newHashMap();
            for (FcIntegrationRequest fcIntegrationRequest : requestList) {
                String request = fcIntegrationRequest.getIntegrationRequest();
                if (StringUtils.isEmpty(request)) {
                    FcIntegrationRequest update = updateFcIntegrationRequest(fcIntegrationRequest.getId(), "4",
                            "integrationRequest为空", fcIntegrationRequest.getFailedCount() + 1);
                    updateList.add(update);
                    failed++;
                    continue;
                }
                FcIntegrationRequestDTO requestDTO = JSONObject.parseObject(request, FcIntegrationRequestDTO.class);
                // The account number is the SAP code, sales org, distribution channel and sales
                // group joined by hyphens, e.g. C100-S1-D2-G3; it must equal a bill's account
                // number to match.
                String customerCode = requestDTO.getCusSapCode() + "-" + requestDTO.getCusSalesOrgCode() + "-"
                        + requestDTO.getCusDistributeChannelCode() + "-" + requestDTO.getCusSalesGroupCode();
                if (requestDTO.getRechargeMoney() == null) {
                    FcIntegrationRequest update = updateFcIntegrationRequest(fcIntegrationRequest.getId(), "4",
                            "rechargeMoney为空", fcIntegrationRequest.getFailedCount() + 1);
                    updateList.add(update);
                    failed++;
                    continue;
                }
                requestDTO.setCustomerCode(customerCode);
                // The second loop works only from the DTO, so the row's failure count and response
                // code are copied in for the increment and the remark.
                requestDTO.setFailedCount(fcIntegrationRequest.getFailedCount());
                requestDTO.setRechargeResponseBillCode(fcIntegrationRequest.getIntegrationResponseCode());
                accountNoMap.put(fcIntegrationRequest.getId(), requestDTO);

            }
            Long fcAccountRechargeId = null;
            if (MapUtils.isNotEmpty(accountNoMap)) {
                String platformCode = PLATFORM_CODE;
                FcPlatformAccount fcPlatformAccount = queryFcPlatformAccountByCode(platformCode);
                Assert.notNull(fcPlatformAccount, "账户类型不存在！" + platformCode);

                // Stays empty when the lookup returns nothing, and every request then fails with
                // the no-rebate-account cause.
                Map<String, FcAccountManageBillVO> billVOMap = Maps.newHashMap();
                List<FcAccountManageBillVO> billVOList = fcAccountManageDetailService.queryAccountManageBySap(
                        fcPlatformAccount.getId(), accountNoMap.values()
                                .stream().map(FcIntegrationRequestDTO::getCustomerCode).toList());
                if (CollUtil.isNotEmpty(billVOList)) {
                    // Collectors.toMap throws on a duplicate account number; that exception ends
                    // in the catch and no status is written.
                    billVOMap = billVOList.stream()
                            .collect(Collectors.toMap(FcAccountManageBillVO::getAccountNo, Function.identity()));
                }

                Map<String, FcAccountManageDetailSaveDTO> detailSaveDTOMap = Maps.newHashMap();
                for (Map.Entry<Long, FcIntegrationRequestDTO> entry : accountNoMap.entrySet()) {
                    Long fcIntegrationRequestId = entry.getKey();
                    FcIntegrationRequestDTO value = entry.getValue();
                    String accountNo = value.getCustomerCode();
                    BigDecimal rechargeMoney = value.getRechargeMoney();
                    FcIntegrationRequest update;
                    // Requests for one account are summed into one detail: 100 then 50 for
                    // C100-S1-D2-G3 give a single detail of 150 with the first request's remark,
                    // and both rows count as successes.
                    if (billVOMap.containsKey(accountNo)) {
                        if (detailSaveDTOMap.containsKey(accountNo)) {
                            FcAccountManageDetailSaveDTO detailSaveDTO = detailSaveDTOMap.get(accountNo);
                            detailSaveDTO.setAmount(detailSaveDTO.getAmount().add(rechargeMoney));
                            detailSaveDTOMap.put(accountNo, detailSaveDTO);
                        } else {
                            FcAccountManageBillVO fcAccountManageBillVO = billVOMap.get(accountNo);
                            FcAccountManageDetailSaveDTO detailSaveDTO = new FcAccountManageDetailSaveDTO();
                            detailSaveDTO.setFcAccountManageDetailId(fcAccountManageBillVO.getId());
                            detailSaveDTO.setAmount(rechargeMoney);
                            String remark = "OA单号=" + value.getRechargeThirdBillCode() + ";报文请求返回Code=" + value.getRechargeResponseBillCode() + ";\n";
                            detailSaveDTO.setRemark(remark);
                            detailSaveDTOMap.put(accountNo, detailSaveDTO);
                        }
                        // Success clears the cause and resets the failure count to 0.
                        update = updateFcIntegrationRequest(fcIntegrationRequestId, "3", "", 0);
                        success++;
                    } else {
                        update = updateFcIntegrationRequest(fcIntegrationRequestId, "4", "客户[" + accountNo + "]不存在返利账户", value.getFailedCount() + 1);
                        failed++;
                    }
                    updateList.add(update);
                }

                // Details exist only for matched accounts, so an empty map means no recharge is
                // saved and only status updates are written.
                if (MapUtils.isNotEmpty(detailSaveDTOMap)) {
                    FcAccountRechargeSaveDTO saveDTO = new FcAccountRechargeSaveDTO();
                    saveDTO.setFcPlatformAccountId(fcPlatformAccount.getId());
                    saveDTO.setIsCheck(true);
                    StringBuilder remark = new StringBuilder();
                    for (FcAccountManageDetailSaveDTO detailSaveDTO : detailSaveDTOMap.values()) {
                        remark.append(detailSaveDTO.getRemark());
                    }
                    saveDTO.setRemark(remark.toString());
                    saveDTO.setFcAccountManageDetailList(Lists.newArrayList(detailSaveDTOMap.values()));
                    saveDTO.setIsSaveFromTask(true);
                    // The save runs before the status batch; if it throws, the catch returns a
                    // failed response, no row is updated, and the same rows are selected again
                    // next run.
                    fcAccountRechargeId = fcAccountRechargeBiz.save(new ApiRequest<>(saveDTO));
                }
            }

            // Runs even when no recharge was saved, so rows that failed for an empty payload, a
            // missing amount or a missing account are still recorded.
            fcIntegrationRequestService.updateBatchById(updateList);

            return ApiResponse.success(fcAccountRechargeId, String.format("获取总条数：%s，充值成功：%s条，充值失败：%s条", total, success, failed));
        } catch (Exception e) {
            log.error("sap返利账户充值异常", e);
            // Any exception, including one from lock acquisition or the platform-account Assert,
            // becomes a failed response instead of propagating.
            return ApiResponse.failed("系统异常！" + e.getMessage());
        } finally {
            if (redisLock != null) {
                FcRedisLockUtil.unlock(redisLock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * Builds an entity with only id, status, cause, failure count and the current time set, for
     * the by-id batch update; the new update time puts a retried row behind older ones in the next
     * run's ordering.
     */
    private FcIntegrationRequest updateFcIntegrationRequest(Long id, String status, String failedCause,
            Integer failedCount) {
        FcIntegrationRequest update = new FcIntegrationRequest();
        update.setId(id);
        update.setStatus(status);
        update.setFailedCause(failedCause);
        update.setFailedCount(failedCount);
        update.setUpdateTime(new Date());
        return update;
    }

    /**
     * Selects at most 100 rows in status "1" or "4" with a failure count of at most 5, oldest
     * update time first. Start time, end time and third-party bill number filter only when
     * non-empty. A row whose failure count reaches 6 is no longer picked up.
     */
    private List<FcIntegrationRequest> queryFcIntegrationRequestListByTask(FcAccountCommonDTO dto) {
        LambdaQueryWrapper<FcIntegrationRequest> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(FcIntegrationRequest::getStatus, RECHARGE_STATUS_LIST);
        queryWrapper.ge(StringUtils.isNotEmpty(dto.getStartTime()), FcIntegrationRequest::getUpdateTime,
                dto.getStartTime());
        queryWrapper.le(StringUtils.isNotEmpty(dto.getEndTime()), FcIntegrationRequest::getUpdateTime,
                dto.getEndTime());
        queryWrapper.eq(StringUtils.isNotEmpty(dto.getIntegrationThirdBillNo()),
                FcIntegrationRequest::getIntegrationThirdBillNo, dto.getIntegrationThirdBillNo());
        queryWrapper.le(FcIntegrationRequest::getFailedCount, 5);
        queryWrapper.orderByAsc(FcIntegrationRequest::getUpdateTime);
        queryWrapper.last(" LIMIT 100");
        return fcIntegrationRequestService.list(queryWrapper);
    }

    private FcPlatformAccount queryFcPlatformAccountByCode(String code) {
        return fcPlatformAccountService.getOne(new QueryWrapper<FcPlatformAccount>().lambda()
                .eq(FcPlatformAccount::getCode, code));
    }

    public FcIntegrationRequestBiz(final FcIntegrationRequestService fcIntegrationRequestService,
                                   final FcPlatformAccountService fcPlatformAccountService,
                                   final FcAccountRechargeBiz fcAccountRechargeBiz,
                                   final FcAccountManageDetailService fcAccountManageDetailService) {
        this.fcIntegrationRequestService = fcIntegrationRequestService;
        this.fcPlatformAccountService = fcPlatformAccountService;
        this.fcAccountRechargeBiz = fcAccountRechargeBiz;
        this.fcAccountManageDetailService = fcAccountManageDetailService;
    }
}
