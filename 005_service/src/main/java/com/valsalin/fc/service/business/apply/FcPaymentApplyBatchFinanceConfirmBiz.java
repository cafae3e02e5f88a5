/*
 * Confirms finance sign-off for one payment application at a time within a batch run. It checks
 * the record's audit, cancel, payment and confirm states, then stamps the confirming user and
 * time. It builds and inserts a U8C row through syncU8cData and assembleData, then saves the
 * application and writes a business log. getBatchHandleIdList supplies the batch ids, either as
 * given or by running the grid search twice: once to count the matches and once to fetch them all.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyFinanceConfirmDTO;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyU8cDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.model.enums.ApplicationRouteEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.U8CTableMappingEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyPaymentStatusEnum;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.util.U8cBaseDataUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 付款申请单批量财务确认
 */
@Service
public class FcPaymentApplyBatchFinanceConfirmBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, BasicBatchDto> {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchFinanceConfirmBiz.class);

    @Resource
    private FcPaymentApplyService fcPaymentApplyService;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Used only to build search conditions the same way the application list search does, so
     * query-based batch selection filters identically.
     */
    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;

    @Resource
    private BaseDynamicTableApiImpl baseDynamicTableApiImpl;

    @Resource
    private FcCurrencyService fcCurrencyService;

    /**
     * Each Assert.isTrue throws IllegalArgumentException carrying its message when false. The
     * catch turns that, or any later failure, into ApiResponse.failed, so a bad record yields a
     * failed result instead of an exception.
     */
    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, BasicBatchDto dto, BizOperatorInfo operatorInfo) {
        try {
            // A record qualifies only if it is audited, not cancelled, paid successfully, still
            // unconfirmed and has an actual payment time. The unconfirmed check is what stops the
            // same record from being confirmed twice.
            Assert.isTrue(FcPaymentApplyAuditStatusEnum.AUDITED.getCode().equals(fcPaymentApply.getAuditStatus()), "当前记录不是已审核状态，不允许财务确认！");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(fcPaymentApply.getIsCancel()), "当前记录已作废，不允许财务确认！");
            Assert.isTrue(FcPaymentApplyPaymentStatusEnum.PAY_SUCCESS.getCode().equals(fcPaymentApply.getPaymentStatus()), "当前记录不是支付成功状态，不允许财务确认！");
            Assert.isTrue(Integer.valueOf(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue()).equals(fcPaymentApply.getFinanceConfirmStatus()), "当前记录财务确认状态为非未确认状态，不允许重复确认！");
            Assert.isTrue(null != fcPaymentApply.getPaymentTime(), "当前记录实付时间为空，不允许财务确认！");

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
            // 财务确认状态改为已确认
            fcPaymentApply.setFinanceConfirmStatus(Integer.valueOf(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()));
            fcPaymentApply.setFinanceConfirmTime(new Date());
            fcPaymentApply.setFinanceConfirmUserId(operatorInfo.getUserId());
            fcPaymentApply.setFinanceConfirmUserName(operatorInfo.getFullName());

            // The U8C row is inserted before the application is updated. A missing currency,
            // supplier or company mapping throws inside syncU8cData before either write, so the
            // record stays unconfirmed in storage.
            syncU8cData(fcPaymentApply, operatorInfo);
            fcPaymentApplyService.updateById(fcPaymentApply);
            InnerLog.addLog(fcPaymentApply.getId(), "付款申请单财务确认", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "财务确认");
            return ApiResponse.success();
        } catch (Exception e) {
            log.error("FcPaymentApplyBatchFinanceConfirmBiz.handle.error", e);
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * Resolves three U8C codes, each step failing with a message naming the unmapped value. The
     * currency goes through the local currency table and then the FC mapping. The supplier goes
     * through the MDM mapping by supplier code, and the supplying company through the MDM mapping
     * by company id.
     */
    private void syncU8cData(FcPaymentApply fcPaymentApply, BizOperatorInfo operatorInfo) {
        FcPaymentApplyU8cDTO u8cDTO = new FcPaymentApplyU8cDTO();
        FcCurrency fcCurrency = fcCurrencyService.getByInternalCodeCode(fcPaymentApply.getCurrency()); //拿到币别生成推款项的u8币别代码
        Assert.notNull(fcCurrency, "币别表未找到该币别：" + fcPaymentApply.getCurrency());
        List<U8cBaseDataUtils.U8cBaseData> currencyList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.FC.getValue(), ApplicationRouteEnum.FC.getKey(), U8CTableMappingEnum.CURRENCY.getValue(), Arrays.asList(fcCurrency.getCurrencyCode()), true);
        Assert.isTrue(CollectionUtils.isNotEmpty(currencyList), "u8c币别映射未配置该币别：" + fcCurrency.getCurrencyName());
        // The query can return several candidates, so the first whose code equals the currency
        // code, ignoring case, is kept. A non-empty list alone does not prove the currency is
        // mapped.
        U8cBaseDataUtils.U8cBaseData currencyU8cData = currencyList.stream().filter(item -> StringUtils.equalsIgnoreCase(fcCurrency.getCurrencyCode(), item.getCode())).findFirst().orElse(null);
        Assert.notNull(currencyU8cData, "u8c币别映射未配置该币别：" + fcCurrency.getCurrencyName());
        u8cDTO.setCurrency(currencyU8cData.getU8cCode());

        List<U8cBaseDataUtils.U8cBaseData> supplierList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.SUPPLIER.getValue(), Arrays.asList(fcPaymentApply.getSupplierCode()), true);
        Assert.isTrue(CollectionUtils.isNotEmpty(supplierList), "u8c供应商映射未配置：" + fcPaymentApply.getSupplierName());
        U8cBaseDataUtils.U8cBaseData supplier = supplierList.stream().filter(item -> StringUtils.equalsIgnoreCase(fcPaymentApply.getSupplierCode(), item.getCode())).findFirst().orElse(null);
        Assert.notNull(supplier, "u8c供应商映射未配置：" + fcPaymentApply.getSupplierName());
        u8cDTO.setSupplierCode(supplier.getU8cCode());
        u8cDTO.setSupplierName(supplier.getU8cName());

        // The company is looked up by MDM company id through the overload with an extra null
        // argument. Unlike currency and supplier, the first entry returned is used without
        // comparing codes.
        List<U8cBaseDataUtils.U8cBaseData> companyList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(), ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.SUPPLIER_COMPANY.getValue(),null, Arrays.asList(fcPaymentApply.getMdmCompanyId()), true);
        Assert.isTrue(CollectionUtils.isNotEmpty(companyList), "u8c供货公司映射未配置：" + fcPaymentApply.getMdmCompanyName());
        U8cBaseDataUtils.U8cBaseData company = companyList.get(0);
        Assert.notNull(company, "u8c供货公司映射未配置：" + fcPaymentApply.getMdmCompanyName());
        u8cDTO.setMdmCompanyCode(company.getU8cCode());

        // System insert values are set before the bill fields are copied, and the DTO is inserted
        // only after every mapping has resolved.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(u8cDTO);
        assembleData(fcPaymentApply, u8cDTO);
        fcPaymentApplyService.insertU8cData(u8cDTO);
    }

    /**
     * 组装数据
     * @param fcPaymentApply    付款申请单
     * @param u8cDTO            实体类
     */
    private void assembleData(FcPaymentApply fcPaymentApply, FcPaymentApplyU8cDTO u8cDTO){
        // Copies the bill id and number, actual payment time and amount, account, description,
        // purpose and company name from the application. The mapped codes were already set by
        // syncU8cData.
        u8cDTO.setBillId(fcPaymentApply.getId());
        u8cDTO.setBillNo(fcPaymentApply.getBillNo());
        u8cDTO.setPaymentTime(fcPaymentApply.getPaymentTime());
        u8cDTO.setPaymentDesc(fcPaymentApply.getPaymentDesc());
        u8cDTO.setPaymentAccount(fcPaymentApply.getPaymentAccount());
        u8cDTO.setCollectionPurpose(fcPaymentApply.getCollectionPurpose());
        u8cDTO.setMdmCompanyName(fcPaymentApply.getMdmCompanyName());
        u8cDTO.setRealPaymentMoney(fcPaymentApply.getRealPaymentMoney());
    }

    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // Builds one key per record id; for example, id 1001 gives fc:fc_payment_apply:1001, the
        // same string the offline-pay and submit processors build.
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }

    @Override
    public String getTaskName() {
        return "FC采购付款申请单财务确认任务";
    }


    /**
     * Returns the explicit ids when the request carries any. Otherwise it requires search
     * conditions and resolves every matching id with two grid queries. An empty or failed result
     * throws IllegalArgumentException instead of returning an empty list.
     */
    public List<Long> getBatchHandleIdList(ApiRequest<FcPaymentApplyFinanceConfirmDTO> apiRequest) {
        FcPaymentApplyFinanceConfirmDTO dto = apiRequest.getJsonData();
        if (CollectionUtils.isNotEmpty(dto.getIds())) {
            return dto.getIds();
        }
        Assert.isTrue(CollectionUtils.isNotEmpty(dto.getSearchCondition()), "查询条件不能为空");

        // 按查询条件执行全部
        QueryDynamicFormDataRequest queryDataRequest = new QueryDynamicFormDataRequest();
        queryDataRequest.setTableName(apiRequest.getTableName());
        queryDataRequest.setDataId(apiRequest.getDataId());
        queryDataRequest.setOperateType(apiRequest.getOperateType());
        CommonSearchRequest commonSearchRequest = new CommonSearchRequest();
        BeanUtil.copyProperties(dto,commonSearchRequest);
        //构建查询条件一致
        fcPaymentApplyBiz.buildSearchCondition(commonSearchRequest);
        // The first query asks for one row per page only to learn totalNum. pageSearchRequest is
        // copied after the conditions are built, so the second query reuses them unchanged.
        commonSearchRequest.setPageSize(1L);
        CommonSearchRequest pageSearchRequest = new CommonSearchRequest();
        BeanUtil.copyProperties(commonSearchRequest, pageSearchRequest);

        queryDataRequest.setJsonData(commonSearchRequest);
        ApiResponse<PageResponse<JSONObject>> response = baseDynamicTableApiImpl.queryGridDynamicFormData(queryDataRequest);
        if (!response.isSuccess() || null == response.getContent() || CollectionUtils.isEmpty(response.getContent().getRecords())) {
            throw new IllegalArgumentException("按查询条件查询数据为空");
        }
        // Page size becomes the total count so one page can hold every match. For example, a
        // totalNum of 250 turns the second query into a single page of 250 rows.
        pageSearchRequest.setPageSize(response.getContent().getTotalNum());
        queryDataRequest.setJsonData(pageSearchRequest);

        response = baseDynamicTableApiImpl.queryGridDynamicFormData(queryDataRequest);
        if (!response.isSuccess() || null == response.getContent() || CollectionUtils.isEmpty(response.getContent().getRecords())) {
            throw new IllegalArgumentException("按查询条件查询数据为空");
        }
        // Each record's id field is read as a Long, and the fetched records are then cleared since
        // only the ids are returned.
        List<Long> ids = response.getContent().getRecords().stream().map(item -> item.getLong("id")).collect(Collectors.toList());
        response.getContent().getRecords().clear();
        return ids;
    }
}
