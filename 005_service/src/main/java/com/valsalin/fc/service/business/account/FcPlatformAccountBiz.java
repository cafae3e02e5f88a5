/*
 * Manages platform account type configurations and the per-customer ratio overrides attached to
 * them. Configuration rows go through fcPlatformAccountService, and detail rows keyed by
 * configuration id and customer id go through fcPlatformAccountDetailsService. Status changes,
 * deletion and account initialisation first check each row's status code and reject the whole
 * batch before writing anything. insertAccount passes one enabled configuration to
 * FcAccountManageInitBiz while holding a Redis lock. The ratio and detail methods run their main
 * work inside try/catch and return a failed ApiResponse, while the status, delete and
 * initialisation methods throw.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountDetailsVO;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountDetailsService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageInitBillDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageInitDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountQueryDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountStatusDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountTypeDTO;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.entity.account.FcPlatformAccountDetails;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.AccountStyleEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.FcCommonUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 平台账户类型配置
 */
@Slf4j
@Service
public class FcPlatformAccountBiz {

    /**
     * Repository for configuration rows, read or written by most public methods here.
     */
    @Autowired
    private FcPlatformAccountService fcPlatformAccountService;

    /**
     * Repository for per-customer ratio rows linked by fcPlatformAccountId; it also does the
     * combined save and the paged detail query.
     */
    @Autowired
    private FcPlatformAccountDetailsService fcPlatformAccountDetailsService;

    /**
     * Applied to each entity just before it is updated, and to each new detail row before it is
     * inserted.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Used only to give new detail rows their ids in savePlatformAccount.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * insertAccount hands account creation to this collaborator and checks its response.
     */
    @Autowired
    private FcAccountManageInitBiz accountManageInitBiz;

    /**
     * 查询账户类型: 只查询类型,相同类型去重
     *
     * @param apiRequest 状态列表
     * @return List<FcPlatformAccountTypeDTO>
     */
    public List<FcPlatformAccountTypeDTO> selectAccountType(ApiRequest<FcAccountCommonDTO> apiRequest) {
        // 前端传来的状态列表
        List<String> statusList = apiRequest.getJsonData().getStatusList();
        // With no statuses given, only enabled rows are read. distinct() keeps the first
        // occurrence of each type name, so rows typed [A, A, B] give [A, B].
        List<String> typeList = fcPlatformAccountService.list(
                        new QueryWrapper<FcPlatformAccount>().lambda()
                                .in(FcPlatformAccount::getAccountStatus, CollUtil.isEmpty(statusList)
                                        ? Lists.newArrayList(EnableStatusEnum.ENABLE.getCode()) : statusList)
                                .eq(BaseDo::getIsDelete, Boolean.FALSE))
                .stream()
                .map(FcPlatformAccount::getType)
                .distinct()
                .toList();
        // Each type name is used as both the label and the value of an option.
        List<FcPlatformAccountTypeDTO> fcPlatformAccountTypeDTOS = CollUtil.<FcPlatformAccountTypeDTO>newArrayList();
        typeList.forEach(item -> {
            FcPlatformAccountTypeDTO fcPlatformAccountTypeDTO = new FcPlatformAccountTypeDTO();
            fcPlatformAccountTypeDTO.setLabel(item);
            fcPlatformAccountTypeDTO.setValue(item);
            fcPlatformAccountTypeDTOS.add(fcPlatformAccountTypeDTO);
        });
        return fcPlatformAccountTypeDTOS;
    }

    /**
     * 批量更新平台账户类型配置状态
     *
     * @param apiRequest
     */
    public void batchUpdateAccountStatus(ApiRequest<FcPlatformAccountStatusDTO> apiRequest) {
        // operateType is the target status code; the ids to change come from the JSON body.
        FcPlatformAccountStatusDTO dto = apiRequest.getJsonData();
        Assert.isTrue(StrUtil.isNotBlank(apiRequest.getOperateType()), "账户状态不能为空");
        // Ids that are missing or soft-deleted are dropped here without error, so only the rows
        // found are checked and updated.
        List<FcPlatformAccount> fcPlatformAccountList = fcPlatformAccountService.list(
                new QueryWrapper<FcPlatformAccount>().lambda()
                        .in(BaseDo::getId, dto.getIds())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Enabling needs every found row to be not yet enabled; any other operateType needs every
        // found row to be enabled. One offending row rejects the whole batch. For example,
        // enabling rows whose statuses are [enabled, disabled] fails and lists the first row's
        // code.
        if (EnableStatusEnum.ENABLE.getCode().equals(apiRequest.getOperateType())) {
            List<FcPlatformAccount> fcPlatformAccounts = fcPlatformAccountList.stream().filter(item -> EnableStatusEnum.ENABLE.getCode().equals(item.getAccountStatus())).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(fcPlatformAccounts)){
                List<String> codeList = fcPlatformAccounts.stream().map(FcPlatformAccount::getCode).collect(Collectors.toList());
                throw new IllegalArgumentException(codeList.toString() + " 平台账户类型配置已启用,不可操作");
            }
        } else {
            List<FcPlatformAccount> fcPlatformAccounts = fcPlatformAccountList.stream().filter(item -> !EnableStatusEnum.ENABLE.getCode().equals(item.getAccountStatus())).collect(Collectors.toList());
            if(CollUtil.isNotEmpty(fcPlatformAccounts)){
                List<String> codeList = fcPlatformAccounts.stream().map(FcPlatformAccount::getCode).collect(Collectors.toList());
                throw new IllegalArgumentException(codeList.toString() + " 平台账户类型配置不是启用状态,不可操作");
            }
        }
        // Each row takes the new status and gets a log entry of 启用 or 停用. updateBatchById then
        // writes the whole list in one call.
        fcPlatformAccountList.forEach(item -> {
            item.setAccountStatus(apiRequest.getOperateType());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(item);
            InnerLog.addLog(item.getId(), "平台账户类型配置", InnerLogTypeEnum.FC_PLATFORM_ACCOUNT.getCode(), null, EnableStatusEnum.ENABLE.getCode().equals(apiRequest.getOperateType()) ? "启用" : "停用");
        });
        fcPlatformAccountService.updateBatchById(fcPlatformAccountList);
    }

    /**
     * 批量删除
     *
     * @param apiRequest
     */
    public void batchDelete(ApiRequest<IdsDTO> apiRequest) {
        // A null body and an empty id list are both rejected before any query runs.
        Assert.notNull(apiRequest.getJsonData(), "入参不能为空！！");
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "请选择数据!");
        // listByIds has no isDelete filter, and ids that match no row are skipped.
        List<FcPlatformAccount> fcPlatformAccountList = fcPlatformAccountService.listByIds(apiRequest.getJsonData().getIds());
        // Only NOT_ENABLED rows may be deleted, so both enabled and stopped rows block the batch.
        List<FcPlatformAccount> platformAccountList = fcPlatformAccountList.stream().filter(item -> !EnableStatusEnum.NOT_ENABLED.getCode().equals(item.getAccountStatus())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(platformAccountList)) {
            List<String> codeList = platformAccountList.stream().map(FcPlatformAccount::getCode).collect(Collectors.toList());
            throw new IllegalArgumentException(codeList.toString() + "平台账户类型配置不是未启用状态, 不可删除");
        }
        // Rows flagged as system rows also block deletion. The message lists their type names.
        List<FcPlatformAccount> errorList = fcPlatformAccountList.stream().filter(o -> FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(o.getIsSystem())).toList();
        AssertUtils.isTrue(CollUtil.isEmpty(errorList),"系统账户不允许删除！" + errorList.stream().map(FcPlatformAccount::getType).toList());
        // The ids come from the rows actually found, not from the request.
        List<Long> idList = fcPlatformAccountList.stream().map(BaseDo::getId).collect(Collectors.toList());
        fcPlatformAccountService.removeByIds(idList);
    }

    /**
     * Creates the funds account for exactly one enabled configuration. accountSource selects the
     * customer path or the company path for the lock key and the log text.
     */
    public void insertAccount(ApiRequest<IdsDTO> apiRequest, String accountSource) {
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()),"平台账户类型配置不能为空");
        Assert.isTrue(apiRequest.getJsonData().getIds().size() == 1,"只能选择一个平台账户类型配置");
        Long id = apiRequest.getJsonData().getIds().get(0);
        FcPlatformAccount fcPlatformAccount = fcPlatformAccountService.getById(id);
        Assert.notNull(fcPlatformAccount,"平台账户类型配置不存在");
        Assert.isTrue(EnableStatusEnum.ENABLE.getCode().equals(fcPlatformAccount.getAccountStatus()),"平台账户类型配置不是启用状态");
        // The ternary binds before the concatenation, so the id is appended only to the company
        // key. Every customer initialisation shares one key, and company initialisations are
        // locked per configuration. For example, id 7 on the company path gives
        // fc:account:insert_company_account7.
        String lockKey = AccountSourceEnum.CUSTOMER.getCode().equals(accountSource) ? "fc:account:insert_customer_account" : "fc:account:insert_company_account" + id;

        // The lock is taken before the try, so the finally block only runs once a lock object
        // exists to release.
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前平台账户类型配置正在操作中，请稍后重试...");
        try {
            // A bill holding one init entry carries the configuration's currency, code, id and
            // type. The type is sent as the account name.
            FcAccountManageInitBillDTO fcAccountManageInitBillDTO = new FcAccountManageInitBillDTO();
            // 初始化账户来源
            fcAccountManageInitBillDTO.setAccountSource(accountSource);
            FcAccountManageInitDTO dto = new FcAccountManageInitDTO();
            // 币种
            dto.setCurrency(fcPlatformAccount.getCurrency());
            dto.setFcPlatformAccountCode(fcPlatformAccount.getCode());
            dto.setFcPlatformAccountName(fcPlatformAccount.getType());
            dto.setFcPlatformAccountId(fcPlatformAccount.getId());
            List<FcAccountManageInitDTO> dtoList = CollUtil.newArrayList(dto);
            fcAccountManageInitBillDTO.setDtoList(dtoList);
            // 初始化
            ApiResponse<Void> response = accountManageInitBiz.initAccountManage(fcAccountManageInitBillDTO);
            // A failed response becomes an IllegalArgumentException carrying its description, so
            // the log entry below is written only on success.
            Assert.isTrue(response.isSuccess(), response.getDesc());
            InnerLog.addLog(fcPlatformAccount.getId(), "平台账户类型配置", InnerLogTypeEnum.FC_PLATFORM_ACCOUNT.getCode(), null, AccountSourceEnum.CUSTOMER.getCode().equals(accountSource) ? "初始化客户资金账户" : "初始化公司资金账户");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("初始化账户:{}", Throwables.getStackTraceAsString(e));
            throw e;
        } finally {
            FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * @description 查询所有启用状态的平台账户 - 作用：前端账户配置界面的列表生成
     */
    public List<FcPlatformAccountDTO> selectList(ApiRequest<FcPlatformAccountQueryDTO> apiRequest){
        // Only enabled, non-deleted rows are listed. isRecharge and isAdjustment filter only when
        // the dto is present and the value is non-blank.
        FcPlatformAccountQueryDTO dto = apiRequest.getJsonData();
        // The value arguments repeat the dto null check because Java evaluates them even when the
        // condition argument is false.
        List<FcPlatformAccount> fcPlatformAccountList = fcPlatformAccountService.list(new QueryWrapper<FcPlatformAccount>().lambda()
                .eq(FcPlatformAccount::getAccountStatus, EnableStatusEnum.ENABLE.getCode())
                .eq(dto != null && StrUtil.isNotBlank(dto.getIsRecharge()), FcPlatformAccount::getIsRecharge, dto != null ? dto.getIsRecharge() : null)
                .eq(dto != null && StrUtil.isNotBlank(dto.getIsAdjustment()), FcPlatformAccount::getIsAdjustment, dto != null ? dto.getIsAdjustment() : null)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // With no matches the method returns null, not an empty list, and callers must handle
        // that.
        if(CollUtil.isEmpty(fcPlatformAccountList)){
            return null;
        }
        return BeanConvertUtil.convertList(fcPlatformAccountList, FcPlatformAccountDTO.class);
    }

    /**
     * 特殊客户支付比例配置
     *
     * @param: dto
     * @return: ApiResponse<Long>
     */
    public ApiResponse<Long> savePlatformAccount(FcPlatformAccountDTO dto) {
        // The guard avoids serialising the dto to JSON when debug logging is off.
        if (log.isDebugEnabled()){
            log.debug("特殊客户支付比例配置保存入参:{}", JSON.toJSONString(dto));
        }
        // The record is looked up by id, by code, or by both. With both given, both must match the
        // same row.
        if (dto == null || (dto.getId() == null && StringUtils.isEmpty(dto.getCode()))) {
            return ApiResponse.failed("请选择数据！");
        }
        // This lookup and the not-found assert sit outside the try, so their exceptions propagate
        // instead of becoming a failed response.
        FcPlatformAccount platformAccount = fcPlatformAccountService.getOne(new QueryWrapper<FcPlatformAccount>().lambda()
                .eq(dto.getId() != null, BaseDo::getId, dto.getId())
                .eq(StringUtils.isNotEmpty(dto.getCode()), FcPlatformAccount::getCode, dto.getCode())
        );
        Assert.notNull(platformAccount, "记录不存在！");
        Long platformAccountId = platformAccount.getId();
        try {
            // Detail rows sent without a ratio inherit this value: the request's ratio if present,
            // else the stored one. For example, stored 80 and no ratio in the request give a
            // detail ratio of 80.
            BigDecimal useRatio = dto.getUseRatio() != null ? dto.getUseRatio() : platformAccount.getUseRatio();
            FcPlatformAccount updateAccount = null;
            // The configuration row is updated only when a ratio or a remark is sent. Otherwise
            // updateAccount stays null and only details are saved.
            if (dto.getUseRatio() != null || StringUtils.isNotEmpty(dto.getRemark())) {
                // Only the ratio from the request is checked; the fallback value taken from the
                // stored row is not re-checked.
                checkUseRatio(platformAccount.getAccountStyle(), dto.getUseRatio());
                updateAccount = new FcPlatformAccount();
                // The update id comes from the found record, so it is set even when the record was
                // found by code alone.
                updateAccount.setId(platformAccountId);
                updateAccount.setUseRatio(dto.getUseRatio());
                updateAccount.setRemark(dto.getRemark());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateAccount);
            }
            List<FcPlatformAccountDetails> addDetailsList = Lists.newArrayList();
            List<FcPlatformAccountDetails> updateDetailsList = Lists.newArrayList();
            // 特殊客户比例设置
            if(CollUtil.isNotEmpty(dto.getDetailsDTOList())) {
                // Each detail is upserted by configuration id and customer id: a stored match
                // lends its id and the row goes to the update list, otherwise a new id is
                // generated and it goes to the insert list. The lookup reads only stored rows, so
                // two entries for one customer in a single request both land in the insert list.
                List<FcPlatformAccountDetails> detailsList = BeanConvertUtil.convertList(dto.getDetailsDTOList(), FcPlatformAccountDetails.class);
                detailsList.forEach(o -> {
                    o.setFcPlatformAccountId(platformAccountId);
                    if (o.getUseRatio() == null) {
                        o.setUseRatio(useRatio);
                    }
                    FcPlatformAccountDetails platformAccountDetails = fcPlatformAccountDetailsService.getOne(new QueryWrapper<FcPlatformAccountDetails>().lambda()
                            .eq(FcPlatformAccountDetails::getFcPlatformAccountId, platformAccountId)
                            .eq(FcPlatformAccountDetails::getCusCustomerId, o.getCusCustomerId())
                    );
                    if (platformAccountDetails == null) {
                        o.setId(idSequenceGenerator.generateId(FcPlatformAccountDetails.class));
                        baseDaoInitialService.initialInsertBaseDaoSystemValue(o);
                        addDetailsList.add(o);
                    } else {
                        o.setId(platformAccountDetails.getId());
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(o);
                        updateDetailsList.add(o);
                    }
                });
            }
            // A single call receives the possibly null configuration update and both detail lists.
            fcPlatformAccountDetailsService.updatePlatformAccountAndDetails(updateAccount, addDetailsList, updateDetailsList);
        } catch (Exception e) {
            log.error("特殊客户支付比例配置保存异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success(platformAccountId);
    }


    /**
     * A null ratio skips validation. Cash accounts must equal exactly 100, using compareTo so that
     * 100.00 passes. Integral accounts may not exceed 100, and other styles are not checked. For
     * example, cash 99.5 fails, integral 120 fails and integral 50 passes. No lower bound is
     * enforced.
     */
    private void checkUseRatio(String accountStyle, BigDecimal useRatio) {
        if (useRatio == null) {
            return;
        }
        AssertUtils.isFalse(AccountStyleEnum.CASH.getCode().equals(accountStyle) && useRatio.compareTo(BigDecimal.valueOf(100)) != 0, "现金类账户使用比例不是100%，请检查！");
        AssertUtils.isFalse(AccountStyleEnum.INTEGRAL.getCode().equals(accountStyle) && useRatio.compareTo(BigDecimal.valueOf(100)) > 0, "积分类账户使用比例不能超过100%，请检查！");
    }

    /**
     * 平台账户比例设置详情
     *
     * @param dto
     * @return
     */
    public ApiResponse<FcPlatformAccountVO> platformAccountDetails(FcPlatformAccountDTO dto) {
        if (log.isDebugEnabled()){
            log.debug("特殊客户比例设置详情入参:{}", JSON.toJSONString(dto));
        }
        // The id is required; unlike the save method, the code is not accepted here.
        if (dto == null || dto.getId() == null) {
            return ApiResponse.failed("参数不能为空！");
        }
        try {
            FcPlatformAccount platformAccount = fcPlatformAccountService.getById(dto.getId());
            if (platformAccount == null) {
                return ApiResponse.failed("账户配置不存在！");
            }
            FcPlatformAccountVO vo = new FcPlatformAccountVO();
            // Configuration fields are copied into the view object first, and the matching details
            // are attached after them.
            BeanConvertUtil.copyProperties(platformAccount, vo);
            // 账户设置
            LambdaQueryWrapper<FcPlatformAccountDetails> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(FcPlatformAccountDetails::getFcPlatformAccountId, dto.getId());
            queryWrapper.eq(BaseDo::getIsDelete, 0);
            String keyWord  = dto.getCusCodeOrName();
            if (StringUtils.isNotEmpty(keyWord)) {
                // The keyword matches code OR name inside a nested and(...). This keeps the OR
                // from detaching the configuration-id and isDelete conditions.
                queryWrapper.and(o -> o.like(FcPlatformAccountDetails::getCusCustomerCode, keyWord)
                        .or()
                        .like(FcPlatformAccountDetails::getCusCustomerName, keyWord)
                );
            }
            List<FcPlatformAccountDetails> detailsList = fcPlatformAccountDetailsService.list(queryWrapper);
            // When nothing matches, detailsVOList is left unset rather than set to an empty list.
            if (CollUtil.isNotEmpty(detailsList)) {
                vo.setDetailsVOList(BeanConvertUtil.convertList(detailsList, FcPlatformAccountDetailsVO.class));
            }
            return ApiResponse.success(vo);
        } catch (Exception e) {
            log.error("特殊客户比例设置详情异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
    }

    /**
     * 账户详情列表
     *
     * @param dto
     * @return
     */
    public ApiResponse<FcBasePage<FcPlatformAccountDetailsVO>> queryAccountList(FcPlatformAccountQueryDTO dto) {
        if (log.isDebugEnabled()){
            log.debug("账户使用比例配置列表查询入参:{}", JSON.toJSONString(dto));
        }
        // Returned unchanged when the configuration query finds no rows, so the caller gets an
        // empty page instead of an error.
        FcBasePage<FcPlatformAccountDetailsVO> page = new FcBasePage<>();
        try {
            // A null dto fails here inside the try and is returned as a 系统异常 failure.
            FcBasePage<FcPlatformAccount> basePage = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());
            // 查询账户类型配置
            if ("1".equals(dto.getType())) {
                LambdaQueryWrapper<FcPlatformAccount> queryWrapper  = Wrappers.lambdaQuery();
                queryWrapper.eq(BaseDo::getIsDelete, 0);
                queryWrapper.in(CollUtil.isNotEmpty(dto.getAccountTypeList()), FcPlatformAccount::getType, dto.getAccountTypeList());
                queryWrapper.in(CollUtil.isNotEmpty(dto.getAccountStatusList()), FcPlatformAccount::getAccountStatus, dto.getAccountStatusList());
                basePage = fcPlatformAccountService.page(basePage, queryWrapper);
                if (basePage != null && CollectionUtils.isNotEmpty(basePage.getRecords())) {
                    page = BeanConvertUtil.convertPage(basePage, FcPlatformAccountDetailsVO.class);
                }
            } else {
                // 特殊客户比例设置列表查询
                covertDto(dto);
                // A fresh page is built from the request's paging values and handed to the custom
                // query, and its records are set from the result.
                page = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());
                List<FcPlatformAccountDetailsVO> detailsVOList = fcPlatformAccountDetailsService.queryFcPlatformAccountDetailsPage(page, dto);
                page.setRecords(detailsVOList);
            }

        } catch (Exception e) {
            log.error("账户使用比例配置列表查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(page);
    }

    /**
     * 移除特殊客户
     *
     * @param dto
     * @return
     */
    public ApiResponse<Void> removeSpecialCusRatio(FcAccountCommonDTO dto) {
        if (log.isDebugEnabled()){
            log.debug("特殊客户支付比例配置移除客入参:{}", JSON.toJSONString(dto));
        }
        // The ids are detail row ids, passed straight to removeBatchByIds.
        if (dto == null || CollUtil.isEmpty(dto.getIds())) {
            return ApiResponse.failed("请选择要移除的客户！");
        }
        try {
            fcPlatformAccountDetailsService.removeBatchByIds(dto.getIds());
        } catch (Exception e) {
            log.error("特殊客户支付比例配置移除客异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Input that contains a newline is split into lines and matched exactly (flag 0). Otherwise it
     * is split on single spaces and matched fuzzily (flag 1). Empty pieces are dropped, so "A01
     * B02" gives [A01, B02] with flag 1, and "A01\nB02\n" gives [A01, B02] with flag 0.
     */
    private void covertDto(FcPlatformAccountQueryDTO queryDTO) {
        String customerCode = queryDTO.getCusCustomerCode();
        if (StringUtils.isNotEmpty(customerCode)) {
            String[] split;
            if (customerCode.contains("\n")) {
                // 列表按行查找则为精确查找
                split = customerCode.split("\n");
                queryDTO.setCusCustomerCodeIsFuzzy(0);
            } else {
                split = customerCode.split(" ");
                queryDTO.setCusCustomerCodeIsFuzzy(1);
            }
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            // Each piece is replaced by its trimmed value before the list is stored.
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setCusCustomerCodeList(list);
        }
        String customerName = queryDTO.getCusCustomerName();
        // Customer names follow the same split, flag and trim rules as the codes above.
        if (StringUtils.isNotEmpty(customerName)) {
            String[] split;
            if (customerName.contains("\n")) {
                // 列表按行查找则为精确查找
                split = customerName.split("\n");
                queryDTO.setCusCustomerNameIsFuzzy(0);
            } else {
                split = customerName.split(" ");
                queryDTO.setCusCustomerNameIsFuzzy(1);
            }
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setCusCustomerNameList(list);
        }
    }


}
