package com.valsalin.fc.service.business.ar;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 应收费用单（销售） 服务实现类
 * </p>
 */
@Service
public class FcArExpenseBiz {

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

    /**
     * 处理尾差
     */
    private void handleExpenseTail(List<FcArExpense> list, FcArExpenseDTO item, BigDecimal tail) {
        FcArExpense old = new FcArExpense();
        FcArExpense tailFcArExpense = new FcArExpense();
        BeanUtil.copyProperties(item, old);
        BeanUtil.copyProperties(item, tailFcArExpense);

        old.setOrderInfoStatus(item.getOcOrderInfoStatus());
        tailFcArExpense.setOrderInfoStatus(item.getOcOrderInfoStatus());

        // With quantity 1 there is no unit to split off. The main row keeps qty 1, and the tail is
        // folded back into it further down.
        if (BigDecimalUtils.equal(new BigDecimal(1), item.getSettlementQty())) {
            old.setSettlementQty(item.getSettlementQty());
        } else {
            old.setSettlementQty(BigDecimalUtil.subtract(item.getSettlementQty(), new BigDecimal(1)));
        }
        old.setSettlementMoney(BigDecimalUtils.getValue(BigDecimalUtil.multiply(old.getSettlementQty(), old.getSettlementPrice())));
        // When a tail is passed in, it is taken off as well, so an amount already applied to an
        // earlier row is not counted twice.
        if (ObjectUtil.isNotNull(tail) && BigDecimalUtil.isNotZero(tail)) {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(),
                    old.getSettlementMoney().add(tail));
        } else {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(),
                    old.getSettlementMoney());
        }
        old.setBeforeDiscountMoney(BigDecimalUtil.multiply(old.getSettlementQty(), old.getPsSupplyPrice()));
        old.setDiscountMoney(BigDecimalUtil.subtract(old.getBeforeDiscountMoney(), old.getSettlementMoney()));
        old.setGrossProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getOutMoney()));
        // The rates divide by the settlement money, so their value on a zero settlement depends on
        // how BigDecimalUtil.divide handles a zero divisor.
        old.setGrossProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(old.getGrossProfit(), old.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        old.setOperatorProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getPsCostMoney()));
        old.setOperatorProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(old.getOperatorProfit(), old.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        old.setOrderMoney(old.getSettlementMoney());


        tailFcArExpense.setSettlementQty(new BigDecimal(1));
        tailFcArExpense.setSettlementMoney(tail);
        tailFcArExpense.setBeforeDiscountMoney(BigDecimalUtil.multiply(tailFcArExpense.getSettlementQty(), tailFcArExpense.getPsSupplyPrice()));
        tailFcArExpense.setDiscountMoney(BigDecimalUtil.subtract(tailFcArExpense.getBeforeDiscountMoney(), tailFcArExpense.getSettlementMoney()));
        tailFcArExpense.setGrossProfit(BigDecimalUtil.subtract(tailFcArExpense.getSettlementMoney(), tailFcArExpense.getOutMoney()));
        tailFcArExpense.setGrossProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(tailFcArExpense.getGrossProfit(), tailFcArExpense.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        tailFcArExpense.setOperatorProfit(BigDecimalUtil.subtract(tailFcArExpense.getSettlementMoney(), tailFcArExpense.getPsCostMoney()));
        tailFcArExpense.setOperatorProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(tailFcArExpense.getOperatorProfit(), tailFcArExpense.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        // The tail row has quantity 1, so its unit price equals its amount.
        tailFcArExpense.setSettlementPrice(tail);
        tailFcArExpense.setOrderMoney(tailFcArExpense.getSettlementMoney());
        // Only the qty-1 case returns a single row. In this case the tail is added into the main
        // row and every figure derived from the settlement money is worked out again.
        if (BigDecimalUtils.equal(new BigDecimal(1), item.getSettlementQty())) {
            old.setSettlementMoney(old.getSettlementMoney().add(tail));
            old.setOrderMoney(old.getSettlementMoney());
            old.setDiscountMoney(BigDecimalUtil.subtract(old.getBeforeDiscountMoney(), old.getSettlementMoney()));
            old.setGrossProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getOutMoney()));
            old.setGrossProfitRate(BigDecimalUtil
                    .multiply(BigDecimalUtil
                                    .divide(old.getGrossProfit(), old.getSettlementMoney()),
                            BigDecimal.valueOf(100L)));
            old.setOperatorProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getPsCostMoney()));
            old.setOperatorProfitRate(BigDecimalUtil
                    .multiply(BigDecimalUtil
                                    .divide(old.getOperatorProfit(), old.getSettlementMoney()),
                            BigDecimal.valueOf(100L)));
            list.add(old);
        } else {
            list.add(old);
            list.add(tailFcArExpense);
        }
    }

    /**
     * 是否要处理尾差
     */
    private boolean isNeedHandleTail(FcArExpenseDTO item, FcArExpense add) {

        // Only lines whose expense name is "应收货款" are checked for a tail. All other expense types
        // return false.
        if (!StringUtils.equalsIgnoreCase("应收货款", item.getMdmExpenseName())) {
            return false;
        }

        BigDecimal tail;
        BigDecimal num;
        // A row that is already pending (add) is counted together with the item, so both the
        // amount and the quantity cover the two rows combined.
        if (ObjectUtil.isNotNull(add)) {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(), item.getSettlementMoney().add(add.getSettlementMoney()));
            num = item.getSettlementQty().add(add.getSettlementQty());
        } else {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(), item.getSettlementMoney());
            num = item.getSettlementQty();
        }

        // A tail is needed only on the last part of the order, when the settled quantity reaches
        // the order quantity and the money still differs from the items total. The order quantity
        // is cut to an int first.
        if (BigDecimalUtils.equal(BigDecimal.valueOf(item.getOrderQty().intValue()), num) &&
                BigDecimalUtil.isNotZero(tail)) {
            return true;
        }

        return false;
    }

    /**
     * 保存应收费用单
     */
    public void saveArSalesReturnExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        // An empty list stops here, before get(0) is reached.
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");

        FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(0);

        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseList.forEach(expense -> {
            FcArExpenseDTO param = new FcArExpenseDTO();
            param.setSourceBillNo(expense.getOcOrderInfoCode());
            param.setSourceSkuCode(expense.getSourceSkuCode());
            // Looks for an earlier expense with the same source bill and SKU and links the new row
            // to the first match. The new row still gets a fresh id and bill number of its own.
            List<FcArExpense> fcArExpenseListTmp = fcArExpenseService.queryArExpense(param);
            if (CollUtil.isNotEmpty(fcArExpenseListTmp)) {
                FcArExpense fcArExpense = fcArExpenseListTmp.get(0);
                expense.setFcArExpenseId(fcArExpense.getId());
            }
            expense.setId(idSequenceGenerator.generateId(FcArExpense.class));
            expense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            expense.setInvoiceStatus("1");
            //柜台价 * 结算数量
            BigDecimal psCounterPrice = expense.getPsCounterPrice();
            // A null price or quantity counts as zero, so the counter amount is never null.
            psCounterPrice = ObjectUtil.isNotNull(psCounterPrice) ? psCounterPrice : BigDecimal.ZERO;
            BigDecimal settlementQty = expense.getSettlementQty();
            settlementQty = ObjectUtil.isNotNull(settlementQty) ? settlementQty : BigDecimal.ZERO;

            expense.setPsCounterAmount(psCounterPrice.multiply(settlementQty));
            baseDaoInitialService.initialInsertBaseDaoSystemValue(expense);

            // Every row takes its order status from the first DTO, which assumes the whole list
            // belongs to one order.
            expense.setOrderInfoStatus(fcArExpenseDTO.getOcOrderInfoStatus());
            // Runs after the base system values are set, so any fields it fills in are not
            // overwritten by that step.
            suppInternalExpense(expense);

        });
        fcArExpenseService.saveBatch(fcArExpenseList);
    }

    /**
     * 查询应收核销匹配信息
     */
    public List<FcArExpenseQueryDTO> queryFcArExpenseQueryDTO(List<Long> arExpenseIdList) {

        List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList = new ArrayList<>();

        for (int i = 0; i < arExpenseIdList.size(); i++) {

            Long expenseId = arExpenseIdList.get(i);

            // A missing id gives null, which is then copied. The DTO still carries the requested
            // id.
            FcArExpense fcArExpense = fcArExpenseService.getById(expenseId);

            FcArExpenseQueryDTO fcArExpenseQueryDTO = new FcArExpenseQueryDTO();

            BeanConvertUtil.copyProperties(fcArExpense, fcArExpenseQueryDTO);

            fcArExpenseQueryDTO.setArExpenseId(expenseId);

            BigDecimal canVerificationMoney = fcFrRegisterBiz.calculateCanVerificationMoney(fcArExpenseQueryDTO);

            fcArExpenseQueryDTO.setCanVerificationMoney(canVerificationMoney);

            fcArExpenseQueryDTOList.add(fcArExpenseQueryDTO);
        }

        return fcArExpenseQueryDTOList;
    }

    /**
     * 订单自动核销 销售
     */
    @LogAnnotation
    public void verificationOrderArSalesExpense(QueryFcArDTO queryFcArDTO) {
        // Nothing is changed when there is no unused register for the order. The zero-amount
        // expenses also stay as they were.
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO.getOrderInfoId()), "订单id不能为空");
        //查询未抵扣的 登记单
        List<FcFrRegister> registersList = fcFrRegisterService.selectNotDeductionByOrderId(queryFcArDTO.getOrderInfoId());
        //查询应收费用
        List<FcArExpense> expenseList = fcArExpenseService.selectByOrderId(queryFcArDTO.getOrderInfoId(), "1", "1");
        // Zero-amount expenses are picked out before any matching. They are marked received only
        // when at least one unused register exists, and their zero detail rows always point at the
        // first register.
        List<FcArExpense> expenseZeroList = expenseList.stream().filter(expense -> BigDecimalUtil.isZero(expense.getSettlementMoney())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(registersList)) {

            List<FcArExpense> fcArExpenseList = new ArrayList<>();
            List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
            List<FcFrRegisterDetail> fcFrRegisterDetailList = new ArrayList<>();

            //金额为0的 费用直接变为已收票
            expenseZeroList.stream().forEach(expenseZero -> {
                expenseZero.setOfficialReceiptStatus("2");
                fcArExpenseList.add(expenseZero);
                // registersList is non-empty on this branch, so get(0) cannot fail here.
                fcFrRegisterDetailList.add(getFcFrRegisterDetail(expenseZero.getId(), registersList.get(0).getId(), BigDecimal.ZERO, expenseZero));
            });

            // Every expense is matched against every register in turn, and amounts are taken from
            // the objects as the loops change them. A register used up by one expense has 0 left
            // and is passed over for later expenses. Reordering either list changes which register
            // pays which expense.
            expenseList.stream().forEach(expense -> {
                registersList.stream().forEach(register -> {
                    //登记未不动金额是否大于0并且费用的未不动金额是否大于0
                    BigDecimal shouldUnVerificationMoney = register.getShouldUnVerificationMoney();
                    BigDecimal notReceiveMoney = expense.getNotReceiveMoney();
                    if (BigDecimalUtils.greaterThan(shouldUnVerificationMoney, BigDecimal.ZERO) && BigDecimalUtils.greaterThan(notReceiveMoney, BigDecimal.ZERO)) {
                        //登记未不动金额是否大于等于费用的未不动金额
                        if (BigDecimalUtils.greaterEqual(shouldUnVerificationMoney, notReceiveMoney)) {
                            //登记未不动 - 费用的未不动 = 登记最终未不动
                            register.setShouldUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, notReceiveMoney));
                            register.setChargeOffStatus(BigDecimalUtils.equal(register.getShouldUnVerificationMoney(), BigDecimal.ZERO) ? "3" : "2");
                            //已开票
                            //已收款金额 = 已收款金额 + 费用未收款金额（费用未不动金额）
                            expense.setYetReceiveMoney(expense.getYetReceiveMoney().add(notReceiveMoney));
                            //剩余未收款金额为0
                            expense.setNotReceiveMoney(BigDecimal.valueOf(0));
                            expense.setOfficialReceiptStatus("2");

                            fcFrRegisterList.add(register);
                            fcArExpenseList.add(expense);

                            fcFrRegisterDetailList.add(getFcFrRegisterDetail(expense.getId(), register.getId(), notReceiveMoney, expense));

                        } else {
                            //如果登记未不动小于费用未不动金额  登记最终未不动等于0 全部已开票
                            register.setShouldUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, shouldUnVerificationMoney));
                            register.setChargeOffStatus(BigDecimalUtils.equal(register.getShouldUnVerificationMoney(), BigDecimal.ZERO) ? "3" : "2");

                            //已收款金额 = 已收款金额 + 登记原始未不动金额
                            expense.setYetReceiveMoney(expense.getYetReceiveMoney().add(shouldUnVerificationMoney));
                            expense.setNotReceiveMoney(BigDecimalUtil.subtract(expense.getNotReceiveMoney(), shouldUnVerificationMoney));
                            expense.setOfficialReceiptStatus(BigDecimalUtils.equal(expense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                            fcFrRegisterList.add(register);
                            fcArExpenseList.add(expense);

                            fcFrRegisterDetailList.add(getFcFrRegisterDetail(expense.getId(), register.getId(), shouldUnVerificationMoney, expense));
                        }
                    } else {
                        // An expense with nothing owed is still marked received even when this
                        // register has no amount left. This can happen once for each register, and
                        // the merge by id keeps a single copy.
                        if (BigDecimalUtils.equal(notReceiveMoney, BigDecimal.ZERO)) {
                            expense.setOfficialReceiptStatus("2");
                            fcArExpenseList.add(expense);
                        }
                    }
                });
            });

            //登记方式为 4 的登记单单独核销
            List<FcFrRegister> tallyFrList = registersList.stream().filter(register -> "4".equals(register.getReceiptsWay())).distinct().collect(Collectors.toList());
            if (CollUtil.isNotEmpty(tallyFrList)) {
                List<FcArExpense> tallExpenseList = fcArExpenseService.selectBuyerSum(queryFcArDTO);

                tallExpenseList.stream().forEach(tallExpense -> {
                    tallyFrList.stream().forEach(tallRegister -> {
                        //登记未不动金额是否小于0并且费用的未不动金额是否小于0
                        BigDecimal shouldUnVerificationMoney = tallRegister.getTallyUnVerificationMoney();
                        BigDecimal notReceiveMoney = tallExpense.getNotReceiveMoney();
                        // Tally registers and buyer sums are matched only when both amounts are
                        // below zero. On negatives, greaterEqual(notReceive, should) means the
                        // expense is the smaller in size. Example: should -50, notReceive -30,
                        // giving register -20 and expense 0.
                        if (BigDecimalUtils.greaterThan(BigDecimal.ZERO, shouldUnVerificationMoney) && BigDecimalUtils.greaterThan(BigDecimal.ZERO, notReceiveMoney)) {
                            //费用的未不动金额是否大于等于登记未不动金额
                            if (BigDecimalUtils.greaterEqual(notReceiveMoney, shouldUnVerificationMoney)) {
                                //登记未不动 - 费用的未不动 = 登记最终未不动
                                tallRegister.setTallyUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, notReceiveMoney));
                                //已收款金额 = 已收款金额 + 费用未收款金额（费用未不动金额）
                                tallExpense.setYetReceiveMoney(tallExpense.getYetReceiveMoney().add(notReceiveMoney));
                                //剩余未收款金额为0
                                tallExpense.setNotReceiveMoney(BigDecimal.valueOf(0));
                                tallExpense.setOfficialReceiptStatus(BigDecimalUtils.equal(tallExpense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                                fcFrRegisterList.add(tallRegister);
                                fcArExpenseList.add(tallExpense);
                                fcFrRegisterDetailList.add(getFcFrRegisterDetail(tallExpense.getId(), tallRegister.getId(), notReceiveMoney, tallExpense));
                            } else {
                                //登记最终未不动等于0
                                tallRegister.setTallyUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, shouldUnVerificationMoney));
                                //已收款金额 = 已收款金额 + 登记原始未不动金额
                                tallExpense.setYetReceiveMoney(tallExpense.getYetReceiveMoney().add(shouldUnVerificationMoney));
                                tallExpense.setNotReceiveMoney(BigDecimalUtil.subtract(tallExpense.getNotReceiveMoney(), shouldUnVerificationMoney));
                                tallExpense.setOfficialReceiptStatus(BigDecimalUtils.equal(tallExpense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                                fcFrRegisterList.add(tallRegister);
                                fcArExpenseList.add(tallExpense);
                                fcFrRegisterDetailList.add(getFcFrRegisterDetail(tallExpense.getId(), tallRegister.getId(), shouldUnVerificationMoney, tallExpense));
                            }
                        }
                    });
                });
            }

            //按 id 去重，保留最后一次修改
            List<FcArExpense> newFcArExpenseList = new ArrayList<>(fcArExpenseList.stream().collect(Collectors.toMap(FcArExpense::getId, expense -> expense, (o1, o2) -> o2)).values());
            List<FcFrRegister> newFcFrRegisterList = new ArrayList<>(fcFrRegisterList.stream().collect(Collectors.toMap(FcFrRegister::getId, register -> register, (o1, o2) -> o2)).values());
            fcArExpenseService.verificationOrderArSalesExpense(newFcArExpenseList, newFcFrRegisterList, fcFrRegisterDetailList);

            //记录日志
            newFcFrRegisterList.stream().forEach(register -> {
                InnerLog.addLog(register.getId(), "订单出库-自动核销", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),  null,"修改");
            });
        }
    }

    //获取应收费用金额明细数据
    private FcFrRegisterDetail getFcFrRegisterDetail(Long arExpenseId, Long frRegisterId, BigDecimal verificationMoney, FcArExpense expense) {
        FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
        fcFrRegisterDetail.setId(idSequenceGenerator.generateId(FcFrRegisterDetail.class));
        fcFrRegisterDetail.setArExpenseId(arExpenseId);
        fcFrRegisterDetail.setFrRegisterId(frRegisterId);
        fcFrRegisterDetail.setVerificationMoney(verificationMoney);

        fcFrRegisterDetail.setSourceBillNo(expense.getBillNo());
        //应收费用
        fcFrRegisterDetail.setSourceType("16");
        // "16" is used as both the source type and the source bill type for detail rows made from
        // receivable expenses.
        fcFrRegisterDetail.setSourceBillType("16");
        fcFrRegisterDetail.setSettlementType("1");

        fcFrRegisterDetail.setCusCustomerId(expense.getSettlementId());
        fcFrRegisterDetail.setCusCustomerName(expense.getSettlementName());
        fcFrRegisterDetail.setCusCustomerCode(expense.getSettlementCode());

        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);

        return fcFrRegisterDetail;
    }
}
