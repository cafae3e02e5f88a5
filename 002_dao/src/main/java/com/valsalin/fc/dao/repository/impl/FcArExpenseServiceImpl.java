/*
 * Reads and writes rows of the expense table through MyBatis-Plus. Most methods either build a
 * lambda query or update wrapper from optional DTO fields, or pass a DTO straight to a custom
 * FcArExpenseMapper query. chargeOffReturnRefund, verificationOrderArSalesExpense,
 * updateSourceBillStatus, updateSourceBillIsAfterSale and saveAndUpdateExpense group several
 * writes in one transaction, so any exception rolls back all of them. saveExpenseInvoice
 * recomputes invoiced and red-deductible amounts and the invoice status from output-invoice detail
 * rows. saveAndUpdateExpense replaces existing rows that share a source bill number and expense id
 * with new ones. Apart from the injected collaborators the class keeps no state, so the methods
 * need no particular call order.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.dao.mapper.mysql.FcArExpenseMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.impl.fr.FcFrRegisterDetailServiceImpl;
import com.valsalin.fc.dao.repository.impl.fr.FcFrRegisterServiceImpl;
import com.valsalin.fc.model.dto.ar.ArExpenseForAdjustQueryDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseReportQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseSumDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseUpdateStatusDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.ar.RefreshDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseActualSingleDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseSalesmanDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDetailsDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.OfficialReceiptStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 *
 * 应收费用表  服务实现类
 *
 */
@Service
public class FcArExpenseServiceImpl extends ServiceImpl<FcArExpenseMapper, FcArExpense> implements FcArExpenseService {
    /**
     * Mapper used for the custom SQL methods (reports, pages, batch updates). The inherited
     * ServiceImpl methods reach the same mapper type through baseMapper, and a few methods below
     * call baseMapper directly.
     */
    @Autowired
    FcArExpenseMapper fcArExpenseMapper;
    /**
     * Register service; chargeOffReturnRefund inserts register rows through it and
     * verificationOrderArSalesExpense updates them by id, each inside this class's transaction.
     */
    @Autowired
    private FcFrRegisterServiceImpl fcFrRegisterService;
    /**
     * Register-detail service; both write-off methods only insert detail rows through it, never
     * update them.
     */
    @Autowired
    private FcFrRegisterDetailServiceImpl fcFrRegisterDetailService;
    /**
     * Used only by saveExpenseInvoice, to load invoice detail totals per expense and the output
     * invoice linked to each expense.
     */
    @Autowired
    private  FcOutputInvoiceExpenseDetailServiceImpl fcOutputInvoiceExpenseDetailService;
    /**
     * Supplies the logged-in user whose id and name cancelAuditOtherAr stamps into the update
     * columns.
     */
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * Filtering is done entirely by the mapper's SQL for queryFrArExpenseList; this method adds
     * nothing to the DTO.
     */
    @Override
    public List<FcArExpense> queryFrArExpenseList(FcArExpenseQueryDTO arExpenseQueryDTO) {
        return fcArExpenseMapper.queryFrArExpenseList(arExpenseQueryDTO);
    }

    @Override
    public List<FcArExpense> queryBySourceBillId(Long sourceBillId) {
        // Single equality on source bill id. A null id binds as source_bill_id = NULL, which SQL
        // never treats as true, so the result is then empty.
        return this.list(new QueryWrapper<FcArExpense>().lambda().eq(FcArExpense::getSourceBillId, sourceBillId));
    }

    /**
     * 销售单核销售后退款核销单保存应收费用、收退款记录、核销单
     * @param fcArExpenseList
     * @param fcFrRegisterList
     * @param fcFrRegisterDetailList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void chargeOffReturnRefund(List<FcArExpense> fcArExpenseList, List<FcFrRegister> fcFrRegisterList, List<FcFrRegisterDetail> fcFrRegisterDetailList) {
        // 应收费用
        this.saveBatch(fcArExpenseList);
        // 收退款记录
        fcFrRegisterService.saveBatch(fcFrRegisterList);
        // 核销单
        fcFrRegisterDetailService.saveBatch(fcFrRegisterDetailList);
    }

    /**
     * Collects approved expenses of one settlement party whose not-received amount is below zero,
     * excluding refund type 1. Currency and company narrow the result only when the DTO supplies
     * them.
     */
    public List<FcArExpense> selectBuyerSum(QueryFcArDTO queryFcArDTO) {
        LambdaQueryWrapper<FcArExpense> queryWrapper = new LambdaQueryWrapper<>();
        // Settlement id and type are applied even when null, which then matches nothing. Only
        // currency (non-empty string) and company id (non-null) are optional.
        queryWrapper.eq(FcArExpense::getSettlementId, queryFcArDTO.getSettlementId())
                //结算方类型
                .eq(FcArExpense::getSettlementType,queryFcArDTO.getSettlementType())
                // 审核状态：1-未审核 2-已审核
                .eq(FcArExpense::getCheckStatus, 2)
                .eq(StringUtils.isNotEmpty(queryFcArDTO.getCurrency()),FcArExpense::getCurrency,queryFcArDTO.getCurrency())
                .eq(ObjectUtil.isNotNull(queryFcArDTO.getMdmBelongCompanyId()),FcArExpense::getMdmBelongCompanyId,queryFcArDTO.getMdmBelongCompanyId())
                // 未收金额 小于 0
                .lt(FcArExpense::getNotReceiveMoney, 0)
                // 退款记录
                .apply(" (refund_type != 1 or refund_type is null)");
        // The raw apply clause is needed because a plain refund_type != 1 would also drop rows
        // whose refund_type is NULL. The IS NULL branch keeps them.
        return this.list(queryWrapper);
    }

    @Override
    public void setNullSaleBillRel(List<Long> saleBillIds) {
        // Returning early avoids building an update whose IN list has no ids.
        if (CollUtil.isEmpty(saleBillIds)) {
            return;
        }
        FcArExpenseMapper mapper = this.baseMapper;
        // Passing null as the entity means only the set() columns change. Every row linked to any
        // given sales bill gets NULL sales bill id and code, and its generate flag is set back to
        // 0.
        mapper.update(null, new LambdaUpdateWrapper<FcArExpense>().in(FcArExpense::getFcSalesBillId, saleBillIds).set(FcArExpense::getFcSalesBillId, null).set(FcArExpense::getFcSalesBillCode, null).set(FcArExpense::getIsGenerateSalesBill, 0));
    }

    @Override
    public List<FcArExpense> selectIsInvoiced(Long orderInfoId) {
        // Returns every expense of the order whose invoice status is not 1 (the inline comment
        // reads 1 as not invoiced). Rows with a NULL status are also left out, because SQL's <> is
        // not true for NULL.
        LambdaQueryWrapper<FcArExpense> queryWrapper = new LambdaQueryWrapper<>();
        //订单信息id
        queryWrapper.eq(FcArExpense::getOcOrderInfoId,orderInfoId)
                // 开票状态('1-未开票 2-部分开票 3-已开票')
                .ne(FcArExpense::getInvoiceStatus,1);
        return this.list(queryWrapper);
    }

    public List<FcArExpense> selectByOrderId(Long orderInfoId, String orderType, String sourceBill) {
        // All three keys are applied as given, so any null argument yields no rows. Rows whose
        // official receipt status is 2, or is NULL, are excluded by the <> comparison.
        LambdaQueryWrapper<FcArExpense> queryWrapper = new LambdaQueryWrapper<>();
        //订单信息id
        queryWrapper.eq(FcArExpense::getOcOrderInfoId,orderInfoId)
                //订单类型
                .eq(FcArExpense::getOrderType,orderType)
                //来源单据
                .eq(FcArExpense::getSourceBill,sourceBill)
                // 正式收据状态：1-否 2-是
                .ne(FcArExpense::getOfficialReceiptStatus,2);
        return this.list(queryWrapper);
    }


    @Transactional(rollbackFor = Exception.class)
    public void verificationOrderArSalesExpense(List<FcArExpense> fcArExpenseList, List<FcFrRegister> fcFrRegisterList, List<FcFrRegisterDetail> fcFrRegisterDetailList) {

        // Each of the three writes is skipped when its list is null or empty, so callers may pass
        // only the parts that changed. Expenses and registers are updated by id; detail rows are
        // inserted.
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            this.updateBatchById(fcArExpenseList);
        }
        if (CollUtil.isNotEmpty(fcFrRegisterList)){
            fcFrRegisterService.updateBatchById(fcFrRegisterList);
        }
        if (CollUtil.isNotEmpty(fcFrRegisterDetailList)){
            fcFrRegisterDetailService.saveBatch(fcFrRegisterDetailList);
        }
    }

    /**
     * Builds one large filter for expenses of a settlement party. The result never includes
     * receipted rows and only includes rows with the checked status; everything else depends on
     * which DTO fields are filled.
     */
    public List<FcArExpense> selectFcArExpenseByParam(QueryFcArExpenseDTO queryFcArExpenseDTO) {
        // Settlement type and id are mandatory conditions. String fields count only when
        // non-empty, and object fields only when non-null. Text fields such as SKU name and order
        // code use LIKE, which MyBatis-Plus wraps as %value%.
        LambdaQueryWrapper<FcArExpense> wrapper = new LambdaQueryWrapper<>();
        // isGreaterThanZero picks the sign of settlement money. With 1 the query keeps money >= 0,
        // with 0 it keeps money < 0, and with null or any other value no sign filter is added. For
        // example, 0 keeps a row of -20 and drops one of 0. Bill date and check time bounds are
        // inclusive at both ends.
        wrapper.eq(FcArExpense::getSettlementType, queryFcArExpenseDTO.getSettlementType())
                .eq(FcArExpense::getSettlementId, queryFcArExpenseDTO.getSettlementId())
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSettlementWay()),FcArExpense::getSettlementWay,queryFcArExpenseDTO.getSettlementWay())
                .eq(ObjectUtil.isNotNull(queryFcArExpenseDTO.getMdmBelongCompanyId()), FcArExpense::getMdmBelongCompanyId, queryFcArExpenseDTO.getMdmBelongCompanyId())
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getCurrency()),FcArExpense::getCurrency,queryFcArExpenseDTO.getCurrency())
                //正式收据
                .ne(FcArExpense::getOfficialReceiptStatus,OfficialReceiptStatusEnum.RECEIPTED.getCode())
                //审核状态
                .eq(FcArExpense::getCheckStatus,FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue())
                .ge(Integer.valueOf(1).equals(queryFcArExpenseDTO.getIsGreaterThanZero()), FcArExpense::getSettlementMoney, 0)
                .lt(Integer.valueOf(0).equals(queryFcArExpenseDTO.getIsGreaterThanZero()), FcArExpense::getSettlementMoney, 0)
                //来源单据
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSourceBill()),FcArExpense::getSourceBill,queryFcArExpenseDTO.getSourceBill())
                //开票状态
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getInvoiceStatus()),FcArExpense::getInvoiceStatus,queryFcArExpenseDTO.getInvoiceStatus())
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getRefundType()), FcArExpense::getRefundType, queryFcArExpenseDTO.getRefundType())
                //来源单据类型
                .eq(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSourceBillType()),FcArExpense::getSourceBillType,queryFcArExpenseDTO.getSourceBillType())
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSourceBillNo()),FcArExpense::getSourceBillNo,queryFcArExpenseDTO.getSourceBillNo())
                //产品名称
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getPsSkuName()),FcArExpense::getPsSkuName,queryFcArExpenseDTO.getPsSkuName())
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSgOutResultNo()),FcArExpense::getSgOutResultNo,queryFcArExpenseDTO.getSgOutResultNo())
                //入库单编码
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getSgInResultNo()),FcArExpense::getSgInResultNo,queryFcArExpenseDTO.getSgInResultNo())
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getFcOutputInvoiceNo()),FcArExpense::getFcOutputInvoiceNo,queryFcArExpenseDTO.getFcOutputInvoiceNo())
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getFcOutputInvoiceNo()),FcArExpense::getFcOutputInvoiceNo,queryFcArExpenseDTO.getFcOutputInvoiceNo())
                //订单编码
                .like(StringUtils.isNotEmpty(queryFcArExpenseDTO.getOcOrderInfoCode()),FcArExpense::getOcOrderInfoCode,queryFcArExpenseDTO.getOcOrderInfoCode())
                //费用项
                .eq(ObjectUtil.isNotNull(queryFcArExpenseDTO.getMdmExpenseId()), FcArExpense::getMdmExpenseId, queryFcArExpenseDTO.getMdmExpenseId())
                .eq(ObjectUtil.isNotNull(queryFcArExpenseDTO.getPsBrandId()), FcArExpense::getPsBrandId, queryFcArExpenseDTO.getPsBrandId())
                //单据日期
                .ge(null != queryFcArExpenseDTO.getBillDateMin(),FcArExpense::getBillDate,queryFcArExpenseDTO.getBillDateMin())
                .le(null != queryFcArExpenseDTO.getBillDateMax(),FcArExpense::getBillDate,queryFcArExpenseDTO.getBillDateMax())
                //审核时间
                .ge(null != queryFcArExpenseDTO.getCheckTimeMin(),FcArExpense::getCheckTime,queryFcArExpenseDTO.getCheckTimeMin())
                .le(null != queryFcArExpenseDTO.getCheckTimeMax(),FcArExpense::getCheckTime,queryFcArExpenseDTO.getCheckTimeMax())
                .like(null != queryFcArExpenseDTO.getCustomerOrderCode(),FcArExpense::getCustomerOrderCode,queryFcArExpenseDTO.getCustomerOrderCode())
                .in(null != queryFcArExpenseDTO.getCustomerOrderCodes(),FcArExpense::getCustomerOrderCode,queryFcArExpenseDTO.getCustomerOrderCodes())
                .in(null != queryFcArExpenseDTO.getSourceBillNos(),FcArExpense::getSourceBillNo,queryFcArExpenseDTO.getSourceBillNos())
                .like(null != queryFcArExpenseDTO.getCustomerOrderCode(),FcArExpense::getCustomerOrderCode,queryFcArExpenseDTO.getCustomerOrderCode())
                .apply("4".equals(queryFcArExpenseDTO.getReceiptsWay()), "IF (\n" +
                        "\torder_type = 1 \n" +
                        "\tAND settlement_money < 0,\n" +
                        "\trefund_type != 1,\n" +
                        "\trefund_type = refund_type \n" +
                        "OR refund_type IS NULL)");
        // When receiptsWay is "4", a raw MySQL IF clause is also appended. Rows with order_type 1
        // and negative settlement money must then have refund_type != 1, so a NULL refund_type
        // makes the test NULL and drops the row. All other rows pass, since refund_type =
        // refund_type OR refund_type IS NULL holds for any value.
        return list(wrapper);
    }

    public IPage<FcArExpenseDTO> selectFcArExpenseForInvoice(Page<FcArExpenseDTO> page, QueryFcArExpenseForInvoiceDTO queryFcArExpenseDTO) {
        // Paging comes from the Page argument; which expenses qualify for invoicing is decided in
        // the mapper's SQL.
        return fcArExpenseMapper.selectFcArExpenseForInvoice(page,queryFcArExpenseDTO);
    }

    @Override
    public void saveExpenseInvoice(List<Long> list,boolean isAllRedDeductible) {
        // Spring's Assert throws IllegalArgumentException with this message when the id list is
        // null or empty, before any query runs.
        Assert.isTrue(CollUtil.isNotEmpty(list), "费用id不能为空");
        // Ids with no matching row are simply missing from expenseList; nothing is reported for
        // them.
        List<FcArExpense> expenseList = this.listByIds(list);
        // One query returns detail rows for all requested ids. They are matched to expenses in
        // memory by fcArExpenseId in the loops below.
        List<QueryInvoiceDetailsDTO> queryInvoiceDetailsDTOList = fcOutputInvoiceExpenseDetailService.selectQueryInvoiceDetailsDTOListByExpendsIds(list, FcCommonEnum.YesOrNoStrEnum.NO.getValue());
        if (CollUtil.isNotEmpty(expenseList)) {
            // Only the expenses that actually get new values are collected here, and only they are
            // written by the final updateBatchById.
            List<FcArExpense> fcArExpenseList = new ArrayList<>();
            // In this branch an expense is updated only when a detail row matches it; there is no
            // clearing path.
            if (isAllRedDeductible){
                for (FcArExpense fcArExpense : expenseList) {
                    if (CollUtil.isNotEmpty(queryInvoiceDetailsDTOList)) {
                        for (QueryInvoiceDetailsDTO queryInvoiceDetailsDTO : queryInvoiceDetailsDTOList) {
                            // The inner scan stops at the first detail row whose expense id
                            // matches, so if several rows share an id only the first one in list
                            // order is used.
                            if (fcArExpense.getId().equals(queryInvoiceDetailsDTO.getFcArExpenseId())) {
                                // 已开票金额
                                fcArExpense.setYetInvoiceMoney(queryInvoiceDetailsDTO.getInvoiceMoney());
                                // 未开票金额 = 结算金额 - 已开票金额
                                fcArExpense.setNotInvoiceMoney(BigDecimalUtil.subtract(fcArExpense.getSettlementMoney(), fcArExpense.getYetInvoiceMoney()));
                                // 已达冲金额
                                fcArExpense.setRedDeductibleMoney(queryInvoiceDetailsDTO.getRedDeductibleMoney());
                                // 未达冲金额
                                fcArExpense.setNotRedDeductibleMoney(queryInvoiceDetailsDTO.getNotRedDeductibleMoney());
                                // One extra query per matched expense loads its linked output
                                // invoice. Its red invoice type decides the status when the
                                // settlement money is zero.
                                FcOutputInvoice fcOutputInvoice = fcOutputInvoiceExpenseDetailService.selectFcOutputInvoiceByExpenseId(fcArExpense.getId(),FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                                // Without a linked invoice the status becomes "1", even though the
                                // amounts and invoice ids were already copied from the detail row.
                                if(ObjectUtil.isNotNull(fcOutputInvoice)){
                                    //金额为0 是红冲发票，否则为正数发票或者存在红冲金额，则为部分开票
                                    if(BigDecimalUtil.equals(fcArExpense.getSettlementMoney(),BigDecimal.ZERO)){
                                        // Zero settlement money: status is "1" when the invoice's
                                        // red type is RED_ALL, otherwise "3".
                                        if(ObjectUtil.isNotNull(fcOutputInvoice.getRedInvoiceType()) && FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())){
                                            fcArExpense.setInvoiceStatus("1");
                                        }else{
                                            fcArExpense.setInvoiceStatus("3");
                                        }
                                    } else{
                                        // Non-zero settlement money is compared with the invoiced
                                        // money. For example, with settlement 100: invoiced 0
                                        // gives "1", invoiced 40 gives not-invoiced 60 and "2",
                                        // and invoiced 100 gives not-invoiced 0 and "3".
                                        if(BigDecimalUtil.equals(fcArExpense.getYetInvoiceMoney(),BigDecimal.valueOf(0))){
                                            fcArExpense.setInvoiceStatus("1");
                                        } else{
                                            // The equality test works the same for negative
                                            // amounts: settlement -50 with invoiced -50 gives "3".
                                            fcArExpense.setInvoiceStatus(BigDecimalUtil.equals(fcArExpense.getYetInvoiceMoney(),fcArExpense.getSettlementMoney())?"3":"2");
                                        }
                                    }
                                } else {
                                    fcArExpense.setInvoiceStatus("1");
                                }
                                // 开票id
                                fcArExpense.setFcOutputInvoiceId(queryInvoiceDetailsDTO.getInvoiceIds());
                                // 开票编码 
                                fcArExpense.setFcOutputInvoiceNo(queryInvoiceDetailsDTO.getInvoiceCodes());
                                // 发票号码 
                                fcArExpense.setInvoiceNo(queryInvoiceDetailsDTO.getInvoiceNo());
                                // The matched expense is queued for the batch update, and the
                                // break prevents a second matching detail row from overwriting it.
                                fcArExpenseList.add(fcArExpense);
                                break;
                            }
                        }
                    }
                }
            }else {
                // Same matching as the branch above, with one difference: an expense with no
                // detail row is not skipped but reset below.
                for (FcArExpense fcArExpense : expenseList) {
                    // Stays true only when no detail row matched this expense, which selects the
                    // reset block after the scan.
                    boolean isClear = true;
                    if (CollUtil.isNotEmpty(queryInvoiceDetailsDTOList)) {
                        for (QueryInvoiceDetailsDTO queryInvoiceDetailsDTO : queryInvoiceDetailsDTOList) {
                            if (fcArExpense.getId().equals(queryInvoiceDetailsDTO.getFcArExpenseId())) {
                                isClear = false;
                                // 已开票金额
                                fcArExpense.setYetInvoiceMoney(queryInvoiceDetailsDTO.getInvoiceMoney());
                                // 未开票金额 = 结算金额 - 已开票金额
                                fcArExpense.setNotInvoiceMoney(BigDecimalUtil.subtract(fcArExpense.getSettlementMoney(), fcArExpense.getYetInvoiceMoney()));
                                // 已达冲金额
                                fcArExpense.setRedDeductibleMoney(queryInvoiceDetailsDTO.getRedDeductibleMoney());
                                // 未达冲金额
                                fcArExpense.setNotRedDeductibleMoney(queryInvoiceDetailsDTO.getNotRedDeductibleMoney());
                                // Same per-expense invoice lookup and status rules as in the first
                                // branch.
                                FcOutputInvoice fcOutputInvoice = fcOutputInvoiceExpenseDetailService.selectFcOutputInvoiceByExpenseId(fcArExpense.getId(),FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                                if(ObjectUtil.isNotNull(fcOutputInvoice)){
                                    //金额为0 是红冲发票，否则为正数发票或者存在红冲金额，则为部分开票
                                    if(BigDecimalUtil.equals(fcArExpense.getSettlementMoney(),BigDecimal.ZERO)){
                                        if(ObjectUtil.isNotNull(fcOutputInvoice.getRedInvoiceType()) && FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())){
                                            fcArExpense.setInvoiceStatus("1");
                                        }else{
                                            fcArExpense.setInvoiceStatus("3");
                                        }
                                    } else{
                                        if(BigDecimalUtil.equals(fcArExpense.getYetInvoiceMoney(),BigDecimal.valueOf(0))){
                                            fcArExpense.setInvoiceStatus("1");
                                        } else{
                                            fcArExpense.setInvoiceStatus(BigDecimalUtil.equals(fcArExpense.getYetInvoiceMoney(),fcArExpense.getSettlementMoney())?"3":"2");
                                        }
                                    }
                                } else {
                                    fcArExpense.setInvoiceStatus("1");
                                }
                                // 开票id
                                fcArExpense.setFcOutputInvoiceId(queryInvoiceDetailsDTO.getInvoiceIds());
                                // 开票编码
                                fcArExpense.setFcOutputInvoiceNo(queryInvoiceDetailsDTO.getInvoiceCodes());
                                // 发票号码
                                fcArExpense.setInvoiceNo(queryInvoiceDetailsDTO.getInvoiceNo());
                                fcArExpenseList.add(fcArExpense);
                                break;
                            }
                        }
                    }
                    // Reset example: settlement 80 with no detail row ends with invoiced 0,
                    // not-invoiced 80, both red-deductible amounts 0, status "1", and empty
                    // strings for invoice id, code and number.
                    if (isClear){
                        // 已开票金额
                        fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0));
                        // 未开票金额 = 结算金额
                        fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
                        // 已达冲金额
                        fcArExpense.setRedDeductibleMoney(BigDecimal.valueOf(0));
                        // 未达冲金额
                        fcArExpense.setNotRedDeductibleMoney(BigDecimal.valueOf(0));
                        fcArExpense.setInvoiceStatus("1");
                        // 开票id
                        fcArExpense.setFcOutputInvoiceId("");
                        // 开票编码
                        fcArExpense.setFcOutputInvoiceNo("");
                        // 发票号码
                        fcArExpense.setInvoiceNo("");
                        fcArExpenseList.add(fcArExpense);
                    }
                }
            }
            // All changed rows are written by id in one batch. The whole block is skipped when
            // none of the ids exist.
            this.updateBatchById(fcArExpenseList);
        }
    }

    @Override
    public List<FcArExpense> queryArExpense(FcArExpenseDTO dto) {
        // Every condition is optional, so a DTO with nothing set returns the whole table.
        // sourceBillNo is tested with isNotNull rather than isNotEmpty, so an empty string still
        // becomes an equality condition.
        return this.list(new QueryWrapper<FcArExpense>().lambda().eq(StringUtils.isNotEmpty(dto.getSourceBill()), FcArExpense::getSourceBill,dto.getSourceBill())
                .eq(StringUtils.isNotEmpty(dto.getSourceBillType()), FcArExpense::getSourceBillType,dto.getSourceBillType())
                .eq(ObjectUtil.isNotNull(dto.getSourceBillId()), FcArExpense::getSourceBillId,dto.getSourceBillId())
                .eq(StringUtils.isNotEmpty(dto.getRefundType()), FcArExpense::getRefundType,dto.getRefundType())
                .eq(ObjectUtil.isNotNull(dto.getOcOrderInfoId()), FcArExpense::getOcOrderInfoId,dto.getOcOrderInfoId())
                .eq(ObjectUtil.isNotNull(dto.getPsSkuId()), FcArExpense::getPsSkuId,dto.getPsSkuId())
                .in(CollUtil.isNotEmpty(dto.getSourceBillIds()), FcArExpense::getSourceBillId,dto.getSourceBillIds())
                .in(CollUtil.isNotEmpty(dto.getIds()), FcArExpense::getId,dto.getIds())
                .eq(ObjectUtil.isNotNull(dto.getSourceBillNo()), FcArExpense::getSourceBillNo,dto.getSourceBillNo())
                .eq(StringUtils.isNotEmpty(dto.getMdmExpenseName()),FcArExpense::getMdmExpenseName,dto.getMdmExpenseName())
                .eq(StringUtils.isNotEmpty(dto.getSourceSkuCode()), FcArExpense::getSourceSkuCode,dto.getSourceSkuCode())
                .in(CollUtil.isNotEmpty(dto.getSkuIds()), FcArExpense::getPsSkuId,dto.getSkuIds())
        );
    }
    @Override
    public List<FcArExpense> selectArExpense(FcOutputInvoiceExpenseDetailDTO dto,List<Long> fcArExpenseIdList){

        // Every condition is optional. List fields become IN filters when non-empty, and text
        // fields become LIKE filters when not blank. fcArExpenseIdList narrows the result to those
        // ids only when it has entries.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .in( CollectionUtils.isNotEmpty(dto.getSettlementTypeStr())
                        ,FcArExpense::getSettlementType,dto.getSettlementTypeStr())
                .like(StringUtils.isNotBlank(dto.getSettlementName())
                        ,FcArExpense::getSettlementName,dto.getSettlementName())
                .in(CollectionUtils.isNotEmpty(dto.getSettlementNameList())
                        ,FcArExpense::getSettlementName,dto.getSettlementNameList())
                .like(StringUtils.isNotBlank(dto.getOcOrderInfoCode())
                        ,FcArExpense::getOcOrderInfoCode,dto.getOcOrderInfoCode())
                .in(CollectionUtils.isNotEmpty(dto.getSourceBillStr())
                        ,FcArExpense::getSourceBill,dto.getSourceBillStr())
                .in(CollectionUtils.isNotEmpty(dto.getSourceBillTypeStr())
                        ,FcArExpense::getSourceBillType,dto.getSourceBillTypeStr())
                .like(StringUtils.isNotBlank(dto.getPsSkuName())
                        ,FcArExpense::getPsSkuName,dto.getPsSkuName())
                .like(StringUtils.isNotBlank(dto.getPsSkuCode())
                        ,FcArExpense::getPsSkuCode,dto.getPsSkuCode())
                .in(CollectionUtils.isNotEmpty(dto.getOrgSalesmanCauseDeptIdStr())
                        ,FcArExpense::getOrgSalesmanCauseDeptId,dto.getOrgSalesmanCauseDeptIdStr())
                .in(CollectionUtils.isNotEmpty(dto.getOrgSalesmanDeptIdStr())
                        ,FcArExpense::getOrgSalesmanDeptId,dto.getOrgSalesmanDeptIdStr())
                .in(CollectionUtils.isNotEmpty(dto.getCurrencyStr())
                        ,FcArExpense::getCurrency,dto.getCurrencyStr())
                .in(CollectionUtils.isNotEmpty(fcArExpenseIdList)
                        , FcArExpense::getId, fcArExpenseIdList)
                .like(StringUtils.isNoneBlank(dto.getPsBrandName())
                        ,FcArExpense::getPsBrandName, dto.getPsBrandName())
                .in(CollUtil.isNotEmpty(dto.getPsSpuClassifyList()),FcArExpense::getPsSpuClassify, dto.getPsSpuClassifyList())
                .like(StringUtils.isNotEmpty(dto.getPsSpuName()),FcArExpense::getPsSpuName,dto.getPsSpuName())
                .like(StringUtils.isNotEmpty(dto.getPsSpuCode()),FcArExpense::getPsSpuCode,dto.getPsSpuCode())
                .like(StringUtils.isNotEmpty(dto.getPsBarCode()),FcArExpense::getPsBarCode,dto.getPsBarCode())
                .in(CollectionUtils.isNotEmpty(dto.getPsSpuNameList()),FcArExpense::getPsSpuName,dto.getPsSpuNameList())
                .in(CollectionUtils.isNotEmpty(dto.getPsBarCodeList()),FcArExpense::getPsBarCode,dto.getPsBarCodeList())
                .in(CollectionUtils.isNotEmpty(dto.getPsSpuCodeList()),FcArExpense::getPsSpuCode,dto.getPsSpuCodeList())
                .in(CollectionUtils.isNotEmpty(dto.getOcOrderInfoCodeList()),FcArExpense::getOcOrderInfoCode,dto.getOcOrderInfoCodeList())
                .in(CollectionUtils.isNotEmpty(dto.getPsSkuNameList()),FcArExpense::getPsSkuName,dto.getPsSkuNameList())
                .in(CollectionUtils.isNotEmpty(dto.getPsSkuCodeList()),FcArExpense::getPsSkuCode,dto.getPsSkuCodeList())
                .like(ObjectUtils.isNotEmpty(dto.getPsSkuWmsThirdPlatformCode()),FcArExpense::getPsSkuWmsThirdPlatformCode,dto.getPsSkuWmsThirdPlatformCode())
                .in(CollectionUtils.isNotEmpty(dto.getPsSkuWmsThirdPlatformCodeList()),FcArExpense::getPsSkuWmsThirdPlatformCode,dto.getPsSkuWmsThirdPlatformCodeList())
                .in(CollectionUtils.isNotEmpty(dto.getPsBrandIds()),FcArExpense::getPsBrandId, dto.getPsBrandIds())
                .eq(StringUtils.isNotBlank(dto.getIsAfterSale()),FcArExpense::getIsAfterSale, dto.getIsAfterSale())
                .in(CollectionUtils.isNotEmpty(dto.getSourceBillNoList()),FcArExpense::getSourceBillNo,dto.getSourceBillNoList())
                .like(ObjectUtils.isNotEmpty(dto.getSourceBillNo()),FcArExpense::getSourceBillNo,dto.getSourceBillNo())
                .like(StringUtils.isNotBlank(dto.getBillNo()),FcArExpense::getBillNo,dto.getBillNo())
                .in(CollectionUtils.isNotEmpty(dto.getBillNoList()),FcArExpense::getBillNo,dto.getBillNoList())
        );
    }
    @Override
    public void cancelAuditOtherAr(List<FcArExpense> list) {
        // The user is read once and its id and name are stamped on every row. user.getUserId() is
        // converted with Long.valueOf before it is stored.
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Each expense gets its own update statement keyed by id. Only id is read from the passed
        // entities; their other fields are ignored.
        for (FcArExpense arExpense : list) {
            // Reverts approval: check status becomes NO, and check user, check time and bill date
            // are cleared to NULL in the same statement.
            this.update(Wrappers.<FcArExpense>lambdaUpdate()
                    .set(FcArExpense::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue())
                    .set(FcArExpense::getCheckUserId, null)
                    .set(FcArExpense::getCheckUserName, null)
                    .set(FcArExpense::getCheckTime, null)
                    .set(FcArExpense::getBillDate, null)
                    .set(BaseDo::getUpdateTime, new Date())
                    .set(BaseDo::getUpdateUserId, Long.valueOf(user.getUserId()))
                    .set(BaseDo::getUpdateUserName, user.getName())
                    .eq(FcArExpense::getId,arExpense.getId()));
        }
    }

    @Override
    public List<FcArExpense> revisedData() {
        // Returns every row with order type 2, with no other condition.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .eq(FcArExpense::getOrderType,2));
    }
    @Override
    public void updateBatch(List<FcArExpense> fcArExpenseList) {
        // Row-by-row SQL for this batch update is defined in the mapper, not built here.
        fcArExpenseMapper.updateBatch(fcArExpenseList);
    }

    @Override
    public void updateBatchRefundType(List<FcArExpense> fcArExpenseList) {
        // Like updateBatch, but through the mapper's statement for refund type.
        fcArExpenseMapper.updateBatchRefundType(fcArExpenseList);
    }

    /**
     * 根据单据号修改应收费用来源单据信息
     */
    @Override
    public void updateArExpenseBySourceBillNo(FcArExpenseDTO fcArExpenseDTO) {
        // Changes only source bill type and update time, on every row carrying the given source
        // bill number. A null number matches no rows.
        update(Wrappers.<FcArExpense>lambdaUpdate()
                .set(FcArExpense::getSourceBillType, fcArExpenseDTO.getSourceBillType())
                .set(BaseDo::getUpdateTime, new Date())
                .eq(FcArExpense::getSourceBillNo, fcArExpenseDTO.getSourceBillNo())
        );
    }

    /**
     * 根据来源单编号更新业务员
     */
    @Override
    public void updateArExpenseSalesman(FcArExpenseDTO fcArExpenseDTO) {
        LambdaUpdateWrapper<FcArExpense> updateWrapper = Wrappers.lambdaUpdate();
        // Name, department and cause-department ids and names are set unconditionally, so null DTO
        // values overwrite stored values. The three third-party codes are set only when non-empty,
        // so blank codes keep what is stored.
        updateWrapper.set(FcArExpense::getOrgSalesmanId, fcArExpenseDTO.getOrgSalesmanId())
                .set(BaseDo::getUpdateTime, new Date())
                .set(StringUtils.isNotEmpty(fcArExpenseDTO.getOrgSalesmanThirdCode()), FcArExpense::getOrgSalesmanThirdCode, fcArExpenseDTO.getOrgSalesmanThirdCode())
                .set(FcArExpense::getOrgSalesmanName, fcArExpenseDTO.getOrgSalesmanName())
                .set(FcArExpense::getOrgSalesmanDeptId, fcArExpenseDTO.getOrgSalesmanDeptId())
                .set(StringUtils.isNotEmpty(fcArExpenseDTO.getOrgSalesmanDeptThirdCode()), FcArExpense::getOrgSalesmanDeptThirdCode, fcArExpenseDTO.getOrgSalesmanDeptThirdCode())
                .set(FcArExpense::getOrgSalesmanDeptName, fcArExpenseDTO.getOrgSalesmanDeptName())
                .set(FcArExpense::getOrgSalesmanCauseDeptId, fcArExpenseDTO.getOrgSalesmanCauseDeptId())
                .set(StringUtils.isNotEmpty(fcArExpenseDTO.getOrgSalesmanCauseDeptThirdCode()), FcArExpense::getOrgSalesmanCauseDeptThirdCode, fcArExpenseDTO.getOrgSalesmanCauseDeptThirdCode())
                .set(FcArExpense::getOrgSalesmanCauseDeptName, fcArExpenseDTO.getOrgSalesmanCauseDeptName());
        // The update is limited to rows matching both source bill number and source SKU code.
        updateWrapper.eq(FcArExpense::getSourceBillNo, fcArExpenseDTO.getSourceBillNo())
                .eq(FcArExpense::getSourceSkuCode, fcArExpenseDTO.getSourceSkuCode());
        update(updateWrapper);
    }

    /**
     * 批量根据调整来源费用单号获取费用
     * 
     * @param adjustSourceExpenseBillNoList
     * @return
     */
    @Override
    public List<FcArExpense> queryByAdjustSourceExpenseBillNoList(List<String> adjustSourceExpenseBillNoList) {
        LambdaQueryWrapper<FcArExpense> queryWrapper = new QueryWrapper<FcArExpense>().lambda();
        // Plain IN over the given numbers, with no deleted-flag condition.
        queryWrapper.in(FcArExpense::getAdjustSourceExpenseBillNo, adjustSourceExpenseBillNoList);
        return this.list(queryWrapper);
    }

    @Override
    public List<FcArExpense> queryBySourceBillNoAndSourceSku(List<FcArExpenseDTO> fcArExpenseDTOList) {
        // Matching on pairs of source bill number and SKU is done in the mapper's SQL.
        return fcArExpenseMapper.queryBySourceBillNoAndSourceSku(fcArExpenseDTOList);
    }

    public void deleteArExpense(FcArExpenseDTO dto) {
        // Source bill and source bill id are always part of the condition. Type and refund type
        // are added only when non-null, so leaving them null removes rows of every type and refund
        // type for that bill.
        this.remove(new QueryWrapper<FcArExpense>().lambda().eq(FcArExpense::getSourceBill,dto.getSourceBill())
                .eq(FcArExpense::getSourceBillId,dto.getSourceBillId())
                .eq(ObjectUtil.isNotNull(dto.getSourceBillType()),FcArExpense::getSourceBillType,dto.getSourceBillType())
                .eq(ObjectUtil.isNotNull(dto.getRefundType()),FcArExpense::getRefundType,dto.getRefundType()));
    }

    @Override
    public List<FcArExpenseVO> queryArExpenseReportByPage(FcArExpenseReportQueryDTO queryDTO) {
        // The report is split across three mapper queries sharing one DTO: this page of rows, a
        // summary row from queryArExpenseReportList, and a row count from
        // queryArExpenseReportSize.
        return fcArExpenseMapper.queryArExpenseReportByPage(queryDTO);
    }

    @Override
    public FcArExpenseVO queryArExpenseReportList(FcArExpenseReportQueryDTO queryDTO) {
        // Returns the summed figures for the same filter, not a list despite the method name.
        return fcArExpenseMapper.queryArExpenseReportSum(queryDTO);
    }

    @Override
    public int queryArExpenseReportSize(FcArExpenseReportQueryDTO queryDTO) {
        // Total matching rows for the report filter, used alongside the page query.
        return fcArExpenseMapper.queryArExpenseReportSize(queryDTO);
    }

    public void updateBatchArExpenseInvoice(FcArExpenseDTO fcArExpenseDTO) {
        LambdaUpdateWrapper<FcArExpense> updateWrapper = new LambdaUpdateWrapper<>();
        // Every expense of the order gets the same settlement invoice id and invoice remark. Null
        // values in the DTO are written as NULL.
        updateWrapper.eq(FcArExpense::getOcOrderInfoId, fcArExpenseDTO.getOcOrderInfoId());
        updateWrapper.set(FcArExpense::getSettlementInvoiceId, fcArExpenseDTO.getSettlementInvoiceId());
        updateWrapper.set(FcArExpense::getInvoiceRemark, fcArExpenseDTO.getInvoiceRemark());
        updateWrapper.set(BaseDo::getUpdateTime, new Date());
        update(updateWrapper);
    }

    public List<FcArExpense> queryByOrderInfoCode(String ocOrderInfoCode) {
        // Delegates to the mapper query by order code.
        return fcArExpenseMapper.queryByOrderInfoCodeList(ocOrderInfoCode);
    }

    /**
     * 根据交易单号查询应收费用
     *
     * @param sourceBillNo
     * @return
     */
    public List<FcArExpense> queryBySourceBillNo(String sourceBillNo, String tid) {
        // The tid condition is added only when tid is non-empty; otherwise all rows of the source
        // bill number are returned.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .eq(FcArExpense::getSourceBillNo, sourceBillNo)
                .eq(StringUtils.isNotEmpty(tid), FcArExpense::getTid, tid));
    }

    /**
     * 根据订单号查询应收费用
     * @param sourceBillNo
     * @return
     */
    public List<FcArExpense> queryByOcOrderInfoCode(String sourceBillNo) {
        // The argument is compared with the order info code column, despite being named
        // sourceBillNo.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .eq(FcArExpense::getOcOrderInfoCode, sourceBillNo));
    }

    /**
     * 修改应收费用业务员
     * @param dto
     */
    public void updateFcArExpenseSalesman(UpdateFcArExpenseSalesmanDTO dto) {
        LambdaUpdateWrapper<FcArExpense> updateWrapper = Wrappers.lambdaUpdate();
        // Same field rules as updateArExpenseSalesman, but rows are chosen by id instead of source
        // bill and SKU.
        updateWrapper.set(FcArExpense::getOrgSalesmanId, dto.getOrgSalesmanId())
                .set(StringUtils.isNotEmpty(dto.getOrgSalesmanThirdCode()), FcArExpense::getOrgSalesmanThirdCode, dto.getOrgSalesmanThirdCode())
                .set(FcArExpense::getOrgSalesmanName, dto.getOrgSalesmanName())
                .set(FcArExpense::getOrgSalesmanDeptId, dto.getOrgSalesmanDeptId())
                .set(StringUtils.isNotEmpty(dto.getOrgSalesmanDeptThirdCode()), FcArExpense::getOrgSalesmanDeptThirdCode, dto.getOrgSalesmanDeptThirdCode())
                .set(FcArExpense::getOrgSalesmanDeptName, dto.getOrgSalesmanDeptName())
                .set(FcArExpense::getOrgSalesmanCauseDeptId, dto.getOrgSalesmanCauseDeptId())
                .set(StringUtils.isNotEmpty(dto.getOrgSalesmanCauseDeptThirdCode()), FcArExpense::getOrgSalesmanCauseDeptThirdCode, dto.getOrgSalesmanCauseDeptThirdCode())
                .set(BaseDo::getUpdateTime, new Date())
                .set(FcArExpense::getOrgSalesmanCauseDeptName, dto.getOrgSalesmanCauseDeptName());
        // Only the listed ids are updated.
        updateWrapper.in(FcArExpense::getId, dto.getIds());
        this.update(updateWrapper);
    }

    /**
     * 修改应收费用实单分销商信息
     * @param dto
     */
    public void updateFcArExpenseActualSingle(UpdateFcArExpenseActualSingleDTO dto) {
        LambdaUpdateWrapper<FcArExpense> updateWrapper = Wrappers.lambdaUpdate();
        // Distributor id, name and type are always written, so nulls in the DTO clear them.
        updateWrapper.set(FcArExpense::getActualSingleId, dto.getActualSingleId())
                .set(FcArExpense::getActualSingle, dto.getActualSingle())
                .set(FcArExpense::getActualSingleType, dto.getActualSingleType())
                .set(BaseDo::getUpdateTime, new Date());
        // Invoice fields are overwritten only when the DTO carries invoice info. When it is
        // present, every listed invoice column is set, including those that are null.
        if (null != dto.getFcOrderInfoInvoiceDTO()){
            FcOrderInfoInvoiceDTO infoInvoiceDTO = dto.getFcOrderInfoInvoiceDTO();
            updateWrapper.set(FcArExpense::getIsInvoice, infoInvoiceDTO.getIsInvoice())
                    .set(FcArExpense::getSettlementInvoiceId, infoInvoiceDTO.getCusInvoiceInfoId())
                    .set(FcArExpense::getRemark, infoInvoiceDTO.getRemark())
                    .set(FcArExpense::getInvoiceHead, infoInvoiceDTO.getInvoiceHead())
                    .set(FcArExpense::getInvoiceHeadName, infoInvoiceDTO.getInvoiceHeadName())
                    .set(FcArExpense::getInvoiceType, infoInvoiceDTO.getInvoiceType())
                    .set(FcArExpense::getInvoiceAddress, infoInvoiceDTO.getInvoiceAddress())
                    .set(FcArExpense::getInvoicePhone, infoInvoiceDTO.getInvoicePhone())
                    .set(FcArExpense::getBankAccount, infoInvoiceDTO.getBankAccount())
                    .set(FcArExpense::getEmail, infoInvoiceDTO.getEmail())
                    .set(FcArExpense::getTaxpayerNo, infoInvoiceDTO.getTaxpayerNo())
                    .set(FcArExpense::getInvoiceReceiverName, infoInvoiceDTO.getReceiverName())
                    .set(FcArExpense::getInvoiceReceiverPhone, infoInvoiceDTO.getReceiverPhone())
                    .set(FcArExpense::getReceiverAddress, infoInvoiceDTO.getReceiverAddress());
        }
        // Rows are selected by the DTO's id list.
        updateWrapper.in(FcArExpense::getId, dto.getIds());
        this.update(updateWrapper);
    }

    /**
     * 修改应收费用订单状态
     * @param dto
     * @param internalExpenseIds
     * @param updateExpenseIds
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateSourceBillStatus(FcArExpenseUpdateStatusDTO dto,List<Long> internalExpenseIds, List<Long> updateExpenseIds) {
        // 直接更新原始单据的修改
        if(CollUtil.isNotEmpty(updateExpenseIds)){
            // Ids in updateExpenseIds get only the new order status. The two groups are handled
            // separately and skipped when empty, and both updates commit or roll back together.
            LambdaUpdateWrapper<FcArExpense> updateWrapper = Wrappers.lambdaUpdate();
            updateWrapper.set(FcArExpense::getOrderInfoStatus, dto.getOrderInfoStatus())
                    .set(BaseDo::getUpdateTime, new Date());
            updateWrapper.in(FcArExpense::getId, updateExpenseIds);
            this.update(updateWrapper);
        }
        // 待内部往来字段
        if(CollUtil.isNotEmpty(internalExpenseIds)){
            // Ids in internalExpenseIds also get internal status 1, which is one of the two
            // statuses selectListToInternal picks up.
            LambdaUpdateWrapper<FcArExpense> lambdaUpdateWrapper = Wrappers.lambdaUpdate();
            lambdaUpdateWrapper.set(FcArExpense::getOrderInfoStatus, dto.getOrderInfoStatus())
                    .set(FcArExpense::getInternalStatus, 1)
                    .set(BaseDo::getUpdateTime, new Date());
            lambdaUpdateWrapper.in(FcArExpense::getId, internalExpenseIds);
            this.update(lambdaUpdateWrapper);
        }
    }

    /**
     * 修改应收费用是否售后
     * @param dto
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateSourceBillIsAfterSale(FcArExpenseUpdateStatusDTO dto,List<Long> internalExpenseIds, List<Long> updateExpenseIds) {
        // 直接更新原始单据的修改
        if(CollUtil.isNotEmpty(updateExpenseIds)){
            // Same two-group pattern as updateSourceBillStatus, but for the after-sale flag.
            LambdaUpdateWrapper<FcArExpense> updateWrapper = Wrappers.lambdaUpdate();
            updateWrapper.set(FcArExpense::getIsAfterSale, dto.getIsAfterSale())
                    .set(BaseDo::getUpdateTime, new Date());
            updateWrapper.in(FcArExpense::getId, updateExpenseIds);
            this.update(updateWrapper);
        }
        // 待内部往来字段
        if(CollUtil.isNotEmpty(internalExpenseIds)){
            // Setting internal status 1 here also makes these rows eligible for
            // selectListToInternal.
            LambdaUpdateWrapper<FcArExpense> lambdaUpdateWrapper = Wrappers.lambdaUpdate();
            lambdaUpdateWrapper.set(FcArExpense::getIsAfterSale, dto.getIsAfterSale())
                    .set(FcArExpense::getInternalStatus, 1)
                    .set(BaseDo::getUpdateTime, new Date());
            lambdaUpdateWrapper.in(FcArExpense::getId, internalExpenseIds);
            this.update(lambdaUpdateWrapper);
        }
    }

    public List<FcArExpense> queryByOrderInfoCodeAndTid(String ocOrderInfoCode, String tid) {
        // Delegates to the mapper with both keys.
        return fcArExpenseMapper.queryByOrderInfoCodeAndTid(ocOrderInfoCode, tid);
    }

    /**
     * 应收费用分页查询
     *
     * @param page
     * @param dto
     * @return
     */
    public IPage<FcArExpenseDTO> selectArExpenseListForAdjust(Page<FcArExpenseDTO> page, ArExpenseForAdjustQueryDTO dto) {
        // Paged query whose filtering is defined in the mapper's SQL.
        return fcArExpenseMapper.selectArExpenseListForAdjust(page, dto);
    }

    public List<FcArExpense> queryExpenseListForUpdateInvoice(String sourceBillNo) {
        // An update wrapper is used only as a query condition; list reads just its WHERE part.
        LambdaUpdateWrapper<FcArExpense> wrapper = Wrappers.lambdaUpdate();
        wrapper.eq(FcArExpense::getOcOrderInfoCode,sourceBillNo);
        // Keeps rows whose invoice status is not "3". Rows with a NULL status are also dropped by
        // SQL's <>.
        wrapper.ne(FcArExpense::getInvoiceStatus,"3");
        return this.list(wrapper);
    }

    @Override
    public Page<FcArExpenseDTO> queryPage(Page<FcArExpense> page, OrderInfoInvoiceDTO dto,  List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList) {
        // The order-invoice query list is passed to the mapper together with the page, and the SQL
        // decides how both are used.
        return fcArExpenseMapper.queryPage(page, dto,fcOrderInfoInvoiceList);
    }

    @Override
    public FcArExpenseDTO querySumPage(OrderInfoInvoiceDTO dto, List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList) {
        // Sums over the same inputs as queryPage, returned as a single DTO.
        return fcArExpenseMapper.querySumPage(dto,fcOrderInfoInvoiceList);
    }

    @Override
    public List<FcArExpenseDTO> queryList(FcOrderInfoInvoiceQueryDTO dto) {
        // Unpaged list for the order-invoice query.
        return fcArExpenseMapper.queryList(dto);
    }

    @Override
    public List<RefreshDTO> queryYesArExpenseList(FcOrderInfoInvoiceQueryDTO fcOrderInfoInvoiceQueryDTO) {
        // Maps results straight to RefreshDTO through the mapper.
        return fcArExpenseMapper.queryYesArExpenseList(fcOrderInfoInvoiceQueryDTO);
    }

    @Override
    public Page<FcArExpenseDTO> queryPageByOrder(FcOrderInfoInvoiceQueryDTO dto) {
        // The page is built from the DTO's pageNum and pageSize, so both must be set before
        // calling.
        Page<FcArExpense> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return fcArExpenseMapper.queryPageByOrder(page, dto);
    }

    @Override
    public List<FcArExpenseSumDTO> queryPageByOrderBillNo(FcOrderInfoInvoiceQueryDTO dto) {
        // Per-bill rows for the same order filter as queryPageByOrder.
        return fcArExpenseMapper.queryPageByOrderBillNo(dto);
    }

    @Override
    public FcArExpenseSumDTO queryPageByOrderSum(FcOrderInfoInvoiceQueryDTO dto) {
        // Totals for the same filter as queryPageByOrder.
        return fcArExpenseMapper.queryPageByOrderSum(dto);
    }

    @Override
    public List<FcArExpenseVO> selectLastExpenseList(Long settlementId, List<Long> psSkuIdList, String value, List<Long> psBrandIds, String submitTime) {
        // All five arguments are passed as given to the mapper's query.
        return fcArExpenseMapper.selectLastExpenseList(settlementId,psSkuIdList,value,psBrandIds,submitTime);
    }
    /**
     * 查询品牌商上次交费记录
     */
    public List<FcArExpenseVO> selectLastExpenseListForPc(Long settlementId, List<Long> psSkuIdList, String value, List<Long> psBrandIds, String submitTime){
        // Same argument set as selectLastExpenseList, but run through a separate mapper statement.
        return fcArExpenseMapper.selectLastExpenseListForPc(settlementId,psSkuIdList,value,psBrandIds,submitTime);
    }

    /**
     * 根据订单号查询信息
     * @param sourceBillNo
     * @return
     */
    public List<FcArExpense> queryOrderBySourceBillNo(String sourceBillNo, String tid) {
        // Looks up by order info code, and adds tid only when it is non-empty.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .eq(FcArExpense::getOcOrderInfoCode, sourceBillNo)
                .eq(StringUtils.isNotEmpty(tid), FcArExpense::getTid, tid));
    }

    /**
     * 根据单据编号查询应收费用
     * @param billNoList
     * @return
     */
    public List<FcArExpense> queryOrderByBillNoList(List<String> billNoList) {
        // Plain IN over bill numbers, with no deleted-flag condition.
        return this.list(new QueryWrapper<FcArExpense>().lambda()
                .in(FcArExpense::getBillNo, billNoList));
    }

    /**
     * 重置品牌商运营
     * @param dto
     * @return
     */
    public List<FcArExpense> selectForExpenseResetCustomerData(ExpenseResetCustomerDTO dto){
        // Candidate rows for a customer reset are chosen by the mapper's SQL;
        // expenseResetCustomerData then updates the chosen ids.
        return fcArExpenseMapper.selectForExpenseResetCustomerData(dto);
    }

    /**
     * 修改品牌商运营
     * @param expenseIds
     * @param dto
     * @param customerName
     */
    public void expenseResetCustomerData(List<Long> expenseIds, ExpenseResetCustomerDTO dto, String customerName,String customerCategory) {
        // Nothing is written unless at least one reset flag is non-empty. Each flag adds its
        // column independently, so one call can change name, category or both.
        if (StringUtils.isNotEmpty(dto.getIsResetSettlementName())  || StringUtils.isNotEmpty(dto.getIsResetCusCustomerCategory()) ) {
            LambdaUpdateWrapper<FcArExpense> updateWrapper = new LambdaUpdateWrapper<>();
            // The update is limited to the given ids.
            updateWrapper.in(FcArExpense::getId, expenseIds);
            if (StringUtils.isNotEmpty(dto.getIsResetSettlementName())) {
                updateWrapper.set(FcArExpense::getSettlementName, customerName);
            }
            if (StringUtils.isNotEmpty(dto.getIsResetCusCustomerCategory())){
                updateWrapper.set(FcArExpense::getCusCustomerCategory, customerCategory);
            }
            this.update(updateWrapper);
        }
    }

    /**
     * 查询品牌商的上次交费记录
     * @param settlementId
     * @param value
     * @return
     */
    public List<FcArExpenseVO> selectLastBrandExpenseList(Long settlementId, String value) {
        // Delegates to the mapper with the settlement id and value.
        return fcArExpenseMapper.selectLastBrandExpenseList(settlementId,value);
    }

    /**
     * 求余单价一致问题
     * @param dto
     * @return
     */
    public List<FcArExpenseVO> selectSkuExpenseList(ArExpenseQueryDTO dto) {
        // Delegates to the mapper's per-SKU query.
        return fcArExpenseMapper.selectSkuExpenseList(dto);
    }

    /**
     * 求余销量一致问题
     *
     * @param dto
     * @return
     */
    public List<FcArExpenseVO> selectSkuSalesVolumeList(ArExpenseQueryDTO dto) {
        // Delegates to the mapper's per-SKU sales-volume query.
        return fcArExpenseMapper.selectSkuSalesVolumeList(dto);
    }

    @Override
    public List<FcArExpense> selectListToInternal() {
        // An update wrapper is again used only for its WHERE part.
        LambdaUpdateWrapper<FcArExpense> wrapper = Wrappers.lambdaUpdate();
        // The Lists here comes from commons-compress. It builds the two accepted internal
        // statuses, 1 and 4.
        List<Integer> internalStatusList = Lists.newArrayList();
        internalStatusList.add(1);
        internalStatusList.add(4);
        // Picks at most 100 non-deleted internal rows in status 1 or 4 with failedCount up to 5,
        // so callers must call again to reach the rest. No ORDER BY is given, so which 100 come
        // back is left to the database.
        return this.list(wrapper.eq(BaseDo::getIsDelete, 0)
                .eq(FcArExpense::getIsInternal, 1)
                .in(FcArExpense::getInternalStatus, internalStatusList)
                .le(FcArExpense::getFailedCount, 5)
                .and(innerWrapper -> {
                    // The and-group compiles to (last_exec_time <= now OR last_exec_time IS NULL),
                    // so rows whose next execution time is in the future are skipped.
                    innerWrapper.or().le(FcArExpense::getLastExecTime, new Date());
                    innerWrapper.or().isNull(FcArExpense::getLastExecTime);
                }).last("limit 100"));
    }

    @Override
    public List<FcArExpense> selectForInternal(ExpenseResetCustomerDTO dto) {
        // Delegates to the mapper with the reset DTO.
        return fcArExpenseMapper.selectForInternal(dto);
    }

    @Override
    public int selectForInternalCount(ExpenseResetCustomerDTO dto) {
        // Row count for the same DTO as selectForInternal.
        return fcArExpenseMapper.selectForInternalCount(dto);
    }

    @Override
    public FcArExpense queryByBillNo(String billNo) {
        LambdaQueryWrapper<FcArExpense> wrapper = Wrappers.lambdaQuery();
        // Only non-deleted rows are matched. selectOne raises an error if more than one row has
        // this bill number, and returns null if none does.
        wrapper.eq(BaseDo::getIsDelete,0).eq(FcArExpense::getBillNo,billNo);
        return fcArExpenseMapper.selectOne(wrapper);
    }

    @Override
    public List<FcArExpense> queryExpenseByOut(List<FcArExpenseCostTask> list) {
        // Matching expenses to cost tasks on the outbound side is done in the mapper's SQL.
        return baseMapper.queryExpenseByOut(list);
    }

    @Override
    public List<FcArExpense> queryExpenseByIn(List<FcArExpenseCostTask> list) {
        // Inbound counterpart of queryExpenseByOut.
        return baseMapper.queryExpenseByIn(list);
    }

    @Override
    public List<FcArExpense> queryExpenseByItemsIdList(List<FcArExpenseDTO> dto) {
        // Results of both lookups are appended to this list, so an empty input or no matches gives
        // an empty list, not null.
        List<FcArExpense> list = Lists.newArrayList();
        // Input rows are split by itemsId. "-999" rows go to the return-freight lookup by source
        // bill number, rows with any other non-empty itemsId go to the order-freight lookup, and
        // rows with an empty itemsId are ignored.
        List<FcArExpenseDTO> salesReturnFreight = dto.stream().filter(o -> "-999".equals(o.getItemsId())).collect(Collectors.toList());
        List<FcArExpenseDTO> orderFreight = dto.stream().filter(o -> StringUtils.isNotEmpty(o.getItemsId()) && !"-999".equals(o.getItemsId())).collect(Collectors.toList());
        LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
        //退货运费
        if(CollUtil.isNotEmpty(salesReturnFreight)){
            List<String> billNos = salesReturnFreight.stream().map(FcArExpenseDTO::getSourceBillNo).collect(Collectors.toList());
            // Return-freight rows are found by source bill number together with one fixed expense
            // code, not by itemsId.
            queryWrapper.in(FcArExpense::getSourceBillNo, billNos).eq(FcArExpense::getMdmExpenseCode,"YF2021120003");
            // Only id, bill number, source bill number, internal flag and itemsId are selected, so
            // all other fields of the returned entities are null.
            queryWrapper.select(FcArExpense::getId,FcArExpense::getBillNo,FcArExpense::getSourceBillNo,FcArExpense::getIsInternal,FcArExpense::getItemsId);
            List<FcArExpense> expenseList = baseMapper.selectList(queryWrapper);
            if(CollUtil.isNotEmpty(expenseList)){
                list.addAll(expenseList);
            }
        }
        //订单运费
        if(CollUtil.isNotEmpty(orderFreight)){
            // Order-freight rows are matched purely on itemsId.
            List<String> itemsIds = orderFreight.stream().map(FcArExpenseDTO::getItemsId).collect(Collectors.toList());
            // 使用新的条件，避免带上退货运费的查询条件
            queryWrapper = Wrappers.lambdaQuery();
            // Plain IN over the collected itemsIds, using the fresh wrapper.
            queryWrapper.in(FcArExpense::getItemsId, itemsIds);
            // Same narrow column set as the return-freight lookup, so callers can rely on these
            // five fields only.
            queryWrapper.select(FcArExpense::getId,FcArExpense::getBillNo,FcArExpense::getSourceBillNo,FcArExpense::getIsInternal,FcArExpense::getItemsId);
            List<FcArExpense> expenseList = baseMapper.selectList(queryWrapper);
            if(CollUtil.isNotEmpty(expenseList)){
                list.addAll(expenseList);
            }
        }
        // Return-freight results come first, then order-freight results.
        return list;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<String> saveAndUpdateExpense(List<FcArExpense> updateList,List<FcArExpense> insertList) {
        // Rows in updateList are written by id before any delete or insert.
        if (CollUtil.isNotEmpty(updateList)) {
            this.updateBatchById(updateList);
        }
        // Stays null when insertList is empty or no existing row matched, so callers receive null
        // rather than an empty list in those cases.
        List<String> billNoList = null;
        if(CollUtil.isNotEmpty(insertList)){
            // Replaces rows rather than adding to them. Any existing expense whose source bill
            // number and expense id appear together in one row of insertList is deleted before the insert.
            List<String> sourceNoList = insertList.stream().map(FcArExpense::getSourceBillNo).collect(Collectors.toList());
            List<Long> delMdmExpenseIds = insertList.stream().map(FcArExpense::getMdmExpenseId).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.in(FcArExpense::getSourceBillNo, sourceNoList);
            // The two IN lists narrow the search. The nested condition below then keeps only rows
            // whose source bill and expense id occur together in one row of insertList.
            queryWrapper.in(FcArExpense::getMdmExpenseId, delMdmExpenseIds);
            // Example: insertList holds (S1, 10) and (S2, 20). The IN lists alone would also match
            // an existing row (S1, 20). The OR group (S1 and 10) OR (S2 and 20) excludes it, so
            // only exact pairs are deleted.
            queryWrapper.and(w -> insertList.forEach(e -> w.or(p -> p.eq(FcArExpense::getSourceBillNo, e.getSourceBillNo()).eq(FcArExpense::getMdmExpenseId, e.getMdmExpenseId()))));
            // Only id and bill number are read, which is all the delete and the returned list
            // need.
            queryWrapper.select(FcArExpense::getId,FcArExpense::getBillNo);
            List<FcArExpense> expenseList = this.list(queryWrapper);
            if(CollUtil.isNotEmpty(expenseList)){
                List<Long> delIds = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
                // Old rows are deleted by id before saveBatch inserts the new ones. Because both
                // happen in this transaction, a failed insert also undoes the delete.
                baseMapper.deleteBatchIds(delIds);
                billNoList = Lists.newArrayList();
                // The caller gets the bill numbers of the replaced rows.
                billNoList.addAll(expenseList.stream().map(FcArExpense::getBillNo).collect(Collectors.toList()));
            }
            // New rows are inserted whether or not anything was deleted.
            this.saveBatch(insertList);
        }
        return billNoList;
    }

    @Override
    public FcArExpense queryByAdjustSourceExpenseBillNo(String adjustSourceExpenseBillNo) {
        LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
        // Only non-deleted rows are matched. selectOne raises an error if two such rows share the
        // number, and returns null when there is none.
        queryWrapper.eq(FcArExpense::getAdjustSourceExpenseBillNo,adjustSourceExpenseBillNo);
        queryWrapper.eq(BaseDo::getIsDelete,0);
        return baseMapper.selectOne(queryWrapper);
    }
}
