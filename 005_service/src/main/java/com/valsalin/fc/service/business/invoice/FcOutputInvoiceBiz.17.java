package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;

    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;

    /**
     * 取消手工开票
     *
     * @param apiRequest
     */
    public void cancelManualInvoice(ApiRequest<Void> apiRequest) {
        Assert.isTrue(apiRequest.getDataId() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(apiRequest.getDataId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            // The lock key matches the one used by virtualInvoice and cancelVirtualInvoice, so all
            // three operations on one invoice are serialized. The invoice was read before the lock
            // was taken, so the status checks below act on that earlier snapshot.
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            // 校验
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票状态不是已开票");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsManual()), "发票不是手工开票");
            //开票金额 与 未红冲可抵扣金额(取反)不相等时, 说明已被红冲, 不能取消手工开票
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // A blue invoice that has never been red-flushed has NotRedDeductibleMoney equal
                // to the negated invoice amount, for example 100 and -100. Any partial or full red
                // flush breaks that equality, and cancelling is then refused. A null
                // NotRedDeductibleMoney throws NullPointerException here, not an assertion error.
                Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票已被红冲不可取消手工开票");
            }
            //待取消手工开票信息
            LambdaUpdateWrapper<FcOutputInvoice> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(FcOutputInvoice::getId, fcOutputInvoice.getId());
            // The invoice number, time, amounts and file links are set to null through the update
            // wrapper rather than on the entity, so the null values are actually written instead
            // of being skipped.
            updateWrapper.set(FcOutputInvoice::getInvoiceCode, null);
            updateWrapper.set(FcOutputInvoice::getInvoiceNo, null);
            updateWrapper.set(FcOutputInvoice::getNnInvoiceTime, null);
            updateWrapper.set(FcOutputInvoice::getExTaxMoney, null);
            updateWrapper.set(FcOutputInvoice::getTaxMoney, null);
            updateWrapper.set(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            updateWrapper.set(FcOutputInvoice::getNnPdfUrl, null);
            updateWrapper.set(FcOutputInvoice::getNnOfdUrl, null);
            updateWrapper.set(FcOutputInvoice::getNnPaperPdfUrl, null);
            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            FcOutputInvoice blueOutputInvoice = null;
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                // Only a red invoice issued against the full amount restores its blue invoice. For
                // a partial red invoice, blueOutputInvoice stays null and only this invoice is
                // updated. getById returning null for a missing blue id makes the next line throw.
                blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 重置为已开票
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                // The blue invoice's expense details are appended to this invoice's list, so the
                // one service call below updates both sets together.
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            fcOutputInvoiceService.cancelManualInvoice(updateWrapper, fcOutputInvoice, blueOutputInvoice, fcOutputInvoiceExpenseDetails);
            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--取消手工开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "取消手工开票");
            // Both the current invoice and, when present, the restored blue invoice are passed on,
            // so conversion applications linked to either are updated.
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            if (ObjectUtil.isNotNull(blueOutputInvoice)) {
                fcOutputInvoices.add(blueOutputInvoice);
            }
            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            // IllegalArgumentException is what Spring's Assert throws for failed business checks,
            // so those are rethrown without an error log. Any other exception is logged and then
            // rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.cancelManualInvoice Error:", e);
            }
            throw e;
        } finally {
            // lock stays null when the invoice lookup or the lock call fails, so unlock runs only
            // when a lock was actually obtained.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

    /**
     * @desc 虚拟开票
     **/
    public void virtualInvoice(ApiRequest<FcOutputInvoiceSaveDTO> apiRequest) {
        FcOutputInvoiceSaveDTO dto = apiRequest.getJsonData();
        /** 保存更新主发票单&费用明细 */
        ApiResponse<Long> response = this.save(dto);

        // save is called before the lock and the checks, so the saved invoice and expense details
        // persist even when a later assertion rejects virtual invoicing.
        Assert.isTrue(null != response.getContent() && response.getContent() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(response.getContent());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票不是未开票或申请开票失败状态");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "虚拟开票才可确认");

            // 红字开票需校验
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())) {
                // A red invoice may be issued virtually only when its bill application is
                // unapplied, failed, voided (NINE) or blank.
                Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus()) || StrUtil.isBlank(fcOutputInvoice.getBillStatus()), "红字专票申请状态为未申请/申请失败/作废时 才可执行此操作");
            }

            // 查询申请明细
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda().eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            // Detail lines with a null amount are skipped, and an empty detail list totals zero.
            // The total must then equal the invoice amount, for example details of 30 and 70
            // against an invoice of 100.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");


            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
            // The status change is made on the loaded entity, and the system update fields are
            // refreshed, before the batch update persists it.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);

            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));

            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 置为已红冲, 并重置财务确认信息
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                blueOutputInvoice.setFinancialConfirmTime(null);
                blueOutputInvoice.setFinancialConfirmUserId(null);
                blueOutputInvoice.setFinancialConfirmUserName(null);
                fcOutputInvoices.add(blueOutputInvoice);
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);

            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--虚拟开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "虚拟开票");

            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.virtualInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

    /**
     * 取消虚拟开票
     */
    public void cancelVirtualInvoice(ApiRequest<Void> apiRequest) {
        Assert.isTrue(apiRequest.getDataId() >= 1, "发票id为空");
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(apiRequest.getDataId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {
            // 加分布式锁
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");
            // 校验
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票状态不是已开票");
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsVirtual()), "发票不是虚拟开票");
            //开票金额 与 未红冲可抵扣金额(取反)不相等时, 说明已被红冲, 不能取消虚拟开票
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                // This applies the same not-yet-red-flushed rule as manual cancellation: the
                // invoice amount must equal the negated NotRedDeductibleMoney.
                Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), fcOutputInvoice.getNotRedDeductibleMoney().negate()), "发票已被红冲不可取消虚拟开票");
            }
            //待取消虚拟开票信息
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            //发票费用明细
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));

            //蓝字正数发票需 蓝字与红字发票锁定一起，需要更新
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //开具全票 则 是红字发票的被冲的蓝字发票
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                //此为红字发票 被冲的蓝字发票 重置为已开票
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());
                fcOutputInvoices.add(blueOutputInvoice);
                //以及蓝字正数发票的费用明细
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(BaseDo::getIsDelete, Boolean.FALSE));
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }
            // Both invoices and the combined expense details of both are persisted in one call,
            // before the conversion applications are updated.
            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);
            //操作日志
            InnerLog.addLog(apiRequest.getDataId(), "销项发票--取消虚拟开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "取消虚拟开票");
            this.updateConvertApply(fcOutputInvoices);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.cancelVirtualInvoice Error:", e);
            }
            throw e;
        } finally {
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
            }
        }
    }

}
