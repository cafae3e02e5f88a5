/*
 * Manages fund accounts that mirror customers and companies, plus their per-platform sub-accounts.
 * It provides a paged list with a totals row, a dropdown query, bulk enable and disable of
 * sub-accounts, and the checks that run before a recharge or adjustment. Creation runs from
 * initCompanyOrCustomer, which builds save rows from the customer adapter or the company list,
 * splits them into chunks of at most 1000 and passes each chunk to autoSave. autoSave renames or
 * skips accounts whose source id already exists and hands the rest to createAccount. createAccount
 * inserts one master per row and one detail per enabled platform account. Status changes run
 * checkParam before batchAccountStatus.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountManageService;
import com.valsalin.fc.dao.repository.account.FcCreditBillService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageSaveDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillDTO;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcCommonUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Keeps no per-call state in fields; every field is an injected collaborator, and each request
 * works only on its own arguments and locals.
 */
@Service
public class FcAccountManageBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountManageBiz.class);

    @Resource
    private FcAccountManageService accountManageService;
    @Resource
    private FcAccountManageDetailService accountManageDetailService;
    @Resource
    private FcPlatformAccountService platformAccountService;

    /**
     * Ids are generated here before insert, for masters and details alike, so createAccount can
     * link each detail to its master's id within the same batch.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * The bill number it supplies becomes the master's bill number and also the prefix of each of
     * that master's sub-account codes.
     */
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;
    /**
     * Provides the logged-in user whose id and name batchAccountStatus writes as the updater.
     */
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private FcAccountFtpService fcAccountFtpService;
    @Resource
    private FcCreditBillService fcCreditBillService;
    /**
     * Used only by initCompanyOrCustomer to load companies when the account source is the company
     * code.
     */
    @Resource
    private MdmAdapter mdmAdapter;
    @Resource
    private CusAdapter cusAdapter;

    /**
     * 账户管理分页列表查询
     *
     * @param queryDTO {@link FcAccountManageQueryDTO}
     */
    public ApiResponse<FcBasePage<FcAccountManageBillVO>> queryAccountManageByPage(FcAccountManageQueryDTO queryDTO) {
        // A null query is replaced by a fresh DTO so the filters and paging reads below can
        // dereference it; paging then uses whatever defaults that DTO carries.
        if (queryDTO == null) {
            queryDTO = new FcAccountManageQueryDTO();
        }
        // The guard avoids serialising the DTO to JSON when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("账户管理列表查询入参:{}", JSON.toJSONString(queryDTO));
        }
        FcBasePage<FcAccountManageBillVO> page;
        try {
            // Must run before both queries, because both read the sort column, the sort direction
            // and the split number lists that covertDto writes back into the same DTO.
            covertDto(queryDTO);

            //查询账户列表
            queryDTO.setIsOrder(1);
            page = new FcBasePage<>(queryDTO.getPageNum(), queryDTO.getPageSize());
            List<FcAccountManageBillVO> voList = accountManageDetailService.queryAccountManageByPage(page, queryDTO);
            // When the page query returns no rows, the totals query is skipped, and the page goes
            // back with no records set and no sumField.
            if (CollectionUtils.isNotEmpty(voList)) {
                voList.forEach(item -> {
                    item.setBalance(BigDecimalUtils.getValue(item.getBalance()));
                    item.setAvailAmount(BigDecimalUtils.getValue(item.getAvailAmount()));
                    item.setFreezeAmount(BigDecimalUtils.getValue(item.getFreezeAmount()));

                    // 根据账户类型补充备用金信息
                    item.suppCreditAmountByType();
                    item.setCreditAdjustAmount(BigDecimalUtils.getValue(item.getCreditAdjustAmount()));
                    item.setCreditYetAmount(BigDecimalUtils.getValue(item.getCreditYetAmount()));
                    item.setCreditDebtAmount(BigDecimalUtils.getValue(item.getCreditDebtAmount()));
                    item.setCreditOverdueAmount(BigDecimalUtils.getValue(item.getCreditOverdueAmount()));
                    item.setCreditShouldAmount(BigDecimalUtils.getValue(item.getCreditShouldAmount()));
                    item.setCreditRechargeAmount(BigDecimalUtils.getValue(item.getCreditRechargeAmount()));
                });
                page.setRecords(voList);

                //查询合计行
                queryDTO.setIsOrder(0);
                FcAccountManageBillVO billVO = accountManageDetailService.queryAccountManageBySum(queryDTO);
                if (billVO != null) {
                    JSONObject sumField = new JSONObject();
                    // Totals are sent as strings through getValueStr. The three balance totals are
                    // keyed with a "tot" prefix, while the credit totals keep the plain field
                    // names.
                    sumField.put("totBalance", BigDecimalUtils.getValueStr(billVO.getBalance()));
                    sumField.put("totAvailAmount", BigDecimalUtils.getValueStr(billVO.getAvailAmount()));
                    sumField.put("totFreezeAmount", BigDecimalUtils.getValueStr(billVO.getFreezeAmount()));

                    sumField.put("creditAdjustAmount", BigDecimalUtils.getValueStr(billVO.getCreditAdjustAmount()));
                    sumField.put("creditYetAmount", BigDecimalUtils.getValueStr(billVO.getCreditYetAmount()));
                    sumField.put("creditDebtAmount", BigDecimalUtils.getValueStr(billVO.getCreditDebtAmount()));
                    sumField.put("creditOverdueAmount", BigDecimalUtils.getValueStr(billVO.getCreditOverdueAmount()));
                    sumField.put("creditShouldAmount", BigDecimalUtils.getValueStr(billVO.getCreditShouldAmount()));
                    sumField.put("creditRechargeAmount", BigDecimalUtils.getValueStr(billVO.getCreditRechargeAmount()));
                    page.setSumField(sumField);
                }
            }
        } catch (Exception e) {
            // The exception message is also appended to the failure text returned to the caller.
            log.error("账户管理列表查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(page);
    }

    /**
     * 备用金信息补充
     *
     * @param voList
     * @param subAccountList
     */
    private void suppCreditBillAmount(List<FcAccountManageBillVO> voList, List<String> subAccountList) {
        // Both maps start empty, so a sub-account missing from either query falls back to zero
        // through getOrDefault below.
        Map<String, BigDecimal> ftpMap = Maps.newHashMap();
        Map<String, BigDecimal> billMap = Maps.newHashMap();
        List<FcAccountFtpDTO> ftpDTOList = fcAccountFtpService.queryFtpByCreditBill(subAccountList);
        if (CollectionUtils.isNotEmpty(ftpDTOList)) {
            // Collectors.toMap throws IllegalStateException when two rows share a sub-account and
            // NullPointerException when an amount is null; either exception propagates to the
            // caller.
            ftpMap = ftpDTOList.stream().collect(Collectors.toMap(FcAccountFtpDTO::getSubAccount, FcAccountFtpDTO::getPaymentsAmount));
        }
        List<FcCreditBillDTO> billDTOList = fcCreditBillService.queryCreditBillBySubAccount(subAccountList);
        if (CollectionUtils.isNotEmpty(billDTOList)) {
            billMap = billDTOList.stream().collect(Collectors.toMap(FcCreditBillDTO::getFcSubAccount, FcCreditBillDTO::getBillTotalAmount));
        }
        // When neither query returns anything, every VO is left exactly as it came in, without
        // zero-filling.
        if (ftpMap.isEmpty() && billMap.isEmpty()) {
            return;
        }

        for (FcAccountManageBillVO o : voList) {
            // Only rows whose platform account name equals the SY_RMB account type are filled.
            // createAccount copies the platform account's type into that name field.
            if (!AccountTypeEnum.SY_RMB.getAccountType().equals(o.getFcPlatformAccountName())) {
                continue;
            }
            String subAccount = o.getSubAccount();
            BigDecimal usedAmount = ftpMap.getOrDefault(subAccount, BigDecimal.ZERO);
            BigDecimal repaidAmount = billMap.getOrDefault(subAccount, BigDecimal.ZERO);
            o.setUsedAmount(BigDecimalUtils.getValue(usedAmount));
            o.setRepaidAmount(BigDecimalUtils.getValue(repaidAmount));
            // Debt is used minus repaid. For example, used 500 and repaid 200 give 300. A
            // sub-account that appears only in the bill query gives 0 - 200 = -200.
            o.setDebtAmount(BigDecimalUtils.getValue(usedAmount.subtract(repaidAmount)));
        }
    }

    /**
     * 账户下拉分页查询
     *
     * @param queryDTO {@link FcAccountManageQueryDTO}
     */
    public ApiResponse<FcBasePage<FcAccountManageBillVO>> queryAccountManageByAccountType(FcAccountManageQueryDTO queryDTO) {
        if (queryDTO == null) {
            queryDTO = new FcAccountManageQueryDTO();
        }
        if (log.isDebugEnabled()) {
            log.debug("账户下拉查询入参:{}", JSON.toJSONString(queryDTO));
        }
        FcBasePage<FcAccountManageBillVO> page;
        try {
            //查询出所有账户信息
            page = new FcBasePage<>(queryDTO.getPageNum(), queryDTO.getPageSize());
            List<String> platformAccountNameList = queryDTO.getFcPlatformAccountNameList();
            List<Long> fcAccountManageIdList=queryDTO.getFcAccountManageIdList();
            // With neither list given, the master table is searched by source, name and keyword.
            // Otherwise the detail table is searched by the lists, and accountSource, accountName
            // and keyWord are ignored.
            if (CollectionUtils.isEmpty(platformAccountNameList) && CollectionUtils.isEmpty(fcAccountManageIdList)) {
                LambdaQueryWrapper<FcAccountManage> queryWrapper = Wrappers.lambdaQuery();
                queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
                // The boolean first argument adds the clause only when the value is non-empty, so
                // a blank filter means no restriction on that column.
                queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getAccountSource()), FcAccountManage::getAccountSource, queryDTO.getAccountSource());
                queryWrapper.like(StringUtils.isNotEmpty(queryDTO.getAccountName()), FcAccountManage::getAccountName, queryDTO.getAccountName());
                String keyWord = queryDTO.getKeyWord();
                if (StringUtils.isNotEmpty(keyWord)) {
                    // The nested and(...) places the OR inside parentheses. Without it, "isDelete
                    // = 0 AND accountNo LIKE k OR accountName LIKE k" would also match deleted
                    // rows by name.
                    queryWrapper.and(item ->
                                    item.like(FcAccountManage::getAccountNo, keyWord).or().like(FcAccountManage::getAccountName, keyWord)
                    );
                }
                queryWrapper.orderByDesc(BaseDo::getUpdateTime);
                FcBasePage<FcAccountManage> basePage = new FcBasePage<>(queryDTO.getPageNum(), queryDTO.getPageSize());
                basePage = accountManageService.page(basePage, queryWrapper);
                if (basePage != null && CollectionUtils.isNotEmpty(basePage.getRecords())) {
                    page = BeanConvertUtil.convertPage(basePage, FcAccountManageBillVO.class);
                }
            } else {
                LambdaQueryWrapper<FcAccountManageDetail> queryWrapper = Wrappers.lambdaQuery();
                queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
                // Each in(...) clause is added only when its list is non-empty, so supplying just
                // one of the two lists filters on that list alone.
                queryWrapper.in(CollectionUtils.isNotEmpty(platformAccountNameList), FcAccountManageDetail::getFcPlatformAccountName, platformAccountNameList);
                queryWrapper.in(CollectionUtils.isNotEmpty(fcAccountManageIdList), FcAccountManageDetail::getFcAccountManageId, fcAccountManageIdList);
                queryWrapper.orderByDesc(BaseDo::getUpdateTime);
                FcBasePage<FcAccountManageDetail> basePage = new FcBasePage<>(queryDTO.getPageNum(), queryDTO.getPageSize());
                basePage = accountManageDetailService.page(basePage, queryWrapper);
                if (basePage != null && CollectionUtils.isNotEmpty(basePage.getRecords())) {
                    page = BeanConvertUtil.convertPage(basePage, FcAccountManageBillVO.class);
                }
            }
        } catch (Exception e) {
            log.error("账户下拉查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(page);
    }

    /**
     * 入参处理
     *
     * @param queryDTO
     */
    private void covertDto(FcAccountManageQueryDTO queryDTO) {
        //排序字段处理
        String orderByColumnName = queryDTO.getOrderByColumnName();
        if (StringUtils.isNotEmpty(orderByColumnName)) {
            // The incoming sort name is converted with StringUtil.humpToUnderline, and only the
            // converted form is checked and stored.
            String columnName = StringUtil.humpToUnderline(orderByColumnName);
            // A name that fails isColumnName is cleared rather than passed on, and isOrderByDesc
            // is then left as received.
            if (isColumnName(columnName)) {
                queryDTO.setOrderByColumnName(columnName);
                // The flag arrives as text and is rewritten as an SQL keyword. parseBoolean
                // ignores case, so "TRUE" gives DESC, while null, "yes" or "1" give ASC.
                if (Boolean.parseBoolean(queryDTO.getIsOrderByDesc())) {
                    queryDTO.setIsOrderByDesc("DESC");
                } else {
                    queryDTO.setIsOrderByDesc("ASC");
                }
            } else {
                queryDTO.setOrderByColumnName(null);
            }
        }

        String accountNo = queryDTO.getAccountNo();
        if (StringUtils.isNotEmpty(accountNo)) {
            String[] split;
            // Newline-separated input is treated as an exact list (fuzzy flag 0), and anything
            // else is split on single spaces as fuzzy (flag 1). For example, "A1\nA2" gives [A1,
            // A2] exact, while "A1 A2" or a lone "A1" is fuzzy.
            if (accountNo.contains("\n")) {
                split = accountNo.split("\n");
                queryDTO.setAccountNoIsFuzzy(0);
            } else {
                split = accountNo.split(" ");
                queryDTO.setAccountNoIsFuzzy(1);
            }

            // Consecutive separators produce empty pieces, which are dropped here before each
            // remaining piece goes through trimAllSpace. For example, "A1  A2" splits into A1, "",
            // A2 and ends as [A1, A2].
            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setAccountNoList(list);
        }
        String subAccount = queryDTO.getSubAccount();
        // Uses the same rules as the account number above, but writes subAccountList and
        // subAccountIsFuzzy.
        if (StringUtils.isNotEmpty(subAccount)) {
            String[] split;
            if (subAccount.contains("\n")) {
                split = subAccount.split("\n");
                queryDTO.setSubAccountIsFuzzy(0);
            } else {
                split = subAccount.split(" ");
                queryDTO.setSubAccountIsFuzzy(1);
            }

            List<String> list = Arrays.stream(split).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            list.replaceAll(FcCommonUtil::trimAllSpace);
            queryDTO.setSubAccountList(list);
        }
    }

    /**
     * 判断是否为列名（仅字母、数字、下划线）
     *
     * @param name
     * @return
     */
    private static boolean isColumnName(String name) {
        // The check c < 128 is needed because Character.isLetterOrDigit also accepts non-ASCII
        // letters. So "create_time" passes, while "名称", "a b" and "x;y" fail.
        return StringUtils.isNotEmpty(name)
                && name.chars().allMatch(c -> c == '_' || (c < 128 && Character.isLetterOrDigit(c)));
    }

    /**
     * 保存账户管理
     *
     * @param saveDTO
     * @param accountSource
     * @param isInit
     * @return
     */
    public ApiResponse<Void> autoSave(FcAccountManageBillSaveDTO saveDTO, String accountSource, boolean isInit) {
        // Input must be non-null and hold between 1 and 1000 rows, each with a non-empty number
        // and name. initCompanyOrCustomer chunks its rows to respect this upper bound.
        if (saveDTO == null || CollectionUtils.isEmpty(saveDTO.getSaveDTOList())) {
            return ApiResponse.failed("入参不能为空");
        }
        if (saveDTO.getSaveDTOList().size() > 1000) {
            return ApiResponse.failed("处理条数超出最大限制！");
        }
        List<FcAccountManageSaveDTO> saveList = saveDTO.getSaveDTOList();
        if (saveList.stream().anyMatch(o -> StringUtils.isEmpty(o.getAccountNo()) || StringUtils.isEmpty(o.getAccountName()))) {
            return ApiResponse.failed(AccountSourceEnum.getDescribeByCode(accountSource) + "编码或者名称不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("账户管理保存入参:{}", JSON.toJSONString(saveDTO));
        }
        try {
            // Returns the undeleted accounts of this source whose source id appears in the input.
            // These are the rows treated as already existing.
            List<FcAccountManage> list = getAccountManage(saveDTO, accountSource);
            List<FcAccountManage> updateList = null;
            if (CollectionUtils.isNotEmpty(list)) {
                //非初始化时更新客户或者公司的基础信息
                if (!isInit) {
                    updateList = Lists.newArrayList();
                    // Input rows are keyed by source id. Two rows with the same id make toMap
                    // throw, and the catch below turns that into a failure before anything is
                    // written.
                    Map<Long, FcAccountManageSaveDTO> saveDTOMap = saveList.stream().collect(Collectors.toMap(FcAccountManageSaveDTO::getAccountSourceId, Function.identity()));
                    for (FcAccountManage manage : list) {
                        // This lookup finds a row because the accounts in list were queried by
                        // exactly these source ids.
                        FcAccountManageSaveDTO manageSaveDTO = saveDTOMap.get(manage.getAccountSourceId());
                        // A fresh entity holding only the id, the new number and name, and the
                        // update system values is sent, instead of modifying the loaded row.
                        FcAccountManage updateManage = new FcAccountManage();
                        updateManage.setId(manage.getId());
                        updateManage.setAccountNo(manageSaveDTO.getAccountNo());
                        updateManage.setAccountName(manageSaveDTO.getAccountName());
                        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateManage);
                        updateList.add(updateManage);
                    }
                }
                List<Long> collect = list.stream().map(FcAccountManage::getAccountSourceId).collect(Collectors.toList());
                // Rows whose source id already exists among the matched accounts are not
                // created again. This holds during initialisation too, where no update is made.
                saveList = saveList.stream().filter(o -> !collect.contains(o.getAccountSourceId())).collect(Collectors.toList());
            }
            // Existing accounts are updated before new ones are created. Any exception from either
            // step is caught below and returned as a failed response.
            if (CollectionUtils.isNotEmpty(updateList)) {
                accountManageService.updateBatchById(updateList);
            }
            if (CollectionUtils.isNotEmpty(saveList)) {
                createAccount(saveList, accountSource);
            }
        } catch (Exception e) {
            log.error("账户管理保存异常", e);
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }


    /**
     * 初始化公司账户或者客户
     *
     * @param queryDTO
     * @return
     */
    public ApiResponse<Void> initCompanyOrCustomer(FcAccountManageQueryDTO queryDTO) {
        if (queryDTO == null || StringUtils.isEmpty(queryDTO.getAccountSource())) {
            return ApiResponse.failed("请指定客户或者公司！accountSource:代表客户，accountSource:2代表公司");
        }
        try {
            String accountSource = queryDTO.getAccountSource();
            List<FcAccountManageSaveDTO> saveDTOList = Lists.newArrayList();
            // Customers come from an adapter call for enabled customers. Companies are fetched in
            // full and filtered to the ENABLE status here.
            if (AccountSourceEnum.CUSTOMER.getCode().equals(accountSource)) {
                List<CustomerVO> list = cusAdapter.queryEnableStatusCustomerInfo();
                if (CollectionUtils.isNotEmpty(list)) {
                    for (CustomerVO customerVO : list) {
                        FcAccountManageSaveDTO saveDTO = new FcAccountManageSaveDTO();
                        saveDTO.setAccountSourceId(customerVO.getId());
                        saveDTO.setAccountNo(customerVO.getCustomerCode());
                        saveDTO.setAccountName(customerVO.getCustomerName());
                        saveDTOList.add(saveDTO);
                    }
                }
            } else if (AccountSourceEnum.COMPANY.getCode().equals(accountSource)) {
                List<CompanyVO> list = mdmAdapter.queryCompanyList();
                // A null or empty company list is kept as it is; only a non-empty list is
                // filtered.
                list = CollectionUtils.isEmpty(list) ? list : list.stream().filter(o -> EnableStatusEnum.ENABLE.getCode().equals(o.getStatus())).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(list)) {
                    for (CompanyVO companyVO : list) {
                        FcAccountManageSaveDTO saveDTO = new FcAccountManageSaveDTO();
                        saveDTO.setAccountSourceId(companyVO.getId());
                        saveDTO.setAccountNo(companyVO.getCompanyCode());
                        saveDTO.setAccountName(companyVO.getCompanyName());
                        saveDTOList.add(saveDTO);
                    }
                }
            }
            // For an accountSource that is neither customer nor company, the list stays empty.
            // autoSave then fails on empty input, and that failure is returned.
            FcAccountManageBillSaveDTO billSaveDTO = new FcAccountManageBillSaveDTO();
            // Lists over 1000 rows are split by FcCommonUtil.assignList into chunks of 1000, and
            // each chunk is saved in turn. A list of exactly 1000 takes the single-call branch.
            // The same billSaveDTO is reused, with its list replaced for each chunk.
            if (saveDTOList.size() > 1000) {
                List<List<FcAccountManageSaveDTO>> lists = FcCommonUtil.assignList(saveDTOList, 1000);
                for (List<FcAccountManageSaveDTO> list : lists) {
                    if (CollectionUtils.isEmpty(list)) {
                        continue;
                    }
                    billSaveDTO.setSaveDTOList(list);
                    // isInit is true, so existing accounts keep their number and name. A failed
                    // chunk stops later chunks and its failure is returned.
                    ApiResponse<Void> response = autoSave(billSaveDTO, accountSource, true);
                    if (!response.isSuccess()) {
                        return response;
                    }
                }
            } else {
                billSaveDTO.setSaveDTOList(saveDTOList);
                ApiResponse<Void> response = autoSave(billSaveDTO, accountSource, true);
                if (!response.isSuccess()) {
                    return response;
                }
            }
        } catch (Exception e) {
            log.error("初始化数据异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 查询账户管理
     *
     * @return
     */
    private List<FcAccountManage> getAccountManage(FcAccountManageBillSaveDTO saveDTO, String accountSource) {
        // autoSave has already rejected empty input, so the in(...) below always receives at least
        // one source id.
        LambdaQueryWrapper<FcAccountManage> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        queryWrapper.eq(FcAccountManage::getAccountSource, accountSource);
        queryWrapper.in(FcAccountManage::getAccountSourceId, saveDTO.getSaveDTOList()
                .stream().map(FcAccountManageSaveDTO::getAccountSourceId).collect(Collectors.toList()));
        return accountManageService.list(queryWrapper);
    }

    /**
     * 批量启用/停用账户
     *
     * @param dto
     * @param accountStatus
     * @return
     */
    public ApiResponse<Void> batchUpdateAccountStatus(FcAccountCommonDTO dto, String accountStatus) {
        // The success response from checkParam doubles as the method's final return value.
        ApiResponse<Void> response = checkParam(dto, accountStatus);
        if (!response.isSuccess()) {
            return response;
        }
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (userInfo == null) {
            return ApiResponse.failed("用户信息获取失败！");
        }
        // Neither the number of rows changed nor any update result is checked; the status change
        // is attempted and the earlier success response is returned.
        batchAccountStatus(userInfo, dto.getIds(), accountStatus);
        return response;
    }

    /**
     * 生成销售费用，应收费用
     *
     * @param dto
     * @return
     */
    public ApiResponse<Void> createArExpense(FcAccountCommonDTO dto) {
        // Only the ids are validated and the input logged before success is returned.
        if (dto == null || CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("生成销售应收费用入参:{}", JSON.toJSONString(dto));
        }

        return ApiResponse.success();
    }

    /**
     * 充值/调帐
     *
     * @param dto
     * @return
     */
    public ApiResponse<Void> rechargeOrAdjust(FcAccountCommonDTO dto) {
        // Only validates that the selected sub-accounts can be recharged or adjusted; no amounts
        // are changed here.
        if (dto == null || CollectionUtils.isEmpty(dto.getIds()) || dto.getIsRecharge() == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        try {
            // listByIds returns only rows that still exist. If some ids are gone but others
            // remain, the checks continue on the remaining rows.
            List<FcAccountManageDetail> detailList = accountManageDetailService.listByIds(dto.getIds());
            if (CollectionUtils.isEmpty(detailList)) {
                return ApiResponse.failed("您选择的记录已不存在，请刷新页面！");
            }
            // A single disabled sub-account among the selection rejects the whole request.
            if (detailList.stream().anyMatch(o -> EnableStatusEnum.DISABLE.getCode().equals(o.getAccountStatus()))) {
                return ApiResponse.failed("您选择的记录中包含停用的数据，请检查！");
            }
            //允许操作的账户类型和币别相同
            Set<Long> accountType = detailList.stream().map(FcAccountManageDetail::getFcPlatformAccountId).collect(Collectors.toSet());
            // The selection must share a single platform account id. Any exception raised by
            // AssertUtils.isFalse lands in the catch below, so its message becomes part of the
            // failure text.
            AssertUtils.isFalse(accountType.size() > 1, "暂不允许不用账户类型/币别进行此操作！");

            // After the check above, this set holds one platform account id, so at most one
            // platform account is loaded.
            Set<Long> collect = detailList.stream().map(FcAccountManageDetail::getFcPlatformAccountId).collect(Collectors.toSet());
            List<FcPlatformAccount> platformAccounts = platformAccountService.listByIds(Lists.newArrayList(collect));
            String errorMsg;
            boolean isNot;
            if (dto.getIsRecharge()) {
                errorMsg = "充值";
                // A platform account blocks the request only if it is not deleted and its
                // isRecharge flag equals the string NO value. A deleted platform account never
                // blocks.
                isNot = platformAccounts.stream().anyMatch(o -> FcCommonEnum.YesOrNoEnum.NO.getValue().equals(o.getIsDelete()) && FcCommonEnum.YesOrNoStrEnum.NO.getValue().equals(o.getIsRecharge()));
            } else {
                errorMsg = "调账";
                isNot = platformAccounts.stream().anyMatch(o -> FcCommonEnum.YesOrNoEnum.NO.getValue().equals(o.getIsDelete()) && FcCommonEnum.YesOrNoStrEnum.NO.getValue().equals(o.getIsAdjustment()));
            }
            if (isNot) {
                return ApiResponse.failed("您选择的账户类型中包含不允许" + errorMsg + "的记录，请检查！");
            }
        } catch (Exception e) {
            log.error("充值按钮异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 批量更新账户明细状态
     *
     * @param userInfo
     * @param idList
     */
    private void batchAccountStatus(LoginUserInfo userInfo, List<Long> idList, String accountStatus) {
        // All ids are changed by one UPDATE statement, which also sets the updater id, name and
        // time from the login user rather than through baseDaoInitialService.
        LambdaUpdateWrapper<FcAccountManageDetail> updateWrapper = Wrappers.lambdaUpdate();
        //更新明细状态
        updateWrapper.set(FcAccountManageDetail::getAccountStatus, accountStatus);
        //更新修改人及修改时间
        updateWrapper.set(BaseDo::getUpdateUserId, Long.valueOf(userInfo.getUserId()));
        updateWrapper.set(BaseDo::getUpdateUserName, userInfo.getFullName());
        updateWrapper.set(BaseDo::getUpdateTime, new Date());
        updateWrapper.in(FcAccountManageDetail::getId, idList);

        accountManageDetailService.update(updateWrapper);
    }

    /**
     * 检查入参是否合法
     *
     * @param dto
     * @return
     */
    private ApiResponse<Void> checkParam(FcAccountCommonDTO dto, String accountStatus) {
        // Any status other than the ENABLE code is treated as a request to disable. For example,
        // enabling three rows where one is already enabled gives a count of 1, and the request
        // fails.
        if (dto == null || CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("请选择数据！");
        }
        //所选数据中不允许包含已是目标状态的记录
        List<FcAccountManageDetail> detailList = accountManageDetailService.listByIds(dto.getIds());
        if (CollectionUtils.isEmpty(detailList)) {
            return ApiResponse.failed("您选择的数据已不存在，请刷新页面！");
        }
        long count;
        if (EnableStatusEnum.ENABLE.getCode().equals(accountStatus)) {
            count = detailList.stream().filter(o -> EnableStatusEnum.ENABLE.getCode().equals(o.getAccountStatus())).count();
        } else {
            count = detailList.stream().filter(o -> EnableStatusEnum.DISABLE.getCode().equals(o.getAccountStatus())).count();
        }
        if (count > 0) {
            return ApiResponse.failed("您选择的记录中包含【" + EnableStatusEnum.getDescribeByCode(accountStatus) + "】的数据，请检查！");
        }
        return ApiResponse.success();
    }

    /**
     * 保存账户管理以及明细
     *
     * @param list
     */
    private void createAccount(List<FcAccountManageSaveDTO> list, String accountSource) {
        // Platform accounts are loaded once for the whole batch. For example, two input rows and
        // three enabled platform accounts give 2 masters and 6 details, all written by a single
        // batchInsertAccountAndDetail call.
        List<FcAccountManage> manageList = Lists.newArrayList();
        List<FcAccountManageDetail> detailList = Lists.newArrayList();
        List<FcPlatformAccount> platformAccountList = getPlatformAccount();
        for (FcAccountManageSaveDTO saveDTO : list) {
            FcAccountManage manage = new FcAccountManage();
            Long accountId = idSequenceGenerator.generateId(FcAccountManage.class);
            manage.setId(accountId);
            // Each master gets its own bill number, requested with the keys accountManageBillNo
            // and ZJZH.
            String billNo = acquireBillNoUtil.getBillNo("accountManageBillNo", "ZJZH");
            manage.setBillNo(billNo);
            manage.setAccountNo(saveDTO.getAccountNo());
            manage.setAccountName(saveDTO.getAccountName());
            manage.setAccountSource(accountSource);
            manage.setAccountSourceId(saveDTO.getAccountSourceId());
            manage.setBalance(BigDecimal.ZERO);
            manage.setAvailAmount(BigDecimal.ZERO);
            manage.setFreezeAmount(BigDecimal.ZERO);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(manage);
            manageList.add(manage);

            // With no enabled platform account, masters are still created, only without any
            // details.
            if (CollectionUtils.isNotEmpty(platformAccountList)) {
                for (FcPlatformAccount platformAccount : platformAccountList) {
                    FcAccountManageDetail detail = new FcAccountManageDetail();
                    detail.setId(idSequenceGenerator.generateId(FcAccountManageDetail.class));
                    // Each sub-account code is the master's bill number joined by "-" to the
                    // platform account's code, so it is unique per master and platform account as
                    // long as bill numbers are.
                    detail.setSubAccount(billNo + "-" + platformAccount.getCode());
                    detail.setFcAccountManageId(accountId);
                    detail.setFcPlatformAccountId(platformAccount.getId());
                    detail.setFcPlatformAccountCode(platformAccount.getCode());
                    // The detail's platform account name field is filled from the platform
                    // account's type, not its name; suppCreditBillAmount compares this field
                    // against an account type.
                    detail.setFcPlatformAccountName(platformAccount.getType());
                    detail.setCurrency(platformAccount.getCurrency());
                    detail.setAccountSource(accountSource);
                    detail.setAccountSourceId(saveDTO.getAccountSourceId());
                    detail.setOpeningTime(new Date());
                    detail.setAccountStatus(EnableStatusEnum.ENABLE.getCode());
                    detail.setBalance(BigDecimal.ZERO);
                    detail.setAvailAmount(BigDecimal.ZERO);
                    detail.setFreezeAmount(BigDecimal.ZERO);
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(detail);
                    detailList.add(detail);
                }
            }
        }
        accountManageService.batchInsertAccountAndDetail(manageList, detailList);
    }

    /**
     * 获取启用的平台账户
     *
     * @return
     */
    private List<FcPlatformAccount> getPlatformAccount() {
        // Only undeleted platform accounts with the ENABLE status are used, so each new account
        // gets one detail per such platform account.
        return platformAccountService.list(
                Wrappers.lambdaQuery(FcPlatformAccount.class)
                        .eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue())
                        .eq(FcPlatformAccount::getAccountStatus, EnableStatusEnum.ENABLE.getCode()));
    }
}
