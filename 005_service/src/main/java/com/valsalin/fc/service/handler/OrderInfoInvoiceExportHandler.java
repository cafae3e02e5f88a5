/*
 * Exports the invoiceable-order list to Excel by filling in the hooks of
 * AbstractExcelExportEngine. getTotalRowCount loads every dictionary list into instance fields,
 * then returns the total row count from the business layer's sum query. getContentDatas fetches
 * one page of records, rewrites each coded field into its dictionary display name, and turns each
 * record into a map. getExcelHeadData supplies the column headers. getContentDatas reads the
 * dictionary fields but never loads them, so getTotalRowCount must run first on the same bean;
 * each later export overwrites those fields.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.service.business.ar.FcOrderInfoInvoiceBiz;
import com.valsalin.fc.service.util.DictionariesUtil;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 可开票订单列表导出
 */
@Component
public class OrderInfoInvoiceExportHandler extends AbstractExcelExportEngine {

    private static final Logger log = LoggerFactory.getLogger(OrderInfoInvoiceExportHandler.class);

    /**
     * Serves both the sum query behind the row count and the paged query behind the row data.
     */
    @Autowired
    private FcOrderInfoInvoiceBiz orderInfoInvoiceBiz;
    /**
     * Supplies the per-export dictionary lists through instance methods; its static helpers
     * beanToMap and getDTOColumns build the rows and the headers.
     */
    @Autowired
    private DictionariesUtil dictionariesUtil;
    //实收来源单据
    private List<DictValue> realIncomeSourceList;
    //应收对象
    private List<DictValue> settlementObjType;
    //应收单据类型
    private List<DictValue> incomeAllTypeList;
    //商品分类
    private List<DictValue> newcCassifyList;
    //是非
    private List<DictValue> trueOrFalseList;
    //币种
    private List<DictValue> currencyTypeList;
    //回款方式
    private List<DictValue> settlementMethodList;
    //关联退款类型
    private List<DictValue> refundTypeList;
    //核对状态
    private List<DictValue> checkStatusList;
    //发票抬头单位
    private List<DictValue> invoiceHeads;
    //发票类型
    private List<DictValue> invoiceTypList;
    //税率
    private List<DictValue> taxRateList;
    //是否
    private List<DictValue> salesYesOrNoList;
    //订单状态
    private List<DictValue> ordStatusList;
    //发票状态
    private List<DictValue> salesInvoiceStatusList;
    //官方回执状态
    private List<DictValue> officialReceiptStatusList;
    //可开票订单来源
    private List<DictValue> invoiceOrderSourceList;

    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        realIncomeSourceList = dictionariesUtil.realIncomeSourceList();
        settlementObjType = dictionariesUtil.settlementObjType();
        incomeAllTypeList = dictionariesUtil.incomeAllTypeList();
        newcCassifyList = dictionariesUtil.newcCassifyList();
        trueOrFalseList = dictionariesUtil.trueOrFalseList();
        currencyTypeList = dictionariesUtil.currencyTypeList();
        settlementMethodList = dictionariesUtil.settlementMethodList();
        refundTypeList = dictionariesUtil.refundTypeList();
        checkStatusList = dictionariesUtil.checkStatusList();
        invoiceHeads = dictionariesUtil.invoiceHeads();
        invoiceTypList = dictionariesUtil.invoiceTypList();
        salesYesOrNoList = dictionariesUtil.salesYesOrNoList();
        ordStatusList = dictionariesUtil.ordStatusList();
        salesInvoiceStatusList = dictionariesUtil.salesInvoiceStatusList();
        officialReceiptStatusList = dictionariesUtil.officialReceiptStatusList();
        taxRateList = dictionariesUtil.taxRateList();
        // This dictionary has no dedicated accessor, so it is loaded by its code through the
        // generic getByCode lookup.
        invoiceOrderSourceList = dictionariesUtil.getByCode("invoiceOrderSource");
        // The query filters arrive as a JSON string under the key jsonData; both this method and
        // getContentDatas parse it into the same DTO type.
        OrderInfoInvoiceDTO jsonData = JSON.parseObject(paramObj.getString("jsonData"), OrderInfoInvoiceDTO.class);
        Map<String, Object> map = orderInfoInvoiceBiz.querySumPage(jsonData);
        // The value is cast from Object straight to int, so querySumPage must put an Integer under
        // invoiceTotal: a missing key throws NullPointerException and a Long throws
        // ClassCastException.
        return (int) map.get("invoiceTotal");
    }

    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        // The guard skips serializing the whole parameter object to JSON when debug logging is
        // off.
        if (log.isDebugEnabled()) {
            log.debug("可开票应收销售费用列表导入入参:{}", JSON.toJSONString(paramObj));
        }

        OrderInfoInvoiceDTO orderInfoInvoiceDTO = JSON.parseObject(paramObj.getString("jsonData"), OrderInfoInvoiceDTO.class);
        // The page number is taken from pageIndex in the request and copied into pageNum before
        // the query runs, so only that one page of records is converted per call.
        orderInfoInvoiceDTO.setPageNum(orderInfoInvoiceDTO.getPageIndex());
        Page<FcArExpenseDTO> fcSalesBillDetailDTOPage = orderInfoInvoiceBiz.queryPage(orderInfoInvoiceDTO);
        List<FcArExpenseDTO> fcSalesBillDetailDTOList = fcSalesBillDetailDTOPage.getRecords();

        List<Map<String, Object>> fcSalesBillDetailList = new ArrayList<>();
        for (FcArExpenseDTO fcSalesBillDetail : fcSalesBillDetailDTOList) {
            // Every translation below overwrites the code in place on the DTO, so the record that
            // reaches beanToMap carries display names instead of codes.
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getOrderSource())) {
                // 订单来源 3、4 按 2 处理
                if (StrUtil.equals(fcSalesBillDetail.getOrderSource(), "3") || StrUtil.equals(fcSalesBillDetail.getOrderSource(), "4")) {
                    // For example, a record with orderSource "4" becomes "2" and then shows the
                    // name of dictionary code "2"; if code "2" has no entry, the cell shows "2",
                    // not "4".
                    fcSalesBillDetail.setOrderSource("2");
                }
                // Dictionary codes are compared as strings via toString, so every entry in these
                // lists needs a non-null valueCode or the stream throws NullPointerException.
                DictValue dictValue = invoiceOrderSourceList.stream().filter(item -> StringUtils.equals(item.getValueCode().toString(), fcSalesBillDetail.getOrderSource())).findAny().orElse(null);
                if (dictValue != null) {
                    fcSalesBillDetail.setOrderSource(dictValue.getName());
                }
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSourceBill())) {
                // This lookup and those like it below take the first match of the filtered list.
                // A code missing from its dictionary keeps the raw code in the cell.
                fcSalesBillDetail.setSourceBill(realIncomeSourceList.stream()
                        .filter(sourceBill -> StringUtils.equals(sourceBill.getValueCode().toString(), fcSalesBillDetail.getSourceBill()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getSourceBill()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSettlementType())) {
                // The settlement type is resolved against the receivable-object dictionary, not
                // against settlementMethodList, which is used for settlementWay below.
                fcSalesBillDetail.setSettlementType(settlementObjType.stream()
                        .filter(settlementType -> StringUtils.equals(settlementType.getValueCode().toString(), fcSalesBillDetail.getSettlementType()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getSettlementType()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSourceBillType())) {
                fcSalesBillDetail.setSourceBillType(incomeAllTypeList.stream()
                        .filter(sourceBillType -> StringUtils.equals(sourceBillType.getValueCode().toString(), fcSalesBillDetail.getSourceBillType()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getSourceBillType()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getPsSpuClassify())) {
                fcSalesBillDetail.setPsSpuClassify(newcCassifyList.stream()
                        .filter(spuClassify -> StringUtils.equals(spuClassify.getValueCode().toString(), fcSalesBillDetail.getPsSpuClassify()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getPsSpuClassify()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsGift())) {
                // isGift is translated here through trueOrFalseList and then tested again in the
                // salesYesOrNoList loop below. The second pass compares the already-translated
                // name with that list's codes. So a code missing from trueOrFalseList can still be
                // translated by salesYesOrNoList.
                DictValue dictValue = trueOrFalseList.stream().filter(trueOrFalse -> StringUtils.equals(trueOrFalse.getValueCode().toString(), fcSalesBillDetail.getIsGift())).findAny().orElse(null);
                if (dictValue != null) {
                    fcSalesBillDetail.setIsGift(dictValue.getName());
                }
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getCurrency())) {
                fcSalesBillDetail.setCurrency(currencyTypeList.stream()
                        .filter(currency -> StringUtils.equals(currency.getValueCode().toString(), fcSalesBillDetail.getCurrency()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getCurrency()));
            }

            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getSettlementWay())) {
                fcSalesBillDetail.setSettlementWay(settlementMethodList.stream()
                        .filter(currency -> StringUtils.equals(currency.getValueCode().toString(), fcSalesBillDetail.getSettlementWay()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getSettlementWay()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getRefundType())) {
                fcSalesBillDetail.setRefundType(refundTypeList.stream()
                        .filter(refundType -> StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getRefundType()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getRefundType()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getCheckStatus())) {
                fcSalesBillDetail.setCheckStatus(checkStatusList.stream()
                        .filter(refundType -> StringUtils.equals(refundType.getValueCode().toString(), fcSalesBillDetail.getCheckStatus()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getCheckStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getInvoiceType())) {
                fcSalesBillDetail.setInvoiceType(invoiceTypList.stream()
                        .filter(nvoiceTyp -> StringUtils.equals(nvoiceTyp.getValueCode().toString(), fcSalesBillDetail.getInvoiceType()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getInvoiceType()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getMdmExpenseTaxRate())) {
                // The match is an exact string comparison, so a rate stored as "0.130" will not
                // match a dictionary code "0.13" and is exported unchanged.
                fcSalesBillDetail.setMdmExpenseTaxRate(taxRateList.stream()
                        .filter(taxRate -> StringUtils.equals(taxRate.getValueCode().toString(), fcSalesBillDetail.getMdmExpenseTaxRate()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getMdmExpenseTaxRate()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getOcOrderInfoStatus())) {
                fcSalesBillDetail.setOcOrderInfoStatus(ordStatusList.stream()
                        .filter(ordStatus -> StringUtils.equals(ordStatus.getValueCode().toString(), fcSalesBillDetail.getOcOrderInfoStatus()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getOcOrderInfoStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getInvoiceStatus())) {
                fcSalesBillDetail.setInvoiceStatus(salesInvoiceStatusList.stream()
                        .filter(salesInvoiceStatus -> StringUtils.equals(salesInvoiceStatus.getValueCode().toString(), fcSalesBillDetail.getInvoiceStatus()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getInvoiceStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getOfficialReceiptStatus())) {
                fcSalesBillDetail.setOfficialReceiptStatus(officialReceiptStatusList.stream()
                        .filter(officialReceiptStatus -> StringUtils.equals(officialReceiptStatus.getValueCode().toString(), fcSalesBillDetail.getOfficialReceiptStatus()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getOfficialReceiptStatus()));
            }
            if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsActualSingle())) {
                // Unlike the other yes/no flags, which use salesYesOrNoList in the loop below,
                // isActualSingle is translated through trueOrFalseList.
                fcSalesBillDetail.setIsActualSingle(trueOrFalseList.stream()
                        .filter(item -> StringUtils.equals(item.getValueCode().toString(), fcSalesBillDetail.getIsActualSingle()))
                        .findFirst().map(DictValue::getName).orElse(fcSalesBillDetail.getIsActualSingle()));
            }
            // Each dictionary entry is checked against all five flags in turn. Once a flag is
            // replaced by a name, later entries are compared with that name, not with the code. So
            // if one entry's name equals a later entry's code, the flag is translated twice, and
            // the result depends on the list order.
            for (DictValue dictValue : salesYesOrNoList) {
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsMoveManually()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsMoveManually())) {
                    fcSalesBillDetail.setIsMoveManually(dictValue.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsAfterSale()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsAfterSale())) {
                    fcSalesBillDetail.setIsAfterSale(dictValue.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsHistoryOrder()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsHistoryOrder())) {
                    fcSalesBillDetail.setIsHistoryOrder(dictValue.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsHavePayer()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsHavePayer())) {
                    fcSalesBillDetail.setIsHavePayer(dictValue.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsInvoice()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsInvoice())) {
                    fcSalesBillDetail.setIsInvoice(dictValue.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getIsGift()) && StringUtils.equals(dictValue.getValueCode().toString(), fcSalesBillDetail.getIsGift())) {
                    fcSalesBillDetail.setIsGift(dictValue.getName());
                }
            }

            // One dictionary serves three fields: invoice head, payer type and actual-single type
            // are all resolved against the invoice-head list. As in the loop above, each
            // replacement changes the value that later entries are compared with.
            for (DictValue invoiceHead : invoiceHeads) {
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getInvoiceHead())
                        && StringUtils.equals(invoiceHead.getValueCode().toString(), fcSalesBillDetail.getInvoiceHead())) {
                    fcSalesBillDetail.setInvoiceHead(invoiceHead.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getPayerType())
                        && StringUtils.equals(invoiceHead.getValueCode().toString(), fcSalesBillDetail.getPayerType())) {
                    fcSalesBillDetail.setPayerType(invoiceHead.getName());
                }
                if (ObjectUtils.isNotEmpty(fcSalesBillDetail.getActualSingleType())
                        && StringUtils.equals(invoiceHead.getValueCode().toString(), fcSalesBillDetail.getActualSingleType())) {
                    fcSalesBillDetail.setActualSingleType(invoiceHead.getName());
                }
            }
            // Each translated record becomes one map; the engine writes one map per Excel row.
            Map<String, Object> map = DictionariesUtil.beanToMap(fcSalesBillDetail);
            fcSalesBillDetailList.add(map);
        }
        // The result has one map per record of the fetched page, in the page's order; an empty
        // page yields an empty list.
        return fcSalesBillDetailList;
    }

    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // Headers are derived from the OrderInfoInvoiceDTO class, while the row maps are built
        // from FcArExpenseDTO records returned by queryPage.
        return DictionariesUtil.getDTOColumns(OrderInfoInvoiceDTO.class);
    }
}
