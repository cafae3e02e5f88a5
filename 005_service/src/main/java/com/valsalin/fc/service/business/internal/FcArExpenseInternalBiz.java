/*
 * Builds the internal receivable rows (FcArExpenseInternal) for one receivable expense
 * (FcArExpense), with one row per supply/sale company pair in the expense's settlement link.
 * saveByExpenseId loads the expense and saveByArExpense turns it into one DTO per pair. It drops
 * pairs that left the link and calls save for each DTO. save locks on the expense bill number,
 * checks and enriches the DTO in checkParam, and picks a strategy in getSettlementStrategy. It
 * then prices the row in handSettlementPrice, fills the money fields in updateMoney, and either
 * inserts the row, overwrites it, or writes adjustment rows through updateOrgMain, mirroring each
 * write on the payable side. Ids of deleted rows are appended to a JSON list in Redis by
 * processRedis.
 */
package com.valsalin.fc.service.business.internal;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyBrandItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyGoodItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyBrandItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyGoodItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyService;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.LinkJSON;
import com.valsalin.fc.model.dto.basic.BenchmarkPriceTypeEnum;
import com.valsalin.fc.model.dto.basic.RadioTypeEnum;
import com.valsalin.fc.model.dto.internal.FcArExpenseInternalDto;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.OfficialReceiptStatusEnum;
import com.valsalin.fc.model.enums.SettleTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.RedisHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring singleton whose only instance state is the injected beans, so all per-call state lives in
 * locals and in the DTO, which the methods mutate as it passes through.
 */
@Service
public class FcArExpenseInternalBiz {
    private static final Logger log = LoggerFactory.getLogger(FcArExpenseInternalBiz.class);
    @Resource
    IFcSettlementPriceStrategyBrandItemService iFcSettlementPriceStrategyBrandItemService;
    @Resource
    IFcSettlementPriceStrategyGoodItemService iFcSettlementPriceStrategyGoodItemService;
    @Resource
    IFcSettlementPriceStrategyItemService iFcSettlementPriceStrategyItemService;
    @Resource
    IFcSettlementPriceStrategyService iFcSettlementPriceStrategyService;
    @Resource
    IFcSettlementStrategyBrandItemService iFcSettlementStrategyBrandItemService;
    @Resource
    IFcSettlementStrategyGoodItemService iFcSettlementStrategyGoodItemService;
    @Resource
    IFcSettlementStrategyItemService iFcSettlementStrategyItemService;
    @Resource
    IFcSettlementStrategyService iFcSettlementStrategyService;
    @Resource
    FcArExpenseInternalService fcArExpenseInternalService;
    @Resource
    FcArExpenseService fcArExpenseService;
    @Resource
    MdmAdapter mdmAdapter;
    @Resource
    IdSequenceGenerator idSequenceGenerator;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    /**
     * Payable-side counterpart, called right after each insert or in-place update of a receivable
     * row with the same entity, the expense bill numbers and the link.
     */
    @Resource
    FcApExpenseInternalBiz fcApExpenseInternalBiz;
    @Resource
    FcApExpenseInternalService fcApExpenseInternalService;

    /**
     * Redis key holding a JSON array of internal row ids that were deleted, appended to by
     * processRedis.
     */
    private final static String INTERNAL_BIG_TABLE_DEL_KEYS = "sales:big:table:internal:del:keys";

    /**
     * Loads the expense by id and delegates. Any exception, including one from a missing expense
     * or from the failure thrown by saveByArExpense, marks the transaction rollback-only and comes
     * back as a failed response carrying the exception message.
     */
    @Transactional
    public ApiResponse<FcArExpenseInternal> saveByExpenseId(Long id) {
        try {
            return saveByArExpense(fcArExpenseService.getById(id));
        } catch (Exception ex) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(ex.getMessage());
        }
    }

    /**
     * Turns one expense into internal rows. When the expense is an adjustment, the DTO is filled
     * from the original expense named by AdjustSourceExpenseBillNo, so dto.getBillNo() is the
     * original's number while the deletes below use item.getBillNo().
     */
    @Transactional
    public ApiResponse<FcArExpenseInternal> saveByArExpense(FcArExpense item) {
        FcArExpense update = new FcArExpense();
        update.setId(item.getId());
        FcArExpenseInternalDto dto = new FcArExpenseInternalDto();
        // Adjustment expense: the original must exist, otherwise the call fails before anything is
        // written.
        if (StringUtils.isNotEmpty(item.getAdjustSourceExpenseBillNo())) {
            FcArExpense orgItem = fcArExpenseService.queryByBillNo(item.getAdjustSourceExpenseBillNo());
            if (orgItem == null) {
                return ApiResponse.failed("原单不存在");
            }
            BeanConvertUtil.copyProperties(orgItem, dto);
            // The original's post-adjustment money and price become the base settlement values,
            // and the adjusted fields are cleared so they are not carried into the new rows.
            if (orgItem.getAdjustAfterSettlementMoney() != null) {
                dto.setSettlementMoney(orgItem.getAdjustAfterSettlementMoney());
                dto.setAdjustAfterSettlementMoney(null);
            }
            if (orgItem.getAdjustAfterSettlementPrice() != null) {
                dto.setSettlementPrice(orgItem.getAdjustAfterSettlementPrice());
                dto.setAdjustAfterSettlementPrice(null);
            }
        } else {
            BeanUtils.copyProperties(item, dto);
        }

        List<FcArExpenseInternalDto> saveList = Lists.newArrayList();
        // With no settlement link there is one row, for the companies already on the DTO. Nothing
        // is compared against existing rows.
        if (StringUtils.isEmpty(item.getSettlementLink())) {
            saveList.add(dto);
        } else {
            // 删除原来的数据
            List<FcArExpenseInternal> orgList = fcArExpenseInternalService.selectByExpense(dto.getBillNo(), null);
            // Maps each existing supply:sale pair to one invoice status. The pairs still present
            // in the new link are removed from the map further down.
            Map<String, String> map = MapUtil.newHashMap(); // 供应商:销售商
            // A WE_CHAT_PAY row never replaces a status already stored for its pair, while any
            // other status always overwrites it. So if a pair has rows with statuses WE_CHAT_PAY
            // and then X, or X and then WE_CHAT_PAY, the pair ends up as X, and it reads
            // WE_CHAT_PAY only if every row for that pair has that status.
            for (FcArExpenseInternal orgItem : orgList) {
                String key = orgItem.getSupplyCompanyId() + ":" + orgItem.getSaleCompanyId();
                if (map.containsKey(key) && FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(orgItem.getInvoiceStatus())) {
                    continue;
                } else {
                    map.put(key, orgItem.getInvoiceStatus());
                }
            }
            // Each link entry becomes one DTO copied from the base: the start company is the
            // supply side and the end company is the sale side, and the link itself travels on the
            // DTO to the payable save.
            List<LinkJSON> linkList = JSONObject.parseArray(item.getSettlementLink(), LinkJSON.class);
            for (LinkJSON link : linkList) {
                FcArExpenseInternalDto itemDto = new FcArExpenseInternalDto();
                BeanUtils.copyProperties(dto, itemDto);
                itemDto.setSaleCompanyId(link.getEndCompanyId());
                itemDto.setSaleCompanyName(link.getEndCompanyName());

                itemDto.setSupplyCompanyId(link.getStartCompanyId());
                itemDto.setSupplyCompanyName(link.getStartCompanyName());
                itemDto.setLinkJSON(link);
                // The pair is wanted again, so it is not deleted below.
                map.remove(itemDto.getSupplyCompanyId() + ":" + itemDto.getSaleCompanyId());
                saveList.add(itemDto);
            }
            // 原单有，现在没有的都要删除
            for (String key : map.keySet()) {
                // Each key left over is a pair that dropped out of the link. Key "101:202" splits
                // into supply 101 at index 0 and sale 202 at index 1. The id query takes sale
                // before supply, while the delete takes supply before sale.
                if (FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(map.get(key))) {
                    List<String> deleteIds = fcArExpenseInternalService.selectIdByArExpense(item.getBillNo(),
                            Long.parseLong(key.split(":")[1]), Long.parseLong(key.split(":")[0]));
                    // Ids are recorded in Redis before the rows are deleted.
                    processRedis(deleteIds);
                    this.fcArExpenseInternalService.deleteByExpense(item.getBillNo(), Long.parseLong(key.split(":")[0]),
                            Long.parseLong(key.split(":")[1]));
                } else {
                    // A dropped pair with any status other than WE_CHAT_PAY stops the whole call
                    // and rolls back the deletes already made for other pairs.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return ApiResponse.failed("存在已开票的流水");
                }
            }
        }
        // save reports failure as a response rather than an exception, so the failure is rethrown
        // here as a RuntimeException. That makes the transaction roll back and lets
        // saveByExpenseId turn it into a failed response.
        for (FcArExpenseInternalDto saveDto : saveList) {
            ApiResponse<FcArExpenseInternal> response = this.save(saveDto);
            if (!response.isSuccess()) {
                throw new IllegalArgumentException(response.getDesc());
            }
        }
        return ApiResponse.success();
    }

    /**
     * Appends ids to the JSON array stored under INTERNAL_BIG_TABLE_DEL_KEYS. An empty or null
     * list returns before Redis is touched. Duplicates are kept, and a missing or empty value
     * starts a new array.
     */
    public void processRedis(List<String> deleteIds) {
        log.info("processRedis.deleteIds={}", JSONObject.toJSONString(deleteIds));
        if (CollectionUtils.isEmpty(deleteIds)) {
            return;
        }
        RedisTemplate<String, String> redisTemplate = RedisHelper.getRedisTemplate();
        // Read, append and write back: the whole array is reparsed and rewritten on every call.
        String redisValue = redisTemplate.opsForValue().get(INTERNAL_BIG_TABLE_DEL_KEYS);
        List<String> internalList;
        if (!StringUtil.isEmpty(redisValue)) {
            internalList = JSONObject.parseArray(redisValue, String.class);
        } else {
            internalList = Lists.newArrayList();
        }
        internalList.addAll(deleteIds);
        redisTemplate.opsForValue().set(INTERNAL_BIG_TABLE_DEL_KEYS, JSONObject.toJSONString(internalList));
    }

    /**
     * Creates or revises the internal row for one DTO. The lock is taken before the try, so unlock
     * runs only once it is held, and saves and deletes for the same expense bill number run one at
     * a time. Failed checks return a failed response without marking rollback, while exceptions
     * mark rollback-only.
     */
    @Transactional
    public ApiResponse<FcArExpenseInternal> save(FcArExpenseInternalDto dto) {
        log.info("FcArExpenseInternalBiz.save.dto={}", dto.getBillNo());
        String lockKey = "fc:fc_ar_expense_internal:" + dto.getBillNo();
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
        try {
            ApiResponse<Void> checkResult = this.checkParam(dto);
            if (!checkResult.isSuccess()) {
                return ApiResponse.failed(checkResult.getDesc());
            }
            // An empty isGift is treated as 0. A non-numeric value throws NumberFormatException,
            // which ends in the catch below.
            FcSettlementStrategyCommonVO vo = this.getSettlementStrategy(dto.getPsSpuCode(), dto.getPsBrandId(),
                    StringUtils.isEmpty(dto.getIsGift()) ? 0 : Integer.parseInt(dto.getIsGift()),
                    dto.getBillDate(), dto.getSaleCompanyId(), dto.getSupplyCompanyId());
            // A strategy without a ratio type cannot be priced, so it counts as no strategy.
            if (vo == null || vo.getRatioType() == null) {
                return ApiResponse.failed("无可用结算策略");
            }
            // Forcing MONTHLY_CLOSING makes updateMoney take its monthly branch, which zeroes a
            // null received amount.
            dto.setSettlementWay(SettleTypeEnum.MONTHLY_CLOSING.getCode());
            dto.setSaleCompanyId(dto.getSupplyCompanyId());
            dto.setSaleCompanyName(dto.getSupplyCompanyName());
            // -------准备数据
            FcArExpenseInternal save = new FcArExpenseInternal();
            BeanConvertUtil.copyProperties(dto, save);

            // For adjustments only the JSJ benchmark type is settled. Any other type returns
            // success with a null body before the original row is even looked up. When the
            // original is found, its settlement quantity replaces the DTO's.
            if (StringUtils.isNotEmpty(dto.getAdjustSourceExpenseBillNo())) {
                FcArExpenseInternal originalEntity = fcArExpenseInternalService.selectMainByExpense(dto.getAdjustSourceExpenseBillNo(), null,
                        dto.getSupplyCompanyId(), dto.getSaleCompanyId());
                if (vo.getBenchmarkPriceType() == null || BenchmarkPriceTypeEnum.JSJ.getCode() != vo.getBenchmarkPriceType()) {
                    return ApiResponse.success(null, "无需结算!");
                }
                if (originalEntity == null) {
                    return ApiResponse.failed("未找到原单" + dto.getAdjustSourceExpenseBillNo());
                }
                save.setSettlementQty(originalEntity.getSettlementQty());
            }
            save.setStrategyId(vo.getSettlementId());
            save.setStrategyName(vo.getName());
            // Row bill number is the expense number plus the supply company's short code from
            // checkParam, e.g. "AR001" with "SH" gives "AR001_SH", and an empty code leaves
            // "AR001".
            String billNo = dto.getBillNo() + (StringUtils.isEmpty(dto.getSupplyCompanyJc()) ? "" : "_" + dto.getSupplyCompanyJc());
            save.setBillNo(billNo);
            save.setArExpenseId(dto.getId());
            save.setArExpenseNo(dto.getBillNo());
            // Existing main row for this expense, bill number and company pair. Whether it is
            // null, still WE_CHAT_PAY and unbilled, or neither picks one of the three branches
            // below.
            FcArExpenseInternal entity = fcArExpenseInternalService.selectMainByExpense(save.getArExpenseNo(), billNo,
                    dto.getSupplyCompanyId(), dto.getSaleCompanyId());
            // Sets the settlement price, money and formula on save. When entity is already
            // invoiced or billed for the same pair, the money is only the difference from entity.
            ApiResponse<Void> handResult = this.handSettlementPrice(dto, save, vo, entity); // 处理结算价
            if (!handResult.isSuccess()) {
                return ApiResponse.failed(handResult.getDesc());
            }
            // A freshly priced row starts unadjusted, with its adjusted money and price equal to
            // the base ones.
            save.setIsAdjust("0");
            save.setAlreadyAdjustMoney(BigDecimal.ZERO);
            save.setAdjustAfterSettlementMoney(save.getSettlementMoney());
            save.setAdjustAfterSettlementPrice(save.getSettlementPrice());
            // 处理金额
            updateMoney(save, true);
            // New row: nothing is invoiced or received yet, so both outstanding amounts equal the
            // settlement money and the status is set after updateMoney has cleared it.
            if (entity == null) {
                // 新增数据
                save.setId(idSequenceGenerator.generateId(FcArExpenseInternal.class));
                baseDaoInitialService.initialInsertBaseDaoSystemValue(save);

                save.setNotInvoiceMoney(save.getSettlementMoney());
                save.setNotReceiveMoney(save.getSettlementMoney());
                save.setYetInvoiceMoney(BigDecimal.ZERO);
                save.setYetReceiveMoney(BigDecimal.ZERO);
                save.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());

                fcArExpenseInternalService.save(save);
                fcApExpenseInternalBiz.save(save, dto.getBillNo(), dto.getSourceBillNo(), null, dto.getLinkJSON());
            } else if (FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(entity.getInvoiceStatus()) && !"1".equals(entity.getIsGenerateSalesBill())) {
                List<Long> arExpenseIds = Lists.newArrayList();
                arExpenseIds.add(dto.getId());
                save.setId(entity.getId());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
                fcArExpenseInternalService.updateById(save);
                fcApExpenseInternalBiz.save(save, dto.getBillNo(), dto.getSourceBillNo(), arExpenseIds, dto.getLinkJSON());
            } else {
                // 判断是否有公司关系的变更
                if (save.getSaleCompanyId().equals(entity.getSaleCompanyId()) &&
                        save.getSupplyCompanyId().equals(entity.getSupplyCompanyId()) &&
                        save.getSettlementId().equals(entity.getSettlementId())) {
                    // Same pair and settlement customer: save.settlementMoney is the difference
                    // from entity. The delta row carries money but no price or quantities.
                    save.setSettlementPrice(null);
                    save.setOrderQty(null);
                    save.setSettlementQty(null);
                    save.setAdjustAfterSettlementPrice(null);
                    // 控制不产生0的流水
                    if (save.getSettlementMoney().compareTo(BigDecimal.ZERO) != 0) {
                        // Suffix numbers run on from the rows already tied to this expense, e.g. 3
                        // existing rows give "AR001_SH_NBTZ_04". A zero delta writes no row but
                        // still updates the main row below.
                        int count = fcArExpenseInternalService.selectByExpenseIdCount(save.getArExpenseId());
                        save.setBillNo(billNo + "_NBTZ_" + String.format("%02d", (count + 1)));
                        save.setId(idSequenceGenerator.generateId(FcArExpenseInternal.class));
                        baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
                        fcArExpenseInternalService.save(save);
                        fcApExpenseInternalBiz.save(save, dto.getBillNo(), dto.getSourceBillNo(), null, dto.getLinkJSON());
                    }
                    // Cleared before save is copied onto the update for the main row, together
                    // with the nulls set above.
                    save.setSettlementFormula(null);
                    save.setCusCustomerCategory(null);
                    // Adds the delta to the main row's adjusted and already-adjusted money and
                    // marks it adjusted.
                    this.updateOrgMain(entity, save, true);
                } else {
                    // Company pair or settlement customer changed: a reversing row cancels the old
                    // main row's adjusted money, then a new full-amount row is inserted.
                    FcArExpenseInternal reverse = new FcArExpenseInternal();
                    BeanConvertUtil.copyProperties(entity, reverse);
                    reverse.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
                    reverse.setNotInvoiceMoney(null);
                    reverse.setYetInvoiceMoney(null);
                    reverse.setSettlementFormula(null);
                    reverse.setId(idSequenceGenerator.generateId(FcArExpenseInternal.class));
                    // The reversal carries the negated adjusted money, e.g. 150.00 becomes
                    // -150.00, so applying it through updateOrgMain brings the old row's adjusted
                    // money to 0.
                    reverse.setSettlementMoney(entity.getAdjustAfterSettlementMoney().negate());
                    reverse.setSettlementPrice(entity.getAdjustAfterSettlementPrice());
                    reverse.setAdjustAfterSettlementMoney(BigDecimal.ZERO);
                    // With 3 existing rows, the old main row is renamed "_NBTZ_04" and the
                    // reversal gets "_NBTZ_05". The rename is written only through updateOrgMain,
                    // which copies entity's bill number.
                    int count = fcArExpenseInternalService.selectByExpenseIdCount(save.getArExpenseId());
                    entity.setBillNo(billNo + "_NBTZ_" + String.format("%02d", (++count)));
                    reverse.setBillNo(billNo + "_NBTZ_" + String.format("%02d", (++count)));
                    updateOrgMain(entity, reverse, false);
                    fcArExpenseInternalService.save(reverse);
                    // 新增正向金额
                    save.setId(idSequenceGenerator.generateId(FcArExpenseInternal.class));
                    baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
                    save.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
                    fcArExpenseInternalService.save(save);
                    fcApExpenseInternalBiz.save(save, dto.getBillNo(), dto.getSourceBillNo(), null, dto.getLinkJSON());
                }
            }
            return ApiResponse.success(save);
        } catch (Exception ex) {
            // Every exception is turned into a failed response with the transaction marked
            // rollback-only, so callers never see it thrown from here.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error("FcArExpenseInternalBiz.save.ex={}", Throwables.getStackTraceAsString(ex));
            return ApiResponse.failed(ex.getMessage());
        } finally {
            // Runs on every path once the lock is held, including the early returns.
            lock.unlock();
        }
    }

    /**
     * Applies save.settlementMoney as a delta to the existing row entity and writes only an update
     * object. With copy the update also takes save's other fields, except its settlement money.
     * Example: adjusted 100.00 plus delta 20.00 with quantity 3 gives adjusted money 120.00 and
     * price 40.00000000. A zero entity quantity makes the division throw.
     */
    public void updateOrgMain(FcArExpenseInternal entity, FcArExpenseInternal save, boolean copy) {
        FcArExpenseInternal update = new FcArExpenseInternal();
        if (copy) {
            BeanConvertUtil.copyProperties(save, update);
            update.setSettlementMoney(null);
        }
        update.setId(entity.getId());
        update.setAdjustAfterSettlementMoney(entity.getAdjustAfterSettlementMoney().add(save.getSettlementMoney()));
        update.setAlreadyAdjustMoney(entity.getAlreadyAdjustMoney().add(save.getSettlementMoney()));
        // The price comes from the new adjusted money divided by entity's settlement quantity,
        // rounded half-up to 8 decimal places.
        update.setAdjustAfterSettlementPrice(update.getAdjustAfterSettlementMoney().divide(entity.getSettlementQty(), 8, RoundingMode.HALF_UP));
        update.setBillNo(entity.getBillNo());
        update.setIsAdjust("1");
        updateMoney(update, false);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
        fcArExpenseInternalService.updateById(update);
    }

    /**
     * Always clears the output invoice link, the invoice number and the invoice status on the
     * given row. When updateReceiveMoney is true it also derives the received, outstanding and
     * invoiced amounts from the adjusted settlement money.
     */
    public void updateMoney(FcArExpenseInternal update, boolean updateReceiveMoney) {
        update.setFcOutputInvoiceId(null);
        update.setFcOutputInvoiceNo(null);
        update.setInvoiceNo(null);
        update.setInvoiceStatus(null);
        if (updateReceiveMoney) {
            // Cash settlement counts the whole adjusted amount as received. Monthly settlement
            // only sets received to 0 when no amount is present, so an amount already copied in is
            // kept.
            if (StringUtils.isNotEmpty(update.getSettlementWay()) && update.getSettlementWay().equals(SettleTypeEnum.CASH.getCode())) {
                // 现结
                update.setYetReceiveMoney(update.getAdjustAfterSettlementMoney());
                // 官方收款状态
                update.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode()); // 全部
            } else if (StringUtils.isNotEmpty(update.getSettlementWay()) && update.getSettlementWay().equals(SettleTypeEnum.MONTHLY_CLOSING.getCode())
                    && update.getYetReceiveMoney() == null) {
                // 月结
                update.setYetReceiveMoney(BigDecimal.ZERO);
                update.setOfficialReceiptStatus(OfficialReceiptStatusEnum.UN_RECEIPT.getCode()); // 未收
            }
            // Example: adjusted 80.00 with received 0 gives outstanding 80.00. With an unknown
            // settlement way and no received amount, the outstanding amount is left as it was.
            if (update.getYetReceiveMoney() != null) {
                update.setNotReceiveMoney(update.getAdjustAfterSettlementMoney().subtract(update.getYetReceiveMoney()));
            }
            // 未开票金额
            if (update.getYetInvoiceMoney() == null) {
                // A null invoiced amount counts as 0, so the not-invoiced amount always gets a
                // value, e.g. 80.00 - 0 = 80.00.
                update.setYetInvoiceMoney(BigDecimal.ZERO);
            }
            update.setNotInvoiceMoney(update.getAdjustAfterSettlementMoney().subtract(update.getYetInvoiceMoney()));
        }
    }

    /**
     * Validates the company pair and fills the DTO from master data. The sale company must map to
     * a customer, whose id becomes settlementId, and the supply company's English name becomes the
     * short code used in the bill number. If a company is not found in master data the check still
     * passes and those fields stay as they were.
     */
    public ApiResponse<Void> checkParam(FcArExpenseInternalDto dto) {
        if (dto.getSaleCompanyId() == null) {
            return ApiResponse.failed("销售公司不能为空！");
        }
        if (dto.getSupplyCompanyId() == null) {
            return ApiResponse.failed("供货公司不能为空！");
        }
        if (dto.getSaleCompanyId().equals(dto.getSupplyCompanyId())) {
            return ApiResponse.failed("供货公司和销售公司不能相同！");
        }
        // Only a found sale company that has no linked customer fails here.
        CompanyVO companyVO = mdmAdapter.queryCompanyDetailById(dto.getSaleCompanyId());
        if (companyVO != null) {
            if (companyVO.getCusCustomerId() == null) {
                return ApiResponse.failed(companyVO.getCompanyName() + "未关联客户！");
            }
            dto.setSettlementId(companyVO.getCusCustomerId());
            dto.setSettlementName(companyVO.getCusCustomerName());
            dto.setSettlementCode(companyVO.getCusCustomerCode());
            dto.setCusCustomerCategory(CustomerCategoryEnum.INTERNAL_COMPANY.getCode());
        }
        // The supply id is replaced by the id returned from master data, and the supply company
        // also becomes the row's owning company.
        companyVO = mdmAdapter.queryCompanyDetailById(dto.getSupplyCompanyId());
        if (companyVO != null) {
            dto.setSupplyCompanyId(companyVO.getId());
            dto.setSupplyCompanyJc(companyVO.getEnglishName());
            dto.setMdmBelongCompanyId(companyVO.getId());
            dto.setMdmBelongCompanyName(companyVO.getCompanyName());
        }
        return ApiResponse.success();
    }

    /**
     * Prices save from the strategy and records the steps in the settlement formula text. Two
     * modes: a fixed price taken from the ratio, or a ratio applied to a benchmark price. The
     * money is price times quantity, rounded half-up to 2 decimals, or for an existing invoiced or
     * billed row of the same pair, the difference from that row's adjusted money.
     */
    public ApiResponse<Void> handSettlementPrice(FcArExpenseInternalDto dto, FcArExpenseInternal save,
                                                 FcSettlementStrategyCommonVO vo, FcArExpenseInternal entity) {
        StringBuilder sb = new StringBuilder();
        sb.append(vo.getSettlementFormula());
        // Fixed-price mode: the ratio is the unit price itself.
        if (RadioTypeEnum.JSJ.getCode() == vo.getRatioType()) {
            save.setSettlementPrice(vo.getRatio());
            // The formula label tests the INVOICED status, whereas the delta below tests for a
            // non-WE_CHAT_PAY status or a generated sales bill.
            if (entity != null && FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(entity.getInvoiceStatus())) {
                sb.append("[一口价-原结算金额:(").append(vo.getRatio()).append("-").append(BigDecimalUtils.bigString(entity.getAdjustAfterSettlementMoney())).append(")]");
            } else {
                sb.append("[一口价:").append(vo.getRatio()).append("]");
            }
            // Example: ratio 12.5 and quantity 4 give 50.00. If the delta condition holds and
            // entity's adjusted money is 30.00, the money becomes 20.00.
            save.setSettlementMoney(save.getSettlementPrice().multiply(save.getSettlementQty()).setScale(2, RoundingMode.HALF_UP));
            if (entity != null && (!FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(entity.getInvoiceStatus()) || "1".equals(entity.getIsGenerateSalesBill()))
                    && save.getSaleCompanyId().equals(entity.getSaleCompanyId()) && save.getSupplyCompanyId().equals(entity.getSupplyCompanyId())
                    && save.getSettlementId().equals(entity.getSettlementId())) {
                save.setSettlementMoney(save.getSettlementMoney().subtract(entity.getAdjustAfterSettlementMoney().setScale(2, RoundingMode.HALF_UP)));
            }
        } else {
            if (entity != null && FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(entity.getInvoiceStatus())) {
                sb.append("[").append(BenchmarkPriceTypeEnum.getName(vo.getBenchmarkPriceType())).append("*比例*数量-原结算金额(");
            } else {
                sb.append("[").append(BenchmarkPriceTypeEnum.getName(vo.getBenchmarkPriceType())).append("*比例*数量(");
            }
            // Benchmark mode: the price is ratio times the chosen benchmark. A missing benchmark
            // fails with the partial formula in the message, and a benchmark type matching none of
            // the four leaves the price as it was copied from the DTO.
            if (BenchmarkPriceTypeEnum.JSJ.getCode() == vo.getBenchmarkPriceType()) {
                // 结算价
                if (dto.getSettlementPrice() == null && StringUtils.isNotEmpty(dto.getAdjustSourceExpenseBillNo())) {
                    // For adjustments without a price of their own, the original expense's
                    // settlement price is the benchmark.
                    FcArExpense expense = fcArExpenseService.queryByBillNo(dto.getAdjustSourceExpenseBillNo());
                    if (expense != null) {
                        //就是原单的结算价
                        dto.setSettlementPrice(expense.getSettlementPrice());
                    }
                }
                if (dto.getSettlementPrice() == null) {
                    return ApiResponse.failed("当前策略为：" + sb.toString() + "]，结算价不能为空！");
                }
                // The price is not rounded, e.g. ratio 0.8 times 20.00 gives 16.000.
                save.setSettlementPrice(vo.getRatio().multiply(dto.getSettlementPrice()));
                sb.append(BigDecimalUtils.bigString(dto.getSettlementPrice())).append("*").append(BigDecimalUtils.bigString(vo.getRatio()));
            } else if (BenchmarkPriceTypeEnum.CBJ.getCode() == vo.getBenchmarkPriceType()) {
                BigDecimal price;
                // Cost price is the in price when the DTO names an fcArExpenseId or its source
                // bill is "31", and the out price otherwise.
                if (dto.getFcArExpenseId() != null || "31".equals(dto.getSourceBill())) {
                    price = dto.getInPrice();
                } else {
                    price = dto.getOutPrice();
                }
                if (price == null) {
                    return ApiResponse.failed("当前策略为：" + sb.toString() + "]，成本价不能为空！");
                }
                save.setSettlementPrice(vo.getRatio().multiply(price));
                sb.append(BigDecimalUtils.bigString(price)).append("*").append(BigDecimalUtils.bigString(vo.getRatio()));
            } else if (BenchmarkPriceTypeEnum.GHJ.getCode() == vo.getBenchmarkPriceType()) {
                if (dto.getPsSupplyPrice() == null) {
                    return ApiResponse.failed("当前策略为：" + sb.toString() + "]，供货价不能为空！");
                }
                save.setSettlementPrice(vo.getRatio().multiply(dto.getPsSupplyPrice()));
                sb.append(BigDecimalUtils.bigString(dto.getPsSupplyPrice())).append("*").append(BigDecimalUtils.bigString(vo.getRatio()));
            } else if (BenchmarkPriceTypeEnum.ZGJ.getCode() == vo.getBenchmarkPriceType()) {
                if (dto.getPsCounterPrice() == null) {
                    return ApiResponse.failed("当前策略为：" + sb.toString() + "]，专柜价不能为空！");
                }
                save.setSettlementPrice(vo.getRatio().multiply(dto.getPsCounterPrice()));
                sb.append(BigDecimalUtils.bigString(dto.getPsCounterPrice())).append("*").append(BigDecimalUtils.bigString(vo.getRatio()));
            }
            // 计算金额
            sb.append("*").append(BigDecimalUtils.bigString(save.getSettlementQty()));
            if (entity != null && (
                    !FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue().equals(entity.getInvoiceStatus())
                            || "1".equals(entity.getIsGenerateSalesBill())
            )) {
                // 找负调正, 如果销售公司，供货公司变了，则全额正调负，全量负调正
                if (save.getSaleCompanyId().equals(entity.getSaleCompanyId()) &&
                        save.getSupplyCompanyId().equals(entity.getSupplyCompanyId()) &&
                        save.getSettlementId().equals(entity.getSettlementId())) {
                    // Same pair and settlement customer: e.g. price 16 times quantity 5 is 80.00,
                    // and entity's adjusted money of 60.00 leaves 20.00 as the delta.
                    BigDecimal settlementMoney = save.getSettlementPrice().multiply(save.getSettlementQty()).setScale(2, RoundingMode.HALF_UP);
                    save.setSettlementMoney(settlementMoney.subtract(entity.getAdjustAfterSettlementMoney().setScale(2, RoundingMode.HALF_UP)));
                    sb.append("-(").append(BigDecimalUtils.bigString(entity.getAdjustAfterSettlementMoney())).append("))=").append(BigDecimalUtils.bigString(save.getSettlementMoney())).append("]");
                } else {
                    // Pair or customer changed: full amount, which save then pairs with a reversal
                    // of the old row.
                    save.setSettlementMoney(save.getSettlementPrice().multiply(save.getSettlementQty()).setScale(2, RoundingMode.HALF_UP));
                    sb.append(")=").append(BigDecimalUtils.bigString(save.getSettlementMoney())).append("]");
                }
            } else {
                save.setSettlementMoney(save.getSettlementPrice().multiply(save.getSettlementQty()).setScale(2, RoundingMode.HALF_UP));
                sb.append(")=").append(BigDecimalUtils.bigString(save.getSettlementMoney())).append("]");
            }
        }
        // Set in both modes, so the row records the benchmark type even for fixed-price
        // strategies.
        save.setBenchmarkPriceType(vo.getBenchmarkPriceType());
        save.setSettlementFormula(sb.toString());
        return ApiResponse.success();
    }

    /**
     * Returns the first strategy found, in priority order: internal price schemes by good, brand,
     * gift flag, then header, each filtered by date and company pair (companyId is the supply
     * company in save). The unified schemes follow in the same order. The matched label is written
     * into the formula and later extended by handSettlementPrice.
     */
    public FcSettlementStrategyCommonVO getSettlementStrategy(String goodCode, Long brandId, Integer isGift, Date data,
                                                              Long saleCompanyId, Long companyId) {
        FcSettlementStrategyCommonVO vo;
        // ------供货
        vo = iFcSettlementPriceStrategyGoodItemService.selectByGoodAndDate(goodCode, data, saleCompanyId, companyId);
        if (vo != null) {
            vo.setSettlementFormula("内部结算价方案[商品明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementPriceStrategyBrandItemService.selectByBrandAndDate(brandId, data, saleCompanyId, companyId);
        if (vo != null) {
            vo.setSettlementFormula("内部结算价方案[品牌明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementPriceStrategyItemService.selectByGiftAndDate(isGift, data, saleCompanyId, companyId);
        if (vo != null) {
            vo.setSettlementFormula("内部结算价方案[价格方案明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementPriceStrategyService.selectByDate(data, saleCompanyId, companyId);
        // An internal header without a ratio type is passed over so the unified schemes still get
        // a chance.
        if (vo != null && vo.getRatioType() != null) {
            vo.setSettlementFormula("内部结算价方案:" + vo.getName());
            return vo;
        }
        // ------采销
        vo = iFcSettlementStrategyGoodItemService.selectByGoodAndDate(goodCode, data);
        // Unified lookups take only the good, brand or gift flag and the date, not the company
        // pair.
        if (vo != null) {
            vo.setSettlementFormula("统一结算价方案[商品明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementStrategyBrandItemService.selectByBrandAndDate(brandId, data);
        if (vo != null) {
            vo.setSettlementFormula("统一结算价方案[品牌明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementStrategyItemService.selectByGiftAndDate(isGift, data);
        if (vo != null) {
            vo.setSettlementFormula("统一结算价方案[价格策略明细]:" + vo.getName());
            return vo;
        }
        vo = iFcSettlementStrategyService.selectByDate(data);
        if (vo != null) {
            vo.setSettlementFormula("统一结算价方案:" + vo.getName());
            return vo;
        }
        // Null makes save fail with its no-strategy message.
        return null;
    }

    /**
     * Deletes every internal receivable and payable row of an expense under the same lock key as
     * save. The delete is refused if any row is invoiced or has a generated sales bill. Exceptions
     * mark rollback-only and come back as a failed response.
     */
    @Transactional
    public ApiResponse<Void> deleteByExpense(String arExpenseNo) {
        String lockKey = "fc:fc_ar_expense_internal:" + arExpenseNo;
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
        try {
            if (fcArExpenseInternalService.countInvoicedByExpense(arExpenseNo) > 0) {
                return ApiResponse.failed("已开票无法删除！");
            }
            if (fcArExpenseInternalService.countIsGenerateSalesBillByExpense(arExpenseNo) > 0) {
                return ApiResponse.failed("已生成账单无法删除！");
            }
            // Null sale and supply filters select every row of the expense, and their ids go to
            // Redis before the rows are deleted.
            List<String> deleteIds = fcArExpenseInternalService.selectIdByArExpense(arExpenseNo, null, null);
            log.error("deleteByExpense.deleteIds={}", JSONObject.toJSONString(deleteIds));
            processRedis(deleteIds);
            this.fcArExpenseInternalService.deleteByExpense(arExpenseNo);
            // Payable rows go in the same transaction, so a failure on either side rolls back both
            // deletes.
            this.fcApExpenseInternalService.deleteByExpense(arExpenseNo);
        } catch (Exception ex) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error("FcArExpenseInternalBiz.save.ex={}", Throwables.getStackTraceAsString(ex));
            return ApiResponse.failed(ex.getMessage());
        } finally {
            lock.unlock();
        }
        return ApiResponse.success();
    }
}
