package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.impl.FcOutputInvoiceExpenseDetailServiceImpl;
import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.CovertQueryParamUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcArExpenseBiz {
    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;

    @Autowired
    private FcOutputInvoiceExpenseDetailServiceImpl outputInvoiceExpenseDetailService;

    /**
     * 应收费用查询,
     *
     * @param queryFcArExpenseDTO
     * @return
     */
    public List<FcArExpenseVO> selectFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO, Predicate<FcArExpenseVO> predicate) {
        // For settlement type "1", isGreaterThanZero is required. The following branch may still
        // clear it when receiptsWay is "4" or settlementWay is "2". In that case the amount
        // condition is dropped from the query.
        if ("1".equals(queryFcArExpenseDTO.getSettlementType()) && ObjectUtil.isNull(queryFcArExpenseDTO.getIsGreaterThanZero())) {
            throw new IllegalArgumentException("现结时,实收金额是否大于0不能为空");
        }
        if ("4".equals(queryFcArExpenseDTO.getReceiptsWay())
                || "2".equals(queryFcArExpenseDTO.getSettlementWay())) {
            queryFcArExpenseDTO.setIsGreaterThanZero(null);
        }

        List<FcArExpenseVO> fcArExpenseListVo = BeanConvertUtil.convertList(fcArExpenseService.selectFcArExpenseByParam(queryFcArExpenseDTO), FcArExpenseVO.class);

        if (CollUtil.isNotEmpty(fcArExpenseListVo)) {
            List<FcArExpenseVO> filterFcArExpenseListVo = new ArrayList<>(fcArExpenseListVo.size());
            fcArExpenseListVo.stream().forEach(expense -> {
                // The filtered list holds the same objects as the full list, so the
                // null-to-default normalization below still reaches every returned item, even
                // though it runs after the filter test. The predicate therefore sees the raw
                // values, which may still be null. A null predicate keeps every row.
                if (predicate == null || predicate.test(expense)) {
                    filterFcArExpenseListVo.add(expense);
                }
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsSupplyPrice(BigDecimalUtils.getValue(expense.getPsSupplyPrice()));
                expense.setDiscount(BigDecimalUtils.getValue(expense.getDiscount()));
                expense.setSettlementPrice(BigDecimalUtils.getValue(expense.getSettlementPrice()));
                expense.setOrderMoney(BigDecimalUtils.getValue(expense.getOrderMoney()));
                expense.setSettlementMoney(BigDecimalUtils.getValue(expense.getSettlementMoney()));
                expense.setDiscountMoney(BigDecimalUtils.getValue(expense.getDiscountMoney()));
                expense.setRedDeductibleMoney(BigDecimalUtils.getValue(expense.getRedDeductibleMoney()));
                expense.setNotRedDeductibleMoney(BigDecimalUtils.getValue(expense.getNotRedDeductibleMoney()));
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsCostPrice(BigDecimalUtils.getValue(expense.getPsCostPrice()));
                expense.setPsCostMoney(BigDecimalUtils.getValue(expense.getPsCostMoney()));
                expense.setOutPrice(BigDecimalUtils.getValue(expense.getOutPrice()));
                expense.setOutMoney(BigDecimalUtils.getValue(expense.getOutMoney()));
                expense.setInPrice(BigDecimalUtils.getValue(expense.getInPrice()));
                expense.setInMoney(BigDecimalUtils.getValue(expense.getInMoney()));
                expense.setBeforeDiscountMoney(BigDecimalUtils.getValue(expense.getBeforeDiscountMoney()));
                //已开票金额、未开票金额、云仓入库金额、未入库金额
                expense.setYetInvoiceMoney(BigDecimalUtils.getValue(expense.getYetInvoiceMoney()));
                expense.setNotInvoiceMoney(BigDecimalUtils.getValue(expense.getNotInvoiceMoney()));
                expense.setYetReceiveMoney(BigDecimalUtils.getValue(expense.getYetReceiveMoney()));
                expense.setNotReceiveMoney(BigDecimalUtils.getValue(expense.getNotReceiveMoney()));
                expense.setCanVerificationMoney(BigDecimalUtils.getValue(expense.getCanVerificationMoney()));
            });
            fcArExpenseListVo = filterFcArExpenseListVo;
        }
        return fcArExpenseListVo;
    }

    public PageResult selectFcArExpenseForInvoice(QueryFcArExpenseForInvoiceDTO queryFcArExpenseDTO) {
        // A rule with a null status throws a NullPointerException here, because equals is called
        // on the status itself.
        List<FcArExpenseRule> expenseRuleList = fcArExpenseRuleService.list().stream().filter(fcArExpenseRule -> fcArExpenseRule.getStatus().equals("1")).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(expenseRuleList)) {
            for (FcArExpenseRule rule : expenseRuleList) {
                // Active rules are applied in list order and each one overwrites the flag it
                // controls. If rules 1 and 2 are both active, whichever comes later decides
                // isSelectInvoice. The same holds for rules 3 and 4 with isSelectBrand. If no rule
                // is active, both flags keep their values from the caller.
                if (rule.getId().equals(1L)) {
                    queryFcArExpenseDTO.setIsSelectInvoice(1);
                } else if (rule.getId().equals(2L)) {
                    queryFcArExpenseDTO.setIsSelectInvoice(0);
                } else if (rule.getId().equals(3L) || rule.getId().equals(4L)) {
                    if (rule.getId().equals(3L)) {
                        queryFcArExpenseDTO.setIsSelectBrand(1);
                    } else {
                        queryFcArExpenseDTO.setIsSelectBrand(0);
                    }
                }
            }
        }
        List<FcArExpenseVO> fcArExpenseListVo = new ArrayList<>();
        // This must run before the invoice lookup below, so that queryByInvoice receives the split
        // invoiceNoList and not only the raw string.
        covertQueryDTO(queryFcArExpenseDTO);

        ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(queryFcArExpenseDTO.getSettlementId());
        // A failed customer lookup aborts with the adapter's description. A successful call with
        // no customer content aborts with its own message.
        Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
        CustomerVO customerVO = customerVOApiResponse.getContent();
        Assert.notNull(customerVO, "查询客户信息失败");

        // Internal expense marker: 1 = internal
        if (StrUtil.equals(customerVO.getCustomerCategory(), "A10")) {
            queryFcArExpenseDTO.setIsInternal(1);
        } else {
            queryFcArExpenseDTO.setIsInternal(0);
        }

        // Page number and size come straight from the request. They are also echoed back in the
        // PageResult.
        Page<FcArExpenseDTO> page = new Page<>(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize());
        if (StringUtils.isNotBlank(queryFcArExpenseDTO.getInvoiceNo())) {
            List<Long> expenseIdList = outputInvoiceExpenseDetailService.queryByInvoice(queryFcArExpenseDTO);
            // If an invoice number is given but matches no expense ids, this returns an empty page
            // without querying expenses, because an empty id list would not restrict the query.
            // The page has not been queried yet, so page.getTotal() is still the MyBatis-Plus
            // default of 0.
            if (!CollUtil.isNotEmpty(expenseIdList)) {
                return new PageResult(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize(), page.getTotal()).setData(new ArrayList<>());
            }
            queryFcArExpenseDTO.setExpenseIds(expenseIdList);
        }

        IPage<FcArExpenseDTO> iPage = fcArExpenseService.selectFcArExpenseForInvoice(page, queryFcArExpenseDTO);
        if (CollUtil.isNotEmpty(iPage.getRecords())) {
            fcArExpenseListVo = BeanConvertUtil.convertList(iPage.getRecords(), FcArExpenseVO.class);
            if (CollUtil.isNotEmpty(fcArExpenseListVo)) {
                fcArExpenseListVo.stream().forEach(expense -> {
                    expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                    expense.setPsSupplyPrice(BigDecimalUtils.getValue(expense.getPsSupplyPrice()));
                    expense.setDiscount(BigDecimalUtils.getValue(expense.getDiscount()));
                    expense.setSettlementPrice(BigDecimalUtils.getValue(expense.getSettlementPrice()));
                    expense.setOrderMoney(BigDecimalUtils.getValue(expense.getOrderMoney()));
                    expense.setSettlementMoney(BigDecimalUtils.getValue(expense.getSettlementMoney()));
                    expense.setDiscountMoney(BigDecimalUtils.getValue(expense.getDiscountMoney()));
                    expense.setRedDeductibleMoney(BigDecimalUtils.getValue(expense.getRedDeductibleMoney()));
                    expense.setNotRedDeductibleMoney(BigDecimalUtils.getValue(expense.getNotRedDeductibleMoney()));
                    expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                    expense.setPsCostPrice(BigDecimalUtils.getValue(expense.getPsCostPrice()));
                    expense.setPsCostMoney(BigDecimalUtils.getValue(expense.getPsCostMoney()));
                    expense.setOutPrice(BigDecimalUtils.getValue(expense.getOutPrice()));
                    expense.setOutMoney(BigDecimalUtils.getValue(expense.getOutMoney()));
                    expense.setInPrice(BigDecimalUtils.getValue(expense.getInPrice()));
                    expense.setInMoney(BigDecimalUtils.getValue(expense.getInMoney()));
                    expense.setBeforeDiscountMoney(BigDecimalUtils.getValue(expense.getBeforeDiscountMoney()));
                    //已开票金额、未开票金额、云仓入库金额、未入库金额
                    expense.setYetInvoiceMoney(BigDecimalUtils.getValue(expense.getYetInvoiceMoney()));
                    expense.setNotInvoiceMoney(BigDecimalUtils.getValue(expense.getNotInvoiceMoney()));
                    expense.setYetReceiveMoney(BigDecimalUtils.getValue(expense.getYetReceiveMoney()));
                    expense.setNotReceiveMoney(BigDecimalUtils.getValue(expense.getNotReceiveMoney()));
                    expense.setCanVerificationMoney(BigDecimalUtils.getValue(expense.getCanVerificationMoney()));
                    // The after-sale flag is copied from the order's after-sale status. A
                    // non-blank source SKU code replaces the displayed SKU code.
                    expense.setIsAfterSale(expense.getOrderSalesAfterStatus());
                    if (StrUtil.isNotBlank(expense.getSourceSkuCode())) {
                        expense.setPsSkuCode(expense.getSourceSkuCode());
                    }
                    expense.setIsInternal(String.valueOf(queryFcArExpenseDTO.getIsInternal()));
                });
            }

        }
        // The total comes from the Page object, which the MyBatis-Plus paginated select fills in.
        // It is therefore only correct when the service call below passes this same page instance.
        return new PageResult(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize(), page.getTotal()).setData(fcArExpenseListVo);
    }

    /**
     * Each non-blank field is split into a list and gets a union flag for the query. Blank fields
     * leave their list and flag untouched.
     */
    private void covertQueryDTO(QueryFcArExpenseForInvoiceDTO queryDTO) {
        if (StringUtils.isNotBlank(queryDTO.getSalesBillCode())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getSalesBillCode());
            queryDTO.setSalesBillCodeList(queryParamDTO.getSplitList());
            queryDTO.setSalesBillCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(queryDTO.getInvoiceNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getInvoiceNo());
            queryDTO.setInvoiceNoList(queryParamDTO.getSplitList());
            queryDTO.setInvoiceNoIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(queryDTO.getSourceBillNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getSourceBillNo());
            queryDTO.setSourceBillNoList(queryParamDTO.getSplitList());
            queryDTO.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
        }

    }
    /**
     * 去掉首尾空格(含全角空格)
     *
     * @param str
     * @return
     */
    public static String trimAllSpace(String str) {
        // Strips leading and trailing whitespace, including the full-width space U+3000, which
        // String.trim does not remove. Inner spaces are kept. A null input returns null.
        return str == null ? str : str.replaceAll("^[\\s\u3000]*|[\\s\u3000]*$", "");
    }

    /**
     * 应收费用列表查询
     *
     */
    public List<FcArExpenseVO> queryArExpense(FcArExpenseDTO dto) {
        // Both the source bill and its id are required, so the query cannot run unrestricted over
        // all expenses.
        Assert.isTrue(StringUtils.isNotEmpty(dto.getSourceBill()), "费用来源单据不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(dto.getSourceBillId()), "费用来源单据Id不能为空");
        //应收费用表
        List<FcArExpense> fcArExpenses = fcArExpenseService.queryArExpense(dto);

        //处理被调整应收费用
        List<String> adjustSourceExpenseBillNoList = fcArExpenses.stream().filter(o -> "1".equals(o.getIsAdjust()))
                .map(FcArExpense::getBillNo).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(adjustSourceExpenseBillNoList)) {
            List<FcArExpense> adjustFcArExpenses = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(adjustSourceExpenseBillNoList);
            if (CollUtil.isNotEmpty(adjustFcArExpenses)) {
                fcArExpenses.addAll(adjustFcArExpenses);
            }
        }
        return BeanConvertUtil.convertList(fcArExpenses, FcArExpenseVO.class);
    }

    /**
     * 售后退货,保存应收费用台账(新增或修改)
     *
     */
    public void refundOrderArExpense(List<FcArExpenseDTO> list) {
        List<FcArExpense> expenses = new ArrayList<>();
        for (FcArExpenseDTO dto : list) {
            FcArExpense fcArExpense = new FcArExpense();
            BeanConvertUtil.copyProperties(dto, fcArExpense);

            // Only rows without an id get a new id and a "YS" bill number. Rows that already have
            // an id keep theirs and are updated by saveOrUpdateBatch.
            if (ObjectUtil.isNull(fcArExpense.getId())) {
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            }
            expenses.add(fcArExpense);
        }
        fcArExpenseService.saveOrUpdateBatch(expenses);
    }

    /**
     * 删除应收台账
     *
     * @param dto
     */
    public void deleteArExpense(FcArExpenseDTO dto) {
        // Both keys are required, so the delete cannot run without a source bill restriction.
        Assert.isTrue(StringUtils.isNotEmpty(dto.getSourceBill()), "费用来源单据不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(dto.getSourceBillId()), "费用来源单据Id不能为空");

        fcArExpenseService.deleteArExpense(dto);
    }

    public FcArExpense getById(Long id) {
        return fcArExpenseService.getById(id);
    }

    public List<FcArExpense> selectArExpense(FcOutputInvoiceExpenseDetailDTO dto, List<Long> fcArExpenseIdList) {
        return fcArExpenseService.selectArExpense(dto, fcArExpenseIdList);
    }

    public void updateBatchArExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatchById(fcArExpenseList);
    }

    /**
     * 批量保存或修改费用台账
     *
     */
    public void saveOrUpdateBatchArExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        fcArExpenseDTOList.forEach(fcArExpenseDTO -> {
            FcArExpense fcArExpense = new FcArExpense();
            BeanConvertUtil.copyProperties(fcArExpenseDTO, fcArExpense);
            // A null id means a new row. It gets system insert values, a generated id, and
            // "SYSTEM" as creator. Its counter amount is counter price times settlement quantity,
            // with a missing factor treated as zero. For example, 12.50 × 3 = 37.50, while a null
            // quantity gives 0.
            if (ObjectUtil.isNull(fcArExpense.getId())) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcArExpense);
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setCreateUserName("SYSTEM");
                fcArExpense.setCreateUserId(null);

                BigDecimal psCounterPrice = fcArExpense.getPsCounterPrice();
                psCounterPrice = ObjectUtil.isNotNull(psCounterPrice) ? psCounterPrice : BigDecimal.ZERO;
                BigDecimal settlementQty = fcArExpense.getSettlementQty();
                settlementQty = ObjectUtil.isNotNull(settlementQty) ? settlementQty : BigDecimal.ZERO;
                fcArExpense.setPsCounterAmount(psCounterPrice.multiply(settlementQty));
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcArExpense);
                fcArExpense.setUpdateUserName("SYSTEM");
                fcArExpense.setUpdateUserId(null);
            }

            // The order status is copied only when it is present, so a null value does not
            // overwrite the field copied from the DTO.
            if (ObjectUtil.isNotNull(fcArExpenseDTO.getOcOrderInfoStatus())) {
                fcArExpense.setOrderInfoStatus(fcArExpenseDTO.getOcOrderInfoStatus());
            }
            // This runs last, after every other field is set, so it sees the final state of the
            // entity.
            suppInternalExpense(fcArExpense);
            fcArExpenseList.add(fcArExpense);
        });
        fcArExpenseService.saveOrUpdateBatch(fcArExpenseList);
    }

    public void updateBatchArExpenseCheckStatus(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatch(fcArExpenseList);
    }

    public void updateBatchRefundType(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatchRefundType(fcArExpenseList);
    }
}
