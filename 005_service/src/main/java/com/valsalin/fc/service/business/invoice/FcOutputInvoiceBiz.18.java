package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.invoice.CallInvoiceVo;
import com.valsalin.fc.api.model.vo.invoice.CustomerOrderInfoInvoiceVO;
import com.valsalin.fc.api.model.vo.invoice.CustomerOrderInvoiceVO;
import com.valsalin.fc.api.model.vo.invoice.InvoiceMqVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.CustomerOrderInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.InvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryPayerDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoStrEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoicingMethodEnum;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FcOutputInvoiceBiz {
    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;

    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private PsAdapter psAdapter;
    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;
    @Autowired
    private MqProducerHelper mqProducerHelper;
    @Autowired
    private FcPropertyConfig fcPropertyConfig;
    @Autowired
    private ScAdapter scAdapter;

    /**
     * Only invoices in a final or in-progress state (invoiced, voided, invoicing, red-reversed,
     * failed) update their linked apply records; the invoice message is sent for the whole list
     * either way.
     */
    private void updateConvertApply(List<FcOutputInvoice> fcOutputInvoices) {
        List<String> status = CollUtil.newArrayList(InvoiceStatusEnum.INVOICED.getValue(),
                InvoiceStatusEnum.VOIDED.getValue(),
                InvoiceStatusEnum.INVOICED_ING.getValue(),
                InvoiceStatusEnum.RED_RUSH.getValue(),
                InvoiceStatusEnum.INVOICED_FAIL.getValue());//已开票、已作废、开票中、已红冲、开票失败才能更新状态
        List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus()))
                .map(FcOutputInvoice::getId)
                .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
            List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
            //更新申请单状态
            for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                // Each apply record's status is derived first, then all are saved in one batch,
                // then the failure message is sent, so the message reflects the saved state.
                fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
            }
            //批量更新
            fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
            //发送开票结果mq
            fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
        }
        covertMq(fcOutputInvoices, null);
    }
    /**
     * Always returns a non-null DTO; when no finished invoice matches, all its fields are left
     * unset.
     */
    public InvoiceDTO getByPayer(ApiRequest<QueryPayerDTO> apiRequest) {
        QueryPayerDTO jsonData = apiRequest.getJsonData();
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getFinishByExpenseId(jsonData.getPayer(), jsonData.getActualSingle(), jsonData.getSettlementId(), jsonData.getSettlementType());
        InvoiceDTO invoiceDTO = new InvoiceDTO();
        if (fcOutputInvoice != null) {
            BeanConvertUtil.copyProperties(fcOutputInvoice, invoiceDTO);
        }
        return invoiceDTO;
    }

    public List<FcOutputInvoiceResultDTO> selectByOrder(ApiRequest<QueryInvoiceDTO> apiRequest) {
        QueryInvoiceDTO queryInvoiceDTO = apiRequest.getJsonData();
        //默认查询已开票状态
        if (CollUtil.isEmpty(queryInvoiceDTO.getStatusList())) {
            queryInvoiceDTO.setStatusList(CollUtil.newArrayList(InvoiceStatusEnum.INVOICED.getValue()));
        }
        List<FcOutputInvoiceResultDTO> fcOutputInvoiceResultDTOS = fcOutputInvoiceService.selectByOrder(CollUtil.newArrayList(queryInvoiceDTO.getSourceBillNo()), queryInvoiceDTO.getStatusList(), null);
        for (FcOutputInvoiceResultDTO fcOutputInvoiceResultDTO : fcOutputInvoiceResultDTOS) {
            //电子纸质ofd地址
            if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPaperDdfUrl())) {
                fcOutputInvoiceResultDTO.setNnPdfUrl(fcOutputInvoiceResultDTO.getNnPaperDdfUrl());
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPaperDdfUrl());
            }
            //开票方式：两步开 地址只有pdf
            if (
                    StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), fcOutputInvoiceResultDTO.getInvoicingMethod())
            ) {
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            } else if (StrUtil.equals(InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue(), fcOutputInvoiceResultDTO.getInvoiceLine())) {
                //生成ofd地址
                if (StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPictureUrl()) && fcOutputInvoiceResultDTO.getNnPictureUrl().startsWith("https://")) {
                    fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPictureUrl());
                } else {
                    fcOutputInvoiceResultDTO.setNnOfdUrl("https://" + fcOutputInvoiceResultDTO.getNnPictureUrl());
                }
            } else {
                //ofd地址都被设置为pdf
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            }
            if (StrUtil.isBlank(fcOutputInvoiceResultDTO.getNnOfdUrl()) && StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPdfUrl())) {
                fcOutputInvoiceResultDTO.setNnOfdUrl(fcOutputInvoiceResultDTO.getNnPdfUrl());
            }
            // Manual invoices with a pdf url get one signed private link that replaces all four
            // url fields; if signing returns nothing the urls stay unchanged.
            if (StrUtil.equals(YesOrNoStrEnum.YES.getValue(), fcOutputInvoiceResultDTO.getIsManual()) && StrUtil.isNotBlank(fcOutputInvoiceResultDTO.getNnPdfUrl())) {
                //生成私有链接
                List<OssUrlVO> ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(CollUtil.newArrayList(fcOutputInvoiceResultDTO.getNnPdfUrl()));
                if (CollUtil.isNotEmpty(ossUrlVOS)) {
                    String url = ossUrlVOS.get(0).getIntactUrl();
                    fcOutputInvoiceResultDTO.setNnPdfUrl(url);
                    fcOutputInvoiceResultDTO.setNnOfdUrl(url);
                    fcOutputInvoiceResultDTO.setNnPictureUrl(url);
                    fcOutputInvoiceResultDTO.setNnPaperDdfUrl(url);
                }
            }
        }

        return fcOutputInvoiceResultDTOS;
    }

    public void sendMq(List<InvoiceMqVO> invoiceMqVOS, String tag) {
        CallInvoiceVo callInvoiceVo = new CallInvoiceVo();
        callInvoiceVo.setInvoiceMqList(invoiceMqVOS);
        if (log.isInfoEnabled()) {
            log.info("FcOutputInvoiceBiz.sendMq:param={}", JSONObject.toJSON(callInvoiceVo));
        }
        // A send failure is logged and swallowed, so callers cannot tell whether the message went
        // out.
        try {
            mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(callInvoiceVo), fcPropertyConfig.getCommonTopic(), tag);
        } catch (SendMqException e) {
            e.printStackTrace();
            log.error("发送消息出错:{}",AssertUtils.getExceptionMsg(e));
        }
    }

    public List<FcOutputInvoiceDetailDTO> selectRedInvoiceList(ApiRequest<Void> apiRequest) {
        // The data id is parsed as the blue invoice id; a non-numeric id throws
        // NumberFormatException. Deleted red invoices are excluded.
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getBlueInvoiceId, Long.valueOf(apiRequest.getDataId()))
                .eq(FcOutputInvoice::getIsDelete, false));
        return BeanConvertUtil.convertList(fcOutputInvoices, FcOutputInvoiceDetailDTO.class);
    }

    public FcBasePage<CustomerOrderInvoiceVO> selectPageByCustomer(ApiRequest<QueryInvoiceDTO> apiRequest) {
        QueryInvoiceDTO dto = apiRequest.getJsonData();
        //对输入的入参 单据编号脱敏字段处理
        ProcessingFieldsUtil.convertParameter(dto, CollectionUtil.newArrayList("sourceBillNo", "invoiceCode", "invoiceNo", "brandName",
                "invoiceTitle", "payer", "actualSingle", "barCode", "skuName"));
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // The settlement id is always overwritten with the logged-in customer's id, so a caller
        // can only page through its own invoices.
        dto.setSettlementId(userInfo.getCustomerId());
        Page<CustomerOrderInvoiceDTO> page = fcOutputInvoiceService.selectPageByCustomer(dto);
        // An empty page returns a new empty page object, so its total, page number and size are
        // those of a fresh object, not of the query.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new FcBasePage<>();
        }
        List<Long> invoiceIdList = page.getRecords().stream().map(CustomerOrderInvoiceDTO::getId).collect(Collectors.toList());
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, invoiceIdList));
        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
        List<StoreVO> storeVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            List<Long> psStoreIdList = fcArExpenseList.stream().map(FcArExpense::getPsStoreId).collect(Collectors.toList());
            storeVOS = psAdapter.queryStoreList(psStoreIdList);
        }


        List<CustomerOrderInvoiceVO> orderInvoiceVOS = new ArrayList<>();
        //获取手工发票的私有pdf地址
        List<String> nnPdfUrlList = page.getRecords().stream().filter(item -> StrUtil.equals(YesOrNoStrEnum.YES.getValue(), item.getIsManual()) && StrUtil.isNotBlank(item.getNnPdfUrl())).map(CustomerOrderInvoiceDTO::getNnPdfUrl).collect(Collectors.toList());
        List<OssUrlVO> ossUrlVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(nnPdfUrlList)) {
            ossUrlVOS = scAdapter.generatePrivatePreassignedUrl(nnPdfUrlList);
        }
        for (CustomerOrderInvoiceDTO record : page.getRecords()) {
            // The paper pdf url, when present, replaces the electronic pdf url before the ofd
            // rules run, so every later branch sees the paper link.
            if (StrUtil.isNotBlank(record.getNnPaperPdfUrl())) {
                //纸质pdf可用
                record.setNnPdfUrl(record.getNnPaperPdfUrl());
            }
            //开票方式：两步开 地址只有pdf
            if (StrUtil.equals(InvoicingMethodEnum.TWO.getValue(), record.getInvoicingMethod())) {
                record.setNnOfdUrl(record.getNnPdfUrl());
            } else if (StrUtil.equals(InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue(), record.getInvoiceLine())) {
                //生成ofd地址
                if (StrUtil.isNotBlank(record.getNnPictureUrl()) && record.getNnPictureUrl().startsWith("https://")) {
                    record.setNnOfdUrl(record.getNnPictureUrl());
                } else {
                    record.setNnOfdUrl("https://" + record.getNnPictureUrl());
                }
            } else {
                //ofd地址都被设置为pdf
                record.setNnOfdUrl(record.getNnPdfUrl());
            }
            // Last fallback: an ofd url left blank by the rules above takes the pdf url whenever
            // one exists.
            if (StrUtil.isBlank(record.getNnOfdUrl()) && StrUtil.isNotBlank(record.getNnPdfUrl())) {
                record.setNnOfdUrl(record.getNnPdfUrl());
            }
            if (StrUtil.equals(YesOrNoStrEnum.YES.getValue(), record.getIsManual()) && StrUtil.isNotBlank(record.getNnPdfUrl())) {
                // Manual invoices get the signed link whose original url equals this record's pdf
                // url; if none matches, the stored urls stay as they are.
                final OssUrlVO vo = ossUrlVOS.stream().filter(item -> StrUtil.equals(item.getUrl(), record.getNnPdfUrl())).findAny().orElse(null);
                if (vo != null) {
                    record.setNnPdfUrl(vo.getIntactUrl());
                    record.setNnOfdUrl(vo.getIntactUrl());
                }
            }
            CustomerOrderInvoiceVO orderInvoiceVO = new CustomerOrderInvoiceVO();
            BeanUtils.copyProperties(record, orderInvoiceVO);

            List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().filter(item -> item.getFcOutputInvoiceId().equals(record.getId())).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());

            // Expenses of this invoice are grouped by order info id; expenses with no order info
            // id are dropped, so an invoice with only such expenses gets an empty order list.
            Map<Long, List<FcArExpense>> map = fcArExpenseList.stream().filter(item -> fcArExpenseIds.contains(item.getId())
                            && ObjectUtil.isNotNull(item.getOcOrderInfoId()))
                    .collect(Collectors.groupingBy(FcArExpense::getOcOrderInfoId));
            List<CustomerOrderInfoInvoiceVO> customerOrderInfoInvoiceVOList = new ArrayList<>();
            if (CollUtil.isNotEmpty(map)) {

                for (List<FcArExpense> expenseList : map.values()) {
                    // Order-level fields come from the first expense of the group, so all expenses
                    // of one order are expected to share them.
                    FcArExpense expense = expenseList.get(0);
                    CustomerOrderInfoInvoiceVO customerOrderInfoInvoiceVO = new CustomerOrderInfoInvoiceVO();
                    customerOrderInfoInvoiceVO.setId(expense.getOcOrderInfoId());
                    customerOrderInfoInvoiceVO.setOrderNo(expense.getOcOrderInfoCode());
                    // Source bill values 1, 2 and 3 map to "oc", and 21 and 22 map to "mallOc";
                    // any other value leaves the order type null.
                    if (StringUtils.equalsIgnoreCase("1", expense.getSourceBill())||StringUtils.equalsIgnoreCase("2", expense.getSourceBill())||StringUtils.equalsIgnoreCase("3", expense.getSourceBill())) {
                        customerOrderInfoInvoiceVO.setOrderType("oc");
                    } else if (StringUtils.equalsIgnoreCase("21", expense.getSourceBill())||StringUtils.equalsIgnoreCase("22", expense.getSourceBill())) {
                        customerOrderInfoInvoiceVO.setOrderType("mallOc");
                    }


                    String identityType = null;
                    //获取店铺主体
                    StoreVO storeVO = storeVOS.stream().filter(item -> ObjectUtil.equal(item.getId(), expense.getPsStoreId())).findAny().orElse(null);
                    if (storeVO != null) {
                        //订单来源为1时取人工下单主体，否则取自有下单主体
                        if (StrUtil.equals(expense.getOrderSource(), "1")) {
                            identityType = storeVO.getManualOrderType();
                        } else {
                            identityType = storeVO.getOwnOrderType();
                        }
                    }
                    customerOrderInfoInvoiceVO.setIdentityType(identityType);
                    customerOrderInfoInvoiceVO.setPayer(expense.getPayer());
                    customerOrderInfoInvoiceVO.setPayerType(expense.getPayerType());
                    customerOrderInfoInvoiceVO.setActualSingle(expense.getActualSingle());
                    customerOrderInfoInvoiceVO.setActualSingleType(expense.getActualSingleType());
                    customerOrderInfoInvoiceVO.setBillDate(expense.getBillDate());
                    List<Long> arExpenseIdList = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
                    // Invoice money per order is the sum of the detail amounts of that order's
                    // expenses, starting from zero; for example details of 100.00 and 50.50 give
                    // 150.50.
                    BigDecimal invoiceMoney = fcOutputInvoiceExpenseDetails.stream()
                            .filter(item -> arExpenseIdList.contains(item.getFcArExpenseId()))
                            .map(FcOutputInvoiceExpenseDetail::getInvoiceMoney)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    customerOrderInfoInvoiceVO.setInvoiceMoney(invoiceMoney);
                    customerOrderInfoInvoiceVOList.add(customerOrderInfoInvoiceVO);
                }

            }

            orderInvoiceVO.setOrderNoList(customerOrderInfoInvoiceVOList);
            orderInvoiceVOS.add(orderInvoiceVO);


        }

        // The total comes from the database page, while records are the converted list of the same
        // size.
        FcBasePage<CustomerOrderInvoiceVO> basePage = new FcBasePage<>(dto.getPageNum(), dto.getPageSize());
        basePage.setRecords(orderInvoiceVOS);
        basePage.setTotal(page.getTotal());
        return basePage;
    }

}
