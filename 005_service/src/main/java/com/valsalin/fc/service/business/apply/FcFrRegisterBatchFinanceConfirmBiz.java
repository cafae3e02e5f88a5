/*
 * Financial confirmation of a received-payment register, run once per record through the batch
 * processor base class. handle checks both confirmation statuses and stamps the finance-confirm
 * fields. It then writes a U8c interface row and saves the register. syncU8cData loads four U8c
 * mapping lists and indexes them. assembleData copies the register into the U8c DTO and swaps the
 * currency, account, customer and business-department values for their mapped U8c codes, failing
 * on any unmapped value. getBatchHandleIdList turns a request into the ids to process, either as
 * given or found through the search condition.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.apply.FcFrRegisterU8cDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.fc.model.dto.fr.FinanceConfirmFcFrRegisterDTO;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.ApplicationRouteEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.U8CTableMappingEnum;
import com.valsalin.fc.service.business.fr.FcFrRegisterQueryBiz;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.util.U8cBaseDataUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.search.CommonSearchRequest;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 财务确认
 */
@Service
public class FcFrRegisterBatchFinanceConfirmBiz extends AbstractBatchHandleProcessor<FcFrRegister, FcFrRegisterService, BasicBatchDto> {
    private static final Logger log = LoggerFactory.getLogger(FcFrRegisterBatchFinanceConfirmBiz.class);

    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcFrRegisterQueryBiz fcFrRegisterQueryBiz;
    @Autowired
    FcFrRegisterService fcFrRegisterService;
    /**
     * Turns the register's internal currency code into a currency record whose currency code is
     * the key into the U8c currency map.
     */
    @Resource
    private FcCurrencyService fcCurrencyService;


    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcFrRegister frRegister, BasicBatchDto dto, BizOperatorInfo operatorInfo) {
        // Any failure, including the hutool assertions below (which throw
        // IllegalArgumentException), is caught and returned as a failed response carrying its
        // message, so one bad record does not throw out of handle.
        try {
            Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(frRegister.getConfirmStatus()), "当前记录不是已确认状态，不允许财务确认！");
            // The status is an Integer compared as text; a null status becomes the text "null", so
            // it passes only if the NO value were that text.
            Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(String.valueOf(frRegister.getFinanceConfirmStatus())), "当前记录财务确认状态为确认状态，不允许重复确认！");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(frRegister);
            frRegister.setFinanceConfirmStatus(Integer.valueOf(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()));
            frRegister.setFinanceConfirmTime(new Date());
            frRegister.setFinanceConfirmUserId(operatorInfo.getUserId());
            frRegister.setFinanceConfirmUser(operatorInfo.getFullName());
            // The U8c row is built before the register is saved, so an unmapped currency, account,
            // customer or department aborts the confirmation before updateById runs.
            syncU8cData(frRegister);
            fcFrRegisterService.updateById(frRegister);
            InnerLog.addLog(frRegister.getId(), "实收登记财务确认", LogTableNameConstants.FR_REGISTER, "", "财务确认");
            return ApiResponse.success();
        } catch (Exception e) {
            log.error("FcFrRegisterBatchFinanceConfirmBiz.handle.error", e);
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     *  财务确认时落地U8c接口表
     */
    private void syncU8cData(FcFrRegister frRegister){
        // u8c币别
        List<U8cBaseDataUtils.U8cBaseData> currencyList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.FC.getValue(), ApplicationRouteEnum.FC.getKey(), U8CTableMappingEnum.CURRENCY.getValue(), null, true);
        // Indexed by base-data code; if two entries share a code, the merge function keeps the
        // later one, e.g. codes A, A, B give two keys with A mapped to the second entry.
        Map<String, U8cBaseDataUtils.U8cBaseData> currencyMap = currencyList.stream().collect(Collectors.toMap(U8cBaseDataUtils.U8cBaseData::getCode, Function.identity(), (v1, v2) -> v2));
        // u8c收款账号
        List<U8cBaseDataUtils.U8cBaseData> accountList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.BANK_ACCOUNT.getValue(), null, true);
        Map<String, U8cBaseDataUtils.U8cBaseData> accountMap = accountList.stream().collect(Collectors.toMap(U8cBaseDataUtils.U8cBaseData::getCode, Function.identity(), (v1, v2) -> v2));
        // u8c客户
        List<U8cBaseDataUtils.U8cBaseData> customerList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.CUS.getValue(), ApplicationRouteEnum.CUS.getKey(), U8CTableMappingEnum.CUSTOMER.getValue(), null, true);
        Map<String, U8cBaseDataUtils.U8cBaseData> customerMap = customerList.stream().collect(Collectors.toMap(U8cBaseDataUtils.U8cBaseData::getCode, Function.identity(), (v1, v2) -> v2));
        // u8c事业部
        List<U8cBaseDataUtils.U8cBaseData> deptList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.BUSINESS_DEPT.getValue(), null, true);
        // Unlike the other three maps, departments are keyed by source id (a Long), matching the
        // register's numeric business-department id rather than a code.
        Map<Long, U8cBaseDataUtils.U8cBaseData> deptMap = deptList.stream().collect(Collectors.toMap(U8cBaseDataUtils.U8cBaseData::getSourceId, Function.identity(), (v1, v2) -> v2));
        // 落地U8c接口表
        FcFrRegisterU8cDTO u8cDTO = new FcFrRegisterU8cDTO();
        // System insert values are set on the DTO before assembleData copies the register's
        // properties onto it.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(u8cDTO);
        assembleData(frRegister, u8cDTO, currencyMap, accountMap, customerMap, deptMap);
        fcFrRegisterService.insertU8cData(u8cDTO);
    }

    /**
     * 数据组装
     */
    private void assembleData(FcFrRegister frRegister, FcFrRegisterU8cDTO u8cDTO, Map<String, U8cBaseDataUtils.U8cBaseData> currencyMap, Map<String, U8cBaseDataUtils.U8cBaseData> accountMap, Map<String, U8cBaseDataUtils.U8cBaseData> customerMap, Map<Long, U8cBaseDataUtils.U8cBaseData> deptMap) {
        // Everything except id is copied, so the DTO keeps its own id and the register's id is
        // carried in billId instead.
        BeanUtil.copyProperties(frRegister, u8cDTO, "id");
        // 单据ID
        u8cDTO.setBillId(frRegister.getId());
        u8cDTO.setBillNo(frRegister.getBillNo());
        // 币别
        FcCurrency fcCurrency = fcCurrencyService.getByInternalCodeCode(frRegister.getCurrency());
        // An unknown internal currency code stops here with a clear message rather than failing at
        // the getCurrencyCode call below.
        Assert.notNull(fcCurrency, "当前币别不存在");
        // 未配置币别映射时，currencyMap.get(fcCurrency.getCurrencyCode()) 会导致空指针异常
        Assert.isTrue(currencyMap.containsKey(fcCurrency.getCurrencyCode()), "u8c币别映射未配置该币别");
        u8cDTO.setCurrency(currencyMap.get(fcCurrency.getCurrencyCode()).getU8cCode());
        // 收款账号
        Assert.isTrue(accountMap.containsKey(frRegister.getAccount()), "u8c收款账号映射未配置：" + frRegister.getAccount());
        u8cDTO.setAccount(accountMap.get(frRegister.getAccount()).getU8cCode());
        // 客户
        Assert.isTrue(customerMap.containsKey(frRegister.getSettlementNo()), "u8c客户映射未配置：" + frRegister.getSettlement());
        u8cDTO.setSettlementNo(customerMap.get(frRegister.getSettlementNo()).getU8cCode());
        // Code and name both come from the same customer entry, so the DTO never pairs one
        // customer's code with another's name.
        u8cDTO.setSettlement(customerMap.get(frRegister.getSettlementNo()).getU8cName());
        // 事业部
        Assert.isTrue(deptMap.containsKey(frRegister.getMdmBusinessDeptId()), "u8c事业部映射未配置：" + frRegister.getMdmBusinessDeptName());
        // Department code and name are taken from the U8c cause-department fields of the entry
        // matched by source id.
        u8cDTO.setMdmBusinessDeptCode(deptMap.get(frRegister.getMdmBusinessDeptId()).getU8cCauseDeptCode());
        u8cDTO.setMdmBusinessDeptName(deptMap.get(frRegister.getMdmBusinessDeptId()).getU8cCauseDeptName());
    }


    /**
     * 处理数据key值
     */
    @Override
    public String getRedisKey(FcFrRegister frRegister) {
        // The key is the prefix followed directly by the id with no separator, e.g. id 42 gives
        // "fc:fc_register_finance_confirm42".
        return "fc:fc_register_finance_confirm" + frRegister.getId();
    }

    @Override
    public String getTaskName() {
        return "FC实收登记申请单财务确认任务";
    }


    /**
     * Explicit ids in the request take priority; only when none are given is the search condition
     * used to find every matching register.
     */
    public List<Long> getBatchHandleIdList(ApiRequest<FinanceConfirmFcFrRegisterDTO> apiRequest) {
        // 查询出所有数据
        FinanceConfirmFcFrRegisterDTO dto = apiRequest.getJsonData();
        if (CollectionUtils.isNotEmpty(dto.getIds())) {
            return dto.getIds();
        }
        // Without ids, an empty search condition is rejected so the batch cannot fall back to an
        // unfiltered query over all registers.
        Assert.isTrue(CollectionUtils.isNotEmpty(dto.getSearchCondition()), "查询条件不能为空");
        QueryDynamicFormDataRequest queryDataRequest = new QueryDynamicFormDataRequest();
        queryDataRequest.setTableName(apiRequest.getTableName());
        queryDataRequest.setDataId(apiRequest.getDataId());
        queryDataRequest.setOperateType(apiRequest.getOperateType());
        CommonSearchRequest commonSearchRequest = new CommonSearchRequest();
        BeanUtils.copyProperties(dto, commonSearchRequest);
        commonSearchRequest.setPageSize(1L);
        queryDataRequest.setJsonData(commonSearchRequest);
        // The copied search request is converted into the register query DTO that
        // queryRegisterIdList runs against.
        FcFrRegisterListByPageDTO pageDto = fcFrRegisterQueryBiz.getQueryConditionDTO(commonSearchRequest);
        // 查询出所有参与批量操作的数据
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.queryRegisterIdList(pageDto);
        // An empty result is an error rather than an empty batch, so the caller learns the
        // condition matched nothing.
        if (CollUtil.isEmpty(fcFrRegisters)) {
            throw new IllegalArgumentException("按查询条件查询数据为空");
        }
        return fcFrRegisters.stream().map(frRegister -> frRegister.getId()).collect(Collectors.toList());
    }
}
