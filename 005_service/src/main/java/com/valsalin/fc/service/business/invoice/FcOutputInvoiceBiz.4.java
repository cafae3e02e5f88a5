package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.tic.model.dto.nn.BillingNewDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {


    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    @Autowired
    private NnBiz nnBiz;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private FcOutputInvoiceFinancialConfirmBiz fcOutputInvoiceFinancialConfirmBiz;

    public FcOutputInvoiceDetailDTO invoiceDetails(ApiRequest<Void> apiRequest) {
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
        FcOutputInvoiceDetailDTO fcOutputInvoiceDetailsDTO = new FcOutputInvoiceDetailDTO();
        BeanConvertUtil.copyProperties(fcOutputInvoice, fcOutputInvoiceDetailsDTO);
        // A paper PDF URL, when present, replaces the copied NnPdfUrl.
        if (StrUtil.isNotBlank(fcOutputInvoice.getNnPaperPdfUrl())) {
            fcOutputInvoiceDetailsDTO.setNnPdfUrl(fcOutputInvoice.getNnPaperPdfUrl());
        }

        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
            // For a blue invoice, NotRedDeductibleMoney is kept as a non-positive balance, so
            // subtracting its negation gives what is already reversed; e.g. invoice 100 and
            // balance -30 gives 100 - 30 = 70.
            fcOutputInvoiceDetailsDTO.setYetRedDeductibleMoney(fcOutputInvoice.getInvoiceMoney().subtract(fcOutputInvoice.getNotRedDeductibleMoney().negate()));
        }

        //获取蓝字发票NN信息
        if (fcOutputInvoiceDetailsDTO.getBlueInvoiceId() != null) {
            // A stored blue invoice id is expected to exist; a missing row makes the reads below
            // throw.
            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceDetailsDTO.getBlueInvoiceId());
            fcOutputInvoiceDetailsDTO.setBlueNnInvoiceTime(outputInvoice.getNnInvoiceTime());
            fcOutputInvoiceDetailsDTO.setBlueIsManual(outputInvoice.getIsManual());
            fcOutputInvoiceDetailsDTO.setBlueIsVirtual(outputInvoice.getIsVirtual());
        }

        // 纳税人识别号脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getTaxpayerIdentificationNo())) {
            // The taxpayer number is masked with four characters kept at each end; the raw value
            // still remains in the copied fields.
            fcOutputInvoiceDetailsDTO.setTaxpayerIdentificationNoStr(
                    StringUtil.desensitized(fcOutputInvoice.getTaxpayerIdentificationNo(), 4, 4, "*"));
        }

        // 收票人邮箱脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getEmail())) {
            fcOutputInvoiceDetailsDTO.setEmailStr(DesensitizedUtil.email(fcOutputInvoice.getEmail()));
        }

        // 收票人手机脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getReceiverPhone())) {
            fcOutputInvoiceDetailsDTO.setReceiverPhoneStr(DesensitizedUtil.fixedPhone(fcOutputInvoice.getReceiverPhone()));
        }

        // 开票人电话脱敏
        if (StrUtil.isNotBlank(fcOutputInvoice.getInvoicePhone())) {
            fcOutputInvoiceDetailsDTO.setInvoicePhoneStr(DesensitizedUtil.fixedPhone(fcOutputInvoice.getInvoicePhone()));
        }

        // 手工发票则将电子发票地址换成私有预签名地址
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsManual()) &&
                StrUtil.isNotBlank(fcOutputInvoice.getNnPdfUrl())) {
            // For manual invoices the stored PDF path becomes a private presigned URL, used for
            // both PDF and OFD, and the picture URL is cleared. If no URL comes back, the stored
            // addresses are left as they are.
            List<OssUrlVO> ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(CollUtil.newArrayList(fcOutputInvoice.getNnPdfUrl()));
            if (CollUtil.isNotEmpty(ossUrlVOS)) {
                String url = ossUrlVOS.get(0).getIntactUrl();
                fcOutputInvoiceDetailsDTO.setNnPdfUrl(url);
                fcOutputInvoiceDetailsDTO.setNnOfdUrl(url);
                fcOutputInvoiceDetailsDTO.setNnPictureUrl(null);
            }
        }
        return fcOutputInvoiceDetailsDTO;
    }

    public void deleteOutputInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .in(FcOutputInvoice::getId, apiRequest.getJsonData().getIds())
                .eq(FcOutputInvoice::getIsDelete, false));
        List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
        List<FcOutputInvoiceExpenseDetail> outputInvoiceExpenseDetails = new ArrayList<>();
        for (FcOutputInvoice fcOutputInvoice : fcOutputInvoices) {
            // Every selected invoice is checked before anything is written, so one invoice in a
            // bad state aborts the whole batch with its code in the message.
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) ||
                            FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()),
                    fcOutputInvoice.getCode() + "“发票状态”为以下状时才可执行此操作：未开票, 申请开票失败");
            Assert.isTrue(!FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) &&
                            !FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus()),
                    fcOutputInvoice.getCode() + "红字信息表状态为已申请或申请中,红字信息表不可删除");
            //发票主表
            fcOutputInvoice.setIsDelete(IsDeleteEnum.ENABLE.getCode());
            fcOutputInvoiceList.add(fcOutputInvoice);
            //红票信息冲减
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // The red invoice must carry a blue invoice id that still resolves, otherwise
                // getById yields null and the next line throws.
                FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                // Deleting a red invoice adds its amount back onto the blue invoice's remaining
                // balance, undoing the offset it made; the blue invoice is saved in the same batch
                // as the deleted rows.
                outputInvoice.setNotRedDeductibleMoney(outputInvoice.getNotRedDeductibleMoney().add(fcOutputInvoice.getInvoiceMoney()));
                fcOutputInvoiceList.add(outputInvoice);
            }
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailBiz.covertDelete(fcOutputInvoice);
            outputInvoiceExpenseDetails.addAll(fcOutputInvoiceExpenseDetails);
        }
        // Invoices and their expense details are written together in one batch call; the expense
        // ids are read only afterwards, from the details that covertDelete returned.
        fcOutputInvoiceService.updateBatch(fcOutputInvoiceList, outputInvoiceExpenseDetails, null);

        List<Long> fcArExpenseIdList = outputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
        // Source bill numbers are de-duplicated, because several expense details can point at the
        // same bill and each should be sent only once.
        List<String> removeNo = fcArExpenseList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
        // covertMq receives both the deleted invoices and any restored blue invoices.
        covertMq(CollUtil.newArrayList(fcOutputInvoiceList), removeNo);
    }

    public void billingInvoice(FcOutputInvoice fcOutputInvoice, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        if (CollUtil.isEmpty(fcOutputInvoiceNnDetails)) {
            // When the caller passes no detail lines, the stored, non-deleted lines of this
            // invoice are used.
            fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
        }

        // Detail lines with a null amount count as zero, and the sum must equal the header amount
        // under BigDecimalUtils.equal, so a mismatch stops the request before anything is sent.
        BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s->s.getInvoiceMoney() != null)
                .map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");
        //转换发票明细
        BillingNewDTO billingNewDTO = nnBiz.convertBillingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
        //发起发票申请
        ApiResponse<String> apiResponse;
        // Invoicing method TWO goes through the SaaS billing endpoint; every other value,
        // including null, uses the standard one.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            apiResponse = ticAdapter.saasRequestBillingNew(billingNewDTO);
        }else {
            apiResponse = ticAdapter.requestBillingNew(billingNewDTO);
        }

        // The invoice is only changed in memory here; the caller has to save it. On success the
        // serial number is kept so the status can be followed up later, and on failure the remote
        // message is kept in NnMsg.
        if (apiResponse.isSuccess()) {
            fcOutputInvoice.setNnSerialNo(apiResponse.getContent());
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
            fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_SUCCESS.getValue());
        } else {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setApplyStatus(FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue());
            fcOutputInvoice.setNnMsg(apiResponse.getDesc());
        }
    }

    public ApiResponse<Object> batchInvoiceFinancialConfirm(QueryDynamicFormDataRequest queryDataRequest) {
        // 封装请求内看是否有id,有则不需要查询列表
        List<SearchCondition> searchConditionList = queryDataRequest.getJsonData().getSearchCondition();
        FcOutputInvoiceQueryDTO fcOutputInvoiceQueryDTO = covertSearchCondition(searchConditionList);
        SearchCondition idCondition = getSearchCondition(searchConditionList, "id");
        List<Long> ids = CollUtil.newArrayList();
        if (idCondition != null) {
            String searchValue = idCondition.getSearchValue();
            String[] split = searchValue.split(",");
            for (String s : split) {
                // Explicit ids arrive as a comma-separated string; a blank or non-numeric part
                // makes Long.parseLong throw.
                ids.add(Long.parseLong(s));
            }
            // The id condition is taken out of the list, so the dynamic-table query later filters
            // on the other conditions only.
            searchConditionList.remove(idCondition);
        }
        if (CollUtil.isEmpty(ids) && fcOutputInvoiceQueryDTO != null){
            //按内部、非内部分别查询
            List<Long> idList = CollUtil.newArrayList();
            // Internal and non-internal expense details are looked up separately and their invoice
            // ids are merged; duplicates are removed when joined below.
            fcOutputInvoiceQueryDTO.setIsInternal(1);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            fcOutputInvoiceQueryDTO.setIsInternal(0);
            idList.addAll(fcOutputInvoiceExpenseDetailService.selectExpenseDetailList(fcOutputInvoiceQueryDTO));
            if (CollUtil.isEmpty(idList)){
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("id");
                // When nothing matches, an id of -1 is added as an IN condition so that the grid
                // query returns no rows instead of ignoring the filter.
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.IN);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }else {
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
        // Paging defaults to page 1 of 20 only when both index and size are missing.
        if (commonSearchRequest.getPageIndex() == null && commonSearchRequest.getPageSize() == null) {
            commonSearchRequest.setPageIndex(1L);
            commonSearchRequest.setPageSize(20L);
        }
        List<Long> fcOutputInvoiceIdList;
        if (CollUtil.isEmpty(ids)){
            // 查询所有数据
            CommonSearchRequest searchRequest = new CommonSearchRequest();
            BeanUtil.copyProperties(commonSearchRequest, searchRequest);
            // The first query only learns the total count; the second query reuses the copied
            // request with the page size set to that total, so every matching id is fetched in one
            // page.
            ApiResponse<PageResponse<JSONObject>> pageResponseApiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
            // With an empty first page the whole operation stops with the same "no records"
            // message used below.
            Assert.isTrue(CollUtil.isNotEmpty(pageResponseApiResponse.getContent().getRecords()), "当前无可操作记录");
            searchRequest.setPageSize(pageResponseApiResponse.getContent().getTotalNum());
            queryDataRequest.setJsonData(searchRequest);
            ApiResponse<PageResponse<JSONObject>> apiResponse = baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
            fcOutputInvoiceIdList = apiResponse.getContent().getRecords().stream().
                    map(item -> item.getLong("id")).
                    collect(Collectors.toList());
        }else {
            fcOutputInvoiceIdList = ids;
        }

        // This guards the explicit-id path as well.
        Assert.isTrue(CollUtil.isNotEmpty(fcOutputInvoiceIdList), "当前无可操作记录");
        // 调用财务确认方法
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        BasicBatchDto basicBatchDto = new BasicBatchDto();
        basicBatchDto.setIds(fcOutputInvoiceIdList);
        // The confirmation runs asynchronously under the current login user; the response returned
        // is the one from that handler.
        return fcOutputInvoiceFinancialConfirmBiz.basicBatchHandleAsync(basicBatchDto, user);
    }


}
