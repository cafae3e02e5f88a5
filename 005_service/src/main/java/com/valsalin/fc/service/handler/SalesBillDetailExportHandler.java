/*
 * Turns sales bill detail records into rows for a generic Excel export engine. getTotalRowCount
 * loads sixteen dictionary lists into instance fields and returns the total count of matching
 * rows. getContentDatas reuses those fields to replace coded values with display names, then turns
 * each record into a map. getExcelHeadData picks the column set from operateType. Each method
 * parses the query again from the "jsonData" entry of the request. The dictionary fields are
 * filled only in getTotalRowCount, so it has to run before getContentDatas; otherwise any
 * non-empty coded field meets a null list and throws NullPointerException.
 */
package com.valsalin.fc.service.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.dao.repository.sales.SalesBillDetailService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillXjDTO;
import com.valsalin.fc.service.business.sales.SalesBillDetailBiz;
import com.valsalin.fc.service.util.DictionariesUtil;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SalesBillDetailExportHandler extends AbstractExcelExportEngine {
    @Autowired
    private SalesBillDetailService salesBillDetailService;
    @Autowired
    private SalesBillDetailBiz salesBillDetailBiz;
    @Autowired
    private DictionariesUtil dictionariesUtil;
    /**
     * Dictionaries cached on the bean for the duration of an export. getTotalRowCount overwrites
     * them on every call and getContentDatas only reads them.
     */
    private List<DictValue> realIncomeSourceList;
    private List<DictValue> settlementObjType;
    private List<DictValue> incomeAllTypeList;
    private List<DictValue> newcCassifyList;
    private List<DictValue> trueOrFalseList;
    private List<DictValue> activityTypeList;
    private List<DictValue> currencyTypeList;
    private List<DictValue> settlementMethodList;
    private List<DictValue> refundTypeList;
    private List<DictValue> checkStatusList;
    private List<DictValue> auditStatusList;
    private List<DictValue> paymentConfirmStatusList;
    private List<DictValue> officialReceiptStatusList;
    private List<DictValue> cusBillStatusList;
    private List<DictValue> billInvoiceStatusList;
    private List<DictValue> repaymentStatusList;

    /**
     * Besides counting rows, this refreshes every dictionary field, so the translations in later
     * getContentDatas calls use the lists loaded here.
     */
    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        realIncomeSourceList = dictionariesUtil.realIncomeSourceList();
        settlementObjType = dictionariesUtil.settlementObjType();
        incomeAllTypeList = dictionariesUtil.incomeAllTypeList();
        newcCassifyList = dictionariesUtil.newcCassifyList();
        trueOrFalseList = dictionariesUtil.trueOrFalseList();
        activityTypeList = dictionariesUtil.activityTypeList();
        currencyTypeList = dictionariesUtil.currencyTypeList();
        settlementMethodList = dictionariesUtil.settlementMethodList();
        refundTypeList = dictionariesUtil.refundTypeList();
        checkStatusList = dictionariesUtil.checkStatusList();
        auditStatusList = dictionariesUtil.auditStatusList();
        paymentConfirmStatusList = dictionariesUtil.paymentConfirmStatusList();
        officialReceiptStatusList = dictionariesUtil.officialReceiptStatusList();
        cusBillStatusList = dictionariesUtil.cusBillStatusList();
        billInvoiceStatusList = dictionariesUtil.billInvoiceStatusList();
        repaymentStatusList = dictionariesUtil.repaymentStatusList();
        // The count comes from the repository service, while the rows come from
        // SalesBillDetailBiz.queryPage, so both must apply the same filters for the count to match
        // the rows.
        FcSalesBillQueryDTO fcSalesBillDTO = JSON.parseObject(paramObj.getString("jsonData"), FcSalesBillQueryDTO.class);
        return salesBillDetailService.querySalesBillTotal(fcSalesBillDTO);
    }

    /**
     * Builds the rows for one page per call. Each record is translated in place, and for
     * operateType "1" it also gets status descriptions before it is flattened into a map.
     */
    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        FcSalesBillQueryDTO fcSalesBillDTO = JSON.parseObject(paramObj.getString("jsonData"), FcSalesBillQueryDTO.class);
        // The request's pageIndex replaces any pageNum before the DTO is handed to queryPage, so
        // the index carried in jsonData decides which page is read.
        fcSalesBillDTO.setPageNum(fcSalesBillDTO.getPageIndex());
        Page<FcArExpenseDTO> fcSalesBillDetailDTOPage = salesBillDetailBiz.queryPage(fcSalesBillDTO);
        List<FcArExpenseDTO> fcSalesBillDetailDTOList = fcSalesBillDetailDTOPage.getRecords();
        List<Map<String, Object>> fcSalesBillDetailList = new ArrayList();
        for (FcArExpenseDTO fcSalesBillDetail : fcSalesBillDetailDTOList) {
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSourceBill())) {
                // Each coded field is replaced in place by its dictionary name, matching on the
                // string form of valueCode. If no entry matches, the raw code is kept.
                fcSalesBillDetail.setSourceBill(realIncomeSourceList.stream().filter(sourceBill ->
                        StringUtils.equals(sourceBill.getValueCode().toString(), fcSalesBillDetail.getSourceBill())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getSourceBill()));
            }
            // Example: if a settlementObjType entry has valueCode 3 and settlementType is "3", the
            // field becomes that entry's name. An unmatched "9" stays "9", and null or "" skips
            // the lookup through isNotEmpty.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSettlementType())) {
                fcSalesBillDetail.setSettlementType(settlementObjType.stream().filter(settlementType ->
                        StringUtils.equals(settlementType.getValueCode().toString(), fcSalesBillDetail.getSettlementType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getSettlementType()));
            }
            // Source bill type is looked up in the income-type dictionary. findFirst means the
            // first entry wins if two share a code.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSourceBillType())) {
                fcSalesBillDetail.setSourceBillType(incomeAllTypeList.stream().filter(sourceBillType ->
                        StringUtils.equals(sourceBillType.getValueCode().toString(), fcSalesBillDetail.getSourceBillType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getSourceBillType()));
            }
            // The SPU classification is translated through newcCassifyList in the same way.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getPsSpuClassify())) {
                fcSalesBillDetail.setPsSpuClassify(newcCassifyList.stream().filter(spuClassify ->
                        StringUtils.equals(spuClassify.getValueCode().toString(), fcSalesBillDetail.getPsSpuClassify())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getPsSpuClassify()));
            }
            // isGift is translated through the yes/no dictionary; a value not in it is kept like the
            // other lookups.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsGift())) {
                fcSalesBillDetail.setIsGift(trueOrFalseList.stream().filter(trueOrFalse ->
                        StringUtils.equals(trueOrFalse.getValueCode().toString(), fcSalesBillDetail.getIsGift())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getIsGift()));
            }
            // mcType is translated through the activity-type dictionary, although the lambda
            // parameter is named after the yes/no lookup.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getMcType())) {
                fcSalesBillDetail.setMcType(activityTypeList.stream().filter(trueOrFalse ->
                        StringUtils.equals(trueOrFalse.getValueCode().toString(), fcSalesBillDetail.getMcType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getMcType()));
            }
            // Currency is translated here, and currencyType below uses the same currency
            // dictionary.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getCurrency())) {
                fcSalesBillDetail.setCurrency(currencyTypeList.stream().filter(currency ->
                        StringUtils.equals(currency.getValueCode().toString(), fcSalesBillDetail.getCurrency())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getCurrency()));
            }
            // settlementWay and settleType further down both draw on settlementMethodList.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSettlementWay())) {
                fcSalesBillDetail.setSettlementWay(settlementMethodList.stream().filter(settlementMethod ->
                        StringUtils.equals(settlementMethod.getValueCode().toString(), fcSalesBillDetail.getSettlementWay())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getSettlementWay()));
            }
            // Refund type is translated through refundTypeList.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getRefundType())) {
                fcSalesBillDetail.setRefundType(refundTypeList.stream().filter(refundType ->
                        StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getRefundType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getRefundType()));
            }
            // Check, audit and payment-confirm statuses each use their own dictionary. Only the
            // lambda parameter name is shared with the refund lookup.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getCheckStatus())) {
                fcSalesBillDetail.setCheckStatus(checkStatusList.stream().filter(refundType ->
                        StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getCheckStatus())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getCheckStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getAuditStatus())) {
                fcSalesBillDetail.setAuditStatus(auditStatusList.stream().filter(refundType ->
                        StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getAuditStatus())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getAuditStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getPaymentConfirmStatus())) {
                fcSalesBillDetail.setPaymentConfirmStatus(paymentConfirmStatusList.stream().filter(refundType ->
                        StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getPaymentConfirmStatus())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getPaymentConfirmStatus()));
            }
            // settleType goes through the same settlement method dictionary as settlementWay, so
            // equal codes give equal names.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSettleType())) {
                fcSalesBillDetail.setSettleType(settlementMethodList.stream().filter(settlementMethod ->
                        StringUtils.equals(settlementMethod.getValueCode().toString(), fcSalesBillDetail.getSettleType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getSettleType()));
            }
            // currencyType is translated against the same currency list as currency.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getCurrencyType())) {
                fcSalesBillDetail.setCurrencyType(currencyTypeList.stream().filter(currency ->
                        StringUtils.equals(currency.getValueCode().toString(), fcSalesBillDetail.getCurrencyType())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getCurrencyType()));
            }
            // The registration status is resolved through the official receipt status dictionary.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getFrRegisterStatus())) {
                //登记状态
                fcSalesBillDetail.setFrRegisterStatus(officialReceiptStatusList.stream().filter(officialReceiptStatus ->
                        StringUtils.equals(officialReceiptStatus.getValueCode().toString(), fcSalesBillDetail.getFrRegisterStatus())).map(DictValue::getName).findFirst().orElse(fcSalesBillDetail.getFrRegisterStatus()));
            }
            // The three status descriptions are filled only for operateType "1". That is the same
            // condition under which getExcelHeadData picks the FcSalesBillXjDTO columns, so the
            // extra fields are only set when those columns are exported.
            if ("1".equals(fcSalesBillDTO.getOperateType())) {
                // Example: with cusBillStatus 2 and a dictionary valueCode of "2", Integer.valueOf
                // gives 2, which equals the status, so the entry's name is used. A status of 7
                // with no entry gives the description "7". Entries with a null valueCode are
                // skipped before parsing.
                if (fcSalesBillDetail.getCusBillStatus() != null) {
                    // Here the DTO status is compared as an Integer, so the dictionary valueCode
                    // is parsed with Integer.valueOf; a non-numeric code throws
                    // NumberFormatException, and an unmatched status keeps the raw status as the
                    // description.
                    fcSalesBillDetail.setCusBillStatusDesc(cusBillStatusList.stream().filter(o -> o.getValueCode() != null && Integer.valueOf(o.getValueCode().toString()).equals(fcSalesBillDetail.getCusBillStatus())).map(DictValue::getName).findFirst().orElse(String.valueOf(fcSalesBillDetail.getCusBillStatus())));
                }
                // Invoice status uses the same Integer comparison and fallback as the customer
                // bill status above.
                if (fcSalesBillDetail.getBillInvoiceStatus() != null) {
                    fcSalesBillDetail.setBillInvoiceStatusDesc(billInvoiceStatusList.stream().filter(o -> o.getValueCode() != null && Integer.valueOf(o.getValueCode().toString()).equals(fcSalesBillDetail.getBillInvoiceStatus())).map(DictValue::getName).findFirst().orElse(String.valueOf(fcSalesBillDetail.getBillInvoiceStatus())));
                }
                // Repayment status follows the same pattern, and the raw number is used as text
                // when no entry matches.
                if (fcSalesBillDetail.getRepaymentStatus() != null) {
                    fcSalesBillDetail.setRepaymentStatusDesc(repaymentStatusList.stream().filter(o -> o.getValueCode() != null && Integer.valueOf(o.getValueCode().toString()).equals(fcSalesBillDetail.getRepaymentStatus())).map(DictValue::getName).findFirst().orElse(String.valueOf(fcSalesBillDetail.getRepaymentStatus())));
                }
            }

            // The record is flattened only after every translation, so the map carries display
            // names rather than codes. beanToMap decides which properties become keys.
            Map<String, Object> map = DictionariesUtil.beanToMap(fcSalesBillDetail);
            fcSalesBillDetailList.add(map);
        }
        // An empty page gives an empty list, with no dictionary lookups performed.
        return fcSalesBillDetailList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        FcSalesBillQueryDTO fcSalesBillDTO = JSON.parseObject(jsonObject.getString("jsonData"), FcSalesBillQueryDTO.class);
        // Only the exact string "1" selects the FcSalesBillXjDTO columns. A null or any other
        // operateType falls back to FcSalesBillDTO.
        return "1".equals(fcSalesBillDTO.getOperateType()) ? DictionariesUtil.getDTOColumns(FcSalesBillXjDTO.class) : DictionariesUtil.getDTOColumns(FcSalesBillDTO.class);
    }
}
