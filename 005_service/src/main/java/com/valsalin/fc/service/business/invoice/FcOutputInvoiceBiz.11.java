package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.FcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceIdsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.SnowFlakeUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;

    /**
     * 构建开票信息
     *
     * @param fcArExpenseDTO
     * @param invoiceType      发票类型（蓝票/红票）
     * @param fcOutputInvoiceId 原蓝票ID
     * @param dto
     */
    private FcOutputInvoice convertSaveInvoice(FcArExpenseDTO fcArExpenseDTO, String invoiceType, Long fcOutputInvoiceId,
                                               FcOutputInvoiceIdsDTO dto) {
        Long mdmDepartmentId = null;
        String mdmDepartmentName = null;
        String clerk = null;

        if (FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(fcArExpenseDTO.getSettlementType())) {
            // 查询客户信息
            ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(fcArExpenseDTO.getSettlementId());
            // The response content is used without a null check once success is asserted; a failed
            // call aborts with the response description as the message.
            Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
            CustomerVO customerVO = customerVOApiResponse.getContent();
            mdmDepartmentId = customerVO.getMdmDepartmentId();
            mdmDepartmentName = customerVO.getMdmDepartmentName();
            CauseDeptVO causeDeptVO = mdmAdapter.queryDeptDetail(mdmDepartmentId);
            // Both the department and its drawer are required; an empty drawer aborts with an
            // error before any invoice is built.
            Assert.notNull(causeDeptVO, "部门不存在");
            Assert.isTrue(StrUtil.isNotBlank(causeDeptVO.getDrawer()), "查无事业部开票人");
            clerk = causeDeptVO.getDrawer();
        }

        FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
        fcOutputInvoice.setIsInternal(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
        // The ID is assigned here, before saving, so callers can link detail rows to it.
        fcOutputInvoice.setId(SnowFlakeUtil.getId());

        fcOutputInvoice.setInvoicingMethod(dto.getInvoicingMethod());
        // 开票单号
        fcOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
        // 拆分规则
        fcOutputInvoice.setApportionRule(dto.getApportionRule());
        // 所属公司
        fcOutputInvoice.setMdmBelongCompanyId(fcArExpenseDTO.getSaleCompanyId());
        fcOutputInvoice.setMdmBelongCompanyName(fcArExpenseDTO.getSaleCompanyName());

        // A blank source is treated the same as a missing one and falls back to the batch source.
        if (StrUtil.isNotBlank(dto.getInvoiceSource())) {
            fcOutputInvoice.setInvoiceSource(dto.getInvoiceSource());
        } else {
            // 默认开票来源=批量
            fcOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.BATCH.getValue());
        }
        // A null isApply counts as not applying, so the invoice starts as not invoiced.
        if (dto.getIsApply() != null && dto.getIsApply()) {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue());
        } else {
            fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
        }
        // 开票人 取值于结算客户所属部门的【事业部开票人】
        fcOutputInvoice.setChecker(dto.getChecker());
        // Clerk stays null for settlement types other than customer, since the drawer lookup runs
        // only for customers.
        fcOutputInvoice.setClerk(clerk);
        //非蓝票时按红票处理
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            fcOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue());
            fcOutputInvoice.setInvoiceRule(dto.getInvoiceRule());
        } else {
            fcOutputInvoice.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue());
            fcOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_PORTION.getValue());
            //是否抵扣联
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())) {
                fcOutputInvoice.setIsDeduction(FcCommonEnum.YesOrNoEnum.NO.getValue());
            }
            //红字单状态默认未申请
            fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            // Under invoicing method TWO the bill status is set again to the same NOT_APPLY value
            // already set just above.
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                fcOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                //蓝票红字证明单状态
                fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
            }
        }
        fcOutputInvoice.setCurrencyType(fcArExpenseDTO.getCurrency());
        //开红票时引用原蓝票的信息
        if (fcOutputInvoiceId != null) {
            // The result of getById is used without a null check, so an unknown blue invoice ID
            // ends in NullPointerException.
            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(fcOutputInvoiceId);
            fcOutputInvoice.setInvoicingMethod(outputInvoice.getInvoicingMethod());
            fcOutputInvoice.setMdmBelongCompanyId(outputInvoice.getMdmBelongCompanyId());
            fcOutputInvoice.setMdmBelongCompanyName(outputInvoice.getMdmBelongCompanyName());
            fcOutputInvoice.setBlueInvoiceId(outputInvoice.getId());
            fcOutputInvoice.setBlueInvoiceNo(outputInvoice.getInvoiceNo());
            fcOutputInvoice.setBlueInvoiceCode(outputInvoice.getInvoiceCode());
            fcOutputInvoice.setIsVirtual(outputInvoice.getIsVirtual());
            fcOutputInvoice.setIsManual(FcCommonEnum.YesOrNoEnum.NO.getValue().toString());
            fcOutputInvoice.setSettlementInvoiceId(outputInvoice.getSettlementInvoiceId());

            fcOutputInvoice.setInvoiceTitle(outputInvoice.getInvoiceTitle());
            fcOutputInvoice.setInvoiceTitleType(outputInvoice.getInvoiceTitleType());
            fcOutputInvoice.setInvoiceLine(outputInvoice.getInvoiceLine());
            fcOutputInvoice.setTaxpayerIdentificationNo(outputInvoice.getTaxpayerIdentificationNo());
            fcOutputInvoice.setInvoiceAddress(outputInvoice.getInvoiceAddress());
            fcOutputInvoice.setInvoicePhone(outputInvoice.getInvoicePhone());
            fcOutputInvoice.setReceiverAddress(outputInvoice.getReceiverAddress());
            fcOutputInvoice.setReceiverName(outputInvoice.getReceiverName());
            fcOutputInvoice.setBank(outputInvoice.getBank());
            fcOutputInvoice.setBankAccount(outputInvoice.getBankAccount());
            fcOutputInvoice.setEmail(outputInvoice.getEmail());
            //电话号码
            fcOutputInvoice.setReceiverPhone(outputInvoice.getReceiverPhone());
            fcOutputInvoice.setReceiverHashPhone(outputInvoice.getReceiverHashPhone());
            fcOutputInvoice.setReceiverTominPhone(outputInvoice.getReceiverTominPhone());
            //是否需要蓝票确认单
            fcOutputInvoice.setIsBuyerApplyConfirmationForm(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
        } else {
            fcOutputInvoice.setSettlementInvoiceId(fcArExpenseDTO.getSettlementInvoiceId());
            //抬头信息
            fcOutputInvoice.setInvoiceTitle(fcArExpenseDTO.getInvoiceTitle());
            fcOutputInvoice.setInvoiceTitleType(fcArExpenseDTO.getInvoiceTitleType());
            fcOutputInvoice.setInvoiceLine(fcArExpenseDTO.getInvoiceLine());
            //纳税人识别号
            fcOutputInvoice.setTaxpayerIdentificationNo(fcArExpenseDTO.getTaxpayerIdentificationNo());
            //地址
            fcOutputInvoice.setInvoiceAddress(fcArExpenseDTO.getInvoiceAddress());
            //电话
            fcOutputInvoice.setInvoicePhone(fcArExpenseDTO.getInvoicePhone());
            //收货地址
            fcOutputInvoice.setReceiverAddress(fcArExpenseDTO.getReceiverAddress());
            //收货人
            fcOutputInvoice.setReceiverName(fcArExpenseDTO.getReceiverName());
            //开户行
            fcOutputInvoice.setBank(fcArExpenseDTO.getBank());
            //账户
            fcOutputInvoice.setBankAccount(fcArExpenseDTO.getBankAccount());
            //邮箱
            fcOutputInvoice.setEmail(fcArExpenseDTO.getEmail());
            //币种
            fcOutputInvoice.setCurrencyType(fcArExpenseDTO.getCurrency());
            //电话号码
            if (StrUtil.isNotBlank(fcArExpenseDTO.getReceiverPhone())) {
                fcOutputInvoice.setReceiverPhone(fcArExpenseDTO.getReceiverPhone());
                fcOutputInvoice.setReceiverHashPhone(fcArExpenseDTO.getReceiverHashPhone());
                fcOutputInvoice.setReceiverTominPhone(fcArExpenseDTO.getReceiverTominPhone());
            }
        }
        fcOutputInvoice.setSettlementNo(fcArExpenseDTO.getSettlementCode());
        fcOutputInvoice.setSettlementType(fcArExpenseDTO.getSettlementType());
        fcOutputInvoice.setSettlementId(fcArExpenseDTO.getSettlementId());
        fcOutputInvoice.setSettlement(fcArExpenseDTO.getSettlementName());
        fcOutputInvoice.setMdmDepartmentId(mdmDepartmentId);
        fcOutputInvoice.setMdmDepartmentName(mdmDepartmentName);

        // This must run last so system audit fields are filled on the fully populated entity
        // before it is returned for insert.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoice);
        return fcOutputInvoice;
    }

    /**
     * 校验批量开具蓝字校验参数
     *
     * @param fcArExpenseList     应收费用列表
     * @param invoiceRule         开票规则
     * @param apportionRule       拆分规则
     * @param settlementInvoiceId 结算开票信息ID
     * @return 待开票的费用列表
     */
    private List<FcArExpenseDTO> checkSaveBatchBlueInvoiceParam(List<FcArExpense> fcArExpenseList, String invoiceRule,
                                                                String apportionRule, Long settlementInvoiceId) {
        //1 校验费用列表状态：审核状态=已审核 发票状态=部分开票、未开票
        for (FcArExpense arExpense : fcArExpenseList) {
            // The literal equals call on the getter throws NullPointerException if the check
            // status is null; the same holds for the invoice status below.
            Assert.isTrue(arExpense.getCheckStatus().equals("2"), arExpense.getBillNo() + "审核状态”为“已审核”才可开票");
            Assert.isTrue(!arExpense.getInvoiceStatus().equals("3"), arExpense.getBillNo() + "发票状态”为“未开票”或“部分开票”才可批量开正票");
            // The caller's settlement invoice ID overwrites the one on each expense, before the
            // checks that read it.
            if (settlementInvoiceId != null) {
                arExpense.setSettlementInvoiceId(settlementInvoiceId);
            }
        }

        // Only expenses with a settlement amount of zero or more need the invoice item name, tax
        // code and tax rate. Negative lines are exempt, and all offending bill numbers are
        // reported together.
        List<String> billNoList = fcArExpenseList.stream().filter(item -> BigDecimalUtils.greaterEqual(item.getSettlementMoney(), new BigDecimal("0"))
                && (StrUtil.isBlank(item.getMdmExpenseTaxRate())
                || StrUtil.isBlank(item.getPsSpuInvoiceName())
                || StrUtil.isBlank(item.getMdmTaxCode()))).map(FcArExpense::getBillNo).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(billNoList)) {
            throw new IllegalArgumentException(billNoList.toString() + "“发票项目名称”、“税收分类编码”、“税率”为空 不能开票");
        }

        //2 校验费用是否已关联整单红冲且发票状态不为已开票的发票
        List<Long> idArrayList = fcArExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
        // The second argument is passed as null; any returned entry blocks the whole batch.
        List<String> redInvoice = fcOutputInvoiceService.listRedInvoice(idArrayList, null);
        if (CollUtil.isNotEmpty(redInvoice)) {
            throw new IllegalArgumentException(redInvoice.toString() + "费用已关联“整单红冲”的发票且发票不为“已开票”状态时，不允许开正票");
        }

        List<FcArExpenseDTO> fcArExpenseDTOS = this.checkOrderInvoice(fcArExpenseList);

        //按结算对象、抬头、所属公司、币种分组
        Map<String, List<FcArExpenseDTO>> fcArExpenseMap = fcArExpenseDTOS.stream().collect(Collectors.groupingBy(s ->
                s.getSettlementId() + "_" + s.getSettlementType() + "_" + s.getInvoiceTitleType() + "_"
                        + s.getInvoiceTitle() + "_" + s.getInvoiceLine() + "_" + s.getMdmBelongCompanyId() + "_" + s.getCurrency()));

        //3 累计发票金额 >=0
        for (List<FcArExpenseDTO> fcArExpenseDTOList : fcArExpenseMap.values()) {


            // The group total uses unbilled money, not settlement money, so partly invoiced
            // expenses count only their remaining amount.
            BigDecimal totalSettlementMoney = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

            if (BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))) {
                List<FcArExpenseDTO> arExpenseDTOS = fcArExpenseDTOList.stream().filter(s -> BigDecimalUtils.equal(s.getNotInvoiceMoney(), new BigDecimal("0"))).collect(Collectors.toList());
                // A zero total alone is not enough to drop a group: +50 and -50 also sum to zero,
                // but such a group stays and passes the check below. Only groups whose items are
                // all zero are removed from the result.
                if (arExpenseDTOS.size() == fcArExpenseDTOList.size()) {
                    // This removes from the list that is returned, not from the map being
                    // iterated, so the loop is not disturbed.
                    fcArExpenseDTOS.removeAll(arExpenseDTOS);
                    continue;
                }
            }
            List<String> noList = fcArExpenseDTOList.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList());
            // The check is greater-or-equal, so a zero total from mixed lines passes even though
            // the message says it must be greater than 0.
            Assert.isTrue(BigDecimalUtils.greaterEqual(totalSettlementMoney, new BigDecimal("0")), noList.toString() + "费用合并开票金额必须大于0");
        }
        return fcArExpenseDTOS;
    }


    /**
     * 校验商品按照规则是否能开出商品
     *
     * @param arExpenseDTOList
     */
    private void checkGoods(List<FcArExpenseDTO> arExpenseDTOList) {
        // Items sharing invoice name, bar code, unit, SKU code and tax rate merge into one invoice
        // line, so the rules apply per merged line. A null part becomes the text "null" in the
        // key.
        Map<String, List<FcArExpenseDTO>> map = arExpenseDTOList.stream()
                .collect(Collectors.groupingBy(v -> v.getPsSpuInvoiceName() + "_" + v.getPsBarCode() + "_" + v.getPsUnit() + "_" + v.getPsSkuCode() + "_" + v.getMdmExpenseTaxRate()));
        for (List<FcArExpenseDTO> fcOutputInvoiceDetailSaveDTOS : map.values()) {
            BigDecimal totalMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The SKU code of the first item stands for the whole group, since the SKU code is
            // part of the grouping key; groups without one are not checked.
            if (StrUtil.isEmpty(fcOutputInvoiceDetailSaveDTOS.get(0).getPsSkuCode())) {
                continue;
            }
            //skuCode不为空需要校验应收货款
            List<FcArExpenseDTO> dtoList = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isNotEmpty(dtoList), "缺少应收货款费用");
            //应收货款累加
            BigDecimal total = dtoList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(BigDecimalUtils.greaterEqual(total, new BigDecimal(0)), "同一发票名称、规格编码、税收分类编码单位合并后的应收货款开票金额必须大于=0");
            if (StrUtil.isNotBlank(dtoList.get(0).getPsSkuCode())) {
                // Example: group unbilled total 100, receivable-goods total 120 gives -20 and
                // passes; a total of 130 gives 10 and fails. The other expense lines in the group
                // must net to zero or below.
                Assert.isTrue(BigDecimalUtils.lessEqual(totalMoney.subtract(total), new BigDecimal(0)), "本次开票金额减去应收货款合计需小于0");
            }
        }
    }


    /**
     * 找出应收货款未开票金额合计与结算金额合计均为0的商品分组，返回其费用单号
     *
     * @param arExpenseDTOList
     */
    private List<String> getCheckGoods(List<FcArExpenseDTO> arExpenseDTOList) {
        List<String> codes = CollUtil.newArrayList();
        Map<String, List<FcArExpenseDTO>> map = arExpenseDTOList.stream()
                .collect(Collectors.groupingBy(v -> v.getPsSpuInvoiceName() + "_" + v.getPsBarCode() + "_" + v.getPsUnit() + "_" + v.getPsSkuCode() + "_" + v.getMdmExpenseTaxRate()));
        for (List<FcArExpenseDTO> fcOutputInvoiceDetailSaveDTOS : map.values()) {
            BigDecimal totalMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (StrUtil.isEmpty(fcOutputInvoiceDetailSaveDTOS.get(0).getPsSkuCode())) {
                continue;
            }
            //skuCode不为空需要校验应收货款
            List<FcArExpenseDTO> dtoList = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isNotEmpty(dtoList), "缺少应收货款费用");
            //应收货款累加
            BigDecimal total = dtoList.stream().map(FcArExpenseDTO::getNotInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalSettlementMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcArExpenseDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

            // A group is collected only when both its receivable-goods unbilled total and its
            // whole settlement total are zero; a group with a SKU code but no receivable-goods
            // line fails the assertion above instead.
            if (BigDecimalUtils.equal(total, new BigDecimal("0"))) {
                // The predicate ignores s and tests the group total, so every item passes or none
                // does; the size check then holds exactly when the group's settlement total is
                // zero.
                List<FcArExpenseDTO> arExpenseDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> BigDecimalUtils.equal(totalSettlementMoney, new BigDecimal("0"))).collect(Collectors.toList());
                if (arExpenseDTOS.size() == fcOutputInvoiceDetailSaveDTOS.size()) {
                    codes.addAll(arExpenseDTOS.stream().map(FcArExpenseDTO::getBillNo).collect(Collectors.toList()));
                }

            }
        }
        return codes;
    }
}
