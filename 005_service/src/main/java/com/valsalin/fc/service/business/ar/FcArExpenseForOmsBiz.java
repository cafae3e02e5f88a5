/*
 * Updates receivable expense rows (FcArExpense) from two kinds of input. updateExpenseForOms
 * reloads rows by source bill number and item id, rewrites their settlement amounts and profit
 * figures through suppExpense, and saves them in one batch update. updateExpenseForCompany groups
 * its input by source bill number and, per bill, sends expense type "1" entries to
 * suppExpenseByProd, type "2" to suppExpenseByFreight and type "3" to suppExpenseByDeduct. The
 * rows to update and insert from every bill are collected first and written in a single
 * saveAndUpdateExpense call. Bill numbers returned by that call are then passed to RcArExpenseApi
 * for deletion, and failed deletions are kept in Redis by savePendingDelKeys.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseForOmsDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.CommonUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.rc.api.RcArExpenseApi;
import com.valsalin.rc.model.dto.RcArExpenseDTO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FcArExpenseForOmsBiz {

    @Resource
    private FcArExpenseService fcArExpenseService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;
    @Resource
    private MdmAdapter mdmAdapter;

    @Resource
    private RcArExpenseApi rcArExpenseApi;
    @Resource
    private SalesBillArExpenseDetailService salesBillArExpenseDetailService;
    @Resource
    private FcArExpenseInternalBiz fcArExpenseInternalBiz;

    /**
     * Redis key whose value is a JSON array of bill numbers that could not be deleted through
     * RcArExpenseApi; only savePendingDelKeys writes it.
     */
    private static final String SALES_BIG_TABLE_DEL_KEYS = "sales:big:table:del:keys";

    /**
     * OMS更新应收费用
     *
     * @param dtoList
     * @return
     */
    public ApiResponse<Void> updateExpenseForOms(List<FcArExpenseForOmsDTO> dtoList) {
        // A null or empty list returns success at once, so no validation, query or log happens for
        // it.
        if (CollUtil.isEmpty(dtoList)) {
            return ApiResponse.success();
        }
        // checkParam reports only the first rule broken, so one bad DTO rejects the whole batch
        // before anything is queried.
        ApiResponse<Void> response = checkParam(dtoList);
        if (!response.isSuccess()) {
            return response;
        }
        if (log.isDebugEnabled()) {
            log.debug("零售更新应收费用入参, 传入条数:{}, 数据:{}", dtoList.size(), JSON.toJSONString(dtoList));
        }
        long start = System.currentTimeMillis();
        try {
            // Rows are fetched in chunks of at most 1000 DTOs; see getExpenseList.
            List<FcArExpense> expenseList = getExpenseList(dtoList);
            if (CollUtil.isEmpty(expenseList)) {
                return ApiResponse.failed("不存在对应的应收费用，请检查订单是否已发货！");
            }
            List<FcArExpense> updateList = Lists.newArrayList();
            // Rows are grouped by item id alone, so rows from different bills that share an item
            // id fall into the same group and are treated as duplicate lines below.
            Map<String, List<FcArExpense>> expenseMap = expenseList.stream().collect(Collectors.groupingBy(FcArExpense::getItemsId));
            for (FcArExpenseForOmsDTO omsDTO : dtoList) {
                List<FcArExpense> dbExpenseList = expenseMap.get(omsDTO.getItemsId());
                // A DTO with no matching row is skipped silently; the call fails only when no row
                // matched at all.
                if (CollUtil.isEmpty(dbExpenseList)) {
                    continue;
                }
                // 单条明细
                if (dbExpenseList.size() == 1) {
                    FcArExpense updateExpense = dbExpenseList.get(0);
                    suppExpense(updateList, updateExpense, omsDTO.getSettlementPrice(), omsDTO.getSettlementMoney());
                } else {
                    // 重复明细 第一份常规商品 第二份差价商品
                    //常规明细
                    dbExpenseList = dbExpenseList.stream().sorted(Comparator.comparing(FcArExpense::getSettlementQty)).collect(Collectors.toList());
                    // After the ascending sort on settlementQty, the row with the smallest
                    // quantity is treated as the regular line and the next as the price-difference
                    // line; rows after the second are not updated.
                    FcArExpense updateBySpl = dbExpenseList.get(0);
                    suppExpense(updateList, updateBySpl, omsDTO.getSettlementPrice(), omsDTO.getSettlementPrice());
                    //差价明细
                    FcArExpense fcArExpense = dbExpenseList.get(1);
                    //计算差价金额
                    BigDecimal settlementMoney = omsDTO.getSettlementMoney().subtract(omsDTO.getSettlementPrice());
                    // Worked example: with OMS price 10 and money 25, the first row gets price 10
                    // and money 10, and the second row gets price 10 and money 25 - 10 = 15.
                    suppExpense(updateList, fcArExpense, omsDTO.getSettlementPrice(), settlementMoney);
                }
            }
            if (CollUtil.isNotEmpty(updateList)) {
                // Only the columns selected in queryExpenseList, plus those set in suppExpense,
                // are loaded on these entities before the batch update.
                fcArExpenseService.updateBatchById(updateList);
            }
            if (log.isDebugEnabled()) {
                log.debug("零售更新应收费用出参, 更新条数:{}, 耗时:{}", updateList.size(), (System.currentTimeMillis() - start) + "ms");
            }
        } catch (Exception e) {
            log.error("零售更新应收费用异常:", e);
            // Any exception, including one from the batch update, is logged and returned as a
            // failed response carrying its message.
            return ApiResponse.failed(e.getMessage());
        }
        return ApiResponse.success();
    }


    /**
     * 更新应收费用-关联公司
     *
     * @param dtoList
     * @return
     */
    public ApiResponse<FcBasicsBatchVO> updateExpenseForCompany(List<FcArExpenseDTO> dtoList) {
        if (CollUtil.isEmpty(dtoList)) {
            return ApiResponse.success();
        }
        if (log.isDebugEnabled()) {
            log.debug("更新应收销售公司入参, 传入条数:{}, 数据:{}", dtoList.size(), JSON.toJSONString(dtoList));
        }
        // Unlike the OMS method, the input is logged before it is validated.
        ApiResponse<FcBasicsBatchVO> response = checkDto(dtoList);
        if (!response.isSuccess()) {
            return response;
        }
        try {
            List<FcArExpense> updateList = Lists.newArrayList();
            List<FcArExpense> insertList = Lists.newArrayList();
            List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();

            // Each distinct source bill number is one unit of success or failure in the result
            // counts.
            Map<String, List<FcArExpenseDTO>> dtoMap = dtoList.stream().collect(Collectors.groupingBy(FcArExpenseDTO::getSourceBillNo));
            for (Map.Entry<String, List<FcArExpenseDTO>> entry : dtoMap.entrySet()) {
                List<FcArExpenseDTO> billNoDtoList = entry.getValue();
                //按商品更新
                List<FcArExpenseDTO> prodList = billNoDtoList.stream().filter(o -> "1".equals(o.getExpenseType())).collect(Collectors.toList());
                // A non-null result fails only this bill: its freight and deduction entries are
                // skipped, while rows already collected from other bills are still saved.
                FcBasicsBatchVO.ErrorMessage errorMessage = suppExpenseByProd(prodList, updateList);
                if (errorMessage != null) {
                    errorMessageList.add(errorMessage);
                    continue;
                }

                //按明细更新
                List<FcArExpenseDTO> freightList = billNoDtoList.stream().filter(o -> "2".equals(o.getExpenseType())).collect(Collectors.toList());
                // Freight entries are never reported as errors; any message suppExpenseCompany
                // returns for them is ignored.
                suppExpenseByFreight(freightList, updateList);

                //新增抵扣费用
                List<FcArExpenseDTO> deductList = billNoDtoList.stream().filter(o -> "3".equals(o.getExpenseType())).collect(Collectors.toList());
                // suppExpenseByDeduct returns null for an empty list, which the isNotEmpty check
                // guards against.
                List<FcArExpense> expenseList = suppExpenseByDeduct(deductList);
                if (CollectionUtils.isNotEmpty(expenseList)) {
                    insertList.addAll(expenseList);
                }

            }
            // Updates and inserts for all bills go through this one call, after the loop over the
            // bills ends.
            List<String> delBillNoList = fcArExpenseService.saveAndUpdateExpense(updateList, insertList);
            if (CollectionUtils.isNotEmpty(delBillNoList)) {
                RedisTemplate<String, String> redisTemplate = RedisHelper.getRedisTemplate();
                try {
                    RcArExpenseDTO dto = new RcArExpenseDTO();
                    dto.setBillNoList(delBillNoList);
                    // The deletion runs after the save; a failed or throwing call does not undo
                    // the save, and bill numbers are kept for a later attempt.
                    ApiResponse<Void> apiResponse = rcArExpenseApi.delExpenseByBillNo(new ApiRequest<>(dto));
                    if (!apiResponse.isSuccess()) {
                        // If the wide-table delete fails or throws, the bill numbers are written
                        // under a fixed Redis key. Each failure appends to the value already
                        // stored at that key.
                        savePendingDelKeys(redisTemplate, delBillNoList);
                    }
                } catch (Exception e) {
                    log.error("删除应收宽表抵扣数据异常:", e);
                    savePendingDelKeys(redisTemplate, delBillNoList);
                }
            }

            // Example: 5 bills with 2 errors gives total 5, errorTotal 2, successTotal 3.
            FcBasicsBatchVO basicsBatchVO = new FcBasicsBatchVO(Lists.newArrayList(), errorMessageList);
            basicsBatchVO.setTotal(dtoMap.size());
            basicsBatchVO.setErrorTotal(errorMessageList.size());
            basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
            return ApiResponse.success(basicsBatchVO);
        } catch (Exception e) {
            log.error("更新应收销售公司异常:", e);
            return ApiResponse.failed(e.getMessage());
        }
    }

    /**
     * The read and the write are two separate Redis calls on the same key.
     */
    private void savePendingDelKeys(RedisTemplate<String, String> redisTemplate, List<String> delBillNoList) {
        List<String> pendingList = Lists.newArrayList();
        String pending = redisTemplate.opsForValue().get(SALES_BIG_TABLE_DEL_KEYS);
        // A missing or empty value starts from an empty list; otherwise the stored JSON array is
        // parsed back into strings.
        if (StringUtils.isNotEmpty(pending)) {
            pendingList.addAll(JSON.parseArray(pending, String.class));
        }
        pendingList.addAll(delBillNoList);
        // Example: stored ["A"] plus new ["B","C"] is written back as ["A","B","C"]; repeated
        // numbers are not removed and no expiry is set.
        redisTemplate.opsForValue().set(SALES_BIG_TABLE_DEL_KEYS, JSON.toJSONString(pendingList));
    }

    /**
     * Builds new receivable rows for deduction entries from the DTO fields, then overrides
     * identity, invoice, receipt and audit fields.
     */
    private List<FcArExpense> suppExpenseByDeduct(List<FcArExpenseDTO> deductList) {
        if (CollectionUtils.isEmpty(deductList)) {
            return null;
        }
        return deductList.stream().map(dto -> {
            FcArExpense fcArExpense = new FcArExpense();
            BeanConvertUtil.copyProperties(dto, fcArExpense);
            // Each row gets a fresh id and a new bill number from the "fcArExpense" sequence, so
            // every entry becomes a separate insert.
            fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
            fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            fcArExpense.setInvoiceStatus("1");
            fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0L));
            // A new row starts with nothing invoiced, so the whole settlement money counts as not
            // yet invoiced.
            fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
            //结算方式为2时计入未收金额
            if (StringUtils.equalsIgnoreCase(fcArExpense.getSettlementWay(), "2")) {
                fcArExpense.setNotReceiveMoney(fcArExpense.getSettlementMoney());
            } else {
                //否则计入已收金额
                fcArExpense.setYetReceiveMoney(fcArExpense.getSettlementMoney());
            }
            //是否内部结算 是
            if (dto.getSaleCompanyId() != null && dto.getSupplyCompanyId() != null
                && !dto.getSaleCompanyId().equals(dto.getSupplyCompanyId())) {
                // The internal flags are set only when both company ids are present and differ;
                // otherwise they keep whatever copyProperties copied from the DTO.
                fcArExpense.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
                fcArExpense.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
            }
            fcArExpense.setCostCurrency(null);
            // The order status comes from the DTO's ocOrderInfoStatus, which copyProperties does
            // not map because the names differ.
            fcArExpense.setOrderInfoStatus(dto.getOcOrderInfoStatus());
            fcArExpense.setCreateTime(new Date());
            fcArExpense.setUpdateTime(new Date());
            fcArExpense.setCreateUserName("SYSTEM");
            fcArExpense.setUpdateUserName("SYSTEM");
            return fcArExpense;
        }).collect(Collectors.toList());
    }

    /**
     * Updates existing rows of one bill by item id; entries without an item id are dropped.
     */
    private void suppExpenseByFreight(List<FcArExpenseDTO> freightList, List<FcArExpense> updateList) {
        if (CollectionUtils.isEmpty(freightList)) {
            return;
        }
        //按行更新
        freightList = freightList.stream().filter(o -> StringUtils.isNotEmpty(o.getItemsId())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(freightList)) {
            // The query takes the DTOs themselves, so which columns it matches on is decided
            // inside FcArExpenseService.
            List<FcArExpense> expenseList = fcArExpenseService.queryExpenseByItemsIdList(freightList);
            if (CollectionUtils.isEmpty(expenseList)) {
                return;
            }
            // Collectors.toMap throws IllegalStateException when two entries share an item id; the
            // exception reaches the outer catch and the whole call fails.
            Map<String, FcArExpenseDTO> dtoMap = freightList.stream().collect(Collectors.toMap(FcArExpenseDTO::getItemsId, Function.identity()));
            for (FcArExpense expense : expenseList) {
                // A row with an empty item id is looked up under a fixed key, so it is updated
                // only if a DTO carries that same item id.
                String itemsId = StringUtils.isEmpty(expense.getItemsId()) ? "-999" : expense.getItemsId();
                FcArExpenseDTO expenseDTO = dtoMap.get(itemsId);
                if (expenseDTO == null) {
                    continue;
                }
                suppExpenseCompany(expense, expenseDTO);
                updateList.add(expense);
            }
        }
    }

    /**
     * Returns an error for the bill, or null when the bill may go on. Entries of the bill are
     * added to updateList only when no error is found.
     */
    private FcBasicsBatchVO.ErrorMessage suppExpenseByProd(List<FcArExpenseDTO> prodList, List<FcArExpense> updateList) {
        // Only entries with a source SKU code are used; if none remain, or no rows match, the bill
        // goes on without error.
        if (CollectionUtils.isEmpty(prodList)) {
            return null;
        }
        //按行更新
        prodList = prodList.stream().filter(o -> StringUtils.isNotEmpty(o.getSourceSkuCode())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(prodList)) {
            List<FcArExpense> prodUpdateList = Lists.newArrayList();
            //查询商品维度的应收
            List<FcArExpense> fcArExpenseList = fcArExpenseService.queryBySourceBillNoAndSourceSku(prodList);
            if (CollectionUtils.isEmpty(fcArExpenseList)) {
                return null;
            }
            //校验开票状态
            if (fcArExpenseList.stream().anyMatch(o -> !FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(o.getInvoiceStatus()))) {
                FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
                errorMessage.setBillNo(fcArExpenseList.get(0).getSourceBillNo());
                errorMessage.setMessage("当前订单费用" + FcCommonEnum.InvoiceStatusEnum.getDescribeByValue(fcArExpenseList.get(0).getInvoiceStatus()) + "，不允许修改公司！");
                return errorMessage;
            }

            //应收费用 查询关联勾对
            List<Long> expenseIds = fcArExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
            // Any link from a sales bill detail to one of these rows rejects the whole bill.
            int count = (int) salesBillArExpenseDetailService.count(new QueryWrapper<FcSalesBillArExpenseDetail>().lambda()
                .in(FcSalesBillArExpenseDetail::getFcArExpenseId, expenseIds));
            if (count > 0) {
                FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
                errorMessage.setBillNo(fcArExpenseList.get(0).getSourceBillNo());
                errorMessage.setMessage("当前订单费用已关联账单，不允许修改公司！");
                return errorMessage;
            }

            // DTOs are keyed by bill number joined with SKU code, the same key built from each row
            // below, so a row matches only a DTO with both values equal.
            Map<String, List<FcArExpenseDTO>> dtoMap = prodList.stream().collect(Collectors.groupingBy(o -> o.getSourceBillNo() + o.getSourceSkuCode()));
            for (FcArExpense expense : fcArExpenseList) {
                String key = expense.getSourceBillNo() + expense.getSourceSkuCode();
                List<FcArExpenseDTO> expenseDTOList = dtoMap.get(key);
                if (CollUtil.isEmpty(expenseDTOList)) {
                    continue;
                }
                // When several DTOs share the key, only the first one's company values are
                // applied.
                FcArExpenseDTO dto = expenseDTOList.get(0);

                // The first row whose company update returns a message stops the loop and rejects
                // the bill; no row of this bill reaches updateList.
                String errorMsg = suppExpenseCompany(expense, dto);
                if (StringUtils.isNotEmpty(errorMsg)) {
                    FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
                    errorMessage.setBillNo(expense.getSourceBillNo());
                    errorMessage.setMessage(errorMsg + "，不允许修改公司！");
                    return errorMessage;
                } else {
                    prodUpdateList.add(expense);
                }
            }
            //查询调整单
            List<String> adjustExpenseBillNoList = prodUpdateList.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
            // Rows flagged with isAdjust "1" are used to find further rows whose
            // adjustSourceExpenseBillNo points at them; those rows take the same company values.
            if (CollUtil.isNotEmpty(adjustExpenseBillNoList)) {
                List<FcArExpenseDTO> expenseDTOList = BeanConvertUtil.convertList(prodUpdateList, FcArExpenseDTO.class);
                List<FcArExpense> adjustExpenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(adjustExpenseBillNoList);
                // toMap throws on duplicate bill numbers, so only this bill's receivables are
                // scanned.
                Map<String, FcArExpenseDTO> expenseMap = expenseDTOList.stream().collect(Collectors.toMap(FcArExpenseDTO::getBillNo, Function.identity()));
                for (FcArExpense adjustArExpense : adjustExpenseList) {
                    FcArExpenseDTO dto = expenseMap.get(adjustArExpense.getAdjustSourceExpenseBillNo());
                    // Each adjustment row takes the company values of the row it points at, found
                    // by bill number in the map above.
                    String errorMsg = suppExpenseCompany(adjustArExpense, dto);
                    if (StringUtils.isNotEmpty(errorMsg)) {
                        FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
                        errorMessage.setBillNo(adjustArExpense.getSourceBillNo());
                        errorMessage.setMessage(errorMsg + "，不允许修改公司！");
                        return errorMessage;
                    } else {
                        prodUpdateList.add(adjustArExpense);
                    }
                }
            }
            // Rows reach the shared update list only after every check for this bill has passed.
            updateList.addAll(prodUpdateList);
        }
        return null;
    }


    /**
     * 更新应收的公司信息及内部结算状态
     *
     * @param expenseUpdate
     * @param dto
     */
    private String suppExpenseCompany(FcArExpense expenseUpdate, FcArExpenseDTO dto) {
        // A null company id in the DTO leaves the row's current company id and name unchanged, so
        // callers can change one company without touching the others.
        if (dto.getSaleCompanyId() != null) {
            expenseUpdate.setSaleCompanyId(dto.getSaleCompanyId());
            expenseUpdate.setSaleCompanyName(dto.getSaleCompanyName());
        }
        if (dto.getSupplyCompanyId() != null) {
            expenseUpdate.setSupplyCompanyId(dto.getSupplyCompanyId());
            expenseUpdate.setSupplyCompanyName(dto.getSupplyCompanyName());
        }
        if (dto.getMdmBelongCompanyId() != null) {
            expenseUpdate.setMdmBelongCompanyId(dto.getMdmBelongCompanyId());
            expenseUpdate.setMdmBelongCompanyName(dto.getMdmBelongCompanyName());
        }
        //查询是否需要删除内部结算状态
        Integer internalStatus = expenseUpdate.getInternalStatus();
        //是否内部结算
        if (expenseUpdate.getSaleCompanyId() != null && expenseUpdate.getSupplyCompanyId() != null
            && !expenseUpdate.getSaleCompanyId().equals(expenseUpdate.getSupplyCompanyId())) {
            // Whether a row is internal is judged from the merged values. Example: sale 1 and
            // supply 2 gives isInternal YES and WAIT_SETTLEMENT; sale 1 and supply 1 on a row
            // marked internal gives NO and NOT_SETTLEMENT.
            expenseUpdate.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
            expenseUpdate.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
        } else {
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(expenseUpdate.getIsInternal())) {
                expenseUpdate.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
                expenseUpdate.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.NOT_SETTLEMENT.getValue());
            }
        }
        // The status read before the branch above is used here, because that branch may already
        // have overwritten it; only rows that were SETTLEMENT_ING or SETTLEMENT_SUCCESS have their
        // internal records deleted.
        if (FcArExpenseEnum.InternalStatusEnum.SETTLEMENT_ING.getValue().equals(internalStatus) ||
            FcArExpenseEnum.InternalStatusEnum.SETTLEMENT_SUCCESS.getValue().equals(internalStatus)) {
            ApiResponse<Void> response = fcArExpenseInternalBiz.deleteByExpense(expenseUpdate.getBillNo());
            if (!response.isSuccess()) {
                // The failure text of deleteByExpense is returned so the caller can reject the
                // bill; the company fields on the entity have already been changed at this point.
                return response.getDesc();
            }
        }
        return null;
    }


    /**
     * 更新应收费用金额
     *
     * @param updateList
     * @param updateExpense
     * @param settlePrice
     * @param settleMoney
     */
    private void suppExpense(List<FcArExpense> updateList, FcArExpense updateExpense, BigDecimal settlePrice, BigDecimal settleMoney) {
        // Order money always equals settlement money, and the amounts below are all derived from
        // settlement money and the row's loaded quantity, supply price, out money and cost money.
        updateExpense.setSettlementPrice(settlePrice);
        updateExpense.setSettlementMoney(settleMoney);
        updateExpense.setOrderMoney(settleMoney);
        // Example: qty 2 at supply price 50 gives 100 before discount; with settlement money 80
        // the discount is 20.
        updateExpense.setBeforeDiscountMoney(BigDecimalUtil.multiply(updateExpense.getSettlementQty(), updateExpense.getPsSupplyPrice()));
        updateExpense.setDiscountMoney(BigDecimalUtil.subtract(updateExpense.getBeforeDiscountMoney(), updateExpense.getSettlementMoney()));
        // Example: out money 60 gives gross profit 80 - 60 = 20 and a rate of 20 / 80 * 100 = 25;
        // operator profit and its rate follow the same steps using psCostMoney.
        updateExpense.setGrossProfit(BigDecimalUtil.subtract(updateExpense.getSettlementMoney(), updateExpense.getOutMoney()));
        updateExpense.setGrossProfitRate(BigDecimalUtil.multiply(BigDecimalUtil.divide(updateExpense.getGrossProfit(), updateExpense.getSettlementMoney()), BigDecimal.valueOf(100L)));
        updateExpense.setOperatorProfit(BigDecimalUtil.subtract(updateExpense.getSettlementMoney(), updateExpense.getPsCostMoney()));
        updateExpense.setOperatorProfitRate(BigDecimalUtil.multiply(BigDecimalUtil.divide(updateExpense.getOperatorProfit(), updateExpense.getSettlementMoney()), BigDecimal.valueOf(100L)));

        //内部结算状态置为待结算
        Long saleCompanyId = updateExpense.getSaleCompanyId();
        Long supplyCompanyId = updateExpense.getSupplyCompanyId();
        // This only sets WAIT_SETTLEMENT when the companies differ; unlike suppExpenseCompany, it
        // never clears an existing internal flag.
        if (saleCompanyId != null && supplyCompanyId != null && !saleCompanyId.equals(supplyCompanyId)) {
            updateExpense.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
        }
        // Every row passed in is queued for update, whether or not any value changed.
        updateList.add(updateExpense);
    }


    /**
     * 分批查询
     *
     * @param dtoList
     * @return
     */
    private List<FcArExpense> getExpenseList(List<FcArExpenseForOmsDTO> dtoList) {
        List<FcArExpense> expenseList = Lists.newArrayList();
        // Inputs of up to 1000 DTOs use a single query; larger inputs are queried one sub-list
        // from CommonUtil.assignList at a time, and the results are concatenated.
        if (dtoList.size() > 1000) {
            List<List<FcArExpenseForOmsDTO>> assignList = CommonUtil.assignList(dtoList, 1000);
            for (List<FcArExpenseForOmsDTO> list : assignList) {
                if (CollUtil.isEmpty(list)) {
                    continue;
                }
                List<FcArExpense> expenses = queryExpenseList(list);
                if (CollUtil.isNotEmpty(expenses)) {
                    expenseList.addAll(expenses);
                }
            }
        } else {
            expenseList = queryExpenseList(dtoList);
        }
        return expenseList;
    }

    /**
     * 查询应收费用
     *
     * @param dtoList
     * @return
     */
    private List<FcArExpense> queryExpenseList(List<FcArExpenseForOmsDTO> dtoList) {
        // Bill numbers are de-duplicated, but item ids are not.
        List<String> sourceBillNoList = dtoList.stream().map(FcArExpenseForOmsDTO::getSourceBillNo).distinct().collect(Collectors.toList());
        List<String> itemsIdList = dtoList.stream().map(FcArExpenseForOmsDTO::getItemsId).collect(Collectors.toList());
        LambdaQueryWrapper<FcArExpense> queryWrapper = Wrappers.lambdaQuery();
        // The two IN conditions are independent, so a row is returned when its bill number and its
        // item id each appear somewhere in the batch, not necessarily in the same DTO.
        queryWrapper.in(FcArExpense::getSourceBillNo, sourceBillNoList);
        queryWrapper.in(FcArExpense::getItemsId, itemsIdList);
        // Any field that suppExpense reads must be in this select list, or it will be null on the
        // loaded entity.
        queryWrapper.select(FcArExpense::getId, FcArExpense::getSourceBillNo, FcArExpense::getItemsId, FcArExpense::getPsSkuCode,
            FcArExpense::getPsSkuName, FcArExpense::getSettlementQty, FcArExpense::getSettlementPrice, FcArExpense::getSettlementMoney,
            FcArExpense::getPsSupplyPrice, FcArExpense::getBeforeDiscountMoney, FcArExpense::getOutMoney, FcArExpense::getGrossProfit,
            FcArExpense::getOperatorProfit, FcArExpense::getSaleCompanyId, FcArExpense::getSupplyCompanyId, FcArExpense::getInternalRemark,
            FcArExpense::getPsCostMoney);
        return fcArExpenseService.list(queryWrapper);
    }


    /**
     * 参数校验
     *
     * @param dtoList
     * @return
     */
    private ApiResponse<Void> checkParam(List<FcArExpenseForOmsDTO> dtoList) {
        // The checks run in this order, and only the message of the first one that fails is
        // returned.
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getSourceBillNo()))) {
            return ApiResponse.failed("来源单据编号不能为空！");
        }
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getItemsId()))) {
            return ApiResponse.failed("来源明细编号不能为空！");
        }
        if (dtoList.stream().anyMatch(o -> o.getSettlementPrice() == null)) {
            return ApiResponse.failed("结算单价不能为空！");
        }
        if (dtoList.stream().anyMatch(o -> o.getSettlementMoney() == null)) {
            return ApiResponse.failed("结算金额不能为空！");
        }
        return ApiResponse.success();
    }

    private ApiResponse<FcBasicsBatchVO> checkDto(List<FcArExpenseDTO> dtoList) {
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getExpenseType()))) {
            return ApiResponse.failed("费用类型不能为空！");
        }
        if (dtoList.stream().anyMatch(o -> StringUtils.isEmpty(o.getSourceBillNo()))) {
            return ApiResponse.failed("来源单据编号不能为空！");
        }
        // At least one of the two company ids is required, since suppExpenseCompany only applies
        // ids that are present.
        if (dtoList.stream().anyMatch(o -> o.getSaleCompanyId() == null && o.getSupplyCompanyId() == null)) {
            return ApiResponse.failed("销售公司和供货公司不能都为空！");
        }
        return ApiResponse.success();
    }
}
