package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {


    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;


    /**
     * 保存整单红冲发票信息, 需要时提交开票申请
     */
    private Long saveAllRedInvoice(FcOutputInvoice fcOutputInvoice, FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO) {
        //开票信息类型为 专票
        if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceLine())) {
            // Method ONE records whether the buyer has deducted the tax. Any other method records
            // whether a buyer confirmation form was requested instead.
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                fcOutputInvoice.setIsDeduction(fcOutputInvoiceSaveDTO.getIsDeduction());
            } else {
                fcOutputInvoice.setIsBuyerApplyConfirmationForm(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm());
            }
            //是否申请确认单 是否已抵扣 == 否, 需要清除发票信息编号
            if (!(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsDeduction()) || FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm()))) {
                fcOutputInvoice.setBillInfoNo(null);
            } else {
                fcOutputInvoice.setBillInfoNo(fcOutputInvoiceSaveDTO.getBillInfoNo());
            }
        }
        // For method TWO the confirmation-form flag decides on its own whether the bill info
        // number is kept. This applies to every invoice line, so it can override what was set for
        // a special VAT invoice above.
        if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            //是否申请确认单
            fcOutputInvoice.setIsBuyerApplyConfirmationForm(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm());
            if (FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsBuyerApplyConfirmationForm())) {
                fcOutputInvoice.setBillInfoNo(fcOutputInvoiceSaveDTO.getBillInfoNo());
            } else {
                fcOutputInvoice.setBillInfoNo(null);
            }
        }
        // An invoicing request is submitted only under method ONE. All other cases just save the
        // editable fields.
        if (1 == fcOutputInvoiceSaveDTO.getIsApply() && StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
            //查询发票明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            // 校验提交申请的发票数据
            checkBillingInvoiceParams(fcOutputInvoice, fcOutputInvoiceNnDetails);
            fcOutputInvoice.setRemark(fcOutputInvoiceSaveDTO.getRemark());
            //查询费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            // 保存开票信息
            billingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
            // The invoice is saved again together with its expense and receivable details after
            // the invoicing step has run.
            fcOutputInvoiceService.save(CollUtil.newArrayList(fcOutputInvoice), fcOutputInvoiceExpenseDetails, fcOutputInvoiceNnDetails);

            InnerLog.addLog(fcOutputInvoiceSaveDTO.getId(), "销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "申请开票");

        } else {
            //未开票或申请失败时, 可修改是否手工开票 是否虚拟开票
            if (FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())) {
                fcOutputInvoice.setIsManual(fcOutputInvoiceSaveDTO.getIsManual());
                fcOutputInvoice.setIsVirtual(fcOutputInvoiceSaveDTO.getIsVirtual());
            }
            fcOutputInvoice.setRemark(fcOutputInvoiceSaveDTO.getRemark());
            // 保存发票
            fcOutputInvoiceService.updateById(fcOutputInvoice);
        }
        //如果发票信息表编号为空  需要置空
        if (StrUtil.isBlank(fcOutputInvoice.getBillInfoNo())) {
            LambdaUpdateWrapper<FcOutputInvoice> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
            lambdaUpdateWrapper.eq(BaseDo::getId, fcOutputInvoice.getId());
            lambdaUpdateWrapper.set(FcOutputInvoice::getBillInfoNo, null);
            fcOutputInvoiceService.update(lambdaUpdateWrapper);
        }

        return fcOutputInvoice.getId();
    }


    /**
     * 销项发票保存校验 不能都为是
     */
    private void checkParams(FcOutputInvoiceSaveDTO fcOutputInvoiceSaveDTO) {
        // Manual invoicing and virtual invoicing cannot both be yes.
        if (FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoiceSaveDTO.getIsManual()) && FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoiceSaveDTO.getIsVirtual())) {
            throw new IllegalArgumentException("虚拟开票和手工开票不可都是是");
        }
        // The special-invoice value is compared with the invoice title here, not with the invoice
        // line.
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceType()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(fcOutputInvoiceSaveDTO.getInvoiceTitle())) {
            // A red special invoice needs the deduction flag, and if that flag is yes it also
            // needs the bill info number.
            Assert.isTrue(fcOutputInvoiceSaveDTO.getIsDeduction() != null, "是否已抵扣 发票种类为“专票”，类型为“红票”必填");
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcOutputInvoiceSaveDTO.getIsDeduction())) {
                Assert.isTrue(StrUtil.isNotBlank(fcOutputInvoiceSaveDTO.getBillInfoNo()), "发票信息表编号 发票种类为“专票”，类型为“红票”，且“是否抵扣”为“是”时必填");
            }
        }
    }

    /**
     * 整单红冲发票
     */
    public Long redWholeInvoice(ApiRequest<Void> apiRequest) {
        String lockKey = null;
        RedisReentrantLock redisReentrantLock = null;
        try {
            // The lock is keyed on the blue invoice id, so two reversals of the same invoice
            // cannot run at the same time. A second caller fails with the busy message instead of
            // waiting.
            lockKey = "fc:output_invoice:id:" + apiRequest.getDataId();
            redisReentrantLock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后操作");

            FcOutputInvoice fcOutputInvoice = checkFcOutputInvoiceId(apiRequest.getDataId());
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType()), "不是正票,不可整单红冲");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "已开票才可整单红冲");
            // A whole red reversal is allowed only while no part of the invoice has been reversed
            // yet, so the not-yet-reversed amount must still equal the full invoice amount with
            // its sign flipped. For example, an invoice of 1000 is accepted only if its
            // not-red-deductible money is -1000.
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票存在已红冲应收明细, 不可整单红冲");

            //生成一条新的发票数据
            FcOutputInvoice newOutputInvoice = new FcOutputInvoice();
            // The copy leaves out invoice numbers, the platform's serial, file and status fields,
            // the amounts and the financial-confirm fields, so the red invoice never inherits the
            // blue invoice's issuing results. Amounts are set again later from the reversed
            // receivable details.
            BeanUtils.copyProperties(fcOutputInvoice, newOutputInvoice,
                    "remark", "invoiceCode", "invoiceNo", "nnSerialNo", "nnPaperPdfUrl", "nnOfdUrl", "nnPictureUrl", "nnInvoiceCreateTime", "nnStatus", "nnStatusMsg",
                    "nnFailCause", "taxMoney", "exTaxMoney", "invoiceMoney", "nnMsg", "orderNo", "nnPdfUrl", "nnInvoiceTime", "applyStatus", "invoiceKind",
                    "financialConfirmStatus", "financialConfirmTime", "financialConfirmUserId", "financialConfirmUserName");
            newOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
            newOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
            newOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            newOutputInvoice.setRedInvoiceType(fcOutputInvoice.getRedInvoiceType());
            newOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
            // This overwrites the red invoice type copied two lines above, so the value stored is
            // always RED_ALL.
            newOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue());
            newOutputInvoice.setBlueInvoiceId(fcOutputInvoice.getId());
            newOutputInvoice.setBlueInvoiceCode(fcOutputInvoice.getInvoiceCode());
            newOutputInvoice.setBlueInvoiceNo(fcOutputInvoice.getInvoiceNo());
            newOutputInvoice.setIsVirtual(fcOutputInvoice.getIsVirtual());
            newOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
            newOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.SALESMAN.getValue());
            //开票方式为二时, 默认不申请确认单
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                newOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
                newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
            //开票方式为一时, 默认不抵扣
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())) {
                newOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
                newOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
            //查询开票方式
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
            Assert.notNull(companyVO, "所属公司不能为空");
            // The invoicing method comes from the company's current master data, not from the blue
            // invoice. The defaults above were chosen by the blue invoice's method, so the two can
            // disagree if the company's method has changed.
            newOutputInvoice.setInvoicingMethod(companyVO.getInvoicingMethod());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(newOutputInvoice);

            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--整单红冲", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "整单红冲");
            InnerLog.addLog(newOutputInvoice.getId(), "销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .eq(BaseDo::getIsDelete, false));

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailArrayList = new ArrayList<>();
            for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetailList) {
                FcOutputInvoiceExpenseDetail expenseDetail = new FcOutputInvoiceExpenseDetail();
                BeanUtils.copyProperties(fcOutputInvoiceExpenseDetail, expenseDetail, "redDeductibleMoney", "notRedDeductibleMoney");
                expenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
                // Each expense line is copied with its amount negated, e.g. 300 becomes -300. Its
                // red-deductible and not-red-deductible amounts are not copied, so the new line
                // starts without them.
                expenseDetail.setInvoiceMoney(fcOutputInvoiceExpenseDetail.getInvoiceMoney().negate());
                expenseDetail.setFcOutputInvoiceId(newOutputInvoice.getId());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(expenseDetail);
                fcOutputInvoiceExpenseDetailArrayList.add(expenseDetail);
            }

            //红冲应收明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.redWholeInvoice(fcOutputInvoice, newOutputInvoice);

            //重新计算发票金额
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            newOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
            //更新旧发票尚未红冲金额为0
            fcOutputInvoice.setNotRedDeductibleMoney(new BigDecimal(0));
            //更新数据
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice, newOutputInvoice);
            // The blue invoice update and the red invoice insert go through one batch call,
            // together with the new expense and receivable details.
            fcOutputInvoiceService.updateBatch(fcOutputInvoices, fcOutputInvoiceExpenseDetailArrayList, fcOutputInvoiceNnDetails);
            //发送发票变更mq
            covertMq(fcOutputInvoices, null);


            List<String> status = CollUtil.newArrayList(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue(),
                    FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue());

            // Only invoices whose status is in the list above have their linked invoice
            // applications recalculated. The new red invoice starts as NO_INVOICED, so in practice
            // only the blue invoice can match here, and only if its status is still in that list.
            List<Long> fcOutputInvoiceIdList = fcOutputInvoices.stream().filter(item -> status.contains(item.getStatus())).map(BaseDo::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(fcOutputInvoiceIdList)) {
                List<FcOrderInvoiceApply> fcOrderInvoiceApplyList = fcOrderInvoiceApplyService.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
                for (FcOrderInvoiceApply fcOrderInvoiceApply : fcOrderInvoiceApplyList) {
                    fcOrderInvoiceApplyBiz.convertResult(fcOrderInvoiceApply);
                }
                fcOrderInvoiceApplyService.updateBatchById(fcOrderInvoiceApplyList);
                //销项发票变更状态，发送开票申请mq
                fcOrderInvoiceApplyBiz.covertFailMq(fcOrderInvoiceApplyList);
            }

            return newOutputInvoice.getId();
        } catch (Exception e) {
            // Argument failures are the expected validation errors from the Assert checks, so only
            // other exceptions are logged here. Every exception is still rethrown to the caller.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is null when acquiring it failed, and in that case there is nothing to
            // release.
            if (null != redisReentrantLock) {
                FcRedisLockUtil.unlock(redisReentrantLock, lockKey, log, this.getClass().getName());
            }
        }

    }

}
