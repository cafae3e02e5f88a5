/*
 * Serves the data for three payable popups by reading invoice expense details, input invoices and
 * payment registers through MyBatis-Plus services. queryPopupData checks the required keys, then
 * builds a detail filter in getQueryWrapper that also asks MdmAdapter for the expense source. It
 * can narrow the rows to one invoice, then returns the rows, per-inbound-bill totals and the
 * invoice headers. queryInvoicePopupData and queryFpRegisterPopupData take one payable expense id,
 * group its detail rows by parent and sum the amounts per parent. Each returns empty lists, never
 * null lists, when nothing matches.
 */
package com.valsalin.fc.service.business.ap;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.ap.FcApExpenseInResultVO;
import com.valsalin.fc.api.model.vo.ap.FcApExpenseInvoiceVO;
import com.valsalin.fc.api.model.vo.ap.FcApPopupQueryVO;
import com.valsalin.fc.api.model.vo.fp.FcFpRegisterPopupQueryVO;
import com.valsalin.fc.api.model.vo.invoice.FcInputInvoiceExpenseDetailVO;
import com.valsalin.fc.api.model.vo.invoice.FcInvoicePopupQueryVO;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.dto.ap.FcApPopupQueryDTO;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 应付弹窗查询业务处理类
 * </p>
 */
@Service
public class FcApPopupQueryBiz {

    private static final Logger log = LoggerFactory.getLogger(FcApPopupQueryBiz.class);

    private final FcInputInvoiceService inputInvoiceService;
    private final FcInputInvoiceExpenseDetailService detailService;
    private final FcFpRegisterService fpRegisterService;
    private final FcFpRegisterDetailService fpRegisterDetailService;

    private final MdmAdapter mdmAdapter;

    public FcApPopupQueryBiz(FcInputInvoiceExpenseDetailService detailService, FcInputInvoiceService inputInvoiceService, FcFpRegisterService fpRegisterService, FcFpRegisterDetailService fpRegisterDetailService, MdmAdapter mdmAdapter) {
        this.detailService = detailService;
        this.inputInvoiceService = inputInvoiceService;
        this.fpRegisterService = fpRegisterService;
        this.fpRegisterDetailService = fpRegisterDetailService;
        this.mdmAdapter = mdmAdapter;
    }

    /**
     * 已开票费用弹窗查询
     *
     * @param queryDTO 查询参数
     */
    public ApiResponse<FcApPopupQueryVO> queryPopupData(FcApPopupQueryDTO queryDTO) {
        // The guard skips the JSON serialisation of the query when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("加入已开票费用查询入参:{}", JSON.toJSONString(queryDTO));
        }

        // 1.校验查询条件
        ApiResponse<FcApPopupQueryVO> response = this.checkQueryDTO(queryDTO);
        if (!response.isSuccess()) {
            return response;
        }

        // 2.查询发票费用明细表
        LambdaQueryWrapper<FcInputInvoiceExpenseDetail> queryWrapper = getQueryWrapper(queryDTO);
        List<FcInputInvoiceExpenseDetail> expenseList = detailService.list(queryWrapper);
        if (CollectionUtils.isNotEmpty(expenseList)) {

            // 3.根据发票号过滤数据
            if (StringUtils.isNotEmpty(queryDTO.getSystemInvoiceCode()) || StringUtils.isNotEmpty(queryDTO.getActualInvoiceNo())) {
                Long invoiceId = this.getInvoiceId(queryDTO.getSystemInvoiceCode(), queryDTO.getActualInvoiceNo());
                if (invoiceId == null) {
                    return ApiResponse.success(this.getEmptyObj());
                }

                // Keeps only the details that belong to the one invoice found. For example, with
                // details on invoices 5, 5 and 8 and a lookup that returns id 5, two rows stay.
                expenseList = expenseList.stream().filter(o -> invoiceId.equals(o.getFcInputInvoiceId())).collect(Collectors.toList());
            }

            // Reached when the invoice filter removed every row, so the response keeps the same
            // empty-list shape as the no-data case.
            if (CollectionUtils.isEmpty(expenseList)) {
                return ApiResponse.success(this.getEmptyObj());
            }

            // 4.查询发票数据
            Set<Long> invoiceIds = expenseList.stream().map(FcInputInvoiceExpenseDetail::getFcInputInvoiceId).collect(Collectors.toSet());
            LambdaQueryWrapper<FcInputInvoice> invoiceQueryWrapper = new LambdaQueryWrapper<>();
            invoiceQueryWrapper.in(FcInputInvoice::getId, new ArrayList<>(invoiceIds));
            List<FcInputInvoice> invoices = this.inputInvoiceService.list(invoiceQueryWrapper);
            // Collectors.toMap throws on a duplicate key, so this relies on each invoice id being
            // unique among the returned rows.
            Map<Long, FcInputInvoice> inputInvoiceMap = invoices.stream().collect(Collectors.toMap(FcInputInvoice::getId, Function.identity()));

            FcApPopupQueryVO queryVO = new FcApPopupQueryVO();
            // 5.已开票费用
            List<FcInputInvoiceExpenseDetailVO> detailVOList = BeanConvertUtil.convertList(expenseList, FcInputInvoiceExpenseDetailVO.class);
            detailVOList.forEach(o -> {
                // Sets the amount to verify to the full unpaid amount of each detail.
                o.setVerificationMoney(o.getNotPayMoney());

                FcInputInvoice invoice = inputInvoiceMap.get(o.getFcInputInvoiceId());
                // Spring's Assert throws IllegalArgumentException, so one detail whose invoice is
                // missing aborts the whole query rather than skipping that row.
                Assert.isTrue(invoice != null, "根据发票明细找不到对应的发票信息，请检查！发票id=" + o.getFcInputInvoiceId());

                o.setSystemInvoiceCode(invoice.getCode());
                o.setActualInvoiceNo(invoice.getInvoiceNo());
                // The invoice amount shown is the detail's own invoiced share, not the total of
                // the invoice header.
                o.setInvoiceMoney(o.getDetailInvoiceMoney());
            });
            queryVO.setApExpenseVOList(detailVOList);

            // 6.入库单对应的费用
            Map<String, List<FcInputInvoiceExpenseDetail>> inResultMap =
                    expenseList.stream().filter(o -> StringUtils.isNotEmpty(o.getSgInResultNo()))
                            .collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getSgInResultNo));

            List<FcApExpenseInResultVO> inResultVOList = Lists.newArrayList();
            for (Map.Entry<String, List<FcInputInvoiceExpenseDetail>> entry : inResultMap.entrySet()) {
                List<FcInputInvoiceExpenseDetail> entryValue = entry.getValue();

                FcApExpenseInResultVO inResultVO = new FcApExpenseInResultVO();
                // 拷贝第一个对象的数据
                BeanConvertUtil.copyProperties(entryValue.get(0), inResultVO);
                // 计算结算金额
                inResultVO.setSettlementMoney(entryValue.stream().map(FcInputInvoiceExpenseDetail::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
                // 计算未付金额汇总
                inResultVO.setNotPayMoney(entryValue.stream().map(FcInputInvoiceExpenseDetail::getNotPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
                inResultVOList.add(inResultVO);
            }
            queryVO.setApExpenseInResultVOList(inResultVOList);

            // 7.发票数据
            Map<Long, List<FcInputInvoiceExpenseDetail>> invoiceMap =
                    expenseList.stream().collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getFcInputInvoiceId));
            // Loads the invoice headers by the distinct invoice ids of the remaining details;
            // these are the same ids used for the map in step 4.
            List<FcInputInvoice> invoiceList = this.inputInvoiceService.getBaseMapper().selectBatchIds(new ArrayList<>(invoiceMap.keySet()));
            List<FcApExpenseInvoiceVO> invoiceVOList = Lists.newArrayList();
            for (FcInputInvoice invoice : invoiceList) {
                FcApExpenseInvoiceVO invoiceVO = new FcApExpenseInvoiceVO();
                BeanConvertUtil.copyProperties(invoice, invoiceVO);
                // 名称不一致的属性需要单独设置
                invoiceVO.setSystemInvoiceCode(invoice.getCode());
                invoiceVO.setActualInvoiceNo(invoice.getInvoiceNo());
                invoiceVOList.add(invoiceVO);
            }
            queryVO.setApExpenseInvoiceVOList(invoiceVOList);

            return ApiResponse.success(queryVO);
        }

        return ApiResponse.success(this.getEmptyObj());
    }

    /**
     * 查询关联发票弹窗数据
     *
     * @param queryDTO 查询
     * @return 数据
     */
    public ApiResponse<List<FcInvoicePopupQueryVO>> queryInvoicePopupData(FcApPopupQueryDTO queryDTO) {
        // Without an expense id, the equality filter below would have nothing to match on, so the
        // request is rejected.
        if (queryDTO == null || queryDTO.getFcApExpenseId() == null) {
            return ApiResponse.failed("应付费用id不能为空！");
        }

        if (log.isDebugEnabled()) {
            log.debug("关联发票弹窗查询入参:{}", JSON.toJSONString(queryDTO));
        }

        LambdaQueryWrapper<FcInputInvoiceExpenseDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getFcApExpenseId, queryDTO.getFcApExpenseId());
        List<FcInputInvoiceExpenseDetail> detailList = this.detailService.list(queryWrapper);

        if (CollectionUtils.isNotEmpty(detailList)) {
            // Groups the expense's details by invoice, so each invoice appears once even when
            // several details point to it.
            Map<Long, List<FcInputInvoiceExpenseDetail>> detailMap =
                    detailList.stream().collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getFcInputInvoiceId));

            List<FcInputInvoice> invoiceList = this.inputInvoiceService.getBaseMapper().selectBatchIds(new ArrayList<>(detailMap.keySet()));

            List<FcInvoicePopupQueryVO> voList = Lists.newArrayList();
            for (FcInputInvoice invoice : invoiceList) {
                FcInvoicePopupQueryVO queryVO = new FcInvoicePopupQueryVO();
                queryVO.setId(invoice.getId());
                queryVO.setSystemInvoiceCode(invoice.getCode());
                queryVO.setActualInvoiceNo(invoice.getInvoiceNo());
                queryVO.setInvoiceDate(invoice.getInvoiceDate());
                // The amount is the sum of this expense's detail amounts on that invoice, not the
                // invoice total. For example, details of 30 and 20 on one invoice give 50. The map
                // lookup finds a list because the ids queried are exactly the map's keys.
                queryVO.setInvoiceMoney(detailMap.get(invoice.getId()).stream().map(FcInputInvoiceExpenseDetail::getDetailInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
                // Every row gets the same fixed status value, whatever the invoice's stored state.
                queryVO.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue());
                voList.add(queryVO);
            }
            return ApiResponse.success(voList);
        }

        return ApiResponse.success(Lists.newArrayList());
    }

    /**
     * 查询关联付款登记弹窗数据
     *
     * @param queryDTO 查询条件
     */
    public ApiResponse<List<FcFpRegisterPopupQueryVO>> queryFpRegisterPopupData(FcApPopupQueryDTO queryDTO) {
        // Same required-id check as the invoice popup, with the same failure message.
        if (queryDTO == null || queryDTO.getFcApExpenseId() == null) {
            return ApiResponse.failed("应付费用id不能为空！");
        }

        if (log.isDebugEnabled()) {
            log.debug("关联实付弹窗查询入参:{}", JSON.toJSONString(queryDTO));
        }

        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcFpRegisterDetail::getFcApExpenseId, queryDTO.getFcApExpenseId());
        List<FcFpRegisterDetail> registerDetailList = this.fpRegisterDetailService.list(queryWrapper);

        if (CollectionUtils.isNotEmpty(registerDetailList)) {
            // Groups the payment detail rows by their register header, so one register with
            // several lines for this expense gives one popup row.
            Map<Long, List<FcFpRegisterDetail>> listMap =
                    registerDetailList.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcFpRegisterId));

            List<FcFpRegister> registerList = this.fpRegisterService.getBaseMapper().selectBatchIds(Lists.newArrayList(listMap.keySet()));

            List<FcFpRegisterPopupQueryVO> voList = Lists.newArrayList();
            for (FcFpRegister register : registerList) {
                FcFpRegisterPopupQueryVO queryVO = new FcFpRegisterPopupQueryVO();
                queryVO.setId(register.getId());
                queryVO.setBillNo(register.getBillNo());
                queryVO.setPayTime(register.getPayTime());
                queryVO.setPayType(register.getPayType());
                queryVO.setPayWay(register.getPayWay());
                // Sums only this expense's payment lines under the register. For example, lines of
                // 200 and 300 give 500 even if the register pays other expenses too.
                queryVO.setPayMoney(listMap.get(register.getId()).stream().map(FcFpRegisterDetail::getPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
                voList.add(queryVO);
            }
            return ApiResponse.success(voList);
        }

        return ApiResponse.success(Lists.newArrayList());
    }

    /**
     * Each number is applied as an equality condition only when it is not empty, so giving both
     * requires one invoice to match both values. Returns null when no invoice matches.
     */
    private Long getInvoiceId(String systemInvoiceNo, String actualInvoiceNo) {
        FcInputInvoice invoice = this.inputInvoiceService.getBaseMapper().selectOne(
                new QueryWrapper<FcInputInvoice>().lambda()
                        .eq(StringUtils.isNotEmpty(systemInvoiceNo), FcInputInvoice::getCode, systemInvoiceNo)
                        .eq(StringUtils.isNotEmpty(actualInvoiceNo), FcInputInvoice::getInvoiceNo, actualInvoiceNo));
        if (invoice != null) {
            return invoice.getId();
        }
        return null;
    }

    /**
     * Builds the detail filter. Paid rows are excluded, only rows whose charge-off check status is
     * yes are kept, the four validated keys are always applied, and every other criterion is added
     * only when its value is present.
     */
    private LambdaQueryWrapper<FcInputInvoiceExpenseDetail> getQueryWrapper(FcApPopupQueryDTO queryDTO) {
        LambdaQueryWrapper<FcInputInvoiceExpenseDetail> queryWrapper = new LambdaQueryWrapper<>();
        // 剔除已付状态
        queryWrapper.ne(FcInputInvoiceExpenseDetail::getPayStatus, FcApExpenseEnum.PayStatusEnum.PAID.getValue());
        // 查询已开票已核销费用
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getChargeOffCheckStatus,
                FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
        // 所属公司
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getMdmBelongCompanyId, queryDTO.getMdmBelongCompanyId());
        // 结算对象
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getSettlementId, queryDTO.getSettlementId());
        // 结算对象类型
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getSettlementType, queryDTO.getSettlementType());
        // 结算币别
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getCurrency, queryDTO.getCurrency());
        // 来源单据
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBill()), FcInputInvoiceExpenseDetail::getSourceBill,
                queryDTO.getSourceBill());
        // 来源单据类型
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillType()), FcInputInvoiceExpenseDetail::getSourceBillType,
                queryDTO.getSourceBillType());
        // 来源单据号
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSourceBillNo()), FcInputInvoiceExpenseDetail::getSourceBillNo,
                queryDTO.getSourceBillNo());
        // 入库单号
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgInResultNo()), FcInputInvoiceExpenseDetail::getSgInResultNo,
                queryDTO.getSgInResultNo());
        // 出库单号
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getSgOutResultNo()), FcInputInvoiceExpenseDetail::getSgOutResultNo,
                queryDTO.getSgOutResultNo());
        // 商品品牌
        queryWrapper.eq(queryDTO.getPsBrandId() != null, FcInputInvoiceExpenseDetail::getPsBrandId, queryDTO.getPsBrandId());
        // 商品名称
        queryWrapper.eq(StringUtils.isNotEmpty(queryDTO.getPsSkuName()), FcInputInvoiceExpenseDetail::getPsSkuName,
                queryDTO.getPsSkuName());
        // 单据日期
        queryWrapper.between(queryDTO.getStartBillDate() != null, FcInputInvoiceExpenseDetail::getBillDate,
                queryDTO.getStartBillDate(), queryDTO.getEndBillDate());
        // 审核日期
        queryWrapper.between(queryDTO.getStartAuditDate() != null, FcInputInvoiceExpenseDetail::getAuditDate,
                queryDTO.getStartAuditDate(), queryDTO.getEndAuditDate());
        // 最小结算金额
        queryWrapper.ge(queryDTO.getMinSettlementMoney() != null, FcInputInvoiceExpenseDetail::getSettlementMoney,
                queryDTO.getMinSettlementMoney());
        // 最大结算金额
        queryWrapper.le(queryDTO.getMaxSettlementMoney() != null, FcInputInvoiceExpenseDetail::getSettlementMoney,
                queryDTO.getMaxSettlementMoney());
        // 是否负费用
        if (queryDTO.getIsNegative() != null) {
            // Zero passes both branches, because the conditions are less-or-equal and
            // greater-or-equal.
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(queryDTO.getIsNegative())) {
                queryWrapper.le(FcInputInvoiceExpenseDetail::getSettlementMoney, BigDecimal.ZERO);
            } else {
                queryWrapper.ge(FcInputInvoiceExpenseDetail::getSettlementMoney, BigDecimal.ZERO);
            }
        }
        // 付款金额为正数，费用金额为正数
        // 付款金额为负数，费用金额为负数
        if (queryDTO.getPayMoney() != null && queryDTO.getPayMoney().compareTo(BigDecimal.ZERO) > 0) {
            queryWrapper.ge(FcInputInvoiceExpenseDetail::getSettlementMoney, BigDecimal.ZERO);
        } else if (queryDTO.getPayMoney() != null && queryDTO.getPayMoney().compareTo(BigDecimal.ZERO) < 0) {
            queryWrapper.le(FcInputInvoiceExpenseDetail::getSettlementMoney, BigDecimal.ZERO);
        }

        // 费用来源
        FcCommonEnum.ApExpenseSource source = this.mdmAdapter.getApExpenseSource(queryDTO.getSettlementType(),
                queryDTO.getSettlementId());
        queryWrapper.eq(FcInputInvoiceExpenseDetail::getFcApExpenseSource, source.getCode());

        return queryWrapper;
    }

    /**
     * Checks run in order and the first missing field decides the message. For example, a query
     * without a company id is reported for the company even if the currency is also blank.
     */
    private ApiResponse<FcApPopupQueryVO> checkQueryDTO(FcApPopupQueryDTO queryDTO) {
        if (queryDTO == null) {
            return ApiResponse.failed("入参不能为空！");
        }

        if (queryDTO.getMdmBelongCompanyId() == null) {
            return ApiResponse.failed("所属公司不能为空！");
        }

        if (queryDTO.getSettlementId() == null) {
            return ApiResponse.failed("结算对象不能为空！");
        }

        if (StringUtils.isEmpty(queryDTO.getSettlementType())) {
            return ApiResponse.failed("结算对象类型不能为空！");
        }

        if (StringUtils.isEmpty(queryDTO.getCurrency())) {
            return ApiResponse.failed("结算币别不能为空！");
        }

        // The success response carries no data; the caller only reads isSuccess before going on.
        return ApiResponse.success();
    }

    /**
     * Returns all three lists set to empty lists, so callers always find empty lists, never null
     * lists, in every no-data branch.
     */
    private FcApPopupQueryVO getEmptyObj() {
        FcApPopupQueryVO fcApPopupQueryVO = new FcApPopupQueryVO();
        fcApPopupQueryVO.setApExpenseInvoiceVOList(Lists.newArrayList());
        fcApPopupQueryVO.setApExpenseInResultVOList(Lists.newArrayList());
        fcApPopupQueryVO.setApExpenseVOList(Lists.newArrayList());
        return fcApPopupQueryVO;
    }

}
