package com.valsalin.fc.service.business.ar;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import com.valsalin.fc.api.model.vo.ar.SaveFcArExpenseVO;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.impl.FcOutputInvoiceExpenseDetailServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;

import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 销售费用业务类
 *
 */
@Service
public class FcArExpenseBiz {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseBiz.class);

    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;

    @Autowired
    FcFrRegisterService fcFrRegisterService;

    @Autowired
    FcFrRegisterBiz fcFrRegisterBiz;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;

    @Autowired
    private CusAdapter cusAdapter;

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;

    @Autowired
    private PsAdapter psAdapter;

    @Autowired
    private MdmAdapter mdmAdapter;

    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;

    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;

    @Autowired
    private FcOutputInvoiceExpenseDetailServiceImpl outputInvoiceExpenseDetailService;

    @Autowired
    private FcConfig fcConfig;

    @Autowired
    private ScAdapter scAdapter;

    @Resource
    FcArExpenseInternalBiz fcArExpenseInternalBiz;

    /**
     * 查询采销费用金额
     *
     * @param queryFcArDTO
     * @return
     */
    public BigDecimal selectBuyerSum(QueryFcArDTO queryFcArDTO) {
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO), "参数不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO.getSettlementId()), "结算对象id不能为空");
        Assert.isTrue(StringUtils.isNotEmpty(queryFcArDTO.getSettlementType()), "结算对象类型不能为空");
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectBuyerSum(queryFcArDTO);
        BigDecimal totalMoney = new BigDecimal(0);
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            // Summing starts from ZERO, so an empty stream yields zero; a null NotReceiveMoney on
            // any row would throw during the add.
            totalMoney = fcArExpenseList.stream().map(FcArExpense::getNotReceiveMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            List<FcFrRegister> registerList = fcFrRegisterService.selectBuyerSum(queryFcArDTO);
            if (CollUtil.isNotEmpty(registerList)) {
                // Register amounts are subtracted only when expense rows exist. Example: expenses
                // 100 and 50, register 30, result 120.
                totalMoney = BigDecimalUtil.subtract(totalMoney, registerList.stream().map(FcFrRegister::getTallyUnVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
            }
        }
        // The result is returned as an absolute value, so callers never see whether expenses
        // exceeded registered amounts or the reverse; the sum is zero when no expense rows match,
        // even if register rows exist.
        return totalMoney.abs();
    }

    /**
     * 核销基本校验
     *
     * @param fcFrRegisterDetailDTO
     * @param isUpdate
     */
    public void checkVerificationMoney(FcFrRegisterDetailDTO fcFrRegisterDetailDTO, boolean isUpdate) {
        if (isUpdate) {
            // On update the detail's own id is excluded, so its previous verification amount is
            // not counted twice against the same expense.
            fcFrRegisterDetailDTO.setNotId(fcFrRegisterDetailDTO.getDetailId());
        }
        //费用明细id
        Long arExpenseId = fcFrRegisterDetailDTO.getArExpenseId();
        //已核销的金额
        BigDecimal yetReceiveMoney = fcFrRegisterService.queryYetReceiveMoney(arExpenseId, fcFrRegisterDetailDTO.getNotId());
        // A null sum from the query means nothing has been verified yet and is treated as zero.
        yetReceiveMoney = yetReceiveMoney == null ? BigDecimal.ZERO : yetReceiveMoney;
        FcArExpense fcArExpense = fcArExpenseService.getById(arExpenseId);
        //未核销的金额
        BigDecimal notReceiveMoney = new BigDecimal(BigInteger.ZERO);
        // If the expense row is missing, the unreceived amount stays zero, so any non-zero
        // verification amount fails the check below.
        if (ObjectUtil.isNotNull(fcArExpense)) {
            // Example: settlement 100, already verified 40, so at most 60 may be verified now. The
            // comparison below uses absolute values so negative (refund) amounts are checked the
            // same way.
            notReceiveMoney = fcArExpense.getSettlementMoney().subtract(yetReceiveMoney);
        }
        // 校验本次收款金额不能大于未收款
        Assert.isTrue(BigDecimalUtils.lessEqual(fcFrRegisterDetailDTO.getVerificationMoney().abs(), notReceiveMoney.abs()), "本次核销金额必须小于等于未收金额");
    }

    /**
     * 判断订单是否开过票
     * @param orderInfoId
     * @return true：未查到已开票的费用 false：已查到
     */
    public Boolean selectIsInvoiced(Long orderInfoId) {
        // Returns true when no invoiced expense is found for the order, false otherwise; the name
        // reads the opposite way.
        Assert.isTrue(ObjectUtil.isNotNull(orderInfoId), "订单id不能为空");
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectIsInvoiced(orderInfoId);
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            return false;
        }
        return true;
    }

    /**
     * 保存销售费用
     *
     * @param fcArExpenseDTOList
     * @return
     */
    public List<SaveFcArExpenseVO> saveArSalesExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");
        // The first element's source bill decides the path for the whole batch, so callers must
        // not mix source bill types in one call.
        String sourceBill = fcArExpenseDTOList.get(0).getSourceBill();
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        if (StringUtils.equalsIgnoreCase(sourceBill, FcArExpenseEnum.SourceBillEnum.RETAIL_ORDERS.getCode())) {
            // Retail orders are grouped by order number and platform number, so each pair looks up
            // its existing expenses once. A null value becomes the text "null" in the key.
            Map<String, List<FcArExpenseDTO>> fcArExpenseDTOListMap = fcArExpenseDTOList.stream().collect(Collectors.groupingBy(expense -> expense.getSourceBillNo() + "_" + expense.getTid() + "_"));
            fcArExpenseDTOListMap.forEach((key, fcArExpenseDTOS) -> {
                String ocOrderInfoCode = fcArExpenseDTOS.get(0).getSourceBillNo();
                String tid = fcArExpenseDTOS.get(0).getTid();
                // A retail group with an empty platform number aborts the whole save before
                // anything is written.
                Assert.isTrue(StringUtils.isNotEmpty(tid), "平台单号不能为空");
                List<FcArExpense> listByOrderInfoCode = fcArExpenseService.queryByOrderInfoCodeAndTid(ocOrderInfoCode, tid);
                List<FcArExpense> arExpenseList = fcArExpenseService.queryBySourceBillNo(ocOrderInfoCode, tid);
                fcArExpenseList.addAll(this.getFcArExpenseList(listByOrderInfoCode, arExpenseList, fcArExpenseDTOS));
            });
        } else {
            // Non-retail input is treated as one order: only the first element's order number is
            // used to look up existing expenses.
            String ocOrderInfoCode = fcArExpenseDTOList.get(0).getSourceBillNo();
            List<FcArExpense> listByOrderInfoCode = fcArExpenseService.queryByOrderInfoCode(ocOrderInfoCode);
            List<FcArExpense> arExpenseList = fcArExpenseService.queryBySourceBillNo(ocOrderInfoCode, "");
            fcArExpenseList.addAll(this.getFcArExpenseList(listByOrderInfoCode, arExpenseList, fcArExpenseDTOList));
        }

        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            // The customer invoice remark is fetched once, from the first new expense, and applied
            // to every row in the batch.
            String invoiceRemark = this.getCusInvoiceRemark(fcArExpenseList.get(0));
            for (FcArExpense fcArExpense : fcArExpenseList) {
                // Each row gets its own id and bill number, so rows reached through several
                // branches of getFcArExpenseList are still stored separately.
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
                fcArExpense.setInvoiceStatus("1");
                fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0));
                fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
                fcArExpense.setCustomerInvoiceRemark(invoiceRemark);
                // Settlement way "2" leaves the whole amount unreceived; every other value,
                // including null, marks it fully received.
                if (StringUtils.equalsIgnoreCase(fcArExpense.getSettlementWay(), "2")) {
                    fcArExpense.setNotReceiveMoney(fcArExpense.getSettlementMoney());
                } else {
                    fcArExpense.setYetReceiveMoney(fcArExpense.getSettlementMoney());
                }
                // Only the receivable-goods expense copies its settlement quantity into the order
                // quantity.
                if (StringUtils.equalsIgnoreCase("应收货款", fcArExpense.getMdmExpenseName())) {
                    fcArExpense.setOrderQty(fcArExpense.getSettlementQty());
                }
                fcArExpense.setCreateTime(new Date());
                fcArExpense.setUpdateTime(new Date());
                fcArExpense.setCreateUserName("SYSTEM");
                fcArExpense.setUpdateUserName("SYSTEM");

                // 计算专柜含税总成本 = 专柜含税成本 * 结算数量
                if (null != fcArExpense.getPsCounterPrice() && null != fcArExpense.getSettlementQty()) {
                    fcArExpense.setPsCounterAmount(BigDecimalUtil.multiply(fcArExpense.getPsCounterPrice(), fcArExpense.getSettlementQty()));
                }

                // 是否挂内部往来
                this.suppInternalExpense(fcArExpense);

                //专柜含税金额=专柜含税成本*数量
                BigDecimal counterPrice = fcArExpense.getPsCounterPrice() != null ? fcArExpense.getPsCounterPrice() : BigDecimal.ZERO;
                // This recomputes the amount set above, treating a null price as zero. A null
                // settlement quantity throws here, even though the earlier step allowed it.
                fcArExpense.setPsCounterAmount(counterPrice.multiply(fcArExpense.getSettlementQty()));
            }

            // The insert runs only when something is new, so a call where every item already
            // exists writes nothing and returns an empty list.
            fcArExpenseService.saveBatch(fcArExpenseList);
        }
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            return BeanConvertUtil.convertList(fcArExpenseList, SaveFcArExpenseVO.class);
        }
        return Lists.newArrayList();
    }

    /**
     * Different sale and supply companies mark the row as internal: 1 when neither stock result id
     * is set, -1 otherwise, and it waits for settlement. The same company gives NO and not
     * settled. When either id is null, the flags are left untouched.
     */
    private void suppInternalExpense(FcArExpense fcArExpense) {
        Long saleCompanyId = fcArExpense.getSaleCompanyId();
        Long supplyCompanyId = fcArExpense.getSupplyCompanyId();
        fcArExpense.setCostCurrency(null);
        if (saleCompanyId != null && supplyCompanyId != null) {
            fcArExpense.setIsInternal(!saleCompanyId.equals(supplyCompanyId) ?
                    (fcArExpense.getSgOutResultId() == null && fcArExpense.getSgInResultId() == null ? 1 : -1)
                    : FcCommonEnum.YesOrNoEnum.NO.getValue().intValue());
            fcArExpense.setInternalStatus(!saleCompanyId.equals(supplyCompanyId) ? FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue() : FcArExpenseEnum.InternalStatusEnum.NOT_SETTLEMENT.getValue());
        }
    }

    /**
     * Builds only the expenses not already stored: a matching items id skips the row, and a match
     * on SKU, gift flag and composition data goes through tail handling or a plain copy.
     */
    public List<FcArExpense> getFcArExpenseList(List<FcArExpense> listByOrderInfoCode, List<FcArExpense> arExpenseList, List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        for (FcArExpenseDTO expenseDTO : fcArExpenseDTOList) {
            // 非赠品或零售订单：按已有费用的明细和商品去重
            if (StringUtils.equalsIgnoreCase(expenseDTO.getIsGift(), "0") || StringUtils.equalsIgnoreCase(expenseDTO.getSourceBill(), FcArExpenseEnum.SourceBillEnum.RETAIL_ORDERS.getCode())) {
                if (CollUtil.isNotEmpty(listByOrderInfoCode)) {
                    // Rows whose items id matches an existing expense are skipped outright. Blank
                    // ids never match.
                    FcArExpense fcArExpense = listByOrderInfoCode.stream().filter(arExpense -> StringUtils.isNotEmpty(arExpense.getItemsId()) && StringUtils.isNotEmpty(expenseDTO.getItemsId()) && StringUtils.equalsIgnoreCase(expenseDTO.getItemsId(), arExpense.getItemsId())).findAny().orElse(null);
                    if (null != fcArExpense) {
                        continue;
                    }
                    boolean flag = true;
                    // One new row is produced for every old expense that matches, not just the
                    // first, so duplicate old rows produce duplicate new rows.
                    for (FcArExpense oldExpense : listByOrderInfoCode) {
                        if (StringUtils.equalsIgnoreCase(expenseDTO.getPsSkuCode(), oldExpense.getPsSkuCode()) && StringUtils.equalsIgnoreCase(expenseDTO.getIsGift(), oldExpense.getIsGift())
                                && StringUtils.equalsIgnoreCase(expenseDTO.getIsCompositionDetails(), oldExpense.getIsCompositionDetails())
                                && (StringUtils.equalsIgnoreCase("0", expenseDTO.getIsCompositionDetails()) || (StringUtils.equalsIgnoreCase("1", expenseDTO.getIsCompositionDetails()) && StringUtils.equalsIgnoreCase(expenseDTO.getCompositionSkuName(), oldExpense.getCompositionSkuCode())))) {
                            flag = false;
                            if (this.isNeedHandleTail(expenseDTO, oldExpense)) {
                                this.handleExpenseTail(fcArExpenseList, expenseDTO, oldExpense.getSettlementMoney());
                            } else {
                                FcArExpense expense = new FcArExpense();
                                BeanUtil.copyProperties(expenseDTO, expense);
                                expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                                fcArExpenseList.add(expense);
                            }
                        }
                    }
                    if (flag) {
                        if (this.isNeedHandleTail(expenseDTO, null)) {
                            this.handleExpenseTail(fcArExpenseList, expenseDTO, null);
                        } else {
                            FcArExpense expense = new FcArExpense();
                            BeanUtil.copyProperties(expenseDTO, expense);
                            expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                            fcArExpenseList.add(expense);
                        }
                    }
                } else {
                    if (this.isNeedHandleTail(expenseDTO, null)) {
                        this.handleExpenseTail(fcArExpenseList, expenseDTO, null);
                    } else {
                        FcArExpense expense = new FcArExpense();
                        // Unlike the other branches, order info status is not copied here.
                        BeanUtil.copyProperties(expenseDTO, expense);
                        fcArExpenseList.add(expense);
                    }
                }
            } else {
                FcArExpense expense = new FcArExpense();
                BeanUtil.copyProperties(expenseDTO, expense);
                expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                //非应收货款的费用：同名费用已存在则不再添加
                if (!StringUtils.containsIgnoreCase(expense.getMdmExpenseName(), "应收货款")) {
                    if (CollUtil.isNotEmpty(arExpenseList)) {
                        FcArExpense fcArExpense = arExpenseList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getMdmExpenseName(), expense.getMdmExpenseName())).findAny().orElse(null);
                        if (ObjectUtil.isNull(fcArExpense)) {
                            fcArExpenseList.add(expense);
                        }
                    } else {
                        fcArExpenseList.add(expense);
                    }
                } else {
                    fcArExpenseList.add(expense);
                }
            }
        }
        return fcArExpenseList;
    }

    public void saveArSalesExpenseForOms(List<FcArExpenseDTO> fcArExpenseDTOList) {
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");
        // The OMS path saves every DTO as given, with no check for duplicates and no
        // internal-company flags.
        List<FcArExpense> list = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        list.stream().forEach(fcArExpense -> {
            fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
            fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            fcArExpense.setInvoiceStatus("1");
            fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0));
            fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
            if (StringUtils.equalsIgnoreCase(fcArExpense.getSettlementWay(), "2")) {
                fcArExpense.setNotReceiveMoney(fcArExpense.getSettlementMoney());
            } else {
                fcArExpense.setYetReceiveMoney(fcArExpense.getSettlementMoney());
            }
            if (StringUtils.equalsIgnoreCase("应收货款", fcArExpense.getMdmExpenseName())) {
                fcArExpense.setOrderQty(fcArExpense.getSettlementQty());
            }
            fcArExpense.setCreateTime(new Date());
            fcArExpense.setUpdateTime(new Date());
            fcArExpense.setCreateUserName("SYSTEM");
            fcArExpense.setUpdateUserName("SYSTEM");

        });

        fcArExpenseService.saveBatch(list);
    }

}
