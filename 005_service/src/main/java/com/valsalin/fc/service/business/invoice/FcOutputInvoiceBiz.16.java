package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.dto.invoice.output.ManualInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.SaveAndManualDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.ChineseUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.ps.api.model.vo.StoreVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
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
    private CusAdapter cusAdapter;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private PsAdapter psAdapter;


    /**
     * Checks the invoice title of the selected receivable expenses against the payer or actual
     * orderer and returns a prompt asking whether to continue, or null when nothing differs.
     */
    public String checkBatchBlueTitle(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(apiRequest.getJsonData().getIds());
        String msg = null;
        List<FcArExpenseDTO> fcArExpenseDTOS = checkOrderInvoice(fcArExpenseList);
        StoreVO storeVO = psAdapter.queryStoreDetail(fcArExpenseDTOS.get(0).getPsStoreId());
        String manualOrderType;
        String orderSource = fcArExpenseDTOS.get(0).getOrderSource();
        // Only the first expense's store and order source are read, so the whole batch is judged
        // by the rules of that one store.
        if (StrUtil.equals("1", orderSource)) {
            manualOrderType = storeVO.getManualOrderType();
        } else {
            manualOrderType = storeVO.getOwnOrderType();
        }
        // The store setting picked above decides which party the title is checked against: "1"
        // means the payer fields, anything else means the actual-orderer fields.
        if (StrUtil.equals("1", manualOrderType)) {
            // Any bill with no payer type returns at once with a confirm prompt, and the detailed
            // per-bill checks below are skipped.
            List<FcArExpenseDTO> expenseDTOList = fcArExpenseDTOS.stream().filter(s -> StrUtil.isBlank(s.getPayerType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(expenseDTOList)) {
                return "发票抬头与付款人不一致 是否继续操作";
            }
        } else {
            // A bill with no actual-orderer type returns at once in the same way, before the
            // per-bill comparison.
            List<FcArExpenseDTO> expenseDTOList = fcArExpenseDTOS.stream().filter(s -> StrUtil.isBlank(s.getActualSingleType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(expenseDTOList)) {
                return "发票抬头与实际下单人不一致 是否继续操作";
            }
        }


        // 按付款人（或实际下单人）身份比对发票抬头：个人比对客户名称与付款人（或实际下单人），企业比对付款人（或实际下单人）
        if (StrUtil.equals("1", manualOrderType)) {
            List<FcArExpenseDTO> personExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getPayerType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(personExpenseDTOS)) {
                List<Long> settlementIdList = personExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementId).collect(Collectors.toList());
                List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
                List<String> billNoList = new ArrayList<>();
                for (FcArExpenseDTO personExpenseDTO : personExpenseDTOS) {
                    // Customers are matched by settlement id; a missing one stops the check with
                    // an argument failure naming the bill.
                    CustomerVO customerVO = customerVOList.stream().filter(s -> personExpenseDTO.getSettlementId().equals(s.getId())).findAny().orElse(null);
                    Assert.notNull(customerVO, personExpenseDTO.getBillNo() + "查无客户信息");
                    // A person-type bill passes when its title matches either the customer name or
                    // the payer, compared after ChineseUtil.toDBC on both sides, so the width of
                    // the characters does not count as a mismatch.
                    if (!StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(customerVO.getCustomerName()))
                            && !StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(personExpenseDTO.getPayer()))) {
                        billNoList.add(personExpenseDTO.getBillNo());
                    }
                }
                if (CollUtil.isNotEmpty(billNoList)) {
                    // Each part of the message lists the bill numbers as a list string, and the
                    // parts are separated by a line break tag.
                    msg = billNoList + "付款人为个人,发票抬头与客户名称不一致" + "<br>";
                }
            }
            // Company-type bills are matched only against the payer; the customer name is not
            // accepted as an alternative here.
            List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(s.getPayerType()) && !StrUtil.equals(ChineseUtil.toDBC(s.getPayer()), ChineseUtil.toDBC(s.getInvoiceTitle()))).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
                List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
                if (StrUtil.isNotBlank(msg)) {
                    msg = msg + billNoList + "付款人为企业,发票抬头与付款人不一致";
                } else {
                    msg = billNoList + "付款人为企业,发票抬头与付款人不一致";
                }
            }
        } else {
            List<FcArExpenseDTO> personExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getActualSingleType())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(personExpenseDTOS)) {
                List<Long> settlementIdList = personExpenseDTOS.stream().map(FcArExpenseDTO::getSettlementId).collect(Collectors.toList());
                List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
                List<String> billNoList = new ArrayList<>();
                for (FcArExpenseDTO personExpenseDTO : personExpenseDTOS) {
                    CustomerVO customerVO = customerVOList.stream().filter(s -> personExpenseDTO.getSettlementId().equals(s.getId())).findAny().orElse(null);
                    Assert.notNull(customerVO, personExpenseDTO.getBillNo() + "查无客户信息");
                    // Same rule as the payer branch, but on the actual orderer: the title must
                    // equal the customer name or the actual orderer after toDBC.
                    if (!StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(customerVO.getCustomerName()))
                            && !StrUtil.equals(ChineseUtil.toDBC(personExpenseDTO.getInvoiceTitle()), ChineseUtil.toDBC(personExpenseDTO.getActualSingle()))) {
                        billNoList.add(personExpenseDTO.getBillNo());
                    }
                }
                if (CollUtil.isNotEmpty(billNoList)) {
                    msg = billNoList + "实际下单人为个人,发票抬头与客户名称不一致" + "<br>";
                }
            }
            // Company-type orderers are compared only with the actual orderer name.
            List<FcArExpenseDTO> companyExpenseDTOS = fcArExpenseDTOS.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(s.getActualSingleType()) && !StrUtil.equals(ChineseUtil.toDBC(s.getActualSingle()), ChineseUtil.toDBC(s.getInvoiceTitle()))).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
                List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
                if (StrUtil.isNotBlank(msg)) {
                    msg = msg + billNoList + "实际下单人为企业,发票抬头与实际下单人不一致";
                } else {
                    msg = billNoList + "实际下单人为企业,发票抬头与实际下单人不一致";
                }
            }
        }
        // A null return means every bill matched; otherwise the caller gets the mismatch text with
        // a confirm prompt appended.
        if (StrUtil.isNotBlank(msg)) {
            msg = msg + "  是否继续操作";
        }
        return msg;
    }

    /**
     * 销项发票手工开票
     */
    public void manualInvoice(ApiRequest<SaveAndManualDTO> apiRequest) {
        SaveAndManualDTO dto = apiRequest.getJsonData();
        // The submitted invoice is saved first, and the manual-invoice data is applied to the
        // stored record afterwards.
        this.save(dto.getFcOutputInvoiceSave());
        ManualInvoiceDTO manualInvoiceDTO = dto.getManualInvoice();

        // The invoice is read before the lock is taken, so the status checks below use this
        // earlier read.
        FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(manualInvoiceDTO.getId());
        Assert.notNull(fcOutputInvoice, "发票不存在");
        String lockKey = null;
        RedisReentrantLock lock = null;
        try {

            // The lock is keyed per invoice id, so two operations on the same invoice cannot run
            // at once.
            lockKey = "fc:output_invoice:id:" + fcOutputInvoice.getId();
            lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作,请稍后重试");

            //若【发票状态】≠未开票or申请开票失败则提示“发票不是未开票或申请开票失败状态”
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())
                    || FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()), "发票不是未开票或申请开票失败状态");

            //手工开票：查询销项发票信息，若【手工开票】=否 则提示“手工开票才可确认”；
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(fcOutputInvoice.getIsManual()), "手工开票才可确认");

            //若【税额 + 不含税金额】≠【开票金额】，提示“税额加不含税金额要与开票金额一致”
            Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoice.getInvoiceMoney(), manualInvoiceDTO.getTaxMoney().add(manualInvoiceDTO.getExTaxMoney())), "税额加不含税金额要与开票金额一致");

            //若【发票类型】 = 红字专票，则【红字开票申请单单据状态】需=申请失败/未申请/已作废或为空，否则提示：“红字专票申请状态为未申请/申请失败/作废时 才可执行此操作”
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())) {
                Assert.isTrue(FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.NINE.getValue().equals(fcOutputInvoice.getBillStatus())
                        || StrUtil.isBlank(fcOutputInvoice.getBillStatus()), "红字专票申请状态为未申请/申请失败/作废时 才可执行此操作");
            }

            //【申请开票金额】需与【明细总开票金额】一致，若不一致，提示：“申请开票金额要与明细总开票金额一致”
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
            // Detail lines with a null amount are skipped, and an empty detail list sums to zero.
            BigDecimal totalInvoiceMoney = fcOutputInvoiceNnDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceNnDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.equal(totalInvoiceMoney, fcOutputInvoice.getInvoiceMoney()), "申请开票金额要与明细总开票金额一致");

            fcOutputInvoice.setInvoiceCode(manualInvoiceDTO.getInvoiceCode());
            fcOutputInvoice.setInvoiceNo(manualInvoiceDTO.getInvoiceNo());
            fcOutputInvoice.setNnInvoiceTime(manualInvoiceDTO.getNnInvoiceTime());
            fcOutputInvoice.setExTaxMoney(manualInvoiceDTO.getExTaxMoney());
            fcOutputInvoice.setTaxMoney(manualInvoiceDTO.getTaxMoney());
            // Status becomes invoiced only after every check above has passed; all changes are
            // written together by the batch update below.
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue());

            fcOutputInvoice.setNnPdfUrl(manualInvoiceDTO.getPdfUrl());
            fcOutputInvoice.setNnOfdUrl(manualInvoiceDTO.getPdfUrl());
            fcOutputInvoice.setNnPaperPdfUrl(manualInvoiceDTO.getPdfUrl());

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);

            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()).eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));

            // The batch starts with this invoice; under full red reversal the blue invoice and its
            // expense details are added, so both are updated in one call.
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            //若红冲方式 = 全部红冲
            if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {

                //被红冲的【蓝票】状态变为‘已红冲’
                FcOutputInvoice blueOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getBlueInvoiceId());
                // The reversed blue invoice goes back to the first financial-confirm state, and
                // its confirm time and user are cleared.
                blueOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue());
                blueOutputInvoice.setFinancialConfirmStatus(FcOutputInvoiceEnum.FinancialConfirmStatus.ONE.getValue());
                blueOutputInvoice.setFinancialConfirmTime(null);
                blueOutputInvoice.setFinancialConfirmUserId(null);
                blueOutputInvoice.setFinancialConfirmUserName(null);
                fcOutputInvoices.add(blueOutputInvoice);
                List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                        .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, blueOutputInvoice.getId()).eq(FcOutputInvoiceExpenseDetail::getIsDelete, Boolean.FALSE));
                // The blue invoice's expense details are appended to this invoice's list, so the
                // batch update sees the details of both.
                fcOutputInvoiceExpenseDetails.addAll(invoiceExpenseDetails);
            }

            fcOutputInvoiceService.updateBatchInvoiceResult(fcOutputInvoices, fcOutputInvoiceExpenseDetails);
            //记录日志
            InnerLog.addLog(fcOutputInvoice.getId(), "销项发票-- 确认手工开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "确认手工开票");

            // This runs only after the batch update and the log entry, and it gets the same
            // invoice list, including the blue invoice when there is one.
            updateConvertApply(fcOutputInvoices);

        } catch (Exception e) {
            // Argument failures come from the Assert checks above and carry the message meant for
            // the user, so only unexpected errors are logged before being rethrown unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.manualInvoice Error:", e);
            }
            throw e;
        } finally {
            // The lock is released only if it was obtained, so a failure while locking does not
            // lead to an unlock call.
            if (null != lock) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
    }

}
