package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 销项发票模块
 *
 **/
@Service
public class FcOutputInvoiceBiz {

    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;

    /**
     * 批量保存红字发票
     *
     */
    public void saveBatchRedInvoice(ApiRequest<FcOutputInvoiceIdsDTO> apiRequest) {
        FcOutputInvoiceIdsDTO dto = apiRequest.getJsonData();
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            //加锁
            for (Long id : dto.getIds()) {
                String lockKey = "fc:fc_ar_expense:" + id;
                // Each id's lock is recorded as soon as it is taken, so if a later id fails to
                // lock, the finally block still releases the locks already held.
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            // The records are read only after all locks are held, so the checks below see data
            // that cannot change in between.
            List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(dto.getIds());
            Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseList), "查无应收明细");
            //校验销售公司不能为空
            List<String> noList = fcArExpenseList.stream().filter(item -> ObjectUtil.isNull(item.getSaleCompanyId())).map(FcArExpense::getBillNo).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(noList), noList + "销售公司不能为空");
            List<FcArExpenseDTO> fcArExpenseDTOS = checkSaveBatchRedInvoiceParam(fcArExpenseList);
            checkFcArExpense(fcArExpenseList);
            SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
            Assert.notNull(systemConfigVO, "查询费用名称失败");
            // The config value is a comma-separated list of names. A mutable copy is made so the
            // list can change later.
            List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
            dto.setExpenseNameList(expenseNameList);

            //查询发票复核人
            SystemConfigVO checkerVo = mdmAdapter.queryBySystemConfigKeyCode("CHECKER");
            Assert.notNull(checkerVo, "查询发票复核人信息失败");
            dto.setChecker(checkerVo.getValue());

            //根据应收明细和公司分组,每条应收费用生成一条发票
            Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(v -> v.getFcArExpenseId() + "_" + v.getSaleCompanyId()));
            List<FcOutputInvoice> fcOutputInvoiceList = new ArrayList<>();
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = new ArrayList<>();
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList = new ArrayList<>();

            List<Long> fcArExpenseIdList = fcArExpenseDTOS.stream().map(FcArExpenseDTO::getFcArExpenseId).collect(Collectors.toList());
            List<FcOutputInvoiceExpenseDetail> invoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.selectBlueById(fcArExpenseIdList);
            Assert.isTrue(CollUtil.isNotEmpty(invoiceExpenseDetails), "查无可冲红的蓝票");
            List<Long> fcOutputInvoiceIdList = invoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId).distinct().collect(Collectors.toList());
            List<FcOutputInvoice> outputInvoiceList = fcOutputInvoiceService.listByIds(fcOutputInvoiceIdList);
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .in(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoiceIdList)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE));

            for (Map.Entry<String, List<FcArExpenseDTO>> entry : fcArExpenseMap.entrySet()) {
                List<FcArExpenseDTO> arExpenseDTOList = entry.getValue();
                // Every item in a group shares the same expense id, so the first one stands for
                // the group.
                Long fcArExpenseId = arExpenseDTOList.get(0).getFcArExpenseId();
                //未开票金额合计
                BigDecimal totalInvoiceMoney = arExpenseDTOList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                List<FcOutputInvoiceExpenseDetail> expenseDetails = invoiceExpenseDetails.stream()
                        .filter(item -> ObjectUtil.equal(item.getFcArExpenseId(), fcArExpenseId)).collect(Collectors.toList());
                Assert.isTrue(CollUtil.isNotEmpty(expenseDetails), arExpenseDTOList.get(0).getBillNo() + "查无可冲红的蓝票");
                // Red-letter issuing is automatic only when exactly one blue invoice line exists
                // for the expense.
                Assert.isTrue(expenseDetails.size() == 1, arExpenseDTOList.get(0).getBillNo() + "查到多张蓝票,请手工处理");
                FcOutputInvoiceExpenseDetail invoiceExpenseDetail = expenseDetails.get(0);

                FcOutputInvoice outputInvoice = outputInvoiceList.stream().filter(item ->
                        ObjectUtil.equal(invoiceExpenseDetail.getFcOutputInvoiceId(), item.getId())).findAny().orElse(null);
                List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails = fcOutputInvoiceNnDetails.stream().filter(item -> ObjectUtil.equal(item.getFcOutputInvoiceId(), outputInvoice.getId())).collect(Collectors.toList());
                // Settlement money is below zero, so the unbilled total is negative. The check
                // requires the blue invoice's remaining red-able amount to be at most that sum.
                // For example, a remaining amount of -300 passes against -500 but fails against
                // -200.
                Assert.isTrue(BigDecimalUtils.lessEqual(outputInvoice.getNotRedDeductibleMoney(), totalInvoiceMoney), arExpenseDTOList.get(0).getBillNo() + "蓝票可冲红金额不足");

                //生成红票
                saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList,
                        arExpenseDTOList, totalInvoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), invoiceExpenseDetail.getFcOutputInvoiceId(), dto, outputInvoiceNnDetails);
            }

            //按蓝票和公司合并红字发票
            List<FcOutputInvoice> fcOutputInvoiceArray = fcOutputInvoiceList.stream().filter(s -> FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(s.getInvoiceType())).collect(Collectors.toList());

            // The key is blue invoice id plus belonging company. Red invoices that share both are
            // collapsed into the first one in the list, and the others are left out of the update
            // list.
            Map<String, List<FcOutputInvoice>> fcOutputInvoiceMap = fcOutputInvoiceList.stream().filter(s -> FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(s.getInvoiceType()))
                    .collect(Collectors.groupingBy(v -> v.getBlueInvoiceId() + "_" + v.getMdmBelongCompanyId()));

            for (Map.Entry<String, List<FcOutputInvoice>> entry : fcOutputInvoiceMap.entrySet()) {
                List<FcOutputInvoice> fcOutputInvoices = entry.getValue();
                BigDecimal totalInvoiceMoney = fcOutputInvoices.stream().map(FcOutputInvoice::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                FcOutputInvoice outputInvoice = fcOutputInvoices.get(0);
                FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(outputInvoice.getBlueInvoiceId());
                // This repeats the check against the merged total of every red invoice that points
                // to the same blue invoice and company. Each expense could pass on its own while
                // their sum is more than the blue invoice can still absorb.
                Assert.isTrue(BigDecimalUtils.lessEqual(blueFcOutputInvoice.getNotRedDeductibleMoney(), totalInvoiceMoney), "蓝票可冲红金额不足");

                outputInvoice.setInvoiceMoney(totalInvoiceMoney);
                // Blank remarks are skipped and duplicates are removed before joining. If every
                // remark is blank, the result is an empty string.
                outputInvoice.setInvoiceRemark(fcOutputInvoices.stream().filter(s -> StrUtil.isNotBlank(s.getInvoiceRemark())).map(FcOutputInvoice::getInvoiceRemark).distinct().collect(Collectors.joining(",")));

                //开票备注长度限制为115
                if (outputInvoice.getInvoiceRemark().length() >= 115) {
                    String subString = outputInvoice.getInvoiceRemark().substring(0, 115);
                    outputInvoice.setInvoiceRemark(subString);
                }
                //专用发票的红票设为不抵扣、未申请
                if (FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(outputInvoice.getInvoiceLine())) {
                    outputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
                    outputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                }

                fcOutputInvoiceArray.add(outputInvoice);
                //扣减蓝票的可冲红金额
                FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(outputInvoice.getBlueInvoiceId());
                //更新蓝票可冲红金额
                fcOutputInvoice.setNotRedDeductibleMoney(fcOutputInvoice.getNotRedDeductibleMoney().add(totalInvoiceMoney.negate()));
                fcOutputInvoiceArray.add(fcOutputInvoice);

                //改变应收明细和销项发票的引用关系
                List<Long> fcOutputInvoiceIds = fcOutputInvoices.stream().map(BaseDo::getId).collect(Collectors.toList());
                // Detail rows that belonged to the red invoices merged away are moved to the
                // surviving one. Without this they would refer to invoices that are never saved.
                for (FcOutputInvoiceExpenseDetail expenseDetail : fcOutputInvoiceExpenseDetailList) {
                    if (fcOutputInvoiceIds.contains(expenseDetail.getFcOutputInvoiceId())) {
                        expenseDetail.setFcOutputInvoiceId(outputInvoice.getId());
                    }
                }

                for (FcOutputInvoiceNnDetail outputInvoiceNnDetail : fcOutputInvoiceNnDetailList) {
                    if (fcOutputInvoiceIds.contains(outputInvoiceNnDetail.getFcOutputInvoiceId())) {
                        outputInvoiceNnDetail.setFcOutputInvoiceId(outputInvoice.getId());
                    }
                }
            }

            // This runs after merging, so ids are assigned to the final lists. It is called before
            // the batch update and before the ids are logged.
            covertId(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList, null, null);
            fcOutputInvoiceService.updateBatch(fcOutputInvoiceArray, fcOutputInvoiceExpenseDetailList, fcOutputInvoiceNnDetailList);
            for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
                // A log entry is written for every generated red invoice, including ones that were
                // merged away.
                InnerLog.addLog(fcOutputInvoice.getId(), "销项发票--发票保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), null, "保存");
            }
        } catch (Exception e) {
            // Assert failures throw IllegalArgumentException, which is a user-facing validation
            // message. Only other, unexpected errors are logged before being rethrown.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);
            }
            throw e;
        } finally {
            //解锁
            if (CollUtil.isNotEmpty(lockList)) {
                // lockList and lockKeyList are filled in step, so index i gives a lock together
                // with its own key.
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, getClass().getName());
                }
            }
        }
    }

    private List<FcArExpenseDTO> checkSaveBatchRedInvoiceParam(List<FcArExpense> fcArExpenseList) {
        for (FcArExpense arExpense : fcArExpenseList) {
            // Only audited expenses, with check status "2", may be invoiced.
            Assert.isTrue(arExpense.getCheckStatus().equals("2"), arExpense.getBillNo() + "审核状态”为“已审核”才可开票");
            Assert.isTrue(!arExpense.getSourceBill().equals(SourceBillEnum.SALE.getCode()), arExpense.getBillNo() + "批发订单不能开红票");
            // Status "3" is rejected. Per the message, only "not invoiced" or "partly invoiced"
            // may proceed.
            Assert.isTrue(!arExpense.getInvoiceStatus().equals("3"), arExpense.getBillNo() + "发票状态”为“未开票”或“部分开票”才可批量开红票");
        }
        // Only negative settlements pass, so zero and positive amounts are rejected.
        List<String> moneyList = fcArExpenseList.stream().filter(s -> BigDecimalUtils.greaterEqual(s.getSettlementMoney(), new BigDecimal("0"))).map(FcArExpense::getBillNo).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(moneyList), moneyList + "结算金额需<0");

        // Amounts below -100000 must be handled by hand. Exactly -100000 is still accepted.
        List<FcArExpense> fcArExpenses = fcArExpenseList.stream().filter(s -> BigDecimalUtils.lessThan(s.getSettlementMoney(), new BigDecimal(-100000))).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(fcArExpenses), "单笔费用超过10W时，不支持批量开红票，需手工处理");

        // Only the two refund source types are allowed. Any other source rejects the whole batch.
        List<FcArExpense> orderTypeList = fcArExpenseList.stream().filter(s -> !SourceBillEnum.RETURN_REFUND.getCode().equals(s.getSourceBill())
                && !SourceBillEnum.MALL_REFUND.getCode().equals(s.getSourceBill())).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(orderTypeList), "仅退货退款或订货平台售后订单申请可以批量开红票");

        List<FcArExpenseDTO> fcArExpenseDTOS = BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);

        List<Long> ocOrderInfoIdList = fcArExpenseList.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
        //查询开票信息
        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>().lambda()
                .in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList));

        List<Long> settlementIdList = fcArExpenseList.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());
        List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOS) {
            // When there is no source SKU code, the platform SKU code is used instead.
            if (StrUtil.isBlank(fcArExpenseDTO.getSourceSkuCode())) {
                fcArExpenseDTO.setSourceSkuCode(fcArExpenseDTO.getPsSkuCode());
            }
            // The remark is chosen in this order: the expense's own remark, then the order's
            // invoice remark, then the settlement customer's remark rule. If none is found, it
            // stays blank.
            if (StrUtil.isBlank(fcArExpenseDTO.getInvoiceRemark())) {
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(item ->
                        item.getOcOrderInfoId().equals(fcArExpenseDTO.getOcOrderInfoId())).findAny().orElse(null);
                if (fcOrderInfoInvoice != null && StrUtil.isNotBlank(fcOrderInfoInvoice.getRemark())) {
                    fcArExpenseDTO.setInvoiceRemark(fcOrderInfoInvoice.getRemark());
                } else {
                    customerVOList.stream().filter(item -> item.getId().equals(fcArExpenseDTO.getSettlementId())).findAny()
                            .ifPresent(vo -> fcArExpenseDTO.setInvoiceRemark(vo.getInvoiceRemarkRuleConcat()));
                }
            }
        }
        return fcArExpenseDTOS;
    }
}
