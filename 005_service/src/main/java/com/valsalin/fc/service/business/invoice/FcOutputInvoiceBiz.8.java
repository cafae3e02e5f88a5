package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.SelectBlueInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.ApplyStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceBillStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoicingMethodEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.InvoiceCancellationDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedQueryDTO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH;
import static com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED;

@Slf4j
@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;

    /**
     * 发票作废申请
     *
     */
    public void invoiceCancellation(ApiRequest<Void> apiRequest) {
        FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // The lock is per invoice id, so concurrent void requests for the same invoice fail
            // fast with the busy message while other invoices proceed.
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");

            Assert.isTrue(InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType()), "正票才可执行此操作");
            // A blue invoice stores its not-yet-red-deducted money as a negative amount, so
            // invoice money 100 with not-red-deductible -100 means nothing has been red-deducted;
            // any partial red deduction breaks the equality and blocks voiding.
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票存在已红冲应收明细, 不可作废");
            Assert.isTrue(YesOrNoEnum.NO.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "虚拟开票 不可作废");
            Assert.isTrue(StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), InvoicingMethodEnum.ONE.getValue()), "开票方式为金税盘才可作废");
            Assert.isTrue(VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoice.getInvoiceLine()) && INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票种类”为“增值税专用发票”且 “发票状态”已开票状态时才可执行此操作");
            // Voiding is only allowed in the calendar month of the tax-system invoice time; an
            // invoice issued on the last day of one month can no longer be voided on the first day
            // of the next.
            Assert.isTrue(DateUtil.isSameMonth(fcOutputInvoice.getNnInvoiceTime(), new Date()), "开票日期”已跨月时，不允许做作废操作");

            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "查询所属公司信息失败");

            InvoiceCancellationDTO invoiceCancellationDTO = new InvoiceCancellationDTO();
            invoiceCancellationDTO.setAppKey(companyVO.getAppKey());
            invoiceCancellationDTO.setAppSecret(companyVO.getAppSecret());
            invoiceCancellationDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
            invoiceCancellationDTO.setId(fcOutputInvoice.getId().toString());
            invoiceCancellationDTO.setInvoiceCode(fcOutputInvoice.getInvoiceCode());
            invoiceCancellationDTO.setInvoiceNo(fcOutputInvoice.getInvoiceNo());
            invoiceCancellationDTO.setInvoiceId(fcOutputInvoice.getNnSerialNo());

            // The remote void request is sent before the local status changes; if it throws, the
            // invoice keeps its invoiced status and the lock is still released in finally.
            ticAdapter.invoiceCancellation(invoiceCancellationDTO);

            FcOutputInvoice outputInvoice = new FcOutputInvoice();
            outputInvoice.setId(fcOutputInvoice.getId());
            // Only the status moves to voiding-in-progress here; the final voided state is set
            // later by the special-invoice result polling.
            outputInvoice.setStatus(InvoiceStatusEnum.VOIDED_ING.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(outputInvoice);
            // 修改状态
            fcOutputInvoiceService.invoiceCancellation(outputInvoice);

            InnerLog.addLog(apiRequest.getDataId(), "销项发票--发票作废申请", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "发票作废申请");
        } catch (Exception e) {
            // Assertion failures are expected business rejections and are rethrown without an
            // error log; any other exception is logged and rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock stays null if checking the id or acquiring the lock failed, so unlock is
            // attempted only after a lock was actually obtained.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

    /**
     * 检查申请成功、开票中的电子发票，批量查询结果
     */
    public void selectCommonOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, INVOICED_ING.getValue())
                        .eq(FcOutputInvoice::getApplyStatus, ApplyStatusEnum.APPLY_SUCCESS.getValue())
                        .eq(FcOutputInvoice::getInvoiceLine, ELECTRONIC_VAT_INVOICE.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 检查作废中的增值税专用发票，批量查询结果
     */
    public void selectSpecialOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getInvoiceLine, VAT_SPECIAL_INVOICE.getValue())
                        .eq(FcOutputInvoice::getStatus, InvoiceStatusEnum.VOIDED_ING.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 检查所有申请成功的开票中发票，批量查询结果
     */
    public void selectOutputInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, INVOICED_ING.getValue())
                        .eq(FcOutputInvoice::getApplyStatus, ApplyStatusEnum.APPLY_SUCCESS.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 红冲待确认发票，批量查询结果
     */
    public void selectRedConfirmInvoiceResult() {
        List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getBillStatus, InvoiceBillStatusEnum.FIVE.getValue())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE));
        queryInvoiceResult(outputInvoiceList);
    }

    /**
     * 发票查询结果
     */
    public void queryInvoiceResult(List<FcOutputInvoice> outputInvoiceList) {
        if (CollUtil.isEmpty(outputInvoiceList)) {
            return;
        }
        // Invoices are grouped by owning company so company credentials are fetched once per group
        // and each group is queried with its own invoicing method.
        Map<Long, List<FcOutputInvoice>> map = outputInvoiceList.stream().collect(Collectors.groupingBy(FcOutputInvoice::getMdmBelongCompanyId));
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (List<FcOutputInvoice> fcOutputInvoices : map.values()) {
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoices.get(0).getMdmBelongCompanyId());
            if (null == companyVO) {
                log.error("queryInvoiceResult error companyVO not find");
                // A missing company stops the whole loop, so groups not yet visited are skipped
                // this round while results already collected are still saved below.
                break;
            }
            List<String> nnSerialNoList = fcOutputInvoices.stream().map(FcOutputInvoice::getNnSerialNo).collect(Collectors.toList());
            // Companies whose invoicing method is neither value leave their invoices out of the
            // update list entirely.
            if (StrUtil.equals(companyVO.getInvoicingMethod(), InvoicingMethodEnum.TWO.getValue())) {
                List<FcOutputInvoice> invoices = updateSaasQueryInvoiceResult(nnSerialNoList, fcOutputInvoices, companyVO);
                invoiceList.addAll(invoices);
            } else if (StrUtil.equals(companyVO.getInvoicingMethod(), InvoicingMethodEnum.ONE.getValue())) {
                List<FcOutputInvoice> invoices = updateQueryInvoiceResult(nnSerialNoList, fcOutputInvoices, companyVO);
                invoiceList.addAll(invoices);
            }
        }
        // If every group was skipped this list is empty, and the expense-detail query then runs
        // with an empty in-list.
        List<Long> fcOutputInvoiceIds = invoiceList.stream().map(FcOutputInvoice::getId).collect(Collectors.toList());
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(Wrappers.<FcOutputInvoiceExpenseDetail>lambdaQuery()
                .in(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceIds)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        //批量更新发票结果
        fcOutputInvoiceService.updateBatchInvoiceResult(invoiceList, fcOutputInvoiceExpenseDetails);
        //发送发票消息
        covertMq(invoiceList, null);

        // Only invoices that reached one of these statuses push their status back to the linked
        // invoice applications; other states leave the applications untouched.
        List<String> status = CollUtil.newArrayList(INVOICED.getValue(), INVOICED_ING.getValue(), VOIDED.getValue(),
                RED_RUSH.getValue(), INVOICED_FAIL.getValue());
        // 根据 fcOutputInvoice 获取 发票申请表
        List<Long> fcOutputInvoiceIdList = invoiceList.stream().filter(item -> status.contains(item.getStatus())).map(FcOutputInvoice::getId).collect(Collectors.toList());
        // Returning here also skips the failure message for applications, since none were
        // reloaded.
        if (CollUtil.isEmpty(fcOutputInvoiceIdList)) {
            return;
        }
        List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
        for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
            fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
        }
        fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
        //发送开票申请失败消息
        fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);

    }

    /**
     * 红字信息表查询
     */
    public void selectInvoiceRedQuery() {
        // Each run handles at most three applying red-information forms, always from the first
        // page; rows leave this set once their bill status changes.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 3), Wrappers.lambdaQuery(FcOutputInvoice.class)
                .eq(FcOutputInvoice::getBillStatus, InvoiceBillStatusEnum.APPLYING.getValue())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        for (FcOutputInvoice outputInvoice : page.getRecords()) {
            InvoiceRedQueryVO invoiceRedQueryVO = invoiceRedQuery(outputInvoice);
            // Any response code other than the success code stops processing the remaining records
            // of this page.
            if (!"E0000".equals(invoiceRedQueryVO.getCode())) {
                break;
            }
            List<InvoiceRedQueryResultVO> result = invoiceRedQueryVO.getResult();
            if (CollUtil.isNotEmpty(result)) {
                InvoiceRedQueryResultVO invoiceRedQueryResultVO = result.get(0);
                FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
                // Status 1 marks the red-information form as applied and stores its form number
                // for later red invoicing.
                if ("1".equals(invoiceRedQueryResultVO.getBillStatus())) {
                    fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.HAVE_APPLIED.getValue());
                    fcOutputInvoice.setNnBillStatus(invoiceRedQueryResultVO.getBillStatus());
                    fcOutputInvoice.setBillInfoNo(invoiceRedQueryResultVO.getBillInfoNo());
                    fcOutputInvoice.setNnMsg("红字信息表:" + invoiceRedQueryResultVO.getBillMessage() + ";");
                } else if ("0".equals(invoiceRedQueryResultVO.getBillStatus()) || "3".equals(invoiceRedQueryResultVO.getBillStatus())) {
                    // Status 0 or 3 means the form is still pending, but this returns from the
                    // whole method, so later records on the page wait for the next run.
                    return;
                } else {
                    fcOutputInvoice.setBillStatus(InvoiceBillStatusEnum.APPLY_FAIL.getValue());
                    fcOutputInvoice.setNnBillStatus(invoiceRedQueryResultVO.getBillStatus());
                    fcOutputInvoice.setNnMsg("红字信息表:" + invoiceRedQueryResultVO.getBillMessage());
                }
                // A fresh entity carrying only the id and changed fields keeps updateById from
                // overwriting other columns with stale values.
                fcOutputInvoice.setId(outputInvoice.getId());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
                fcOutputInvoiceService.updateById(fcOutputInvoice);
            }
        }
    }

    /**
     * Builds a red-information query for the invoice's owning company; throws when the company
     * cannot be found.
     */
    private InvoiceRedQueryVO invoiceRedQuery(FcOutputInvoice fcOutputInvoice) {
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
        Assert.notNull(companyVO, "查询所属公司信息失败");
        InvoiceRedQueryDTO queryInvoiceResultDTO = new InvoiceRedQueryDTO();
        queryInvoiceResultDTO.setSellerTaxNo(companyVO.getTaxpayerIdentificationNo());
        // A deducted invoice is looked up by its red-information form number, otherwise by its own
        // bill number.
        if (YesOrNoEnum.YES.getValue().equals(fcOutputInvoice.getIsDeduction())) {
            //已抵扣时按红字信息表编号查询
            queryInvoiceResultDTO.setBillInfoNo(fcOutputInvoice.getBillInfoNo());
        } else {
            queryInvoiceResultDTO.setBillNo(fcOutputInvoice.getBillNo());
        }
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setToken(companyVO.getNnToken());
        return ticAdapter.invoiceRedQuery(queryInvoiceResultDTO);
    }

    /**
     * 查询正数发票信息
     */
    public List<FcOutputInvoiceDetailDTO> selectBlueInvoice(ApiRequest<SelectBlueInvoiceDTO> apiRequest) {
        // Returns invoiced blue invoices of the given settlement that still have a non-zero amount
        // available for red deduction.
        SelectBlueInvoiceDTO dto = apiRequest.getJsonData();
        List<FcOutputInvoice> fcOutputInvoices = fcOutputInvoiceService.list(
                Wrappers.<FcOutputInvoice>lambdaQuery()
                        .eq(FcOutputInvoice::getStatus, InvoiceStatusEnum.INVOICED.getValue())
                        .eq(FcOutputInvoice::getInvoiceType, InvoiceTypeEnum.BLUE.getValue())
                        .eq(FcOutputInvoice::getSettlementId, dto.getSettlementId())
                        .eq(FcOutputInvoice::getSettlementType, dto.getSettlementType())
                        .eq(FcOutputInvoice::getSettlementId, dto.getSettlementId())
                        .eq(BaseDo::getIsDelete, Boolean.FALSE)
                        .ne(FcOutputInvoice::getNotRedDeductibleMoney, new BigDecimal(0)));
        return BeanConvertUtil.convertList(fcOutputInvoices, FcOutputInvoiceDetailDTO.class);
    }

}
