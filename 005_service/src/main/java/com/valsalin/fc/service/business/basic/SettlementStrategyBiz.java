/*
 * Maintains settlement strategies: a header record and three kinds of child lines (brand lines,
 * goods lines, and lines keyed by a gift flag). Header saves and status changes go straight
 * through the strategy service. Child saves first resolve the parent header through getMainEntity
 * or by id, check brand or goods codes against the product service, reject duplicates, and then
 * write the line. Every child save or delete and every header status change ends with
 * updateMainTime, so the header's update stamp follows the latest change to any of its lines. Each
 * change also writes a business log entry under the header id.
 */
package com.valsalin.fc.service.business.basic;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyBrandItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyGoodItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyService;
import com.valsalin.fc.model.dto.basic.BasicDTO;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyBrandItemDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyGoodItemDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyItemDto;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategy;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyBrandItem;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyGoodItem;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyItem;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.util.Date;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring bean whose batch helpers getIds, handRadio and templateResult come from
 * SettlementPriceStrategyBasicAdapter. Every entity passes through baseDaoInitialService right
 * before it is inserted or updated.
 */
@Service
public class SettlementStrategyBiz extends SettlementPriceStrategyBasicAdapter {

    /**
     * Only brandSave writes to this logger, recording the incoming dto as JSON.
     */
    private static final Logger log = LoggerFactory.getLogger(SettlementStrategyBiz.class);


    @Autowired
    GateWayWebAuthService gateWayWebAuthService;

    /**
     * Supplies the bill number for each newly created header.
     */
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Called on each entity just before updateById or save, with an optional operator for the
     * import-style overloads.
     */
    @Autowired
    BaseDaoInitialService baseDaoInitialService;

    @Autowired
    IFcSettlementStrategyService settlementStrategyService;

    /**
     * Ids are assigned here in code before save, so the new id is known in time for the log entry
     * and the return value.
     */
    @Autowired
    IdSequenceGenerator idSequenceGenerator;

    @Autowired
    MdmAdapter mdmAdapter;

    @Autowired
    IFcSettlementStrategyBrandItemService settlementStrategyBrandItemService;

    @Autowired
    IFcSettlementStrategyGoodItemService settlementStrategyGoodItemService;

    @Autowired
    IFcSettlementStrategyItemService fcSettlementStrategyItemService;

    /**
     * Product-service lookups for brands and goods; a status of 2 is the only status these lookups
     * accept.
     */
    @Autowired
    PsAdapter psAdapter;

    /**
     * Creates a header when the dto has no positive id, otherwise updates it. The strategy name
     * check runs before the branch, so it guards both paths, and nothing is written when it fails.
     */
    @LogAnnotation
    public ApiResponse<Long> save(FcSettlementStrategyDto dto) {
        FcSettlementStrategy save = new FcSettlementStrategy();
        BeanConvertUtil.copyProperties(dto, save);
        // Receives the dto id along with the name; a positive count returns the duplicate-name
        // failure for both creation and update.
        int count = settlementStrategyService.selectCountByNameAndId(dto.getName(), dto.getId());
        if (count > 0) {
            return ApiResponse.failed("策略名称已存在！");
        }
        // A null or non-positive id, such as 0 sent by a form, takes the create path below.
        if (dto.getId() != null && dto.getId() > 0) {
            FcSettlementStrategy entity = settlementStrategyService.getById(dto.getId());
            if (entity == null) {
                return ApiResponse.failed("单据不存在！");
            }
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
            settlementStrategyService.updateById(save);
            // updateById skips null fields under MyBatis-Plus defaults. This explicit set writes
            // ratioType and benchmarkPriceType even when the dto holds null, so these two fields
            // can be cleared.
            settlementStrategyService.update(new UpdateWrapper<FcSettlementStrategy>().lambda().set(FcSettlementStrategy::getRatioType, dto.getRatioType()).set(FcSettlementStrategy::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(FcSettlementStrategy::getId, save.getId()));
            InnerLog.addLog(dto.getId(), "主表修改", "fc_settlement_strategy", null, "修改");
        } else {
            // New headers start at status 0. enable moves a header to 1 and unenable moves it to
            // 2.
            save.setBillStatus(0);
            // Bill number and id are both set before the system values are filled and the row is
            // saved.
            save.setBillNo(acquireBillNoUtil.getFcSettlementStrategyBillNo());
            Long id = idSequenceGenerator.generateId(FcSettlementStrategy.class);
            save.setId(id);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            settlementStrategyService.save(save);
            InnerLog.addLog(id, "主表新增", "fc_settlement_strategy", null, "新增");
        }
        // On both paths this is the header id: the dto id on update, the generated id on create.
        return ApiResponse.success(save.getId());
    }

    /**
     * Runs in one transaction, and any exception undoes every status change in the batch. At most
     * one header may be enabled across the whole table.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> enable(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        //错误单据记录
        List<Long> errorIds = Lists.newArrayList();
        //错误消息
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();

        // Global check made once before the loop. If any header is already enabled, no id in the
        // batch is looked at.
        int count = settlementStrategyService.selectCountByStatus(1);
        if (count > 0) {
            errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(null, null, "存在启用的策略无法在启用！"));
            // The batch-wide refusal is recorded as -1 rather than a real id.
            errorIds.add(-1L);
        } else {
            for (Long itemId : ids) {
                FcSettlementStrategy entity = settlementStrategyService.getById(itemId);
                if (entity == null) {
                    errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                    errorIds.add(itemId);
                    continue;
                }
                // A null status counts as enable-able; status 1 (already enabled), or a strategy
                // already enabled earlier in this batch, is rejected.
                if ((entity.getBillStatus() != null && entity.getBillStatus() == 1) || settlementStrategyService.selectCountByStatus(1) > 0) {
                    errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态不允许启用！"));
                    errorIds.add(entity.getId());
                    continue;
                }
                // A fresh object carrying only id and status, so updateById writes just those
                // columns plus the system values. Example: ids [5, 6] with none enabled; 5 becomes
                // 1, then the count check for 6 returns 1 and 6 is rejected.
                FcSettlementStrategy update = new FcSettlementStrategy();
                update.setId(itemId);
                update.setBillStatus(1);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                settlementStrategyService.updateById(update);
                InnerLog.addLog(itemId, "单据状态调整", "fc_settlement_strategy", null, "状态调整");
                updateMainTime(entity.getId(), null);
            }
        }
        // Builds the response from the collected errors and the full id list; failures above never
        // stop the loop.
        return templateResult(errorIds, errorMessageList, ids, " 启用成功！");
    }

    /**
     * Disables headers by moving them from status 1 to 2. Each refused id is recorded, and the
     * loop goes on with the rest.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> unenable(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        //错误单据记录
        List<Long> errorIds = Lists.newArrayList();
        //错误消息
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();

        for (Long itemId : ids) {
            FcSettlementStrategy entity = settlementStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }
            // Only status exactly 1 can be disabled; headers at 0 or 2 are refused.
            if (!entity.getBillStatus().equals(1)) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态不允许停用！"));
                errorIds.add(entity.getId());
                continue;
            }
            FcSettlementStrategy update = new FcSettlementStrategy();
            update.setId(itemId);
            update.setBillStatus(2);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementStrategyService.updateById(update);
            InnerLog.addLog(itemId, "单据状态调整", "fc_settlement_strategy", null, "状态调整");
            updateMainTime(entity.getId(), null);
        }
        return templateResult(errorIds, errorMessageList, ids, "停用成功！");
    }

    /**
     * Soft-deletes headers by setting isDelete to 1 instead of removing rows. Child lines are not
     * touched here.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> delete(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        //错误单据记录
        List<Long> errorIds = Lists.newArrayList();
        //错误消息
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();

        for (Long itemId : ids) {
            FcSettlementStrategy entity = settlementStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }
            // Headers at status 1 cannot be deleted. Null, 0 and 2 can.
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态不允许删除！"));
                errorIds.add(entity.getId());
                continue;
            }
            FcSettlementStrategy update = new FcSettlementStrategy();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementStrategyService.updateById(update);
            InnerLog.addLog(itemId, "单据删除（" + entity.getBillNo() + "）", "fc_settlement_strategy", null, "删除");
            updateMainTime(entity.getId(), null);
        }
        return templateResult(errorIds, errorMessageList, ids, "删除成功！");
    }

    /**
     * No-operator overload; the system values and the log fall back to the login-free calls.
     */
    @LogAnnotation
    public ApiResponse<Long> brandSave(FcSettlementStrategyBrandItemDto dto) {
        return brandSave(dto, null);
    }

    /**
     * Saves one brand line. The parent header is found by bill number when one is given, else by
     * settlementId. The operator, when present, stamps both the line and the header.
     */
    @LogAnnotation
    public ApiResponse<Long> brandSave(FcSettlementStrategyBrandItemDto dto, BizOperatorInfo login) {
        log.info("SettlementStrategyBiz.brandSave={}", JSONObject.toJSONString(dto));
        FcSettlementStrategyBrandItem save = new FcSettlementStrategyBrandItem();
        // Ratio settings are validated first, and a failure returns its description before any
        // lookup or write.
        ApiResponse<Void> radioResult = handRadio(dto, true);
        if (!radioResult.isSuccess()) {
            return ApiResponse.failed(radioResult.getDesc());
        }
        ApiResponse<FcSettlementStrategy> entityResult = getMainEntity(dto.getBillNo(), dto.getSettlementId());
        if (!entityResult.isSuccess()) {
            return ApiResponse.failed(entityResult.getDesc());
        }
        FcSettlementStrategy entity = entityResult.getContent();
        // The dto is pointed at the resolved header id, so a line addressed only by bill number is
        // stored and duplicate-checked against the real header.
        dto.setSettlementId(entity.getId());
        // 查询品牌编码
        if (StringUtils.isNotEmpty(dto.getBrandCode())) {
            // A given brand code must map to a brand with status 2. That brand's name and id
            // replace whatever the dto carried.
            BrandVO brandVO = psAdapter.queryBrand(dto.getBrandCode());
            if (brandVO == null || brandVO.getStatus() == null || brandVO.getStatus() != 2) {
                return ApiResponse.failed("品牌编码不存在或未启用！");
            }
            dto.setBrandName(brandVO.getName());
            dto.setBrandId(brandVO.getId());
        } else {
            // Without a code, the brand id only refreshes the name; a brand id the product service
            // does not know is kept without error.
            if (dto.getBrandId() != null) {
                BrandVO brandVO = psAdapter.queryBrandById(dto.getBrandId());
                if (brandVO != null) {
                    dto.setBrandName(brandVO.getName());
                }
            }
        }
        // Copied after the brand lookup, so the entity holds the resolved brand name and id.
        BeanConvertUtil.copyProperties(dto, save);
        // At most one line per brand per strategy. The line's own id is passed as well, and a
        // positive count returns the duplicate-brand failure.
        int count = settlementStrategyBrandItemService.selectCountByBrand(dto.getBrandId(), dto.getId(), dto.getSettlementId());
        if (count > 0) {
            return ApiResponse.failed("当前品牌已添加！");
        }
        if (login == null) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
        } else {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save, login);
        }
        if (dto.getId() != null && dto.getId() > 0) {
            settlementStrategyBrandItemService.updateById(save);
            // Same two-step write as the header: updateById, then an explicit set so null ratio
            // and benchmark values are still stored.
            settlementStrategyBrandItemService.update(new UpdateWrapper<FcSettlementStrategyBrandItem>().lambda().set(FcSettlementStrategyBrandItem::getRatioType, dto.getRatioType()).set(FcSettlementStrategyBrandItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(FcSettlementStrategyBrandItem::getId, save.getId()));
            InnerLog.addLog(entity.getId(), "品牌明细修改（" + dto.getBrandName() + "）", "fc_settlement_strategy", null, "修改");
        } else {
            save.setId(idSequenceGenerator.generateId(FcSettlementStrategyBrandItem.class));
            settlementStrategyBrandItemService.save(save);
            // A non-empty bill number marks the call as an import. It is logged with the
            // operator's full name, which is null when no login was passed.
            if (StringUtils.isNotEmpty(dto.getBillNo())) {
                InnerLog.addLogWithUserName(entity.getId(), "品牌明细导入（" + save.getBrandName() + "）", "fc_settlement_strategy", null, "导入", login != null ? login.getFullName() : null);
            } else {
                InnerLog.addLog(entity.getId(), "品牌明细新增（" + save.getBrandName() + "）", "fc_settlement_strategy", null, "新增");
            }
        }
        // Touches the header's update stamp, using the operator when one was passed.
        updateMainTime(entity.getId(), login);
        return ApiResponse.success(save.getId());
    }

    @LogAnnotation
    public ApiResponse<Long> goodSave(FcSettlementStrategyGoodItemDto dto) {
        return goodSave(dto, null);
    }

    /**
     * Saves one goods line. Unlike brandSave, it resolves the goods code before looking up the
     * parent header.
     */
    @LogAnnotation
    public ApiResponse<Long> goodSave(FcSettlementStrategyGoodItemDto dto, BizOperatorInfo login) {
        FcSettlementStrategyGoodItem save = new FcSettlementStrategyGoodItem();
        ApiResponse<Void> radioResult = handRadio(dto, true);
        if (!radioResult.isSuccess()) {
            return ApiResponse.failed(radioResult.getDesc());
        }
        // Only a null code skips the lookup; an empty string is still sent to the product service.
        if (dto.getGoodCode() != null) {
            QueryInteriorSkuVO skuVO = psAdapter.querySpu(dto.getGoodCode());
            if (skuVO == null || skuVO.getStatus() == null || skuVO.getStatus() != 2) {
                return ApiResponse.failed("商品编码不存在或未启用");
            }
            // The stored code and id are the SPU code and id that the product service returned,
            // which can differ from the code that was passed in.
            dto.setGoodCode(skuVO.getSpuCode());
            dto.setGoodId(skuVO.getSpuId());
        }
        ApiResponse<FcSettlementStrategy> entityResult = getMainEntity(dto.getBillNo(), dto.getSettlementId());
        if (!entityResult.isSuccess()) {
            return ApiResponse.failed(entityResult.getDesc());
        }
        FcSettlementStrategy entity = entityResult.getContent();
        dto.setSettlementId(entity.getId());
        BeanConvertUtil.copyProperties(dto, save);
        // At most one line per goods id per strategy, excluding the line's own id.
        int count = settlementStrategyGoodItemService.selectCountByGood(dto.getGoodId(), dto.getId(), dto.getSettlementId());
        if (count > 0) {
            return ApiResponse.failed("当前商品已添加！");
        }
        // Both paths fill the update system values here. New lines also get the insert values
        // after their id is assigned below.
        if (login == null) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save, login);
        }
        if (dto.getId() != null && dto.getId() > 0) {
            InnerLog.addLog(entity.getId(), "商品明细更新（" + dto.getGoodName() + "）", "fc_settlement_strategy", null, "修改");
            settlementStrategyGoodItemService.updateById(save);
            // Explicit set so null ratio and benchmark values overwrite the stored ones, which
            // updateById alone would skip.
            settlementStrategyGoodItemService.update(new UpdateWrapper<FcSettlementStrategyGoodItem>().lambda().set(FcSettlementStrategyGoodItem::getRatioType, dto.getRatioType()).set(FcSettlementStrategyGoodItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(FcSettlementStrategyGoodItem::getId, save.getId()));
        } else {
            save.setId(idSequenceGenerator.generateId(FcSettlementStrategyGoodItem.class));
            if (login == null) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            } else {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(save, login);
            }
            settlementStrategyGoodItemService.save(save);
            // Same import-versus-manual logging split as brand lines, keyed on whether a bill
            // number was supplied.
            if (StringUtils.isNotEmpty(dto.getBillNo())) {
                InnerLog.addLogWithUserName(entity.getId(), "商品明细导入（" + save.getGoodName() + "）", "fc_settlement_strategy", null, "导入", login != null ? login.getFullName() : null);
            } else {
                InnerLog.addLog(entity.getId(), "商品明细新增（" + save.getGoodName() + "）", "fc_settlement_strategy", null, "新增");
            }
        }
        updateMainTime(entity.getId(), login);
        return ApiResponse.success(save.getId());
    }

    /**
     * Saves a line keyed by its gift flag. The parent is found only by settlementId, with no
     * bill-number path.
     */
    @LogAnnotation
    public ApiResponse<Long> itemSave(FcSettlementStrategyItemDto dto) {
        FcSettlementStrategyItem save = new FcSettlementStrategyItem();
        handRadio(dto, false);
        BeanConvertUtil.copyProperties(dto, save);
        // At most one line per gift flag per strategy. Example: a strategy that already has an
        // isGift=1 line refuses a second isGift=1 line unless the dto id is that line's own id.
        int count = fcSettlementStrategyItemService.selectCountByGift(dto.getIsGift(), dto.getId(), dto.getSettlementId());
        if (count > 0) {
            return ApiResponse.failed("是否赠品不能重复！");
        }
        // The duplicate check above runs before this existence check, so a missing header can
        // still produce the duplicate message when a matching row exists.
        FcSettlementStrategy entity = settlementStrategyService.getById(dto.getSettlementId());
        if (entity == null) {
            return ApiResponse.failed("单据不存在！");
        }
        if (dto.getId() != null && dto.getId() > 0) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
            InnerLog.addLog(entity.getId(), "明细修改", "fc_settlement_strategy", null, "修改");
            fcSettlementStrategyItemService.updateById(save);
            // Same explicit set of ratioType and benchmarkPriceType after updateById, so nulls are
            // stored too.
            fcSettlementStrategyItemService.update(new UpdateWrapper<FcSettlementStrategyItem>().lambda().set(FcSettlementStrategyItem::getRatioType, dto.getRatioType()).set(FcSettlementStrategyItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(FcSettlementStrategyItem::getId, save.getId()));
        } else {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            Long id = idSequenceGenerator.generateId(FcSettlementStrategyItem.class);
            save.setId(id);
            fcSettlementStrategyItemService.save(save);
            InnerLog.addLog(entity.getId(), "明细修改", "fc_settlement_strategy", null, "新增");
        }
        // Header stamp is refreshed without an operator.
        updateMainTime(entity.getId(), null);
        return ApiResponse.success(save.getId());
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> itemDelete(Long id, BasicDTO dto) {
        // Stops at the first item whose parent strategy is enabled and returns a failure; deletes
        // already made in this loop are rolled back.
        List<Long> ids = getIds(id, dto);
        // Each id loads the line and then its parent header to read the parent's status.
        for (Long itemId : ids) {
            FcSettlementStrategyItem item = fcSettlementStrategyItemService.getById(itemId);
            FcSettlementStrategy entity = settlementStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                // Returning a failure does not throw, so rollbackFor would not fire. Marking the
                // current transaction rollback-only is what undoes the earlier soft deletes.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementStrategyItem update = new FcSettlementStrategyItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            // Soft delete: only isDelete and the system values are written, and the row stays in
            // the table.
            fcSettlementStrategyItemService.updateById(update);
            InnerLog.addLog(entity.getId(), "明细删除", "fc_settlement_strategy", null, "删除");
            updateMainTime(entity.getId(), null);
        }
        return ApiResponse.success(null, "删除成功！");
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> brandDelete(Long id, BasicDTO dto) {
        // Soft-deletes brand lines. It returns a failure at the first enabled parent, and lines
        // already processed in this call are rolled back.
        List<Long> ids = getIds(id, dto);
        // Same per-line flow as itemDelete, with the brand name added to the log text.
        for (Long itemId : ids) {
            FcSettlementStrategyBrandItem item = settlementStrategyBrandItemService.getById(itemId);
            FcSettlementStrategy entity = settlementStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                // Rollback-only for the same reason as in itemDelete, because the failure is
                // returned rather than thrown.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementStrategyBrandItem update = new FcSettlementStrategyBrandItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementStrategyBrandItemService.updateById(update);
            InnerLog.addLog(entity.getId(), "品牌明细删除（" + item.getBrandName() + "）", "fc_settlement_strategy", null, "删除");
            updateMainTime(entity.getId(), null);
        }
        return ApiResponse.success(null, "删除成功！");
    }

    /**
     * Soft-deletes goods lines in one transaction. The first line whose parent header is enabled
     * stops the loop and returns a failure.
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> goodDelete(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            FcSettlementStrategyGoodItem item = settlementStrategyGoodItemService.getById(itemId);
            FcSettlementStrategy entity = settlementStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                // Marks the transaction for rollback, so goods lines already deleted in this call
                // are restored while the failure is returned normally.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementStrategyGoodItem update = new FcSettlementStrategyGoodItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementStrategyGoodItemService.updateById(update);
            // The goods name is the log's last argument, where the other deletes pass the action
            // word.
            InnerLog.addLog(entity.getId(), "商品明细删除（" + item.getGoodName() + "）", "fc_settlement_strategy", null, item.getGoodName());
            updateMainTime(entity.getId(), null);
        }
        return ApiResponse.success(null, "删除成功！");
    }

    /**
     * Refreshes the header's update stamp after a change to it or to one of its lines. Only the
     * update fields are written, never business columns.
     */
    public void updateMainTime(Long mainId, BizOperatorInfo login) {
        FcSettlementStrategy update = new FcSettlementStrategy();
        update.setId(mainId);
        if (login == null) {
            // The entity carries only the id, so updateById writes just the system update values
            // filled here.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementStrategyService.updateById(update);
        } else {
            // With an operator, time, user id and name are set explicitly. Long.valueOf throws
            // NumberFormatException if the user id is not numeric, and inside a transaction that
            // exception rolls the work back.
            settlementStrategyService.update(new UpdateWrapper<FcSettlementStrategy>().lambda().set(FcSettlementStrategy::getUpdateTime, new Date()).set(FcSettlementStrategy::getUpdateUserId, Long.valueOf(login.getUserId())).set(FcSettlementStrategy::getUpdateUserName, login.getFullName()).eq(FcSettlementStrategy::getId, mainId));
        }
    }

    /**
     * Resolves a header for child saves. A non-empty bill number takes precedence, and
     * settlementId is used only when the bill number is empty.
     */
    public ApiResponse<FcSettlementStrategy> getMainEntity(String billNo, Long settlementId) {
        if (StringUtils.isEmpty(billNo) && settlementId == null) {
            // Both identifiers missing is reported as an input format error.
            return ApiResponse.failed("入参格式有误！");
        }
        if (StringUtils.isEmpty(billNo) && settlementId == null) {
            return ApiResponse.failed("入参格式有误！");
        }
        FcSettlementStrategy entity;
        if (StringUtils.isNotEmpty(billNo)) {
            entity = settlementStrategyService.getByBillNo(billNo);
            if (entity == null) {
                // An unknown bill number gets its own message, separate from the id-not-found
                // message below.
                return ApiResponse.failed("单据编号不存在！");
            }
        } else {
            entity = settlementStrategyService.getById(settlementId);
        }
        // Reached with a null entity only on the id path, and returns the generic not-found
        // failure.
        if (entity == null) {
            return ApiResponse.failed("单据不存在！");
        }
        return ApiResponse.success(entity);
    }
}
