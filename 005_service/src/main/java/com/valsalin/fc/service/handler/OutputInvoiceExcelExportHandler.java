/*
 * Exports output-invoice expense detail rows to Excel by supplying three callbacks to
 * AbstractExcelExportEngine: a row count, one page of row data, and the column headers taken from
 * FcOutputInvoiceExpenseDetailDTO. getTotalRowCount loads thirteen dictionary lists into instance
 * fields. getContentDatas reads those fields to replace stored codes with display names, so the
 * count call has to run on this bean before any page is fetched. Both data callbacks parse the
 * same "jsonData" string of the request into the DTO that serves as the query filter. Each
 * translated record is then flattened to a map with DictionariesUtil.beanToMap.
 */
package com.valsalin.fc.service.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceExpenseDetailBiz;
import com.valsalin.fc.service.util.DictionariesUtil;
import com.valsalin.framework.excel.AbstractExcelExportEngine;
import com.valsalin.framework.excel.model.ExcelHeadData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description excel导出
 */
@Component
public class OutputInvoiceExcelExportHandler extends AbstractExcelExportEngine {

    /**
     * Serves both the total count and the paged query, so the count and the rows come from the
     * same business layer.
     */
    @Autowired
    private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;

    /**
     * Supplies the dictionary lists loaded in getTotalRowCount; the bean-to-map and column helpers
     * used later are static methods on the same class.
     */
    @Autowired
    private DictionariesUtil dictionariesUtil;
    /**
     * Dictionary fields are filled by getTotalRowCount and only read by getContentDatas; they stay
     * null until a count has run and are replaced by each later count call.
     */
    private List<DictValue> settlementObjType;
    private List<DictValue> invoiceHeads;
    private List<DictValue> invoiceTypList;
    private List<DictValue> outputInvoiceStatusList;
    private List<DictValue> invoiceKindList;
    private List<DictValue> realIncomeSourceList;
    private List<DictValue> incomeAllTypeList;
    private List<DictValue> taxRateList;
    private List<DictValue> newcCassifyList;
    private List<DictValue> currencyTypeList;
    private List<DictValue> refundTypeList;
    /**
     * This one list serves two fields, isInternal and isAfterSale, which are handled differently
     * below.
     */
    private List<DictValue> trueOrFalseList;
    private List<DictValue> redInvoiceTypeList;

    /**
     * 获取导出数据条数
     *
     * @param paramObj 查询条件
     */
    @Override
    public int getTotalRowCount(JSONObject paramObj) {
        // 加载字典数据，供导出内容翻译使用
        settlementObjType = this.dictionariesUtil.settlementObjType();
        invoiceHeads = this.dictionariesUtil.invoiceHeads();
        invoiceTypList = this.dictionariesUtil.invoiceTypList();
        outputInvoiceStatusList = this.dictionariesUtil.outputInvoiceStatusList();
        invoiceKindList = this.dictionariesUtil.invoiceKindList();
        realIncomeSourceList = this.dictionariesUtil.realIncomeSourceList();
        incomeAllTypeList = this.dictionariesUtil.incomeAllTypeList();
        taxRateList = this.dictionariesUtil.taxRateList();
        newcCassifyList = this.dictionariesUtil.newcCassifyList();
        currencyTypeList = this.dictionariesUtil.currencyTypeList();
        refundTypeList = this.dictionariesUtil.refundTypeList();
        trueOrFalseList = this.dictionariesUtil.trueOrFalseList();
        redInvoiceTypeList = this.dictionariesUtil.redInvoiceTypeList();
        // The query DTO is parsed from the "jsonData" string. getContentDatas repeats the same
        // parsing, so the count and the pages filter on the same conditions.
        FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO = JSON.parseObject(paramObj.getString("jsonData"),  FcOutputInvoiceExpenseDetailDTO.class);
        return fcOutputInvoiceExpenseDetailBiz.queryOutputInvoiceExpenseDetailTotal(fcOutputInvoiceExpenseDetailDTO);
    }


    /**
     * Builds one page of export rows: it takes the page number from the request's pageIndex,
     * fetches the page through queryPage, translates each record field by field, and then flattens
     * the record into a map.
     */
    @Override
    public List<Map<String, Object>> getContentDatas(JSONObject paramObj) {
        FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO = JSON.parseObject(paramObj.getString("jsonData"),  FcOutputInvoiceExpenseDetailDTO.class);
        // queryPage pages on pageNum, so the page the request names in pageIndex is copied into it
        // before the query.
        fcOutputInvoiceExpenseDetailDTO.setPageNum(fcOutputInvoiceExpenseDetailDTO.getPageIndex());
        Page<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOPage = fcOutputInvoiceExpenseDetailBiz.queryPage(fcOutputInvoiceExpenseDetailDTO);
        List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOS = fcOutputInvoiceExpenseDetailDTOPage.getRecords();
        List<Map<String, Object>> outputInvoiceExpenseDetailList = new ArrayList<>();
        fcOutputInvoiceExpenseDetailDTOS.forEach(outputInvoiceExpenseDetail -> {


            // A field that is null or empty is skipped and reaches the sheet unchanged; every
            // block below follows this guard.
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getSettlementType())) {
                // Each translation takes the first matching entry, so with duplicate codes the
                // first entry wins; a code with no dictionary entry is left untranslated.
                outputInvoiceExpenseDetail.setSettlementType(settlementObjType.stream().filter(settlementType -> StringUtils.equals(settlementType.getValueCode().toString(), outputInvoiceExpenseDetail.getSettlementType())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getSettlementType()));
            }
            // isInternal itself is not overwritten. Its name goes into the separate isInternalStr
            // field, which stays null when no entry matches, and its value is turned into text
            // with toString() so it can be compared with the value code.
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getIsInternal())) {
                outputInvoiceExpenseDetail.setIsInternalStr(trueOrFalseList.stream().filter(item -> StringUtils.equals(item.getValueCode().toString(), outputInvoiceExpenseDetail.getIsInternal().toString())).findFirst().map(DictValue::getName).orElse(null));
            }

            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getInvoiceTitleType())) {
                outputInvoiceExpenseDetail.setInvoiceTitleType(invoiceHeads.stream().filter(invoiceTitleType -> StringUtils.equals(invoiceTitleType.getValueCode().toString(), outputInvoiceExpenseDetail.getInvoiceTitleType())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getInvoiceTitleType()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getInvoiceLine())) {
                outputInvoiceExpenseDetail.setInvoiceLine(invoiceTypList.stream().filter(invoiceTyp -> StringUtils.equals(invoiceTyp.getValueCode().toString(), outputInvoiceExpenseDetail.getInvoiceLine())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getInvoiceLine()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getInvoiceStatus())) {
                outputInvoiceExpenseDetail.setInvoiceStatus(outputInvoiceStatusList.stream().filter(invoiceStatus -> StringUtils.equals(invoiceStatus.getValueCode().toString(), outputInvoiceExpenseDetail.getInvoiceStatus())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getInvoiceStatus()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getInvoiceType())) {
                outputInvoiceExpenseDetail.setInvoiceType(invoiceKindList.stream().filter(invoiceType -> StringUtils.equals(invoiceType.getValueCode().toString(), outputInvoiceExpenseDetail.getInvoiceType())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getInvoiceType()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getSourceBill())) {
                outputInvoiceExpenseDetail.setSourceBill(realIncomeSourceList.stream().filter(sourceBill -> StringUtils.equals(sourceBill.getValueCode().toString(), outputInvoiceExpenseDetail.getSourceBill())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getSourceBill()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getSourceBillType())) {
                outputInvoiceExpenseDetail.setSourceBillType(incomeAllTypeList.stream().filter(sourceBillType -> StringUtils.equals(sourceBillType.getValueCode().toString(), outputInvoiceExpenseDetail.getSourceBillType())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getSourceBillType()));
            }
            // The tax rate is matched as a string against the dictionary code, so the stored rate
            // and the code must have exactly the same text form.
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getMdmExpenseTaxRate())) {
                outputInvoiceExpenseDetail.setMdmExpenseTaxRate(taxRateList.stream().filter(taxRate -> StringUtils.equals(taxRate.getValueCode().toString(), outputInvoiceExpenseDetail.getMdmExpenseTaxRate())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getMdmExpenseTaxRate()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getPsSpuClassify())) {
                outputInvoiceExpenseDetail.setPsSpuClassify(newcCassifyList.stream().filter(spuClassify -> StringUtils.equals(spuClassify.getValueCode().toString(), outputInvoiceExpenseDetail.getPsSpuClassify())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getPsSpuClassify()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getCurrency())) {
                outputInvoiceExpenseDetail.setCurrency(currencyTypeList.stream().filter(currency -> StringUtils.equals(currency.getValueCode().toString(), outputInvoiceExpenseDetail.getCurrency())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getCurrency()));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getRefundType())) {
                outputInvoiceExpenseDetail.setRefundType(refundTypeList.stream().filter(refundType -> StringUtils.equals(refundType.getValueCode().toString(), outputInvoiceExpenseDetail.getRefundType())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getRefundType()));
            }
            // isAfterSale uses the same yes/no list as isInternal. Unlike it, the name is written
            // back into the same field, and the raw code is kept when nothing matches.
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getIsAfterSale())) {
                outputInvoiceExpenseDetail.setIsAfterSale(trueOrFalseList.stream().filter(trueOrFalse -> StringUtils.equals(trueOrFalse.getValueCode().toString(), outputInvoiceExpenseDetail.getIsAfterSale())).findFirst().map(DictValue::getName).orElse(outputInvoiceExpenseDetail.getIsAfterSale()));
            }
            // Like isInternal, the raw redInvoiceType stays in place; only redInvoiceTypeStr
            // receives the name, or null if the code is not in the dictionary.
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getRedInvoiceType())) {
                outputInvoiceExpenseDetail.setRedInvoiceTypeStr(redInvoiceTypeList.stream().filter(redInvoiceType -> StringUtils.equals(redInvoiceType.getValueCode().toString(), outputInvoiceExpenseDetail.getRedInvoiceType())).findFirst().map(DictValue::getName).orElse(null));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getInvoiceNum())) {
                // Truncates toward zero to a whole number, for example 3.75 becomes 3 and -2.5
                // becomes -2; settlementQty below is cut the same way.
                outputInvoiceExpenseDetail.setInvoiceNum(outputInvoiceExpenseDetail.getInvoiceNum().setScale(0, BigDecimal.ROUND_DOWN));
            }
            if (ObjectUtils.isNotEmpty(outputInvoiceExpenseDetail.getSettlementQty())) {
                outputInvoiceExpenseDetail.setSettlementQty(outputInvoiceExpenseDetail.getSettlementQty().setScale(0, BigDecimal.ROUND_DOWN));
            }
            // The map is built only after all translations and truncations, so it holds names and
            // whole numbers rather than raw codes.
            Map<String, Object> map = DictionariesUtil.beanToMap(outputInvoiceExpenseDetail);
            outputInvoiceExpenseDetailList.add(map);
        });
        return outputInvoiceExpenseDetailList;
    }

    /**
     * 获取导出列配置
     */
    @Override
    public List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject) {
        // Headers are derived from the DTO class itself, so adding or removing export columns
        // follows that class rather than the query parameters.
        return DictionariesUtil.getDTOColumns(FcOutputInvoiceExpenseDetailDTO.class);
    }
}
