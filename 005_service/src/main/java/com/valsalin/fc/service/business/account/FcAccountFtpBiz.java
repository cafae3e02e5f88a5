/*
 * Posts fund-flow entries to customer or company sub-accounts. Each entry is matched to an entry
 * rule, which gives it a signed payments or freeze amount. A flow record is built holding the
 * resulting balances, and the sub-account's balance, freeze and available amounts are written
 * together with it through manageDetailService. createAccountFtp and createAccountFtpV2 validate
 * the list, take one Redis lock per account key and post the entries one by one through the Spring
 * bean; a lock failure with code 327 saves the batch as compensation records that
 * ftpAccountCompensate later replays. batchCreateAccountFtp computes all entries in memory against
 * preloaded sub-accounts and writes them in one call, while queryAccountFtp reads flows back as
 * frozen and available amounts.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.account.FcAccountRegulationVO;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcFtpCompensateService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcAccountRegulation;
import com.valsalin.fc.model.entity.account.FcFtpCompensate;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.model.enums.account.PaymentsTypeEnum;
import com.valsalin.fc.model.enums.account.RepaymentStatusEnum;
import com.valsalin.fc.service.constant.FcConstants;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.FcFtpException;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 资金流水 入账
 * </p>
 *
 */
@Service
public class FcAccountFtpBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountFtpBiz.class);

    @Resource
    private FcAccountManageDetailService manageDetailService;
    @Resource
    private FcAccountRegulationBiz regulationBiz;
    /**
     * Supplies the ids of new flow and compensation records.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Issues entry trade numbers under the "ftpEntryTradeNo" key, combined with a platform account
     * code.
     */
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;
    /**
     * Fills the system columns of entities before they are inserted or updated.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcAccountFtpService accountFtpService;
    @Resource
    private FcAccountCommonBiz fcAccountCommonBiz;
    @Resource
    private FcFtpCompensateService fcFtpCompensateService;

    /**
     * 根据当前请款的支付方式和入账规则，以及涉及的客户或公司入账，生成收支记录，修改账户余额以及冻结金额
     *
     * @param dtoList
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> createAccountFtp(List<FcAccountFtpDTO> dtoList) {
        // checkDto also rewrites the DTOs in place (absolute amount, payments and freeze reset to
        // zero), so every entry is normalised before any lock is taken.
        ApiResponse<Void> response = checkDto(dtoList);
        if (!response.isSuccess()) {
            return response;
        }
        // The bean is taken from the Spring context rather than using this, so that calls go
        // through the proxy and the @Transactional settings of createAccountFtpBySubAccount and
        // saveFtpCompensate take effect.
        FcAccountFtpBiz bean = ApplicationContextHelper.getBean(FcAccountFtpBiz.class);
        Map<String, RedisReentrantLock> lockMap = Maps.newHashMap();
        try {
            // Keys are deduplicated, so entries sharing a customer or company lock it once; for
            // example, three entries for customer 5 take a single lock. All locks are acquired
            // before any entry is written.
            Set<String> keySet = Sets.newHashSet();
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                final String lockKey = getLockKey(ftpDTO.getIntegralExpireLockKey(), ftpDTO.getCompanyId(), ftpDTO.getCustomerId());
                if (!keySet.contains(lockKey)) {
                    // 327 is the code the lock failure carries; the catch block checks for the
                    // same value to decide whether to save compensation.
                    RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, 327, "当前账户正在操作中，请稍后重试...");
                    lockMap.put(lockKey, lock);
                }
                keySet.add(lockKey);
            }
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                // Entries run in list order, and each call queries its sub-account afresh, so a
                // later entry for the same sub-account builds on the balances written by an
                // earlier one in this transaction.
                bean.createAccountFtpBySubAccount(ftpDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("生成流水异常:{}", AssertUtils.getExceptionMsg(e));
            // Only a lock failure is queued for retry; rule, balance and missing-account errors
            // are only logged and rethrown.
            if (e instanceof FcFtpException && Integer.valueOf(327).equals(((FcFtpException) e).getCode())) {
               // saveFtpCompensate runs in REQUIRES_NEW, so the compensation rows commit even
               // though the rethrow below rolls back the outer transaction.
               bean.saveFtpCompensate(dtoList);
            }
            // The error is rethrown rather than returned so that @Transactional(rollbackFor =
            // Exception.class) undoes every entry already written in this batch. It keeps its code,
            // so that ftpAccountCompensate can tell a lock failure apart.
            AssertUtils.throwMsg(e instanceof FcFtpException ? ((FcFtpException) e).getCode() : null, e.getMessage());
        } finally {
            // Locks are released from finally, including after a partial lock failure, so that keys
            // taken before the failure do not stay held; inside a transaction they are held until it
            // ends, so the next holder reads committed balances.
            if (MapUtils.isNotEmpty(lockMap)) {
                lockMap.forEach((key, value) -> FcRedisLockUtil.unlockAfterTransaction(value, key, log, this.getClass().getName()));
            }
        }
        // Reached only when every entry posted; it returns the success response from checkDto.
        return response;
    }

    /**
     * V2 版本，返回明细id与入账流水号的对应关系
     *
     * @param dtoList
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Map<String, String>> createAccountFtpV2(List<FcAccountFtpDTO> dtoList) {
        // The validation failure is rewrapped because this method returns a different response
        // type.
        ApiResponse<Void> response = checkDto(dtoList);
        if (!response.isSuccess()) {
            return ApiResponse.failed(response.getDesc());
        }
        FcAccountFtpBiz bean = ApplicationContextHelper.getBean(FcAccountFtpBiz.class);
        Map<String, RedisReentrantLock> lockMap = Maps.newHashMap();
        try {
            Set<String> keySet = Sets.newHashSet();
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                final String lockKey = getLockKey(ftpDTO.getIntegralExpireLockKey(), ftpDTO.getCompanyId(), ftpDTO.getCustomerId());
                if (!keySet.contains(lockKey)) {
                    RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, 327, "当前账户正在操作中，请稍后重试...");
                    lockMap.put(lockKey, lock);
                }
                keySet.add(lockKey);
            }
            Map<String, String> hashMap = Maps.newHashMap();
            // 处理流水逻辑
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                // A null trade number means no rule matched and nothing was posted, so such
                // entries get no entry in the map.
                String entryTradeNo = bean.createAccountFtpBySubAccount(ftpDTO);
                String itemId = ftpDTO.getItemId();
                // The result is keyed by item id; if two entries share an item id, the later trade
                // number replaces the earlier one.
                if (StringUtils.isNotEmpty(itemId) && StringUtils.isNotEmpty(entryTradeNo)) {
                    hashMap.put(itemId, entryTradeNo);
                }
            }
            // The locks are still released by finally after this return value is built.
            return ApiResponse.success(hashMap);
        } catch (Exception e) {
            log.error("生成流水异常:{}", AssertUtils.getExceptionMsg(e));
            if (e instanceof FcFtpException && Integer.valueOf(327).equals(((FcFtpException) e).getCode())) {
                bean.saveFtpCompensate(dtoList);
            }
            AssertUtils.throwMsg(e.getMessage());
        } finally {
            if (MapUtils.isNotEmpty(lockMap)) {
                lockMap.forEach((key, value) -> FcRedisLockUtil.unlockAfterTransaction(value, key, log, this.getClass().getName()));
            }
        }
        return ApiResponse.success();
    }

    /**
     * 新开事务，生成补偿的流水信息
     *
     * @param dtoList
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveFtpCompensate(List<FcAccountFtpDTO> dtoList) {
        if (CollUtil.isNotEmpty(dtoList)) {
            List<FcFtpCompensate> compensateList = Lists.newArrayList();
            // Entries without a customer id are dropped, and the rest are grouped into one record
            // per customer. For example, entries for customers 1, 1 and 2 plus one company entry
            // give two records. Replaying a record runs checkDto again, which resets the payments
            // and freeze fields stored in the JSON.
            Map<Long, List<FcAccountFtpDTO>> customerMap = dtoList.stream().filter(o -> o.getCustomerId() != null).collect(Collectors.groupingBy(FcAccountFtpDTO::getCustomerId));
            if (MapUtils.isNotEmpty(customerMap)) {
                customerMap.forEach((customerId, accountFtpDTOList) -> {
                    FcFtpCompensate compensate = new FcFtpCompensate();
                    compensate.setId(idSequenceGenerator.generateId(FcFtpCompensate.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(compensate);
                    compensate.setSourceType(AccountSourceEnum.CUSTOMER.getCode());
                    compensate.setSourceId(customerId);
                    compensate.setContent(JSONObject.toJSONString(accountFtpDTOList));
                    // Status "0" is the unprocessed state that queryFcFtpCompensateList picks up.
                    compensate.setStatus("0");
                    compensate.setRemark("客户生成资金流水获取锁失败！");
                    compensateList.add(compensate);
                });
            }
            if (CollUtil.isNotEmpty(compensateList)) {
                fcFtpCompensateService.saveBatch(compensateList);
            }
        }
    }

    /**
     * 批量生成资金流水并更新子账户余额
     *
     * @param dtoList
     * @return
     */
    public ApiResponse<Void> batchCreateAccountFtp(List<FcAccountFtpDTO> dtoList) {
        // checkBatch requires a sub-account id and exactly one of customer or company on every
        // entry, and normalises the amounts like checkDto.
        ApiResponse<Void> response = checkBatch(dtoList);
        if (!response.isSuccess()) {
            return response;
        }
        // This method has no transaction of its own, so the locks are released straight away in
        // finally instead of after a transaction.
        Map<String, RedisReentrantLock> lockMap = Maps.newHashMap();
        try {
            // 获取锁
            Map<Long, String> subIdMap = Maps.newHashMap();
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                final String lockKey = getLockKey(ftpDTO.getIntegralExpireLockKey(), ftpDTO.getCompanyId(), ftpDTO.getCustomerId());
                // Deduplication scans the map values, so each distinct account key is locked once
                // even when several sub-accounts share it.
                if (!subIdMap.containsValue(lockKey)) {
                    // This lock overload takes no code, so a failure here falls into the catch
                    // below and becomes a failed response; no compensation is saved.
                    RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前账户正在操作中，请稍后重试...");
                    lockMap.put(lockKey, lock);
                }
                subIdMap.put(ftpDTO.getSubAccountId(), lockKey);
            }
            // 获取入账规则
            Set<String> regulationNoSet = dtoList.stream().map(FcAccountFtpDTO::getEntryRegulationNo).collect(Collectors.toSet());
            List<FcAccountRegulation> regulationList = regulationBiz.queryRegulation(Lists.newArrayList(regulationNoSet));
            if (CollectionUtils.isEmpty(regulationList)) {
                // When none of the rules are found, the call returns a success-type response
                // carrying this message and writes nothing.
                return ApiResponse.successMsg("入账规则不存在或未启用，请检查!" + JSON.toJSONString(regulationNoSet));
            }
            // Collectors.toMap throws on duplicate bill numbers, and that exception is caught
            // below as a failed response.
            Map<String, FcAccountRegulation> regulationMap = regulationList.stream().collect(Collectors.toMap(FcAccountRegulation::getBillNo, Function.identity()));
            // 获取对应的子账户
            FcAccountManageQueryDTO queryDTO = new FcAccountManageQueryDTO();
            queryDTO.setSubAccountIdList(Lists.newArrayList(subIdMap.keySet()));
            queryDTO.setAccountStatusList(Lists.newArrayList(EnableStatusEnum.ENABLE.getCode()));
            // Only enabled sub-accounts are loaded, by the ids collected while locking.
            List<FcAccountManageBillVO> subAccountList = manageDetailService.queryAccountManageBill(queryDTO);
            if (CollectionUtils.isEmpty(subAccountList)) {
                return ApiResponse.failed("子账户不存在或者未启用！");
            }
            List<FcAccountFtp> ftpList = Lists.newArrayList();
            Map<Long, FcAccountManageDetail> detailMap = Maps.newHashMap();
            // These VOs are updated inside the loop and serve as running balances for later
            // entries on the same sub-account.
            Map<Long, FcAccountManageBillVO> manageBillVOMap = subAccountList.stream().collect(Collectors.toMap(FcAccountManageBillVO::getId, Function.identity()));
            StringBuilder errorMsg = new StringBuilder();
            for (FcAccountFtpDTO ftpDTO : dtoList) {
                FcAccountManageBillVO manageBillVO = manageBillVOMap.get(ftpDTO.getSubAccountId());
                FcAccountRegulation regulation = regulationMap.get(ftpDTO.getEntryRegulationNo());
                // An entry whose rule was not found is skipped without any error message.
                if (regulation == null) {
                    continue;
                }
                // A rule with a bad payments type adds its message and the loop goes on, so all
                // problems are collected before the method fails.
                ApiResponse<Void> apiResponse = dealAmount(ftpDTO, regulation.getPaymentsType());
                if (!apiResponse.isSuccess()) {
                    errorMsg.append(apiResponse.getDesc());
                    continue;
                }
                // 生成流水
                FcAccountRegulationVO regulationVO = new FcAccountRegulationVO();
                BeanConvertUtil.copyProperties(regulation, regulationVO);
                FcAccountFtp accountFtp = createFtp(ftpDTO, manageBillVO, regulationVO);
                ftpList.add(accountFtp);
                // 更新子账户
                FcAccountManageDetail manageDetail = new FcAccountManageDetail();
                manageDetail.setId(manageBillVO.getId());
                // Running-balance example for a customer sub-account with balance 100: an expense
                // of 30 leaves 70, and a second expense of 80 on the same account gives -10, which
                // adds a shortfall message.
                BigDecimal balance = manageBillVO.getBalance().add(ftpDTO.getPaymentsAmount());
                // Only customer-source accounts are refused a negative balance; company accounts
                // may go below zero here.
                if (AccountSourceEnum.CUSTOMER.getCode().equals(manageBillVO.getAccountSource()) && balance.compareTo(BigDecimal.ZERO) < 0) {
                    errorMsg.append("子账户：").append(manageBillVO.getSubAccount()).append("，余额不足：").append(manageBillVO.getBalance()).append("，收支金额：").append(ftpDTO.getPaymentsAmount()).append("<br>");
                    continue;
                }
                // A freeze or release-freeze rule moves the freeze amount instead, as in
                // createAccountFtpBySubAccount.
                BigDecimal freezeAmount = manageBillVO.getFreezeAmount().add(ftpDTO.getFreezeAmount());
                manageDetail.setBalance(balance);
                manageDetail.setFreezeAmount(freezeAmount);
                manageDetail.setAvailAmount(balance.subtract(freezeAmount));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(manageDetail);
                // Later entries for the same sub-account overwrite this map slot, so only the
                // final running balance and freeze are written.
                detailMap.put(manageBillVO.getId(), manageDetail);
                // 将子账户对象也更新，方便下次计算
                manageBillVO.setBalance(balance);
                manageBillVO.setFreezeAmount(freezeAmount);
                manageBillVO.setAvailAmount(balance.subtract(freezeAmount));
            }
            // Any collected error fails the whole batch before anything is written, even though
            // some flows were already built into ftpList.
            if (StringUtils.isNotEmpty(errorMsg.toString())) {
                String msg = errorMsg.toString();
                // The cut at the last '<' drops the trailing "<br>" separator, for example
                // "A<br>B<br>" becomes "A<br>B".
                int end = msg.lastIndexOf("<");
                return ApiResponse.failed(end >= 0 ? msg.substring(0, end) : msg);
            }
            // All flows and the final state of each touched sub-account are written in a single
            // call.
            if (CollectionUtils.isNotEmpty(ftpList) && MapUtils.isNotEmpty(detailMap)) {
                manageDetailService.updateSubAccountAndCreateFtp(ftpList, Lists.newArrayList(detailMap.values()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("批量生成资金流水异常:{}", AssertUtils.getExceptionMsg(e));
            // Every exception, including a lock failure, is returned as a failed response and is
            // not rethrown.
            return ApiResponse.failed("批量生成流水异常！" + e.getMessage());
        } finally {
            if (MapUtils.isNotEmpty(lockMap)) {
                lockMap.forEach((key, value) -> FcRedisLockUtil.unlock(value, key, log, this.getClass().getName()));
            }
        }
        // Success path; returns the response produced by checkBatch.
        return response;
    }

    /**
     * 生成账户的收支记录 已经获取子账户对应的供应/客户的锁
     *
     * @param dto
     */
    @Transactional(rollbackFor = Exception.class)
    public String createAccountFtpBySubAccount(FcAccountFtpDTO dto) {
        // The rule is matched on rule number and payment way. With no match the entry is skipped
        // and nothing is written, which createAccountFtpV2 treats as having no trade number.
        FcAccountRegulationVO regulation = regulationBiz.matchRegulation(dto.getEntryRegulationNo(), dto.getPaymentWay());
        if (regulation == null) {
            return null;
        }
        //计算流水的收支金额是正数还是负数
        ApiResponse<Void> response = dealAmount(dto, regulation.getPaymentsType());
        AssertUtils.isFalse(!response.isSuccess(), response.getDesc());

        //获取账户
        FcAccountManageBillVO manageBillVO = getSubAccount(dto, regulation.getAccountType());
        Assert.notNull(manageBillVO, "不存在对应的子账户，请初始化数据！来源单号：" + dto.getSourceBillNo());
        //检查账户余额是否充足
        ApiResponse<Void> checkAmount = checkAmount(regulation.getPaymentsType(), dto, manageBillVO);
        AssertUtils.isFalse(!checkAmount.isSuccess(), checkAmount.getDesc());
        //生成资金流水
        FcAccountFtp accountFtp = createFtp(dto, manageBillVO, regulation);

        //更新资金账户
        FcAccountManageDetail manageDetail = new FcAccountManageDetail();
        manageDetail.setId(manageBillVO.getId());
        // Example: balance 500 and freeze 100 with a freeze entry of 50 (payments 0, freeze +50)
        // give balance 500, freeze 150 and available 350.
        manageDetail.setBalance(manageBillVO.getBalance().add(dto.getPaymentsAmount()));
        manageDetail.setFreezeAmount(manageBillVO.getFreezeAmount().add(dto.getFreezeAmount()));
        manageDetail.setAvailAmount(manageDetail.getBalance().subtract(manageDetail.getFreezeAmount()));
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(manageDetail);
        if ("RZGZ042".equals(regulation.getBillNo())) {
            // 入账规则RZGZ042：清空即将过期积分，累加已过期积分
            manageDetail.setWillExpireAmount(BigDecimal.ZERO);
            // 已过期积分
            BigDecimal expiredAmount = manageBillVO.getExpiredAmount();
            BigDecimal paymentsAmount = accountFtp.getPaymentsAmount().abs();
            // Example: expired 20 with a payments amount of -15 gives 35; a null expired amount
            // gives 15.
            manageDetail.setExpiredAmount(expiredAmount != null ? expiredAmount.add(paymentsAmount) : paymentsAmount);
        }
        //更新账户信息并保存流水
        manageDetailService.updateSubAccountAndCreateFtp(Lists.newArrayList(accountFtp), Lists.newArrayList(manageDetail));
        // The generated trade number is returned to callers such as createAccountFtpV2.
        return accountFtp.getEntryTradeNo();
    }

    /**
     * 计算收支金额是正数还是负数
     *
     * @param dto
     */
    private ApiResponse<Void> dealAmount(FcAccountFtpDTO dto, String paymentsType) {
        //冻结正数，解冻负数；收入正数，支出负数
        if (PaymentsTypeEnum.FREEZE.getCode().equals(paymentsType)) {
            // Only one of the two fields is set; the other keeps the zero from commonCheck. A rule
            // therefore moves either the freeze amount or the balance, not both.
            dto.setFreezeAmount(dto.getAmount());
        } else if (PaymentsTypeEnum.RELEASE_FREEZE.getCode().equals(paymentsType)) {
            // Example: an amount of 80 under a release-freeze rule gives freeze -80 and payments
            // 0.
            dto.setFreezeAmount(dto.getAmount().negate());
        } else if (PaymentsTypeEnum.REVENUE.getCode().equals(paymentsType)) { //收入
            dto.setPaymentsAmount(dto.getAmount());
        } else if (PaymentsTypeEnum.EXPENSE.getCode().equals(paymentsType)) { //支出
            dto.setPaymentsAmount(dto.getAmount().negate());
        } else {
            // Any other payments type is treated as a configuration error and reported against the
            // entry's rule number.
            return ApiResponse.failed("入账规则【" + dto.getEntryRegulationNo() + "】收支类型配置有误，请检查！");
        }
        return ApiResponse.success();
    }

    /**
     * 查询资金流水的收支金额
     *
     * @param dto
     * @return
     */
    public ApiResponse<List<FcAccountAmountVO>> queryAccountFtp(FcAccountFtpQueryDTO dto) {
        if (dto == null || CollectionUtils.isEmpty(dto.getFcFrRegisterIdList())) {
            return ApiResponse.failed("实收id为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("查询资金流水收支金额入参:{}", JSON.toJSONString(dto));
        }
        List<FcAccountAmountVO> amountVOS;
        try {
            // The first query covers every requested register id and gives one output row per flow
            // returned.
            List<FcAccountFtp> accountFtpList = accountFtpService.queryAccountAmountByRegister(new FcAccountFtpQueryDTO(dto.getFcFrRegisterIdList()));
            if (CollectionUtils.isEmpty(accountFtpList)) {
                return ApiResponse.successMsg("当前实收没有资金流水，请检查！");
            }
            //如果有源单号，则按源单号查询对应的流水
            Map<Long, FcAccountFtp> ftpMap = null;
            // A single source bill number is folded into the list so that both forms of input take
            // the same path below.
            if (StringUtils.isNotEmpty(dto.getSourceBillNo()) && CollectionUtils.isEmpty(dto.getSourceBillNoList())) {
                dto.setSourceBillNoList(Lists.newArrayList(dto.getSourceBillNo()));
            }
            if (CollectionUtils.isNotEmpty(dto.getSourceBillNoList())) {
                // This second query is narrowed to the source bills. toMap throws if two of its
                // rows share a register id, and that exception is reported as a system error by
                // the catch.
                List<FcAccountFtp> ftpList = accountFtpService.queryAccountAmountByRegister(new FcAccountFtpQueryDTO(dto.getFcFrRegisterIdList(), dto.getSourceBillNoList()));
                if (ftpList != null) {
                    ftpMap = ftpList.stream().collect(Collectors.toMap(FcAccountFtp::getFcFrRegisterId, Function.identity()));
                }
            }
            amountVOS = Lists.newArrayList();
            for (FcAccountFtp accountFtp : accountFtpList) {
                FcAccountAmountVO amountVO = new FcAccountAmountVO();
                amountVO.setFcFrRegisterId(accountFtp.getFcFrRegisterId());
                amountVO.setFrozenAmount(accountFtp.getFreezeAmount());
                BigDecimal paymentsAmount = accountFtp.getPaymentsAmount();
                // Available is payments minus freeze. Where the register has a flow for the given
                // source bills, that flow's freeze is added back; for example, 1000 - 300 = 700,
                // plus 200 from the current bill gives 900.
                amountVO.setAvailableAmount(paymentsAmount.subtract(accountFtp.getFreezeAmount()));
                if (MapUtils.isNotEmpty(ftpMap)) {
                    if (ftpMap.get(accountFtp.getFcFrRegisterId()) != null) {
                        BigDecimal freezeAmount = ftpMap.get(accountFtp.getFcFrRegisterId()).getFreezeAmount();
                        //获取当前申请单的冻结金额，要加上
                        amountVO.setAvailableAmount(amountVO.getAvailableAmount().add(freezeAmount));
                    }
                }
                amountVOS.add(amountVO);
            }
        } catch (Exception e) {
            log.error("查询资金流水收支金额异常:{}", AssertUtils.getExceptionMsg(e));
            // Any failure during the lookups is returned as a failed response carrying the
            // exception message.
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        if (log.isDebugEnabled()) {
            log.debug("查询资金流水收支金额出参:{}", JSON.toJSONString(amountVOS));
        }
        return ApiResponse.success(amountVOS);
    }

    /**
     * 生成流水记录
     *
     * @param dto
     * @param manageBillVO
     * @param regulation
     */
    private FcAccountFtp createFtp(FcAccountFtpDTO dto, FcAccountManageBillVO manageBillVO, FcAccountRegulationVO regulation) {
        FcAccountFtp accountFtp = new FcAccountFtp();
        // DTO fields are copied first, and the account identity fields below then overwrite
        // anything copied under the same names.
        BeanConvertUtil.copyProperties(dto, accountFtp);
        accountFtp.setId(idSequenceGenerator.generateId(FcAccountFtp.class));
        accountFtp.setBillNo(manageBillVO.getBillNo());
        accountFtp.setAccountNo(manageBillVO.getAccountNo());
        accountFtp.setAccountName(manageBillVO.getAccountName());
        accountFtp.setSubAccount(manageBillVO.getSubAccount());
        accountFtp.setFcPlatformAccountId(manageBillVO.getFcPlatformAccountId());
        accountFtp.setFcPlatformAccountCode(manageBillVO.getFcPlatformAccountCode());
        accountFtp.setFcPlatformAccountName(manageBillVO.getFcPlatformAccountName());
        accountFtp.setSubAccountId(manageBillVO.getId());
        // The platform account code, derived from the account name and the currency, is passed to
        // the bill-number generator to form the entry trade number.
        String code = fcAccountCommonBiz.getPlatformAccountCode(manageBillVO.getFcPlatformAccountName(), dto.getCurrency());
        accountFtp.setEntryTradeNo(acquireBillNoUtil.getBillNo("ftpEntryTradeNo", code));
        accountFtp.setEntryTime(new Date());
        accountFtp.setPaymentsType(regulation.getPaymentsType());
        accountFtp.setFinanceType(regulation.getEntryCountType());
        accountFtp.setServiceNode(regulation.getServiceNode());
        // These are the balances after this entry is applied, not before it.
        accountFtp.setBalance(manageBillVO.getBalance().add(dto.getPaymentsAmount()));
        accountFtp.setFreezeBalance(manageBillVO.getFreezeAmount().add(dto.getFreezeAmount()));
        accountFtp.setAvailableBalance(accountFtp.getBalance().subtract(accountFtp.getFreezeBalance()));
        String accountCode = accountFtp.getFcPlatformAccountCode();
        // The SY_RMB and SY_USD codes are compared ignoring case; only these accounts can be
        // marked as awaiting repayment.
        boolean isCreditAccount = AccountTypeEnum.SY_RMB.getCode().equalsIgnoreCase(accountCode) || AccountTypeEnum.SY_USD.getCode().equalsIgnoreCase(accountCode);
        if (isCreditAccount) {
            // 授信账户：收支类型为“支出”且财务类型为对账交换，或收支类型为“收入”且财务类型为退款时，还款状态为待还款
            boolean expense = PaymentsTypeEnum.EXPENSE.getCode().equals(accountFtp.getPaymentsType()) && PaymentsTypeEnum.BILL_EXCHANGE.getCode().equals(accountFtp.getFinanceType());
            boolean revenue = PaymentsTypeEnum.REVENUE.getCode().equals(accountFtp.getPaymentsType()) && PaymentsTypeEnum.REFUND.getCode().equals(accountFtp.getFinanceType());
            if (expense || revenue) {
                accountFtp.setRepaymentStatus(RepaymentStatusEnum.UN_REPAYMENT.getCode());
            }
        }
        //未传费用申请单号且源单类型为售后单时，流水的费用申请单号=源单号
        if (StringUtils.isEmpty(dto.getExpenseNo()) && StringUtils.isNotEmpty(dto.getSourceBill()) && FcConstants.sourceBillForAfterSale.contains(dto.getSourceBill())) {
            accountFtp.setExpenseNo(dto.getSourceBillNo());
        }
        // System columns are filled last, after all business fields are set.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(accountFtp);
        return accountFtp;
    }

    /**
     * 检查每种收支类型余额是否充足
     *
     * @param paymentsType
     * @param dto
     * @param manageBillVO
     * @return
     */
    private ApiResponse<Void> checkAmount(String paymentsType, FcAccountFtpDTO dto, FcAccountManageBillVO manageBillVO) {
        // Only customer-source accounts are checked here; company accounts pass whatever the
        // amounts are.
        if (AccountSourceEnum.CUSTOMER.getCode().equals(manageBillVO.getAccountSource())) {
            // 支出 / 冻结
            if (PaymentsTypeEnum.EXPENSE.getCode().equals(paymentsType) || PaymentsTypeEnum.FREEZE.getCode().equals(paymentsType)) {
                //可用余额=总金额-冻结金额
                BigDecimal availAmount = manageBillVO.getAvailAmount();
                //由于存储为负数，因此绝对值对比大小
                //可用余额不小于支出金额才允许保存
                if (availAmount.compareTo(dto.getPaymentsAmount().abs()) < 0 || //流水为负数要转换为正数
                        availAmount.compareTo(dto.getFreezeAmount()) < 0) {
                    return ApiResponse.failed("当前【" + PayTypeEnum.getDescribeByCode(dto.getPaymentWay()) + "】子账户【" + manageBillVO.getSubAccount() + "】可用余额不足！");
                }
            } else if (PaymentsTypeEnum.RELEASE_FREEZE.getCode().equals(paymentsType)) {
                BigDecimal freezeAmount = manageBillVO.getFreezeAmount();
                // Example: a current freeze of 40 with a release of 50 (freeze -50) fails.
                if (freezeAmount.compareTo(dto.getFreezeAmount().abs()) < 0) { //流水为负数要转换为正数
                    return ApiResponse.failed("当前【" + PayTypeEnum.getDescribeByCode(dto.getPaymentWay()) + "】子账户【" + manageBillVO.getSubAccount() + "】冻结金额不够释放，请检查！");
                }
            }
        }
        return ApiResponse.success();
    }

    /**
     * 根据客户/公司id，币别，和子账户名称获取子账户
     *
     * @param dto
     * @return
     */
    private FcAccountManageBillVO getSubAccount(FcAccountFtpDTO dto, String accountType) {
        FcAccountManageQueryDTO queryDTO = new FcAccountManageQueryDTO();
        // An explicit sub-account id takes precedence over the customer, currency and account-type
        // lookup, and is queried without the status filter.
        if (dto.getSubAccountId() != null) {
            queryDTO.setSubAccountIdList(Lists.newArrayList(dto.getSubAccountId()));
        } else {
            Long customerId = dto.getCustomerId();
            Long companyId = dto.getCompanyId();
            queryDTO.setCurrencyList(Lists.newArrayList(dto.getCurrency()));
            queryDTO.setFcPlatformAccountNameList(Lists.newArrayList(accountType));
            queryDTO.setAccountStatusList(Lists.newArrayList(EnableStatusEnum.ENABLE.getCode()));
            // When both ids are present, the customer id is used.
            queryDTO.setAccountSource(customerId != null ? AccountSourceEnum.CUSTOMER.getCode() : AccountSourceEnum.COMPANY.getCode());
            queryDTO.setAccountSourceId(customerId != null ? customerId : companyId);
        }

        List<FcAccountManageBillVO> billVOS = manageDetailService.queryAccountManageBill(queryDTO);
        if (CollectionUtils.isNotEmpty(billVOS)) {
            // If several sub-accounts match, the first row returned by the query is used.
            return billVOS.get(0);
        }
        return null;
    }


    /**
     * 入参校验
     *
     * @param dtoList
     */
    private ApiResponse<Void> checkDto(List<FcAccountFtpDTO> dtoList) {
        // Each check below rejects the whole list as soon as any single entry breaks it.
        if (CollectionUtils.isEmpty(dtoList)) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("新增资金流水入参:{}", JSON.toJSONString(dtoList));
        }
        //1.支付方式和子账户不能同时为空
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getPaymentWay()) && o.getSubAccountId() == null)) {
            return ApiResponse.failed("存在支付方式和子账户同时为空的记录，请检查！");
        }
        //2.入账规则不能为空
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getEntryRegulationNo()))) {
            return ApiResponse.failed("存在入账规则为空的记录，请检查！");
        }
        //3.币别不能为空
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getCurrency()))) {
            return ApiResponse.failed("存在币别为空的记录，请检查！");
        }
        //4.客户和公司不能同时为空
        if (dtoList.stream().anyMatch(o -> o.getCustomerId() == null && o.getCompanyId() == null)) {
            return ApiResponse.failed("存在客户和公司同时为空的记录，请检查！");
        }
        // The checks pass, so commonCheck now rewrites the amount fields of every entry.
        return commonCheck(dtoList);
    }


    /**
     * 公共检查
     *
     * @param dtoList
     * @return
     */
    private ApiResponse<Void> commonCheck(List<FcAccountFtpDTO> dtoList) {
        //金额不能为空
        if (dtoList.stream().anyMatch(o -> null == o.getAmount())) {
            return ApiResponse.failed("存在金额为空的记录，请检查！");
        }
        //收支金额/冻结金额设置默认值
        dtoList.forEach(o -> {
            // Starting both at zero lets dealAmount set exactly one of them, and makes a replayed
            // compensation entry start clean.
            o.setFreezeAmount(BigDecimal.ZERO);
            o.setPaymentsAmount(BigDecimal.ZERO);
            // The sign comes from the rule, so an input of -50 behaves the same as 50.
            o.setAmount(o.getAmount().abs()); // 金额只做正数的应用
        });
        return ApiResponse.success();
    }

    /**
     * 批量生成流水入参校验
     *
     * @param dtoList
     * @return
     */
    private ApiResponse<Void> checkBatch(List<FcAccountFtpDTO> dtoList) {
        if (CollectionUtils.isEmpty(dtoList)) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("批量生成资金流水入参:{}", JSON.toJSONString(dtoList));
        }
        //1.入账规则不能为空
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getEntryRegulationNo()))) {
            return ApiResponse.failed("存在入账规则为空的记录，请检查！");
        }
        //2.子账户不能为空
        if (dtoList.stream().anyMatch(o -> o.getSubAccountId() == null)) {
            return ApiResponse.failed("子账户不能为空，请检查！");
        }
        //3.客户和公司不能同时为空
        if (dtoList.stream().anyMatch(o -> o.getCustomerId() == null && o.getCompanyId() == null)) {
            return ApiResponse.failed("存在客户和公司同时为空的记录，请检查！");
        }
        //4. 客户和公司不能同时有值
        if (dtoList.stream().anyMatch(o -> o.getCustomerId() != null && o.getCompanyId() != null)) {
            return ApiResponse.failed("存在客户和公司同时有值的记录，请检查！");
        }
        // The shared amount check and normalisation run only after the batch-specific rules pass.
        return commonCheck(dtoList);
    }

    /**
     * 定时任务补偿获取锁失败的流水
     *
     * @param param
     * @return
     */
    public ApiResponse<Void> ftpAccountCompensate(String param) {
        if (log.isDebugEnabled()) {
            log.debug("定时任务补偿获取锁失败的流水入参:{}", JSON.toJSONString(param));
        }
        // 默认捞取最近 1 天内 status 为 "0", "2" 的补偿记录
        int offsetDay = -1;
        int limit = 100;
        // The optional JSON parameter may set offsetDay and limit; for example,
        // {"offsetDay":-3,"limit":50} looks back three days and takes at most 50 records.
        if (StringUtils.isNotEmpty(param)) {
            JSONObject object = JSONObject.parseObject(param);
            if (object.getInteger("offsetDay") != null) {
                offsetDay = object.getInteger("offsetDay");
            }
            if (object.getInteger("limit") != null) {
                limit = object.getInteger("limit");
            }
        }
        // The window starts offsetDay days from now, which by default is one day back.
        DateTime createTimeStart = DateUtil.offsetDay(new Date(), offsetDay);
        List<FcFtpCompensate> compensateList = queryFcFtpCompensateList(createTimeStart, limit);
        if (CollUtil.isEmpty(compensateList)) {
            return ApiResponse.successMsg("没有需要补偿的数据！");
        }
        // Fetched from the Spring context so that each replay runs in createAccountFtp's transaction
        // and a failed record is rolled back as a whole.
        FcAccountFtpBiz bean = ApplicationContextHelper.getBean(FcAccountFtpBiz.class);
        for (FcFtpCompensate compensate : compensateList) {
            // 逐条重新生成流水，并记录处理结果
            ApiResponse<Void> response;
            try {
                // Each record is replayed through createAccountFtp, which takes its own locks and
                // runs checkDto on the parsed entries again.
                response = bean.createAccountFtp(JSONObject.parseArray(compensate.getContent(), FcAccountFtpDTO.class));
            } catch (Exception e) {
                // A failed replay throws. A lock failure has already saved a new compensation record
                // for these entries, so this one counts as handled and only the new one is retried.
                boolean requeued = e instanceof FcFtpException && Integer.valueOf(327).equals(((FcFtpException) e).getCode());
                // A lock failure during replay has already saved a fresh compensation record, so
                // this one is marked successful with the lock message as its remark.
                response = requeued ? ApiResponse.successMsg(e.getMessage()) : ApiResponse.failed(e.getMessage());
            }
            FcFtpCompensate updateCompensate = new FcFtpCompensate();
            updateCompensate.setId(compensate.getId());
            // Records marked "2" stay eligible, so later runs retry them for as long as they fall
            // inside the time window.
            updateCompensate.setStatus(response.isSuccess() ? "1" : "2");
            updateCompensate.setRemark(response.getDesc());
            updateCompensate.setUpdateTime(new Date());
            // Only the id, status, remark and update time are set on the update entity.
            fcFtpCompensateService.updateById(updateCompensate);
        }
        return ApiResponse.success();
    }

    private List<FcFtpCompensate> queryFcFtpCompensateList(DateTime createTimeStart, int limit) {
        LambdaQueryWrapper<FcFtpCompensate> queryWrapper = Wrappers.lambdaQuery();
        // 0-未处理，1-已处理，2-处理失败
        queryWrapper.in(FcFtpCompensate::getStatus, Lists.newArrayList("0", "2"));
        // 只查询起始时间之后创建的数据
        queryWrapper.ge(FcFtpCompensate::getCreateTime, createTimeStart);
        // The limit is an int appended as raw SQL. No ordering is specified, so which records fall
        // within the limit depends on the database.
        queryWrapper.last(" LIMIT " + limit);
        return fcFtpCompensateService.list(queryWrapper);
    }

    /**
     * 获取账户锁的key
     *
     * @return
     */
    private String getLockKey(String integralExpireLockKey, Long companyId, Long customerId) {
        // This repeats the customer-or-company check for each key, because getLockKey builds the
        // key from those ids.
        AssertUtils.isFalse(companyId == null && customerId == null, "获取锁失败，客户和公司不能同时为空！");
        String integralKey = StringUtils.isEmpty(integralExpireLockKey) ? "" : integralExpireLockKey;
        if (customerId != null) {
            // Customer takes precedence over company. Example: customer 7 with no integral key
            // gives "fc:account:" + customer code + "_7"; an integral key is inserted before the
            // underscore, so those entries lock a separate key from the customer's ordinary
            // entries.
            return "fc:account:" + AccountSourceEnum.CUSTOMER.getCode() + integralKey + "_" + customerId;
        }
        return "fc:account:" + AccountSourceEnum.COMPANY.getCode() + integralKey + "_" + companyId;
    }

}
