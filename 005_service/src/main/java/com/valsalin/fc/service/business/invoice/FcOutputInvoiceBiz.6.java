package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceResultDTO;
import com.valsalin.tic.model.vo.nn.InvoiceResultVO;
import com.valsalin.tic.model.vo.nn.ResultVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description: 发票- 发票业务模块
 **/
@Slf4j
@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private NnBiz nnBiz;

    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;


    /**
     * @description: 发票申请定时, 查询申请失败的发票
     */
    public void batchApplyInvoice() {
        // Handles at most 20 invoices per run, taking the first page only. Invoices still in
        // progress whose apply status is failed or not yet set are picked up again on a later run.
        Page<FcOutputInvoice> page = fcOutputInvoiceService.page(new Page<>(1, 20), new QueryWrapper<FcOutputInvoice>().lambda()
                .eq(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue())
                .and(wrapper -> wrapper.eq(FcOutputInvoice::getApplyStatus, FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue()).or()
                        .isNull(FcOutputInvoice::getApplyStatus))
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // With nothing to retry, the job returns before taking any lock.
        if (CollUtil.isEmpty(page.getRecords())) {
            return;
        }
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            // Locks are taken one by one, and each is added to the lists only after it succeeds.
            // If a later lock fails, the finally block releases only the locks already held. Both
            // lists stay index-aligned for unlocking.
            for (FcOutputInvoice fcOutputInvoice : page.getRecords()) {
                // Uses the same key per invoice id as other billing paths, so a manual billing of
                // the same invoice cannot run alongside this job.
                String lockKey = "fc:output_invoice:output_invoice_billing:" + fcOutputInvoice.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            nnBiz.billingNn(page.getRecords());
            // Only invoices whose status falls in this list have their linked order invoice apply
            // records converted and updated.
            List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue());
            // Reads each record's status after billingNn has run, so it relies on billingNn
            // changing the status on the same objects in page.getRecords().
            List<Long> fcOutputInvoiceIdList = page.getRecords().stream().filter(item -> status.contains(item.getStatus())).map(FcOutputInvoice::getId).collect(Collectors.toList());
            if (CollUtil.isEmpty(fcOutputInvoiceIdList)) {
                return;
            }
            // The apply records are fetched by output invoice id, converted in place, saved in one
            // batch and then passed to covertFailMq. The MQ step runs only after the batch update.
            List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
            for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
            }
            fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
            fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
        } catch (Exception e) {
            // Assertion failures (IllegalArgumentException, e.g. from a lock that could not be
            // taken) are rethrown without an error log.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            // Rethrows after logging, so the caller sees the original exception and the finally
            // block still releases every lock taken so far.
            throw e;
        } finally {
            // Runs on every exit path, including the early return when no apply records need
            // updating, so no lock outlives the job.
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException on the first rule that fails. The invoice must be either not
     * yet invoiced or have a failed apply. It must not be in the sign-failed state.
     */
    private void checkBillingInvoiceParams(FcOutputInvoice item, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(item.getStatus()) || FcOutputInvoiceEnum.ApplyStatusEnum.APPLY_FAIL.getValue().equals(item.getApplyStatus()),
                "未开票状态或开票申请失败 才能申请开票");
        Assert.isTrue(!FcOutputInvoiceEnum.InvoiceNNStatusEnum.SIGN_FAIL.getValue().equals(item.getNnStatus()), "诺诺开票成功签章失败不能重新开票,请联系诺诺运营人员");

        // A red VAT special invoice also needs its bill status to be HAVE_APPLIED before it can be
        // issued.
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(item.getInvoiceType()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(item.getInvoiceLine())) {
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(item.getBillStatus()), "增值税专用发票必须先申请红字信息表编号成功方可申请开红票");
        }

        //蓝票明细的含税开票金额必须大于0
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(item.getInvoiceType())) {
            // Collects the goods names of every blue detail whose tax-included amount is zero or
            // less, so one message lists them all. Example: details of 100 and 0 produce a list
            // with only the second name.
            List<String> nameList = fcOutputInvoiceNnDetails.stream().filter(fcOutputInvoiceNnDetail -> BigDecimalUtils.lessEqual(fcOutputInvoiceNnDetail.getTaxIncludedAmount(), new BigDecimal("0"))).map(FcOutputInvoiceNnDetail::getGoodsName).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(nameList), nameList + "开票金额含税必须大于0");
        }

        // For invoicing method TWO, an email is required and the message names the invoice title.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), item.getInvoicingMethod())) {
            Assert.isTrue(StrUtil.isNotBlank(item.getEmail()), "发票抬头为【" + item.getInvoiceTitle() + "】的发票信息中发票电子邮箱为空，请补充发票的电子邮箱信息，再申请开票");
        }
    }

    /**
     * Matches each returned result to a local invoice by NnSerialNo. A result whose serial number
     * is not in outputInvoiceList makes get(0) throw. If several invoices share a serial number,
     * only the first is updated.
     */
    private List<FcOutputInvoice> updateQueryInvoiceResult(List<String> nnSerialNoList, List<FcOutputInvoice> outputInvoiceList, CompanyVO companyVO) {
        QueryInvoiceResultDTO queryInvoiceResultDTO = new QueryInvoiceResultDTO();
        queryInvoiceResultDTO.setIsOfferInvoiceDetail("1");
        queryInvoiceResultDTO.setSerialNos(nnSerialNoList);
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        // The invoice line sent in the query is taken from the first invoice only, so every
        // invoice in the list is expected to share one invoice line.
        queryInvoiceResultDTO.setInvoiceLine(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(outputInvoiceList.get(0).getInvoiceLine()) ? "p" : "s");

        List<ResultVO> resultVOS = ticAdapter.queryInvoiceResult(queryInvoiceResultDTO);
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (ResultVO resultVO : resultVOS) {
            List<FcOutputInvoice> fcOutputInvoices = outputInvoiceList.stream().filter(s -> s.getNnSerialNo().equals(resultVO.getSerialNo())).collect(Collectors.toList());
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.get(0);
            fcOutputInvoice.setNnStatus(resultVO.getStatus());
            fcOutputInvoice.setNnStatusMsg(resultVO.getStatusMsg());
            // The local status changes only while the invoice is in progress, voiding, or failed.
            // In any other state, only the NN status fields are refreshed, but the invoice is
            // still returned for saving.
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                // On result status 2, a voiding invoice goes back to INVOICED with a void-failed
                // message. Otherwise the invoice becomes INVOICED and takes its files, numbers and
                // amounts from the result.
                if (resultVO.getStatus().equals("2")) {
                    if (FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())) {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("作废申请:作废失败;");
                    } else {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("开票结果:开票完成;");
                        fcOutputInvoice.setNnOfdUrl(resultVO.getOfdUrl());
                        fcOutputInvoice.setNnPdfUrl(resultVO.getPdfUrl());
                        fcOutputInvoice.setNnPictureUrl(resultVO.getPictureUrl());
                        if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
                            fcOutputInvoice.setNnPictureUrl(resultVO.getPdfUrl());
                        }
                        fcOutputInvoice.setNnPaperPdfUrl(resultVO.getPaperPdfUrl());
                        fcOutputInvoice.setInvoiceCode(resultVO.getInvoiceCode());
                        fcOutputInvoice.setInvoiceNo(resultVO.getInvoiceNo());
                        // The amounts are parsed from strings returned in the result, so an empty
                        // or non-numeric value throws NumberFormatException.
                        fcOutputInvoice.setExTaxMoney(new BigDecimal(resultVO.getExTaxAmount()));
                        fcOutputInvoice.setTaxMoney(new BigDecimal(resultVO.getTaxAmount()));
                        fcOutputInvoice.setNnInvoiceTime(DateUtil.date(resultVO.getInvoiceTime()));
                        // A full red invoice marks its blue invoice as red-rushed and resets that
                        // invoice's financial confirmation. The blue invoice is added to the
                        // returned list so the caller can save both.
                        if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                            FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                            blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                            blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                            blueOutputInvoice.setFinancialConfirmTime(null);
                            blueOutputInvoice.setFinancialConfirmUserId(null);
                            blueOutputInvoice.setFinancialConfirmUserName(null);
                            invoiceList.add(blueOutputInvoice);
                        }
                    }
                } else if (resultVO.getStatus().equals("22") || resultVO.getStatus().equals("24")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("开票结果:" + resultVO.getFailCause() + ";");
                } else if (resultVO.getStatus().equals("3")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue());
                    fcOutputInvoice.setNnMsg("作废结果:作废成功;");
                }
            }
            invoiceList.add(fcOutputInvoice);
        }
        return invoiceList;
    }

    /**
     * Same mapping as updateQueryInvoiceResult, but a failed response throws with its description
     * first. For a successful result it also stores the electronic invoice numbers and the invoice
     * kind.
     */
    private List<FcOutputInvoice> updateSaasQueryInvoiceResult(List<String> nnSerialNoList, List<FcOutputInvoice> outputInvoiceList, CompanyVO companyVO) {
        QueryInvoiceResultDTO queryInvoiceResultDTO = new QueryInvoiceResultDTO();
        queryInvoiceResultDTO.setIsOfferInvoiceDetail("1");
        queryInvoiceResultDTO.setSerialNos(nnSerialNoList);
        queryInvoiceResultDTO.setAppKey(companyVO.getAppKey());
        queryInvoiceResultDTO.setAppSecret(companyVO.getAppSecret());
        queryInvoiceResultDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
        queryInvoiceResultDTO.setInvoiceLine(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(outputInvoiceList.get(0).getInvoiceLine()) ? "p" : "s");

        ApiResponse<List<InvoiceResultVO>> listApiResponse = ticAdapter.saasQueryInvoiceResult(queryInvoiceResultDTO);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        List<InvoiceResultVO> resultVOS = listApiResponse.getContent();
        List<FcOutputInvoice> invoiceList = new ArrayList<>();
        for (InvoiceResultVO resultVO : resultVOS) {
            List<FcOutputInvoice> fcOutputInvoices = outputInvoiceList.stream().filter(s -> s.getNnSerialNo().equals(resultVO.getSerialNo())).collect(Collectors.toList());
            FcOutputInvoice fcOutputInvoice = fcOutputInvoices.get(0);
            fcOutputInvoice.setNnStatus(resultVO.getStatus());
            fcOutputInvoice.setNnStatusMsg(resultVO.getStatusMsg());
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                if (resultVO.getStatus().equals("2")) {
                    if (FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED_ING.getValue().equals(fcOutputInvoice.getStatus())) {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("作废申请:作废失败;");
                    } else {
                        fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                        fcOutputInvoice.setNnMsg("开票结果:开票完成;");
                        fcOutputInvoice.setNnOfdUrl(resultVO.getOfdUrl());
                        fcOutputInvoice.setNnPdfUrl(resultVO.getPdfUrl());
                        fcOutputInvoice.setNnPictureUrl(resultVO.getPictureUrl());
                        if (StrUtil.equals(fcOutputInvoice.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
                            fcOutputInvoice.setNnPictureUrl(resultVO.getPdfUrl());
                        }
                        fcOutputInvoice.setNnPaperPdfUrl(resultVO.getPaperPdfUrl());
                        fcOutputInvoice.setInvoiceCode(resultVO.getInvoiceCode());
                        fcOutputInvoice.setInvoiceNo(resultVO.getInvoiceNo());
                        fcOutputInvoice.setExTaxMoney(new BigDecimal(resultVO.getExTaxAmount()));
                        fcOutputInvoice.setTaxMoney(new BigDecimal(resultVO.getTaxAmount()));
                        // Unlike updateQueryInvoiceResult, the invoice time here is unboxed with
                        // longValue, so a null invoice time throws NullPointerException.
                        fcOutputInvoice.setNnInvoiceTime(DateUtil.date(resultVO.getInvoiceTime().longValue()));
                        fcOutputInvoice.setAllElectronicInvoiceNumber(resultVO.getAllElectronicInvoiceNumber());
                        fcOutputInvoice.setBlueAllElectronicInvoiceNumber(resultVO.getOldEleInvoiceNumber());
                        fcOutputInvoice.setInvoiceKind(resultVO.getInvoiceKind());
                        // For invoicing method TWO, the OFD url takes the PDF url, and both
                        // invoice code and invoice number take the full electronic invoice number.
                        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                            fcOutputInvoice.setNnOfdUrl(resultVO.getPdfUrl());
                            fcOutputInvoice.setInvoiceCode(resultVO.getAllElectronicInvoiceNumber());
                            fcOutputInvoice.setInvoiceNo(resultVO.getAllElectronicInvoiceNumber());
                        }
                        if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                            FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                            blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                            blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                            blueOutputInvoice.setFinancialConfirmTime(null);
                            blueOutputInvoice.setFinancialConfirmUserId(null);
                            blueOutputInvoice.setFinancialConfirmUserName(null);
                            invoiceList.add(blueOutputInvoice);
                        }
                    }
                } else if (resultVO.getStatus().equals("22") || resultVO.getStatus().equals("24")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());
                    fcOutputInvoice.setNnMsg("开票结果:" + resultVO.getFailCause() + ";");
                } else if (resultVO.getStatus().equals("3")) {
                    fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue());
                    fcOutputInvoice.setNnMsg("作废结果:作废成功;");
                }
            }
            invoiceList.add(fcOutputInvoice);
        }
        return invoiceList;
    }
}
