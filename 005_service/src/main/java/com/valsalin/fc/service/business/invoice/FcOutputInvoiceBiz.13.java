package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 销项发票 biz
 *
 **/
@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;


    /**
     * Maps each receivable to an invoice-ready DTO and fills in its invoice title details. Every
     * receivable must carry a settlement invoice id, otherwise the bill numbers without one are
     * reported together in a single exception. The call fails as a whole, so no partial list is
     * ever returned.
     */
    private List<FcArExpenseDTO> checkOrderInvoice(List<FcArExpense> fcArExpenseList) {
        List<FcArExpense> invoiceList = fcArExpenseList.stream().filter(s -> s.getSettlementInvoiceId() == null).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(invoiceList)) {
            List<String> billNo = invoiceList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            throw new IllegalArgumentException(billNo.toString() + "发票抬头信息不存在");
        }

        // Ids are de-duplicated so that receivables sharing one title cause a single lookup entry.
        // Null ids cannot reach this point because of the check above.
        List<Long> settlementInvoiceIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementInvoiceId).distinct().collect(Collectors.toList());
        // 获取抬头
        List<CustomerInvoiceVO> customerInvoiceVOS = cusAdapter.queryInvoicesByIdList(settlementInvoiceIdList);
        // This check only ensures that at least one title came back. If a title id is missing for
        // an individual receivable, that is caught per record in the loop below.
        Assert.isTrue(CollUtil.isNotEmpty(customerInvoiceVOS), "发票抬头信息不存在");

        List<String> billNoList = new ArrayList<>();
        List<FcArExpenseDTO> fcArExpenseDTOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);

        // Customer ids are not de-duplicated here. Repeated ids only repeat the lookup key and do
        // not change the result.
        List<Long> settlementIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());
        List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
            // When no title matches, the bill number is collected and the loop continues. All such
            // failures are then reported in one assertion after the loop instead of stopping at
            // the first one.
            CustomerInvoiceVO customerInvoiceVO = customerInvoiceVOS.stream().filter(s -> s.getId().equals(fcArExpenseDTO.getSettlementInvoiceId())).findAny().orElse(null);
            if (customerInvoiceVO == null) {
                billNoList.add(fcArExpenseDTO.getBillNo());
                continue;
            }
            // The id and invoiceType fields are excluded from the copy so the DTO keeps its own
            // receivable id. invoiceType is instead mapped below as a string into invoiceLine.
            BeanUtils.copyProperties(customerInvoiceVO, fcArExpenseDTO, new String[]{"id", "invoiceType"});
            fcArExpenseDTO.setInvoiceLine(customerInvoiceVO.getInvoiceType().toString());
            fcArExpenseDTO.setInvoiceTitleType(customerInvoiceVO.getInvoiceTitleType().toString());
            // The customer's remark rule is used only when the receivable has no invoice remark of
            // its own, so an existing remark is never overwritten.
            if(StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark()) && StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark())){
                customerVOList.stream().filter(item -> item.getId().equals(fcArExpenseDTO.getSettlementId())).findAny()
                        .ifPresent(vo -> fcArExpenseDTO.setInvoiceRemark(vo.getInvoiceRemarkRuleConcat()));
            }

        }
        // If any receivable lacked a matching title, the whole conversion is rejected and the
        // exception lists those bill numbers.
        Assert.isTrue(CollUtil.isEmpty(billNoList), billNoList.toString() + "发票信息不存在");
        return fcArExpenseDTOS;
    }


    /**
     * Returns one page of output invoices from the dynamic form and then enriches each row. The
     * enrichment adds the red-offset amount, file links, and the salesman and source fields taken
     * from the receivables linked to that invoice.
     */
    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOutputInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        // A non-null DTO means the request has filters on the receivable details. Those filters
        // are applied by narrowing the page to the invoice ids found among both internal (1) and
        // external (0) details.
        if (fcOutputInvoiceQueryDTO != null) {
            List<Long> idList = CollUtil.newArrayList();
            fcOutputInvoiceQueryDTO.setIsInternal(1);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            fcOutputInvoiceQueryDTO.setIsInternal(0);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            // When no ids match, an IN condition on id -1 is added so the page comes back empty.
            // Without it, the filter would be silently dropped and every invoice would be
            // returned.
            if (CollUtil.isEmpty(idList)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                // Ids are de-duplicated because the same invoice can match in both the internal
                // and external passes. Example: ids [5, 7, 5] become "5,7".
                String fcOutputInvoiceIdList = idList.stream().map(String::valueOf).distinct().collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcOutputInvoiceIdList);
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }

        CommonSearchRequest commonSearchRequest = queryDataRequest.getJsonData();
        // The default of page 1 with 20 rows applies only when both values are absent. If just one
        // is given, it is passed through unchanged.
        if (commonSearchRequest.getPageIndex() == null && commonSearchRequest.getPageSize() == null) {
            commonSearchRequest.setPageIndex(1L);
            commonSearchRequest.setPageSize(20L);
        }
        ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);

        List<JSONObject> records = pageResponseApiResponse.getContent().getRecords();
        if (CollUtil.isEmpty(records)) {
            return pageResponseApiResponse;
        }
        // The ids of this page only. Every lookup below is limited to them, so the cost grows with
        // the page size and not with the total result.
        List<Long> fcOutputInvoiceIdList = records.stream().map(item -> item.getLongValue("id")).collect(Collectors.toList());

        List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList();

        //对外发票查询
        List<FcOutputInvoice> fcOutputInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getIsInternal, FcCommonEnum.YesOrNoStrEnum.NO.getValue())
                .in(FcOutputInvoice::getId, fcOutputInvoiceIdList)
        );
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = CollUtil.newArrayList();
        List<FcArExpense> fcArExpenseList = CollUtil.newArrayList();
        if (fcOutputInvoiceList != null) {
            fcOutputInvoices.addAll(fcOutputInvoiceList);
            //对外发票明细
            fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
            // 应收单信息
            List<Long> fArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            fcArExpenseList = fcArExpenseService.listByIds(fArExpenseIdList);
        }

        //对内发票查询
        List<FcOutputInvoice> fcOutputInternalInvoiceList = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getIsInternal, FcCommonEnum.YesOrNoStrEnum.YES.getValue())
                .in(FcOutputInvoice::getId, fcOutputInvoiceIdList)
        );
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseInternalDetailList = CollUtil.newArrayList();
        List<FcArExpenseInternal> fcArInternalExpenseList = CollUtil.newArrayList();
        if (fcOutputInternalInvoiceList != null) {
            fcOutputInvoices.addAll(fcOutputInternalInvoiceList);
            //对内发票明细
            fcOutputInvoiceExpenseInternalDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
            // 应收单信息
            List<Long> fArExpenseIdList = fcOutputInvoiceExpenseInternalDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            fcArInternalExpenseList = fcArExpenseInternalService.listByIds(fArExpenseIdList);
        }

        // Each record is enriched in place, so the response returned at the end carries the added
        // fields.
        for (JSONObject record : records) {
            // 蓝票计算已红冲抵扣金额
            String invoiceType = record.getString("invoice_type");
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
                BigDecimal invoiceMoney = record.getBigDecimal("invoice_money");
                BigDecimal notRedDeductibleMoney = record.getBigDecimal("not_red_deductible_money");
                if (invoiceMoney != null && notRedDeductibleMoney != null) {
                    // This subtracts the negated value, so the result equals invoice_money +
                    // not_red_deductible_money. Example: 100 and -30 give 70. The field is skipped
                    // when either amount is null.
                    record.put("yet_red_deductible_money", invoiceMoney.subtract(notRedDeductibleMoney.negate()));
                }
            }
            //获取对应销项发票
            Long id = record.getLongValue("id");
            // The id is matched against both the external and the internal invoice lists loaded
            // above.
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.stream().filter(item -> ObjectUtil.equal(id, item.getId())).findAny().orElse(null);
            if (fcOutputInvoice != null && StrUtil.isNotBlank(fcOutputInvoice.getNnPaperPdfUrl())) {
                record.put("nn_pdf_url", fcOutputInvoice.getNnPaperPdfUrl());
                // Both keys are filled from the same PDF link, and only when that link is
                // non-blank.
                record.put("nn_ofd_url", fcOutputInvoice.getNnPaperPdfUrl());
            }
            //获取发票对应的应收中的信息
            List<Long> fArExpenseIds = fcOutputInvoiceExpenseDetailList.stream().filter(item -> ObjectUtil.equal(item.getFcOutputInvoiceId(), id)).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            // This assumes every page record has a matching invoice entity. If none is found,
            // fcOutputInvoice is null at this point.
            if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsInternal())) {
                List<FcArExpense> fcArExpenses = fcArExpenseList.stream().filter(item -> fArExpenseIds.contains(item.getId())).collect(Collectors.toList());
                String orgSalesmanName = fcArExpenses.stream().filter(item -> StrUtil.isNotBlank(item.getOrgSalesmanName())).map(FcArExpense::getOrgSalesmanName).distinct().collect(Collectors.joining(","));
                record.put("org_salesman_name", orgSalesmanName);
                // Source bill numbers are de-duplicated and comma-joined, then cut to 100
                // characters with "..." appended so the list column stays bounded. Example: a
                // 130-character join becomes the first 100 characters followed by "...".
                String sourceBillNo = fcArExpenses.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.joining(","));
                if(sourceBillNo.length() > 100){
                    sourceBillNo = sourceBillNo.substring(0, 100) + "...";
                }
                record.put("source_bill_no", sourceBillNo);
                String actualSingle = fcArExpenses.stream().map(FcArExpense::getActualSingle).distinct().collect(Collectors.joining(","));
                if(actualSingle.length() > 100){
                    actualSingle = actualSingle.substring(0, 100) + "...";
                }
                record.put("actual_single", actualSingle);
                String actualSingleType = fcArExpenses.stream().map(FcArExpense::getActualSingleType).distinct().collect(Collectors.joining(","));
                record.put("actual_single_type", actualSingleType);
            } else {
                // This branch handles internal invoices. Receivables are resolved from the
                // internal receivable table, and the same joining and 100-character truncation
                // rules are applied.
                List<FcArExpenseInternal> fcArExpenses = fcArInternalExpenseList.stream().filter(item -> fArExpenseIds.contains(item.getId())).collect(Collectors.toList());
                String orgSalesmanName = fcArExpenses.stream().filter(item -> StrUtil.isNotBlank(item.getOrgSalesmanName())).map(FcArExpenseInternal::getOrgSalesmanName).distinct().collect(Collectors.joining(","));
                record.put("org_salesman_name", orgSalesmanName);
                String sourceBillNo = fcArExpenses.stream().map(FcArExpenseInternal::getSourceBillNo).distinct().collect(Collectors.joining(","));
                if(sourceBillNo.length() > 100){
                    sourceBillNo = sourceBillNo.substring(0, 100) + "...";
                }
                record.put("source_bill_no", sourceBillNo);
                String actualSingle = fcArExpenses.stream().map(FcArExpenseInternal::getActualSingle).distinct().collect(Collectors.joining(","));
                if(actualSingle.length() > 100){
                    actualSingle = actualSingle.substring(0, 100) + "...";
                }
                record.put("actual_single", actualSingle);
                String actualSingleType = fcArExpenses.stream().map(FcArExpenseInternal::getActualSingleType).distinct().collect(Collectors.joining(","));
                record.put("actual_single_type", actualSingleType);
            }

        }

        return pageResponseApiResponse;
    }

    /**
     * Returns the sum row for the same query. The detail filters are applied exactly as in
     * selectPage so that the totals match the rows shown there.
     */
    public ApiResponse<JSONObject> selectSumPage(QueryDynamicFormDataRequest queryDataRequest) {
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        if (fcOrderInfoInvoiceQueryDTO != null) {
            List<Long> idList = CollUtil.newArrayList();
            fcOrderInfoInvoiceQueryDTO.setIsInternal(1);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOrderInfoInvoiceQueryDTO));
            fcOrderInfoInvoiceQueryDTO.setIsInternal(0);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOrderInfoInvoiceQueryDTO));
            // As in selectPage, an IN condition on id -1 makes an unmatched filter yield empty
            // sums rather than totals over all invoices.
            if (CollUtil.isEmpty(idList)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                String fcOutputInvoiceIdList = idList.stream().map(String::valueOf).distinct().collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                searchCondition.setSearchValue(fcOutputInvoiceIdList);
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }

        return baseDynamicTableApi.querySumGridDynamicFormData(queryDataRequest);
    }

}
