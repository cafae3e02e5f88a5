package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 销项发票表 业务实现类
 * </p>
 */
@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;
    @Autowired
    private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;
    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;
    @Autowired
    private PsAdapter psAdapter;

    public void checkFcArExpense(List<FcArExpense> fcArExpenseList) {
        // This only gates the checks. When any expense has orderType "1", the later checks run on
        // the full list, not just the type-"1" expenses.
        List<FcArExpense> arExpenses = fcArExpenseList.stream().filter(item -> StrUtil.equals("1", item.getOrderType())).collect(Collectors.toList());
        if (CollUtil.isEmpty(arExpenses)) {
            return;
        }

        //已被移入不可开票费用的应收单，不允许开票
        List<FcArExpense> isInvoiceList = fcArExpenseList.stream().filter(item -> StrUtil.equals("0", item.getIsInvoice())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(isInvoiceList)) {
            List<String> billNoList = isInvoiceList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            throw new IllegalArgumentException(billNoList + "已被移入不可开票应收销售费用, 不可开票");
        }

        //只对是否开票为99的费用校验可开票费用规则
        List<FcArExpense> expenseList = fcArExpenseList.stream().filter(item -> StringUtils.equalsIgnoreCase(item.getIsInvoice(), "99")).collect(Collectors.toList());
        if (CollUtil.isEmpty(expenseList)) {
            return;
        }
        //可开票费用规则1：订单是否开票为否的费用不可开票
        FcArExpenseRule isFcArExpenseRule = fcArExpenseRuleService.getById(1L);
        // Rules are rows fetched by fixed ids 1 and 3, and each applies only when its status is
        // "1".
        if (isFcArExpenseRule != null && "1".equals(isFcArExpenseRule.getStatus())) {
            List<Long> ocOrderInfoIdList = expenseList.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
            List<String> billNoList = CollUtil.newArrayList();
            for (Long id : ocOrderInfoIdList) {
                // One lookup runs per order id, and getOne expects at most one invoice row per
                // order. A missing row is treated the same as "not invoiced".
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceService.getOne(new QueryWrapper<FcOrderInfoInvoice>().lambda().eq(FcOrderInfoInvoice::getOcOrderInfoId, id));
                if (fcOrderInfoInvoice == null || "0".equals(fcOrderInfoInvoice.getIsInvoice())) {
                    // Only one bill number is reported per order id. Duplicate ids in the list add
                    // that number again.
                    expenseList.stream().filter(item -> item.getOcOrderInfoId().equals(id)).findAny()
                            .ifPresent(fcArExpense -> billNoList.add(fcArExpense.getBillNo()));
                }
            }
            if (CollUtil.isNotEmpty(billNoList)) {
                throw new IllegalArgumentException(billNoList.toString() + "根据可开票费用规则,选中后根据订单“是否开票为“否”的费用不可开票");
            }
        }
        //可开票费用规则3：指定品牌的中小样金额为0的费用才可开票
        FcArExpenseRule brandFcArExpenseRule = fcArExpenseRuleService.getById(3L);
        if (brandFcArExpenseRule != null && "1".equals(brandFcArExpenseRule.getStatus())) {
            BrandDTO brandDTO = new BrandDTO();
            // This selects brands with status 2 and isMoneySampleInvoice "0". Only expenses of
            // those brands are limited by rule 3.
            brandDTO.setStatus(2);
            brandDTO.setIsMoneySampleInvoice("0");
            List<Long> brandIds = psAdapter.selectBrandList(brandDTO).stream().map(BrandVO::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(brandIds)) {
                // Rule 3 fails an expense when all of these hold: classify "2", a settlement money
                // other than zero, and a brand in the selected list.
                List<FcArExpense> arExpenseList = expenseList.stream().filter(item -> "2".equals(item.getPsSpuClassify())
                        && !BigDecimalUtils.equal(item.getSettlementMoney(), new BigDecimal("0"))
                        && brandIds.contains(item.getPsBrandId())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(arExpenseList)) {
                    List<String> billNoList = arExpenseList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
                    throw new IllegalArgumentException(billNoList + "已不符合可开票费用规则：指定品牌的中小样金额为0的费用才可开票");
                }
            }
        }
    }

    /**
     * 规则
     * 1 最大开票金额
     * 2 按应收单维度，依次叠加应收单的提货金额至开票金额> 最大开票金额时， 需要让开票金额<= 最大开票金额。
     * 3 如果有一张应收单提货金额已经大于最大开票金额时， 则以最大开票金额为单张发票金额
     * 4 开票金额已满，另起炉灶
     *
     * @param fcArExpenseDTOList 全部应收单
     */
    private void splitFcOutputInvoice(List<FcOutputInvoice> fcOutputInvoiceList,
                                      List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList,
                                      List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList,
                                      List<FcArExpenseDTO> fcArExpenseDTOList,
                                      FcOutputInvoiceIdsDTO dto) {
        // Under apportion rule ONE, the full set of expenses is checked before any splitting, and
        // each combined group is checked again before it is saved.
        if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
            checkApportionRule(fcArExpenseDTOList);
        }
        BigDecimal totalInvoiceMoney = fcArExpenseDTOList.stream()
                .map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        // The single-invoice path skips splitting entirely. Under invoicing method TWO, one
        // invoice may therefore go over maxInvoiceMoney.
        if (BigDecimalUtils.lessEqual(totalInvoiceMoney, dto.getMaxInvoiceMoney())
                || StrUtil.equals(dto.getInvoicingMethod(), FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue())) {
            //总金额不超过最大开票金额，或开票方式为TWO时，全部生成一张发票
            saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                    fcOutputInvoiceNnDetailList, fcArExpenseDTOList, totalInvoiceMoney,
                    FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(), null, dto, null);
            return;
        }
        //未开票金额大于最大开票金额的应收单按数量拆分开票，其余应收单按金额组合开票
        List<FcArExpenseDTO> exceedFcArExpenseList = fcArExpenseDTOList.stream()
                .filter(s -> BigDecimalUtils.greaterThan(s.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())).collect(Collectors.toList());
        //小于或等于最大开票金额的应收单数据集
        List<FcArExpenseDTO> lessThanFcArExpenseList = fcArExpenseDTOList.stream()
                .filter(s -> BigDecimalUtils.lessEqual(s.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())).collect(Collectors.toList());

        //按数量拆分，直到剩余金额不超过最大开票金额为止
        for (FcArExpenseDTO arExpenseDTO : exceedFcArExpenseList) {
            // The assert fails only when settlementPrice is null and invoiceNum is set. A null
            // price with a null invoiceNum passes and then fails in the divide below.
            Assert.isTrue(arExpenseDTO.getSettlementPrice() != null || arExpenseDTO.getInvoiceNum() == null,
                    arExpenseDTO.getBillNo() + "结算单价或结算数量为空,不可开票");
            // Each pass either saves one invoice of num × settlementPrice and lowers
            // notInvoiceMoney by that amount, or moves the expense into the combining list and
            // stops. If maxInvoiceMoney is below settlementPrice, num becomes 0, nothing is
            // subtracted and the loop never ends.
            while (true) {
                BigDecimal num;
                if (BigDecimalUtils.greaterThan(arExpenseDTO.getNotInvoiceMoney(), dto.getMaxInvoiceMoney())) {
                    // Rounding down keeps the split invoice at or under the cap. Example: cap
                    // 1000, price 300, num = 3, invoice 900, so 1000 − 900 leaves no room for a
                    // fourth unit.
                    num = dto.getMaxInvoiceMoney().divide(arExpenseDTO.getSettlementPrice(), 0, BigDecimal.ROUND_DOWN);
                } else {
                    // The remainder is priced per unit with half-up rounding, and a remainder
                    // under one unit is raised to 1. The stored invoice money is then price × num,
                    // which can differ from the true remainder.
                    num = arExpenseDTO.getNotInvoiceMoney().divide(arExpenseDTO.getSettlementPrice(), 0, BigDecimal.ROUND_HALF_UP);
                    if (BigDecimalUtils.equal(num, new BigDecimal(0))) {
                        num = new BigDecimal(1);
                    }
                }
                BigDecimal invoiceMoney = arExpenseDTO.getSettlementPrice().multiply(num);
                BigDecimal notInvoiceMoney = arExpenseDTO.getNotInvoiceMoney();
                arExpenseDTO.setInvoiceNum(num);
                // From here on, notInvoiceMoney holds the money of the current piece. The value
                // before the change is kept in the local notInvoiceMoney and is written back, less
                // the invoiced piece, after the save.
                arExpenseDTO.setNotInvoiceMoney(invoiceMoney);
                // This compares the amount before this piece, so the last piece joins the
                // combining list and no separate invoice is made for it here.
                if (BigDecimalUtils.lessEqual(notInvoiceMoney, dto.getMaxInvoiceMoney())) {
                    lessThanFcArExpenseList.add(arExpenseDTO);
                    break;
                }
                //数量拆分
                saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                        fcOutputInvoiceNnDetailList, CollUtil.newArrayList(arExpenseDTO),
                        invoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(),
                        null, dto, null);
                // Example: 2500 not invoiced, cap 1000, price 300 gives three pieces of 900 each
                // time, leaving 1600, then 700. 700 then joins the combining list as 2 × 300 =
                // 600.
                arExpenseDTO.setNotInvoiceMoney(notInvoiceMoney.subtract(invoiceMoney));
            }
        }
        //开票金额小于最大开票额的情况(拼凑)：
        //原始数据排序
        List<FcArExpenseDTO> arExpenseDTOS = lessThanFcArExpenseList.stream()
                .sorted(Comparator.comparing(FcArExpenseDTO::getNotInvoiceMoney)).collect(Collectors.toList());
        //末尾追加金额为最大开票金额的占位数据，保证最后一组应收单也能生成发票
        FcArExpenseDTO fcArExpenseDTO = new FcArExpenseDTO();
        // The placeholder equals the cap, so any group with a positive total goes over the cap
        // when it reaches the placeholder. That forces the last group to be saved. The outer loop
        // stops before the placeholder, so it is never invoiced itself.
        fcArExpenseDTO.setNotInvoiceMoney(dto.getMaxInvoiceMoney());
        arExpenseDTOS.add(fcArExpenseDTO);
        List<FcArExpenseDTO> fcArExpenseDTOS = new ArrayList<>();
        for (int i = 0; i < arExpenseDTOS.size() - 1; i++) {
            // An expense already placed in an earlier group is skipped, so each expense goes into
            // only one invoice.
            if (fcArExpenseDTOS.contains(arExpenseDTOS.get(i))) {
                continue;
            }
            List<FcArExpenseDTO> dos = new ArrayList<>();
            dos.add(arExpenseDTOS.get(i));
            BigDecimal notInvoiceMoney = arExpenseDTOS.get(i).getNotInvoiceMoney();
            // Grouping is greedy: it stops at the first expense that would push the total over the
            // cap. A later expense is not tried, even if it would still fit.
            for (int j = i + 1; j < arExpenseDTOS.size(); j++) {
                BigDecimal tmpInvoiceMoney = notInvoiceMoney.add(arExpenseDTOS.get(j).getNotInvoiceMoney());
                // 如果总金额分组后未开票金额大于预设的最大值，则生成发票，并继续下一组
                if (BigDecimalUtils.greaterThan(tmpInvoiceMoney, dto.getMaxInvoiceMoney())) {
                    // The invoice money is the group total without the expense that caused the
                    // overflow. That expense starts or joins a later group.
                    BigDecimal invoiceMoney = dos.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                    if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
                        checkApportionRule(dos);
                    }
                    saveFcOutputInvoice(fcOutputInvoiceList, fcOutputInvoiceExpenseDetailList,
                            fcOutputInvoiceNnDetailList, dos, invoiceMoney, FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue(),
                            null, dto, null);
                    break;
                }
                notInvoiceMoney = tmpInvoiceMoney;
                dos.add(arExpenseDTOS.get(j));
            }
            // Each group is recorded after the inner loop, whether or not it was saved. A group
            // that reached the end without going over the cap is still marked as used.
            fcArExpenseDTOS.addAll(dos);
        }
    }

    /**
     * 生成销项发票
     */
    private void saveFcOutputInvoice(List<FcOutputInvoice> fcOutputInvoiceList,
                                     List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList,
                                     List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetailList,
                                     List<FcArExpenseDTO> fcArExpenseDTOList,
                                     BigDecimal totalInvoiceMoney, String invoiceType, Long fcOutputInvoiceId,
                                     FcOutputInvoiceIdsDTO dto, List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails) {
        // This writes a default back into the shared dto, so every later invoice in the same run
        // sees rule ONE.
        if (StrUtil.isBlank(dto.getInvoiceRule())) {
            dto.setInvoiceRule(FcOutputInvoiceEnum.InvoiceRuleEnum.ONE.getValue());
        }

        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            List<String> billNoList = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
            // Blue invoices must have a positive total. A group whose total is zero or negative
            // stops the whole run.
            Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal("0")),
                    billNoList + " 开票金额必须大于0");
        }

        // Header fields are taken from the first expense, so the list must not be empty.
        FcOutputInvoice fcOutputInvoice = this.convertSaveInvoice(fcArExpenseDTOList.get(0), invoiceType, fcOutputInvoiceId, dto);
        fcOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            // The amount not yet red-deducted starts as the negated invoice money.
            fcOutputInvoice.setNotRedDeductibleMoney(totalInvoiceMoney.negate());
        }
        fcOutputInvoice.setInvoiceRemark(fcArExpenseDTOList.stream()
                .filter(s -> StrUtil.isNotBlank(s.getInvoiceRemark())).map(FcArExpenseDTO::getInvoiceRemark)
                .distinct().collect(Collectors.joining(",")));
        // The joined remark is cut to 115 characters.
        if (fcOutputInvoice.getInvoiceRemark().length() >= 115) {
            String subString = fcOutputInvoice.getInvoiceRemark().substring(0, 115);
            fcOutputInvoice.setInvoiceRemark(subString);
        }
        fcOutputInvoiceList.add(fcOutputInvoice);
        List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS = new ArrayList<>();
        for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOList) {
            FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO = new FcOutputInvoiceDetailSaveDTO();
            fcOutputInvoiceDetailSaveDTO.setFcArExpenseId(fcArExpenseDTO.getId());
            fcOutputInvoiceDetailSaveDTO.setPsSkuCode(fcArExpenseDTO.getPsSkuCode());
            fcOutputInvoiceDetailSaveDTO.setSourceSkuCode(fcArExpenseDTO.getSourceSkuCode());
            fcOutputInvoiceDetailSaveDTO.setTaxCode(fcArExpenseDTO.getMdmTaxCode());
            fcOutputInvoiceDetailSaveDTO.setPsSpecValue(fcArExpenseDTO.getPsSkuSpecValue());
            fcOutputInvoiceDetailSaveDTO.setPsSpuClassify(fcArExpenseDTO.getPsSpuClassify());
            fcOutputInvoiceDetailSaveDTO.setInvoiceItemName(fcArExpenseDTO.getPsSpuInvoiceName());
            fcOutputInvoiceDetailSaveDTO.setPsUnit(fcArExpenseDTO.getPsUnit());
            fcOutputInvoiceDetailSaveDTO.setTaxRate(fcArExpenseDTO.getMdmExpenseTaxRate());
            // The line money is the expense's current notInvoiceMoney. For split expenses this is
            // the piece amount set in the split loop.
            fcOutputInvoiceDetailSaveDTO.setInvoiceMoney(fcArExpenseDTO.getNotInvoiceMoney());
            fcOutputInvoiceDetailSaveDTO.setInvoiceNum(fcArExpenseDTO.getInvoiceNum());
            fcOutputInvoiceDetailSaveDTO.setMdmExpenseName(fcArExpenseDTO.getMdmExpenseName());
            fcOutputInvoiceDetailSaveDTO.setSettlementMoney(fcArExpenseDTO.getSettlementMoney());
            fcOutputInvoiceDetailSaveDTO.setBillNo(fcArExpenseDTO.getBillNo());
            fcOutputInvoiceDetailSaveDTOS.add(fcOutputInvoiceDetailSaveDTO);
        }

        //生成销项费用明细
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = this.fcOutputInvoiceExpenseDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, Boolean.TRUE);
        fcOutputInvoiceExpenseDetailList.addAll(fcOutputInvoiceExpenseDetails);

        List<FcOutputInvoiceDetailSaveDTO> ftDetailSaveDTOS = CollUtil.newArrayList();
        if (FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue().equals(dto.getInvoiceRule())) {
            // Under invoice rule ONE, negative non-goods, non-delivery-fee lines are taken out of
            // the list lines and later spread over them by apportion.
            ftDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream()
                    .filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney())
                            && !StrUtil.equals(item.getMdmExpenseName(), "应收货款")
                            && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
            List<Long> idList = ftDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(idList)) {
                fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream()
                        .filter(item -> !idList.contains(item.getFcArExpenseId())).collect(Collectors.toList());
            }
        }
        Boolean isApportionRule = Boolean.FALSE;
        if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
            isApportionRule = Boolean.TRUE;
        }
        //生成销项清单明细
        List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = this.fcOutputInvoiceNnDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, dto.getInvoiceRule(), null
                , dto.getExpenseNameList(), isApportionRule, Boolean.TRUE, outputInvoiceNnDetails);
        //分摊费用
        if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
            // Apportioning runs before order numbering, so the numbers cover the final list lines.
            this.fcOutputInvoiceNnDetailBiz.apportion(fcOutputInvoiceNnDetails, ftDetailSaveDTOS, dto.getInvoiceRule());
        }
        this.fcOutputInvoiceNnDetailBiz.covertOrderNumber(fcOutputInvoiceNnDetails);
        fcOutputInvoiceNnDetailList.addAll(fcOutputInvoiceNnDetails);
    }

}
