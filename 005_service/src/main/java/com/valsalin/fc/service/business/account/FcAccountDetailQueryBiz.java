/*
 * Builds account views for a customer or a company: sub-account balances capped against an order
 * amount, paged integral ledger rows, and paged fund ledger rows with an optional SAP balance
 * entry. queryAccountDetail validates through checkDTO, loads enabled sub-accounts through
 * getAccountManageDetail, and groups the order's ledger rows by sub-account in
 * getFtpBySourceBillNo. It then adjusts each account's available amount. The integral and fund
 * queries first run isUltraViresByCus against the current login; the fund queries then read the
 * store's open pay-type switches, map them through getPayTypeList and page ledger rows in
 * getAccountFtpList. No state is shared between calls beyond the injected services and the fixed
 * STORE_PAY_TYPE list, and VOs returned by the services are modified in place.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.SapCustomerMoneyVO;
import com.valsalin.fc.api.model.vo.account.FcAccountIntegralVO;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.account.FcMyAccountForPcVO;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountDetailsVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountDetailsService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.AccountStyleEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.model.enums.account.PaymentsTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.UserUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.ps.api.model.vo.PsStoreVO;
import com.valsalin.ps.api.model.vo.StorePayTypeSwitchVO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@Service
public class FcAccountDetailQueryBiz {

    private final FcAccountManageDetailService detailService;
    private final FcAccountFtpService accountFtpService;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final FcPlatformAccountService fcPlatformAccountService;
    private final FcPlatformAccountDetailsService fcPlatformAccountDetailsService;
    private final UserUtils userUtils;
    private final PsAdapter psAdapter;
    private final CusAdapter cusAdapter;

    /**
     * Store pay types 1 to 4 are dropped from the open switches in both fund queries, so only
     * other pay types, including 99 for SAP, reach getPayTypeList.
     */
    private static final List<Integer> STORE_PAY_TYPE = Lists.newArrayList(1, 2, 3, 4);

    /**
     * 查询当前主体下的账户余额明细
     * 此方法不做权限控制，调用方需要考虑权限控制问题
     */
    public ApiResponse<List<FcAccountManageBillVO>> queryAccountDetail(FcAccountDetailQueryDTO queryDTO) {
        // checkDTO returns a success response with no content when the input is valid; that same
        // object is filled with the result list and returned at the end.
        ApiResponse<List<FcAccountManageBillVO>> response = checkDTO(queryDTO);
        if (!response.isSuccess()) {
            return response;
        }
        try {
            List<FcAccountManageBillVO> billVOList = getAccountManageDetail(queryDTO);
            // No matching sub-account is reported as a success with a message and no content, not
            // as a failure.
            if (CollectionUtils.isEmpty(billVOList)) {
                return ApiResponse.successMsg("当前客户下没有符合条件的子账户");
            }
            //获取订单编号对应的FTP流水
            Map<String, List<FcAccountFtp>> listMap = getFtpBySourceBillNo(queryDTO.getSourceBillNo());
            List<FcAccountManageBillVO> voList = Lists.newArrayList();
            for (FcAccountManageBillVO manageBillVO : billVOList) {
                manageBillVO.setPayWayDesc(PayTypeEnum.getDescribeByCode(manageBillVO.getPayWay()));
                manageBillVO.setAccountStyleDesc(AccountStyleEnum.getDescribeByCode(manageBillVO.getAccountStyle()));
                BigDecimal totFreezeAmount = BigDecimal.ZERO;
                // Sums the freeze amounts of this order's ledger rows for this sub-account; the
                // sum stays zero when there are none.
                if (MapUtils.isNotEmpty(listMap) && CollectionUtils.isNotEmpty(listMap.get(manageBillVO.getSubAccount()))) {
                    totFreezeAmount = listMap.get(manageBillVO.getSubAccount()).stream().map(FcAccountFtp::getFreezeAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                }
                //1.积分账户：可用金额直接加上FTP账户明细冻结金额
                if (manageBillVO.getSubAccount().contains(AccountTypeEnum.JF_RMB.getCode()) || manageBillVO.getSubAccount().contains(AccountTypeEnum.JF_USD.getCode())) {
                    manageBillVO.setAvailAmount(manageBillVO.getAvailAmount().add(totFreezeAmount));
                    voList.add(manageBillVO);
                    continue;
                }
                //2.其他账户：按使用比例计算可用金额
                BigDecimal availAmount = manageBillVO.getAvailAmount();
                BigDecimal useRatio = manageBillVO.getUseRatio();

                // A platform-account detail record for this customer overrides the ratio carried
                // on the bill VO; without one the VO's own ratio is used.
                FcPlatformAccountDetailsVO platformAccountDetailsVO = fcPlatformAccountDetailsService.selectPlatformAccountDetails(manageBillVO.getFcPlatformAccountId(), queryDTO.getCustomerId());
                if (platformAccountDetailsVO != null) {
                    useRatio = platformAccountDetailsVO.getUseRatio();
                    manageBillVO.setUseRatio(useRatio);
                }
                // Accounts with no ratio, or with a ratio of zero or less, are left out of the
                // result entirely.
                if ((useRatio == null) || (useRatio.compareTo(BigDecimal.ZERO) <= 0)) {
                    continue;
                }
                //可用余额最大不能超过价税合计，支付方式为7且有特殊金额时，需先扣减该金额再做计算
                BigDecimal canUseTotalMoney = queryDTO.getTotAmount();
                // checkDTO allows a missing total amount only when an account type is given; in
                // that case the balance is returned uncapped, with only its bill freeze amount
                // set.
                if (canUseTotalMoney == null) {
                    manageBillVO.setBillFreezeAmount(totFreezeAmount);
                    voList.add(manageBillVO);
                    continue;
                }
                // For pay way "7" (compared ignoring case), the special money is taken off the
                // total first and the result is floored at zero. A total of 1000 with special
                // money of 1200 gives 0, so the cap becomes 0.00.
                if (StringUtils.equalsIgnoreCase(manageBillVO.getPayWay(), "7") && queryDTO.getSpecialMoney() != null) {
                    canUseTotalMoney = canUseTotalMoney.subtract(queryDTO.getSpecialMoney());
                    if (canUseTotalMoney.compareTo(BigDecimal.ZERO) < 0) {
                        canUseTotalMoney = BigDecimal.ZERO;
                    }
                }
                // The ratio is a percentage: a total of 1000 at ratio 30 gives 300.00, rounded
                // half up to two places.
                BigDecimal money = canUseTotalMoney.multiply(useRatio).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                // Caps the available amount at the ratio share: an available amount of 500 against
                // 300.00 becomes 300.00, while an available amount of 100 stays 100.
                if (availAmount.compareTo(money) >= 0) {
                    manageBillVO.setAvailAmount(money);
                }
                //若可用金额小于价税合计，即余额不足时，可用金额加上冻结金额 控制最大不能超过价税合计
                if (manageBillVO.getAvailAmount().add(totFreezeAmount).compareTo(money) < 0) {
                    manageBillVO.setAvailAmount(manageBillVO.getAvailAmount().add(totFreezeAmount));
                }
                manageBillVO.setBillFreezeAmount(totFreezeAmount);
                voList.add(manageBillVO);
            }
            response.setContent(voList);
        } catch (Exception e) {
            // Any exception from the services is logged and returned as a failure carrying the
            // exception message.
            log.error("子账户信息查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return response;
    }

    //获取订单编号对应的FTP流水
    private Map<String, List<FcAccountFtp>> getFtpBySourceBillNo(String sourceBillNo) {
        Map<String, List<FcAccountFtp>> ftpMap = null;
        if (StringUtils.isNotEmpty(sourceBillNo)) {
            // Loads every ledger row for the source bill number and groups them by sub-account
            // code, so each key maps to all of that sub-account's rows for the bill.
            List<FcAccountFtp> ftpList = accountFtpService.list(Wrappers.lambdaQuery(FcAccountFtp.class).eq(FcAccountFtp::getSourceBillNo, sourceBillNo));
            if (CollectionUtils.isNotEmpty(ftpList)) {
                ftpMap = ftpList.stream().collect(Collectors.groupingBy(FcAccountFtp::getSubAccount));
            }
        }
        return ftpMap;
    }

    /**
     * 查询当前主体下的账户余额明细
     * 此方法不做权限控制，调用方需要考虑权限控制问题
     */
    public List<FcAccountManageBillVO> getAccountManageDetail(FcAccountDetailQueryDTO queryDTO) {
        // Currency defaults to CNY when none is given, and only enabled accounts are included. A
        // customer id takes precedence over the company id as the account source, so a request
        // carrying both queries the customer's accounts.
        FcAccountManageQueryDTO queryWrapper = new FcAccountManageQueryDTO();
        queryWrapper.setCurrencyList(StringUtils.isEmpty(queryDTO.getCurrency()) ? Lists.newArrayList(FcCommonEnum.CurrencyEnum.CNY.getValue()) : Lists.newArrayList(queryDTO.getCurrency()));
        queryWrapper.setAccountStatusList(Lists.newArrayList(EnableStatusEnum.ENABLE.getCode()));
        queryWrapper.setAccountSource(queryDTO.getCustomerId() != null ? AccountSourceEnum.CUSTOMER.getCode() : AccountSourceEnum.COMPANY.getCode());
        queryWrapper.setAccountSourceId(queryDTO.getCustomerId() != null ? queryDTO.getCustomerId() : queryDTO.getCompanyId());
        // An account type narrows the query to that single platform account name; otherwise every
        // platform account of the source is returned.
        if (StringUtils.isNotEmpty(queryDTO.getAccountType())) {
            queryWrapper.setFcPlatformAccountNameList(Lists.newArrayList(queryDTO.getAccountType()));
        }
        return detailService.queryAccountManageBillByDetail(queryWrapper);
    }

    /**
     * 我的积分 通过FTP账户流水显示（未传开始时间时默认查询近15个月）
     *
     * @param dto 入参
     * @return 我的积分
     */
    public ApiResponse<FcBasePage<FcAccountIntegralVO>> queryIntegralFtp(FcAccountDetailQueryDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("我的积分入参:{}", JSON.toJSONString(dto));
        }
        // Either a customer id or a sub-account is required. With only a sub-account, the login
        // check below compares against a null customer id, which passes for a mall login only when
        // that login also has no customer id.
        if (dto.getCustomerId() == null && StringUtils.isEmpty(dto.getSubAccount())) {
            return ApiResponse.failed("客户/账户信息不能为空！");
        }
        try {
            ApiResponse<FcBasePage<FcAccountIntegralVO>> isUltraViresByCus = isUltraViresByCus(dto.getCustomerId());
            if (!isUltraViresByCus.isSuccess()) {
                return isUltraViresByCus;
            }
            // Resolves the integral account from the customer id and/or sub-account; the resolved
            // account's sub-account code, not the request's, drives the ledger query.
            FcAccountManageBillVO manageBillVO = detailService.queryAccountInfoByIntegral(dto.getCustomerId(), dto.getSubAccount());
            if (manageBillVO == null) {
                return ApiResponse.failed("账户查询为空！");
            }
            String subAccount = manageBillVO.getSubAccount();
            FcBasePage<FcAccountIntegralVO> page = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());
            // Without a start time the query starts 15 months before now, formatted as a date-time
            // string; a given start time is passed through unchanged.
            String startTime = StringUtils.isEmpty(dto.getStartTime()) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateUtil.monthAfter(new Date(), -15)) : dto.getStartTime();
            // Without payment types, both revenue and expense rows are included.
            List<String> paymentsTypeList = CollectionUtils.isEmpty(dto.getPaymentsTypeList()) ? Lists.newArrayList(PaymentsTypeEnum.REVENUE.getCode(), PaymentsTypeEnum.EXPENSE.getCode()) : dto.getPaymentsTypeList();
            List<FcAccountFtp> ftpList = accountFtpService.queryAccountIntegralFtpByPage(page, subAccount, paymentsTypeList, startTime);
            if (CollectionUtils.isNotEmpty(ftpList)) {
                List<FcAccountIntegralVO> voList = BeanConvertUtil.convertList(ftpList, FcAccountIntegralVO.class);
                voList.forEach(o -> {
                    String sourceBillDesc = SourceBillEnum.getSourceBillDesc(o.getSourceBill());
                    // The source text is the source-bill description, then the bill number in
                    // full-width parentheses when present, a full-width colon and the service
                    // node, e.g. "desc（B1）：node", or "desc：node" when there is no bill number.
                    String sourceBillNo = StringUtils.isNotEmpty(o.getSourceBillNo()) ? "（" + o.getSourceBillNo() + "）：" : "：";
                    String integralSource = sourceBillDesc + sourceBillNo + o.getServiceNode();
                    o.setIntegralSource(integralSource);
                    o.setPaymentsTypeDesc(PaymentsTypeEnum.getDescByCode(o.getPaymentsType()));
                });
                page.setRecords(voList);
            }
            // The page carries the account's sub-account, available amount and will-expire amount
            // in its extend field even when no ledger rows were found.
            JSONObject extendField = new JSONObject();
            extendField.put("subAccount", manageBillVO.getSubAccount());
            extendField.put("availAmount", BigDecimalUtils.getValue(manageBillVO.getAvailAmount()));
            extendField.put("willExpireAmount", BigDecimalUtils.getValue(manageBillVO.getWillExpireAmount()));
            page.setExtendField(extendField);
            return ApiResponse.success(page);
        } catch (Exception e) {
            log.error("我的积分查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
    }

    /**
     * 我的资金 查询
     * 店铺取自入参
     *
     * @param dto 入参
     * @return 资金流水分页
     */
    public ApiResponse<FcBasePage<FcAccountIntegralVO>> queryCustomerFundsFtp(FcAccountDetailQueryDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("我的资金入参:{}", JSON.toJSONString(dto));
        }
        if (dto.getCustomerId() == null) {
            return ApiResponse.failed("客户不能为空！");
        }
        // The login check runs outside the try block, so an exception from the auth service is not
        // turned into a failed response here.
        ApiResponse<FcBasePage<FcAccountIntegralVO>> isUltraViresByCus = isUltraViresByCus(dto.getCustomerId());
        if (!isUltraViresByCus.isSuccess()) {
            return isUltraViresByCus;
        }
        try {
            // The store id comes from the request here; queryFundsFtp takes it from the login
            // instead, and the rest of the flow is the same.
            Long storeId = dto.getStoreId();
            AssertUtils.isTrue(storeId != null, "获取登录店铺失败！");

            PsStoreVO psStoreVO = psAdapter.queryStoreById(storeId);
            // A missing store, or a store without pay-type switches, is treated as a success with
            // a message rather than as an error.
            if (psStoreVO == null || CollUtil.isEmpty(psStoreVO.getPayTypeSwitchVOList())) {
                return ApiResponse.successMsg("未开启资金账户");
            }
            // Keeps switches whose isOpen equals YES and whose pay type is not 1 to 4; if none
            // remain, there is no fund account to show.
            List<StorePayTypeSwitchVO> switchVOList = psStoreVO.getPayTypeSwitchVOList().stream()
                    .filter(o -> FcCommonEnum.YesOrNoEnum.YES.getValue().equals(o.getIsOpen()) && !STORE_PAY_TYPE.contains(o.getPayType())).toList();
            if (CollUtil.isEmpty(switchVOList)) {
                return ApiResponse.successMsg("未开启资金账户");
            }
            //获取账户流水
            ApiResponse<FcBasePage<FcAccountIntegralVO>> response = getAccountFtpList(dto, switchVOList, psStoreVO.getStoreCurrency(), dto.getCustomerId());
            //开启SAP支付（99）时查询sap账户信息
            boolean isOpenSap = switchVOList.stream().anyMatch(o -> Integer.valueOf(99).equals(o.getPayType()));
            if (isOpenSap) {
                querySapCustomerAccount(dto.getCustomerId(), response);
            }
            return response;
        } catch (Exception e) {
            log.error("我的资金查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed(e.getMessage());
        }
    }


    /**
     * 我的资金 查询
     * 店铺取自当前登录用户
     *
     * @param dto 入参
     * @return 资金流水分页
     */
    public ApiResponse<FcBasePage<FcAccountIntegralVO>> queryFundsFtp(FcAccountDetailQueryDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("我的资金入参:{}", JSON.toJSONString(dto));
        }
        if (dto.getCustomerId() == null) {
            return ApiResponse.failed("客户不能为空！");
        }
        ApiResponse<FcBasePage<FcAccountIntegralVO>> isUltraViresByCus = isUltraViresByCus(dto.getCustomerId());
        if (!isUltraViresByCus.isSuccess()) {
            return isUltraViresByCus;
        }
        try {
            // The store id comes from the current login's user context rather than from the
            // request.
            Long storeId = userUtils.getStoreId();
            AssertUtils.isTrue(storeId != null, "获取登录店铺失败！");

            PsStoreVO psStoreVO = psAdapter.queryStoreById(storeId);
            if (psStoreVO == null || CollUtil.isEmpty(psStoreVO.getPayTypeSwitchVOList())) {
                return ApiResponse.successMsg("未开启资金账户");
            }
            List<StorePayTypeSwitchVO> switchVOList = psStoreVO.getPayTypeSwitchVOList().stream()
                    .filter(o -> FcCommonEnum.YesOrNoEnum.YES.getValue().equals(o.getIsOpen()) && !STORE_PAY_TYPE.contains(o.getPayType())).toList();
            if (CollUtil.isEmpty(switchVOList)) {
                return ApiResponse.successMsg("未开启资金账户");
            }
            //获取账户流水
            ApiResponse<FcBasePage<FcAccountIntegralVO>> response = getAccountFtpList(dto, switchVOList, psStoreVO.getStoreCurrency(), dto.getCustomerId());
            //开启SAP支付（99）时查询sap账户信息
            boolean isOpenSap = switchVOList.stream().anyMatch(o -> Integer.valueOf(99).equals(o.getPayType()));
            if (isOpenSap) {
                querySapCustomerAccount(dto.getCustomerId(), response);
            }
            return response;
        } catch (Exception e) {
            log.error("我的资金查询异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * Appends one SAP entry to the page's subAccountList, which getAccountFtpList stored as a JSON
     * string; the list is parsed back, extended and written again as a string.
     */
    private void querySapCustomerAccount(Long customerId, ApiResponse<FcBasePage<FcAccountIntegralVO>> response) {
        List<FcMyAccountForPcVO> subAccountList = Lists.newArrayList();
        FcBasePage<FcAccountIntegralVO> content = response.getContent();
        // If getAccountFtpList returned early, its page has no extend field, so the list starts
        // empty and ends up holding only the SAP entry.
        if (content.getExtendField() != null) {
            subAccountList = JSON.parseArray(content.getExtendField().getString("subAccountList"), FcMyAccountForPcVO.class);
        }
        FcMyAccountForPcVO vo = new FcMyAccountForPcVO();
        CustomerQueryInfoDTO queryInfoDTO = new CustomerQueryInfoDTO();
        queryInfoDTO.setCusCustomerId(customerId);
        SapCustomerMoneyVO sapCustomerMoney = cusAdapter.querySapCustomerMoney(queryInfoDTO);
        // When the customer service returns no SAP data, the entry is still added, carrying only
        // the fixed fields set below.
        if (sapCustomerMoney != null) {
            BeanConvertUtil.copyProperties(sapCustomerMoney, vo);
            vo.setAccountNo(sapCustomerMoney.getCustomerCode());
            vo.setAccountName(sapCustomerMoney.getCustomerName());
        }
        vo.setAccountTabName("账户余额明细");
        vo.setPayWay("99");
        vo.setAccountStatus(EnableStatusEnum.ENABLE.getCode());
        vo.setCurrency(FcCommonEnum.CurrencyEnum.CNY.getValue());
        vo.setFcPlatformAccountName("SAP支付");
        vo.setAccountStyle(AccountStyleEnum.CASH.getCode());
        vo.setAccountStyleDesc(AccountStyleEnum.getDescribeByCode(vo.getAccountStyle()));

        subAccountList.add(vo);
        // A new extend field replaces the old one; getAccountFtpList only ever puts subAccountList
        // in it, so no other key is lost.
        JSONObject extendField = new JSONObject();
        extendField.put("subAccountList", JSON.toJSONString(subAccountList));
        content.setExtendField(extendField);
    }


    /**
     * Pages the ledger rows of one sub-account among the customer's accounts that match the
     * store's pay types and currency. Every early return still gives a success with an empty page
     * and no extend field.
     */
    private ApiResponse<FcBasePage<FcAccountIntegralVO>> getAccountFtpList(FcAccountDetailQueryDTO dto, List<StorePayTypeSwitchVO> switchVOList, String storeCurrency, Long customerId) {
        FcBasePage<FcAccountIntegralVO> page = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());

        List<String> payTypeList = getPayTypeList(switchVOList);
        if (CollUtil.isEmpty(payTypeList)) {
            return ApiResponse.success(page);
        }
        //查询账户信息
        List<FcMyAccountForPcVO> accountVOList = detailService.queryAccountInfoByPayType(customerId, storeCurrency, payTypeList);
        if (CollUtil.isEmpty(accountVOList)) {
            return ApiResponse.success(page);
        }
        accountVOList.forEach(o -> {
            o.setAccountStyleDesc(AccountStyleEnum.getDescribeByCode(o.getAccountStyle()));
            o.setAccountTabName(o.getFcPlatformAccountName() + "明细");
        });

        // Without a requested sub-account, the first account returned by the service is shown. A
        // requested sub-account that is not among the customer's accounts yields an empty page,
        // and the account list is not returned either.
        String subAccount = StringUtils.isEmpty(dto.getSubAccount()) ? accountVOList.get(0).getSubAccount() : dto.getSubAccount();
        if (accountVOList.stream().noneMatch(o -> Objects.equals(o.getSubAccount(), subAccount))) {
            return ApiResponse.success(page);
        }
        // The start time is passed through as given, with no 15-month default as in
        // queryIntegralFtp.
        String startTime = dto.getStartTime();
        List<String> paymentsTypeList = CollectionUtils.isNotEmpty(dto.getPaymentsTypeList()) ? dto.getPaymentsTypeList() :
                Lists.newArrayList(PaymentsTypeEnum.REVENUE.getCode(), PaymentsTypeEnum.EXPENSE.getCode());
        List<FcAccountFtp> ftpList = accountFtpService.queryAccountFtpByAccount(page, Lists.newArrayList(subAccount), paymentsTypeList, startTime);
        if (CollectionUtils.isNotEmpty(ftpList)) {
            List<FcAccountIntegralVO> voList = BeanConvertUtil.convertList(ftpList, FcAccountIntegralVO.class);
            voList.forEach(o -> {
                String sourceBillDesc = SourceBillEnum.getSourceBillDesc(o.getSourceBill());
                String sourceBillNo = StringUtils.isNotEmpty(o.getSourceBillNo()) ? "（" + o.getSourceBillNo() + "）：" : "：";
                String integralSource = sourceBillDesc + sourceBillNo + o.getServiceNode();
                o.setIntegralSource(integralSource);
                o.setPaymentsTypeDesc(PaymentsTypeEnum.getDescByCode(o.getPaymentsType()));
            });
            page.setRecords(voList);
        }
        // The account list, with style descriptions and tab names filled in, goes back as a JSON
        // string under subAccountList.
        JSONObject extendField = new JSONObject();
        extendField.put("subAccountList", JSON.toJSONString(accountVOList));
        page.setExtendField(extendField);
        return ApiResponse.success(page);

    }

    //店铺支付方式转换为账户支付方式（5->8，6->5，跳过99）
    private List<String> getPayTypeList(List<StorePayTypeSwitchVO> switchVOList) {
        List<String> payTypeList = Lists.newArrayList();
        for (StorePayTypeSwitchVO switchVO : switchVOList) {
            Integer payType = switchVO.getPayType();
            if (payType != null && !Integer.valueOf(99).equals(payType)) {
                if (Integer.valueOf(5).equals(payType)) {
                    payTypeList.add("8");
                } else if (Integer.valueOf(6).equals(payType)) {
                    payTypeList.add("5");
                } else {
                    payTypeList.add(payType.toString());
                }
            }
        }
        return payTypeList;
    }

    /**
     * The input must be non-null and carry a company or customer id. Without an account type, both
     * a total amount and a currency are required; with an account type, either may be missing.
     */
    private ApiResponse<List<FcAccountManageBillVO>> checkDTO(FcAccountDetailQueryDTO queryDTO) {
        if (queryDTO == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        if (log.isDebugEnabled()) {
            log.debug("子账户信息查询入参:{}", JSON.toJSONString(queryDTO));
        }
        if (queryDTO.getCompanyId() == null && queryDTO.getCustomerId() == null) {
            return ApiResponse.failed("客户和公司不能同时为空！");
        }
        if (queryDTO.getTotAmount() == null && StringUtils.isEmpty(queryDTO.getAccountType())) {
            return ApiResponse.failed("金额不能为空！");
        }
        if (StringUtils.isEmpty(queryDTO.getCurrency()) && StringUtils.isEmpty(queryDTO.getAccountType())) {
            return ApiResponse.failed("币别不能为空！");
        }
        return ApiResponse.success();
    }


    //是否有权限查询客户账户信息(平台方无此限制)
    private ApiResponse<FcBasePage<FcAccountIntegralVO>> isUltraViresByCus(Long customerId) {
        // The check fails when there is no login. Only logins from the mall are restricted to
        // their own customer id; logins from any other source pass for any customer.
        LoginUserInfo currentLoginUser = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (currentLoginUser == null) {
            return ApiResponse.failed("未查询到当前登录系统用户信息，请重新登录！");
        }
            //商城需要校验客户权限
            if (currentLoginUser.getLoginFrom().isLoginFromMall() && !Objects.equals(currentLoginUser.getCustomerId(), customerId)) {
                return ApiResponse.failed("当前登录系统用户信息无权查询其他用户数据！");
            }
        return ApiResponse.success();
    }

}
