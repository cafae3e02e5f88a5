/*
 * Handles account recharge bills: saving a bill with its detail lines and optionally auditing it
 * at once, showing one bill, deleting bills, auditing bills in batches under Redis locks, and
 * paging and counting them through a dynamic grid. Saving first checks the platform account config
 * and every target sub-account, then writes the header and its details. Auditing, whether from
 * save or batchCheck, first builds one fund-flow record per detail through createFtp and marks the
 * bill checked only when that call succeeds. Grid queries take the account name, account number,
 * sub-account and brand filters out of the generic search conditions, turn them into a SET
 * condition on recharge ids through the detail table, and add that back before the dynamic table
 * API runs. A checked bill can only have its remarks changed and can be neither deleted nor
 * audited again.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.model.request.QueryDynamicFormTabCountRequest;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountManageService;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.AccountRechargeQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeDetailDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeSaveDTO;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcAccountRecharge;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.model.enums.account.RechargeCheckStatusEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 充值单据 实现类
 * </p>
 */
@Service
public class FcAccountRechargeBiz {

    /**
     * Used only in batchCheck, to log exceptions that are not IllegalArgumentException before they
     * are rethrown.
     */
    private static final Logger log = LoggerFactory.getLogger(FcAccountRechargeBiz.class);

    @Autowired
    private FcAccountManageDetailService fcAccountManageDetailService;
    @Autowired
    private FcAccountManageService fcAccountManageService;
    @Autowired
    private FcAccountRechargeService fcAccountRechargeService;
    @Autowired
    private FcAccountRechargeDetailService fcAccountRechargeDetailService;
    /**
     * Converts the request's sub-account lines into recharge detail rows, turns stored details
     * back into DTOs, and updates detail remarks.
     */
    @Autowired
    private FcAccountRechargeDetailBiz fcAccountRechargeDetailBiz;
    /**
     * Fills the system audit columns before an insert or an update.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies the id of a new recharge bill.
     */
    @Autowired
    private IdSequenceGenerator idSequence;
    /**
     * Supplies the code of a new recharge bill, which is later copied into each fund-flow record
     * as the source bill number.
     */
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private FcPlatformAccountService fcPlatformAccountService;
    /**
     * Runs the generic grid and tab-count queries once the search conditions have been rewritten
     * here.
     */
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    /**
     * Creates the fund-flow records in one batch call, and its response decides whether an audit
     * goes ahead.
     */
    @Autowired
    private FcAccountFtpBiz accountFtpBiz;
    /**
     * Supplies the user who is recorded as the auditor.
     */
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    /**
     * Maps a sub-account's platform account name to the pay way placed on each fund-flow record.
     */
    @Autowired
    private FcAccountCommonBiz fcAccountCommonBiz;

    /**
     * Returns the id of the saved bill. The flow is: validate the platform config and the detail
     * lines, then either load the existing bill or build a new one, then write the header and
     * details, and finally audit when isCheck is set. Assert failures throw
     * IllegalArgumentException, carrying the given message.
     */
    public Long save(ApiRequest<FcAccountRechargeSaveDTO> apiRequest) {
        FcAccountRechargeSaveDTO dto = apiRequest.getJsonData();

        // 平台账户类型
        FcPlatformAccount fcPlatformAccount = fcPlatformAccountService.getById(dto.getFcPlatformAccountId());
        // The platform account config must exist and its isDelete must equal the DISABLE code;
        // otherwise the save stops before anything is written.
        Assert.isTrue(fcPlatformAccount != null && IsDeleteEnum.DISABLE.getCode().equals(fcPlatformAccount.getIsDelete()), "平台账户类型配置不存在");

        // 校验充值明细
        this.checkFcAccountManageDetail(dto.getFcAccountManageDetailList(), fcPlatformAccount);

        // Stays null only until one of the two branches below assigns it.
        FcAccountRecharge fcAccountRecharge = null;
        // A non-null id means an edit of an existing bill, and a null id means a new bill.
        if (dto.getId() != null) {
            fcAccountRecharge = fcAccountRechargeService.getById(dto.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcAccountRecharge);
            Assert.notNull(fcAccountRecharge, "充值单据不存在");
            // For a bill that is already checked, only the header and detail remarks are updated.
            // The amounts and accounts in the request are ignored, and no audit runs even when
            // isCheck is true.
            if (RechargeCheckStatusEnum.CHECKED.getCode().equals(fcAccountRecharge.getCheckStatus())) {
                // 修改备注
                List<FcAccountRechargeDetail> fcAccountRechargeDetailList = updateRemark(fcAccountRecharge, dto);
                // 修改主备注
                fcAccountRechargeService.updateRemark(fcAccountRecharge, fcAccountRechargeDetailList);

                // 添加日志
                InnerLog.addLog(fcAccountRecharge.getId(), "账户充值", InnerLogTypeEnum.FC_ACCOUNT_RECHARGE.getCode(), null, "账户充值保存");
                // The checked-bill path ends here, so it never reaches insert or the audit.
                return fcAccountRecharge.getId();
            }
        } else {
            // A new bill gets its id from the sequence, its code from the bill-number utility, and
            // starts as UN_REVIEWED.
            fcAccountRecharge = new FcAccountRecharge();
            fcAccountRecharge.setId(idSequence.generateId(FcAccountRecharge.class));
            fcAccountRecharge.setCode(acquireBillNoUtil.getAccountRechargeCode());
            fcAccountRecharge.setCheckStatus(RechargeCheckStatusEnum.UN_REVIEWED.getCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcAccountRecharge);
        }

        // 账户类型
        fcAccountRecharge.setAccountType(fcPlatformAccount.getType());
        // 平台账户类型
        fcAccountRecharge.setFcPlatformAccountId(fcPlatformAccount.getId());
        // 备注
        fcAccountRecharge.setRemark(dto.getRemark());
        // 保存充值明细
        List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailBiz.covertSave(dto.getFcAccountManageDetailList(), fcAccountRecharge);
        // The header and the converted details are passed to insert for both new and edited bills;
        // how existing rows are handled is up to the service.
        fcAccountRechargeService.insert(fcAccountRecharge, fcAccountRechargeDetailList);

        // 保存之后审核
        if (dto.getIsCheck()) {
            // Auditing requires the fund-flow records to be created first. On a failed response
            // the Assert throws the response's description, and the bill is not marked checked.
            ApiResponse<Void> apiResponse = this.createFtp(fcAccountRechargeDetailList, fcAccountRecharge);
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
            // 审核
            LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
            // A save that comes from a task may have no logged-in user. Only in that case is a
            // placeholder user with id 1 and an administrator name built, so that auditSuccess has
            // a user to record.
            if (user == null && apiRequest.getJsonData().getIsSaveFromTask()) {
                user = new LoginUserInfo();
                user.setId(1L);
                user.setUserName("系统管理员");
            }
            // Marks the bill checked, updates the row and writes the audit log.
            this.auditSuccess(user, fcAccountRecharge);
        } else {
            // 添加日志
            InnerLog.addLog(fcAccountRecharge.getId(), "账户充值", InnerLogTypeEnum.FC_ACCOUNT_RECHARGE.getCode(), null, "账户充值保存");
        }
        // The same id is returned whether the bill was only saved or also audited.
        return fcAccountRecharge.getId();
    }

    /**
     * ftp
     *
     * @param fcAccountRechargeDetailList 用于创建FTP
     */
    private ApiResponse<Void> createFtp(List<FcAccountRechargeDetail> fcAccountRechargeDetailList, FcAccountRecharge fcAccountRecharge) {
        // Builds one fund-flow DTO per recharge detail and sends them all in a single batch call.
        // Sub-accounts are loaded in one query and their parent accounts in another, then matched
        // to each detail in memory. The first detail whose sub-account or account cannot be found
        // returns a failed response before the batch call, so none of the bill's records are
        // created.
        List<FcAccountFtpDTO> dtoList = CollUtil.newArrayList();
        // Collects the sub-account id of every detail so they can all be loaded in one query.
        List<Long> fcAccountManageDetailIdList = fcAccountRechargeDetailList.stream().map(FcAccountRechargeDetail::getFcAccountManageDetailId).collect(Collectors.toList());
        // Loads the sub-accounts by id without a delete filter; a detail whose sub-account is not
        // returned fails the loop below.
        List<FcAccountManageDetail> fcAccountManageDetails = fcAccountManageDetailService.listByIds(fcAccountManageDetailIdList);
        // Collects the parent account id of each loaded sub-account.
        List<Long> fcAccountManageIds = fcAccountManageDetails.stream().map(FcAccountManageDetail::getFcAccountManageId).collect(Collectors.toList());
        // Loads the parent accounts, which decide whether the source id is a customer or a
        // company.
        List<FcAccountManage> fcAccountManageList = fcAccountManageService.listByIds(fcAccountManageIds);

        // Each detail yields exactly one DTO, so N details produce N records in the batch unless
        // the loop stops early.
        for (FcAccountRechargeDetail fcAccountRechargeDetail : fcAccountRechargeDetailList) {
            FcAccountManageDetail fcAccountManageDetail = fcAccountManageDetails.stream()
                    .filter(item -> item.getId().equals(fcAccountRechargeDetail.getFcAccountManageDetailId())).findAny().orElse(null);
            // An unmatched detail aborts the whole bill with this message.
            if (fcAccountManageDetail == null) {
                return ApiResponse.failed("资金子账户不存在");
            }
            FcAccountManage fcAccountManage = fcAccountManageList.stream().filter(item -> item.getId().equals(fcAccountManageDetail.getFcAccountManageId())).findAny().orElse(null);
            // A sub-account whose parent account was not loaded also aborts the bill.
            if (fcAccountManage == null) {
                return ApiResponse.failed("资金账户不存在");
            }

            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            // A CUSTOMER-sourced account puts its source id into customerId, and any other source
            // puts it into companyId.
            if (AccountSourceEnum.CUSTOMER.getCode().equals(fcAccountManage.getAccountSource())) {
                fcAccountFtpDTO.setCustomerId(fcAccountManage.getAccountSourceId());
            } else {
                fcAccountFtpDTO.setCompanyId(fcAccountManage.getAccountSourceId());
            }

            // Every recharge record carries this fixed entry regulation number.
            fcAccountFtpDTO.setEntryRegulationNo("RZGZ018");
            // The source bill type and source bill are both the account-recharge codes, which tie
            // each record back to this bill.
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.ACCOUNT_RECHARGE.getCode());
            fcAccountFtpDTO.setSourceBill(SourceBillEnum.ACCOUNT_RECHARGE.getCode());

            // The source bill id comes from the detail's own recharge id, and the bill number
            // comes from the header code.
            fcAccountFtpDTO.setSourceBillId(fcAccountRechargeDetail.getFcAccountRechargeId());
            fcAccountFtpDTO.setSourceBillNo(fcAccountRecharge.getCode());

            // The amount comes from the recharge detail, while the currency and the sub-account
            // identity come from the sub-account row.
            fcAccountFtpDTO.setAmount(fcAccountRechargeDetail.getAmount());
            fcAccountFtpDTO.setCurrency(fcAccountManageDetail.getCurrency());
            fcAccountFtpDTO.setSubAccountId(fcAccountManageDetail.getId());
            fcAccountFtpDTO.setSubAccount(fcAccountManageDetail.getSubAccount());
            fcAccountFtpDTO.setPsBrandId(fcAccountRechargeDetail.getPsBrandId());
            fcAccountFtpDTO.setPsBrandName(fcAccountRechargeDetail.getPsBrandName());
            // The pay way is derived from the sub-account's platform account name.
            fcAccountFtpDTO.setPayWay(fcAccountCommonBiz.getPaymentAccountPayType(fcAccountManageDetail.getFcPlatformAccountName()));
            dtoList.add(fcAccountFtpDTO);
        }
        // The batch response is returned unchanged, and callers decide whether it blocks the
        // audit.
        return accountFtpBiz.batchCreateAccountFtp(dtoList);
    }

    /**
     * 修改备注
     */
    private List<FcAccountRechargeDetail> updateRemark(FcAccountRecharge fcAccountRecharge, FcAccountRechargeSaveDTO dto) {
        // Sets the header remark in memory and refreshes its update system values. The detail
        // remarks are updated from the request lines, and the returned details are then passed to
        // the service's remark update.
        fcAccountRecharge.setRemark(dto.getRemark());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcAccountRecharge);
        return fcAccountRechargeDetailBiz.updateRemark(dto.getFcAccountManageDetailList());
    }

    /**
     * 校验充值明细
     */
    private void checkFcAccountManageDetail(List<FcAccountManageDetailSaveDTO> fcAccountManageDetailList, FcPlatformAccount fcPlatformAccount) {
        // Collects the sub-account ids of the request lines, which are used in the lookup below.
        List<Long> fcAccountManageDetailIdList = fcAccountManageDetailList.stream().map(FcAccountManageDetailSaveDTO::getFcAccountManageDetailId).collect(Collectors.toList());

        // Any line with an amount at or below zero rejects the whole request. For example, amounts
        // 100 and 0 fail because of the second line.
        List<FcAccountManageDetailSaveDTO> fcAccountManageDetailSaveDTOS = fcAccountManageDetailList.stream()
                .filter(item -> BigDecimalUtils.lessEqual(item.getAmount(), new BigDecimal("0"))).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(fcAccountManageDetailSaveDTOS), "充值金额必须大于0");

        // Loads the non-deleted sub-accounts for those ids. The check below only needs at least
        // one row, and the checks after it look only at the rows found.
        List<FcAccountManageDetail> fcAccountManageDetails = fcAccountManageDetailService.list(new QueryWrapper<FcAccountManageDetail>().lambda()
                .in(FcAccountManageDetail::getId, fcAccountManageDetailIdList).eq(BaseDo::getIsDelete, Boolean.FALSE));
        Assert.isTrue(CollUtil.isNotEmpty(fcAccountManageDetails), "资金账户不存在");

        // Every sub-account found must have the ENABLE status. The error message lists the
        // sub-account codes that are not enabled.
        List<String> subAccountList = fcAccountManageDetails.stream().filter(item -> !EnableStatusEnum.ENABLE.getCode().equals(item.getAccountStatus()))
                .map(FcAccountManageDetail::getSubAccount).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(subAccountList), subAccountList.toString() + "资金子账户未启用");

        // Each sub-account's currency must equal the config's currency, and its platform account
        // name must equal the config's type. A sub-account that differs on either is listed in the
        // error.
        List<String> subAccounts = fcAccountManageDetails.stream().filter(item -> !item.getCurrency().equals(fcPlatformAccount.getCurrency())
                || !item.getFcPlatformAccountName().equals(fcPlatformAccount.getType())).map(FcAccountManageDetail::getSubAccount).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(subAccounts), subAccounts.toString() + "资金子账户与平台账户类型配置 币别或类型不一致");
    }

    /**
     * The data id must be at least 1. The header fields are copied into the DTO, the currency is
     * taken from the linked platform config, and the detail DTOs are built by the detail biz.
     */
    public FcAccountRechargeDTO details(ApiRequest<Void> apiRequest) {
        Assert.isTrue(apiRequest.getDataId() >= 1L, "账单充值id不能为空");
        FcAccountRecharge fcAccountRecharge = fcAccountRechargeService.getById(apiRequest.getDataId());
        Assert.notNull(fcAccountRecharge, "充值账单不存在");

        FcAccountRechargeDTO fcAccountRechargeDTO = new FcAccountRechargeDTO();
        BeanConvertUtil.copyProperties(fcAccountRecharge, fcAccountRechargeDTO);

        // A bill with no platform config is returned without a currency.
        if (fcAccountRecharge.getFcPlatformAccountId() != null) {
            FcPlatformAccount fcPlatformAccount = fcPlatformAccountService.getById(fcAccountRecharge.getFcPlatformAccountId());
            fcAccountRechargeDTO.setCurrency(fcPlatformAccount.getCurrency());
        }

        // The detail rows are converted from the bill, so they come from the stored details and
        // not from the request.
        List<FcAccountRechargeDetailDTO> fcAccountRechargeDetailList = fcAccountRechargeDetailBiz.covertDetails(fcAccountRecharge);
        fcAccountRechargeDTO.setFcAccountRechargeDetailList(fcAccountRechargeDetailList);
        return fcAccountRechargeDTO;
    }

    /**
     * 批量删除
     */
    public void batchDelete(ApiRequest<IdsDTO> apiRequest) {
        // An empty id list is rejected. Ids that match no bill are simply absent from the loaded
        // list.
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "充值单据不存在");
        List<FcAccountRecharge> fcAccountRecharges = fcAccountRechargeService.listByIds(apiRequest.getJsonData().getIds());

        // If any loaded bill is checked, the method throws with their codes and deletes none, so
        // the batch is all or nothing on this rule.
        List<FcAccountRecharge> accountRecharges = fcAccountRecharges.stream().filter(item -> RechargeCheckStatusEnum.CHECKED.getCode().equals(item.getCheckStatus())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(accountRecharges)) {
            List<String> codeList = accountRecharges.stream().map(FcAccountRecharge::getCode).collect(Collectors.toList());
            throw new IllegalArgumentException(codeList.toString() + " 充值单据审核状态不可删除");
        }
        // Deletes the loaded bills, which at this point are all unchecked.
        fcAccountRechargeService.batchDelete(fcAccountRecharges);
    }

    /**
     * Changes the request's own search condition list. The four detail-level filters are removed,
     * and an id SET condition is added in their place when any of them was present.
     */
    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        // 条件转换
        AccountRechargeQueryDTO accountRechargeQueryDTO = covertSearchCondition(searchConditionList);

        // 组装充值单据查询条件
        if (CollUtil.isNotEmpty(accountRechargeQueryDTO.getAccountNameList())
                || CollUtil.isNotEmpty(accountRechargeQueryDTO.getSubAccountList()) || CollUtil.isNotEmpty(accountRechargeQueryDTO.getAccountNoList()) || CollUtil.isNotEmpty(accountRechargeQueryDTO.getBrandIdList())) {

            // Finds the recharge details that match the extracted filters; their recharge ids
            // decide which bills the grid may return.
            List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.queryAccountRechargeDetailByCode(accountRechargeQueryDTO);
            // With no matching detail the grid must still be limited by id. Otherwise, since the
            // filters were removed, the query would return every bill, so a SET condition with the
            // value -1 is added.
            if (CollUtil.isEmpty(fcAccountRechargeDetailList)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                // Joins the matching recharge ids with commas. Details of bills 11, 11 and 12 give
                // "11,11,12", and repeated ids are not removed.
                String fcAccountRechargeIdList = fcAccountRechargeDetailList.stream().map(s -> String.valueOf(s.getFcAccountRechargeId())).collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcAccountRechargeIdList);
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }

        // The dynamic grid query now runs with the rewritten conditions.
        ApiResponse<PageResponse<JSONObject>> apiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
        // The rest of the method assumes that the response content is present.
        List<JSONObject> records = apiResponse.getContent().getRecords();
        if (CollUtil.isNotEmpty(records)) {

            // 展示品牌
            List<Long> fcAccountRechargeIdList = records.stream().map(item -> item.getLongValue("id")).collect(Collectors.toList());
            // Loads the non-deleted details of every bill on the page in one query instead of one
            // query per row.
            List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.list(new QueryWrapper<FcAccountRechargeDetail>().lambda()
                    .in(FcAccountRechargeDetail::getFcAccountRechargeId, fcAccountRechargeIdList).eq(BaseDo::getIsDelete, Boolean.FALSE));

            for (JSONObject record : records) {
                // The grid row's id is matched against each detail's recharge id.
                Long id = record.getLongValue("id");
                // For each row, the distinct non-blank brand names of its details are joined with
                // commas, so A, A and B give "A,B". A row with no brand gets an empty string.
                String brandName = fcAccountRechargeDetailList.stream().filter(item -> ObjectUtil.equal(id, item.getFcAccountRechargeId()) && StrUtil.isNotBlank(item.getPsBrandName()))
                        .map(FcAccountRechargeDetail::getPsBrandName).distinct().collect(Collectors.joining(","));
                // Writes the brand names into the row under ps_brand_name, so the page shows them
                // next to the grid's own columns.
                record.put("ps_brand_name", brandName);
            }
        }
        return apiResponse;
    }

    /**
     * For account_name, account_no, sub_account and ps_brand_id, takes the condition for that
     * column, splits its value on commas into a list on the query DTO, and removes that condition
     * from the list so the dynamic grid never sees it. For the three account filters, EQUALS sets
     * the union flag to 1 and any other search type sets it to 0.
     */
    private AccountRechargeQueryDTO covertSearchCondition(List<SearchCondition> searchConditionList) {
        AccountRechargeQueryDTO accountRechargeQueryDTO = new AccountRechargeQueryDTO();

        // 账户名称
        SearchCondition accountNameCondition = this.getSearchCondition(searchConditionList, "account_name");
        if (accountNameCondition != null) {
            String searchValue = accountNameCondition.getSearchValue();
            // A value of "a,b" becomes the list [a, b].
            String[] split = searchValue.split(",");
            if (SearchType.EQUALS.equals(accountNameCondition.getSearchType())) {
                accountRechargeQueryDTO.setAccountNameUnion(1);
            } else {
                accountRechargeQueryDTO.setAccountNameUnion(0);
            }
            accountRechargeQueryDTO.setAccountNameList(Arrays.asList(split));
            // The condition is removed from the caller's list itself, which is what keeps it out
            // of the later grid query.
            searchConditionList.remove(accountNameCondition);
        }

        // 账号
        SearchCondition accountNoCondition = this.getSearchCondition(searchConditionList, "account_no");
        if (accountNoCondition != null) {
            String searchValue = accountNoCondition.getSearchValue();
            String[] split = searchValue.split(",");
            if (SearchType.EQUALS.equals(accountNoCondition.getSearchType())) {
                accountRechargeQueryDTO.setAccountNoUnion(1);
            } else {
                accountRechargeQueryDTO.setAccountNoUnion(0);
            }
            accountRechargeQueryDTO.setAccountNoList(Arrays.asList(split));
            searchConditionList.remove(accountNoCondition);
        }

        // 子账号
        SearchCondition subAccountCondition = this.getSearchCondition(searchConditionList, "sub_account");
        if (subAccountCondition != null) {
            String searchValue = subAccountCondition.getSearchValue();
            String[] split = searchValue.split(",");
            if (SearchType.EQUALS.equals(subAccountCondition.getSearchType())) {
                accountRechargeQueryDTO.setSubAccountUnion(1);
            } else {
                accountRechargeQueryDTO.setSubAccountUnion(0);
            }
            accountRechargeQueryDTO.setSubAccountList(Arrays.asList(split));
            searchConditionList.remove(subAccountCondition);
        }

        // 品牌
        SearchCondition brandCondition = this.getSearchCondition(searchConditionList, "ps_brand_id");
        if (brandCondition != null) {
            String searchValue = brandCondition.getSearchValue();
            String[] split = searchValue.split(",");
            // Brand ids are parsed as Long, so a part that is not numeric throws
            // NumberFormatException. Brands have no union flag.
            accountRechargeQueryDTO.setBrandIdList(Arrays.stream(split).map(Long::valueOf).collect(Collectors.toList()));
            searchConditionList.remove(brandCondition);
        }
        return accountRechargeQueryDTO;
    }

    /**
     * Returns a condition whose column name equals the given name, compared null-safely, or null
     * when there is none. Callers remove only that one condition, so a second condition on the
     * same column would stay in the list.
     */
    public SearchCondition getSearchCondition(List<SearchCondition> searchConditionList, String columnName) {
        return searchConditionList.stream().filter(s -> StrUtil.equals(s.getColumnName(), columnName)).findAny().orElse(null);
    }

    /**
     * Locks every requested bill, rejects the whole batch if any of them is already checked, then
     * audits each bill on its own. Bills whose fund-flow creation fails are collected, and their
     * messages are thrown together at the end.
     */
    public void batchCheck(ApiRequest<IdsDTO> apiRequest) {
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "充值单据不存在");
        // 加锁
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();

        try {
            for (Long id : apiRequest.getJsonData().getIds()) {
                // The lock key is the prefix followed directly by the id, with no separator.
                String lockKey = "fc:fc_account_recharge" + id;
                // Fails with the given message when another operation holds the lock. Locks taken
                // before the failure are still released in finally, because they are already in
                // the lists.
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "充值单据正在被操作，请稍后重试！");
                // The key and lock lists grow in step, so index i of one matches index i of the
                // other when unlocking.
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }

            // The loaded bills are checked before any fund-flow record is created, so a single
            // checked bill stops the batch with nothing audited.
            List<FcAccountRecharge> accountRechargeList = fcAccountRechargeService.listByIds(apiRequest.getJsonData().getIds());
            List<FcAccountRecharge> accountRecharges = accountRechargeList.stream().filter(item -> RechargeCheckStatusEnum.CHECKED.getCode().equals(item.getCheckStatus())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(accountRecharges)) {
                List<String> codeList = accountRecharges.stream().map(FcAccountRecharge::getCode).collect(Collectors.toList());
                throw new IllegalArgumentException(codeList.toString() + " 充值单据已审核,不可执行操作");
            }

            List<String> msg = CollUtil.newArrayList();

            LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
            // Each bill is handled on its own, so bills audited before a failing one stay checked
            // when the final Assert throws.
            for (FcAccountRecharge fcAccountRecharge : accountRechargeList) {
                // Uses the stored non-deleted details of the bill, not anything from the request.
                List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.list(new QueryWrapper<FcAccountRechargeDetail>().lambda()
                        .eq(FcAccountRechargeDetail::getFcAccountRechargeId, fcAccountRecharge.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));

                ApiResponse<Void> apiResponse = this.createFtp(fcAccountRechargeDetailList, fcAccountRecharge);
                if (apiResponse.isSuccess()) {
                    this.auditSuccess(user, fcAccountRecharge);
                } else {
                    // Each failure message is the bill code followed by the response description
                    // and a <br>, for display as separate lines.
                    msg.add(fcAccountRecharge.getCode() + apiResponse.getDesc() + "<br>");
                }
            }
            // Throws the collected messages, if any, after every bill has been tried.
            Assert.isTrue(CollUtil.isEmpty(msg), msg.toString());
        } catch (Exception e) {
            // IllegalArgumentException 不打印堆栈，其他异常打印堆栈
            if (!(e instanceof IllegalArgumentException)) {
                // Validation errors are rethrown without a stack trace, while any other exception
                // is logged first.
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // 解锁
            if (CollUtil.isNotEmpty(lockList)) {
                // Releases every lock that was acquired, each with its matching key.
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * Sets the bill to CHECKED, records the time and the user's id and name, updates the row and
     * writes an audit log. The user must not be null.
     */
    private void auditSuccess(LoginUserInfo user,FcAccountRecharge fcAccountRecharge) {
        fcAccountRecharge.setCheckStatus(RechargeCheckStatusEnum.CHECKED.getCode());
        fcAccountRecharge.setAuditTime(new Date());
        fcAccountRecharge.setAuditUserId(user.getUserId());
        fcAccountRecharge.setAuditUserName(user.getName());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcAccountRecharge);
        fcAccountRechargeService.updateById(fcAccountRecharge);
        // 添加日志
        InnerLog.addLog(fcAccountRecharge.getId(), "账户充值", InnerLogTypeEnum.FC_ACCOUNT_RECHARGE.getCode(), null, "账户充值审核");
    }

    /**
     * Parses the four detail-level filters only from the first tab request, then removes them from
     * every tab request. One shared id condition is then appended to each tab, so all tab counts
     * use the same recharge id set. An empty request list fails at get(0).
     */
    public ApiResponse<PageResponse<Long>> selectTableCount(QueryDynamicFormTabCountRequest queryDataRequest) {
        AccountRechargeQueryDTO accountRechargeQueryDTO = covertSearchCondition(queryDataRequest.getCommonSearchRequestList().get(0).getSearchCondition());

        // The first tab's filters were already removed by the parse above; this loop clears them
        // from the remaining tabs.
        for (CommonSearchRequest commonSearchRequest : queryDataRequest.getCommonSearchRequestList()) {
            SearchCondition accountNameCondition = this.getSearchCondition(commonSearchRequest.getSearchCondition(), "account_name");
            if (accountNameCondition != null) {
                commonSearchRequest.getSearchCondition().remove(accountNameCondition);
            }
            SearchCondition accountNoCondition = this.getSearchCondition(commonSearchRequest.getSearchCondition(), "account_no");
            if (accountNoCondition != null) {
                commonSearchRequest.getSearchCondition().remove(accountNoCondition);
            }
            SearchCondition subAccountCondition = this.getSearchCondition(commonSearchRequest.getSearchCondition(), "sub_account");
            if (subAccountCondition != null) {
                commonSearchRequest.getSearchCondition().remove(subAccountCondition);
            }
            SearchCondition brandAccountCondition = this.getSearchCondition(commonSearchRequest.getSearchCondition(), "ps_brand_id");
            if (brandAccountCondition != null) {
                commonSearchRequest.getSearchCondition().remove(brandAccountCondition);
            }
        }

        // 组装充值单据查询条件
        SearchCondition searchCondition = new SearchCondition();
        // The same two cases as in selectPage apply: no matching detail gives the value -1, and
        // otherwise the joined recharge ids are used.
        if (CollUtil.isNotEmpty(accountRechargeQueryDTO.getAccountNameList())
                || CollUtil.isNotEmpty(accountRechargeQueryDTO.getSubAccountList())
                || CollUtil.isNotEmpty(accountRechargeQueryDTO.getAccountNoList())
                || CollUtil.isNotEmpty(accountRechargeQueryDTO.getBrandIdList())) {
            List<FcAccountRechargeDetail> fcAccountRechargeDetailList = fcAccountRechargeDetailService.queryAccountRechargeDetailByCode(accountRechargeQueryDTO);
            if (CollUtil.isEmpty(fcAccountRechargeDetailList)) {
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
            } else {
                String fcAccountRechargeIdList = fcAccountRechargeDetailList.stream().map(s -> String.valueOf(s.getFcAccountRechargeId())).collect(Collectors.joining(","));
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcAccountRechargeIdList);
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
            }
        }
        // The condition is added only when it was filled in, which is detected by its column name
        // being set.
        if (StrUtil.isNotBlank(searchCondition.getColumnName())) {
            for (CommonSearchRequest commonSearchRequest : queryDataRequest.getCommonSearchRequestList()) {
                commonSearchRequest.getSearchCondition().add(searchCondition);
            }
        }

        // The tab counts run on the rewritten requests.
        return baseDynamicTableApi.queryTabGridCount(queryDataRequest);
    }
}
