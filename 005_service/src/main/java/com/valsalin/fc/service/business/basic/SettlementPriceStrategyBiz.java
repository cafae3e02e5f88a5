/*
 * Manages settlement price strategy bills: a header row plus brand, goods and price-scheme detail
 * rows under it. save creates or edits the header. audit, cancel and termination move the header
 * between statuses, and delete soft-deletes it. brandSave, goodSave and itemSave add or edit
 * detail rows only under a header that getMainEntity finds in status 1 or with no status, and
 * brandDelete, goodDelete and itemDelete soft-delete detail rows. Each of these writes then calls
 * updateMainTime, so the header's update audit fields follow every change to it or its details.
 * Conflicts are found through count queries keyed on the header's supply company, sale company and
 * begin and end times.
 */
package com.valsalin.fc.service.business.basic;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyBrandItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyGoodItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyService;
import com.valsalin.fc.model.dto.basic.BasicDTO;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyBrandItemDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyGoodItemDto;
import com.valsalin.fc.model.dto.basic.FcSettlementStrategyItemDto;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategy;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyBrandItem;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyGoodItem;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyItem;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategy;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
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
 * 业务类
 */
@Service
public class SettlementPriceStrategyBiz extends SettlementPriceStrategyBasicAdapter {
    private static final Logger log = LoggerFactory.getLogger(SettlementPriceStrategyBiz.class);
    @Autowired
    GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    IFcSettlementPriceStrategyService settlementPriceStrategyService;
    @Autowired
    IdSequenceGenerator idSequenceGenerator;
    /**
     * Turns company ids into company names for the header; a company id that finds no company
     * fails the save.
     */
    @Autowired
    MdmAdapter mdmAdapter;
    @Autowired
    IFcSettlementPriceStrategyBrandItemService settlementPriceStrategyBrandItemService;
    @Autowired
    IFcSettlementPriceStrategyGoodItemService settlementPriceStrategyGoodItemService;
    @Autowired
    IFcSettlementPriceStrategyItemService fcSettlementPriceStrategyItemService;
    /**
     * Looks up brands by code or id and goods by code, both to check their status and to fill in
     * ids and names on the incoming DTO.
     */
    @Autowired
    PsAdapter psAdapter;


    /**
     * 保存结算价策略管理对象信息
     *
     * @param dto 请求数据DTO
     * @return ApiResponse<Long>
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Long> save(FcSettlementStrategyDto dto) {
        // The entity to persist is built from the DTO. On edit it carries the DTO's id, and the
        // same object is written by updateById further down.
        FcSettlementPriceStrategy save = new FcSettlementPriceStrategy();
        // Called before the property copy, so any change it makes to the DTO reaches the entity.
        // Its returned result is not checked here, unlike in brandSave and goodSave.
        handRadio(dto, false);
        BeanConvertUtil.copyProperties(dto, save);
        // Times are compared as epoch milliseconds, and equal begin and end times pass. Both times
        // are required, because getTime on null throws. Both must also lie after the moment of the
        // call, and this holds on edit too, so a strategy whose begin time has passed can no
        // longer be saved.
        if (dto.getBeginTime().getTime() > dto.getEndTime().getTime()) {
            return ApiResponse.failed("开始时间不能大于结束时间！");
        }
        if (dto.getBeginTime().getTime() < System.currentTimeMillis()) {
            return ApiResponse.failed("时间不可以过去时，请重新选择！");
        }
        if (dto.getEndTime().getTime() < System.currentTimeMillis()) {
            return ApiResponse.failed("时间不可以过去时，请重新选择！");
        }
        // The current id is passed along with the name. Any count above zero rejects the save
        // before any company lookup or write happens.
        int count = settlementPriceStrategyService.selectCountByNameAndId(dto.getName(), dto.getId());
        if (count > 0) {
            return ApiResponse.failed("策略名称已存在！");
        }
        // Company names are not taken from the request. They are read from master data for each id
        // that is set, and a null id skips the lookup and leaves the name unset.
        if (dto.getCompanyId() != null) {
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(dto.getCompanyId());
            if (companyVO == null) {
                return ApiResponse.failed("公司名称不存在！");
            }
            save.setCompanyName(companyVO.getCompanyName());
        }
        if (dto.getSaleCompanyId() != null) {
            CompanyVO companyVO = mdmAdapter.queryCompanyDetail(dto.getSaleCompanyId());
            if (companyVO == null) {
                return ApiResponse.failed("公司名称不存在！");
            }
            save.setSaleCompanyName(companyVO.getCompanyName());
            // Long.equals compares values, so the same supply and sale company id is rejected. A
            // null companyId never matches here.
            if (dto.getSaleCompanyId().equals(dto.getCompanyId())) {
                return ApiResponse.failed("时间不可以过去时，请重新选择！");
            }
        }
        // Only an id greater than zero counts as an edit. A null, zero or negative id creates a
        // new bill with a generated id.
        if (dto.getId() != null && dto.getId() > 0) {
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(dto.getId());
            if (entity == null) {
                return ApiResponse.failed("单据不存在！");
            }
            // Edits are allowed only while the stored status is 1 or null. Any other status
            // returns a failure and writes nothing.
            if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
                return ApiResponse.failed("单据状态不允许进行修改！");
            }
            // The loaded row gets update audit values and then the new field values. The duplicate
            // checks below then test existing detail rows against the new companies and time
            // window, even though nothing has been written yet.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(entity);
            BeanConvertUtil.copyProperties(save, entity);
            // Every brand, goods and price-scheme row already under the bill is checked again. A
            // changed window or company pair can make an old row overlap another strategy, and the
            // first such overlap aborts the edit with a message that names the row.
            List<FcSettlementPriceStrategyBrandItem> itemBrandList = settlementPriceStrategyBrandItemService.selectAllByParent(dto.getId());
            for (FcSettlementPriceStrategyBrandItem item : itemBrandList) {
                count = settlementPriceStrategyBrandItemService.selectBrandCount(item.getBrandId(), item.getId(), entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
                if (count > 0) {
                    return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "统一有效时间不支持相同品牌" + item.getBrandName() + "，请重新选择！");
                }
            }
            List<FcSettlementPriceStrategyGoodItem> itemGoodList = settlementPriceStrategyGoodItemService.selectAllByParent(dto.getId());
            for (FcSettlementPriceStrategyGoodItem item : itemGoodList) {
                count = settlementPriceStrategyGoodItemService.selectGoodCount(item.getGoodId(), item.getId(), entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
                if (count > 0) {
                    return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "统一有效时间不支持相同商品" + item.getGoodName() + "，请重新选择！");
                }
            }
            List<FcSettlementPriceStrategyItem> itemList = fcSettlementPriceStrategyItemService.selectAllByParent(dto.getId());
            for (FcSettlementPriceStrategyItem item : itemList) {
                count = fcSettlementPriceStrategyItemService.selecGiftdCount(item.getIsGift(), item.getId(), entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
                if (count > 0) {
                    return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "统一有效时间不支持相同策略明细，请重新选择！");
                }
            }
            InnerLog.addLog(dto.getId(), "主表修改", "fc_settlement_price_strategy", null, "修改");
            // Under MyBatis-Plus's default field strategy, updateById skips null fields. This
            // wrapper update writes ratioType and benchmarkPriceType directly, so these two
            // columns can also be cleared to null.
            settlementPriceStrategyService.update(new UpdateWrapper<FcSettlementPriceStrategy>().lambda().set(FcSettlementPriceStrategy::getRatioType, dto.getRatioType()).set(FcSettlementPriceStrategy::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(BaseDo::getId, save.getId()));
            settlementPriceStrategyService.updateById(save);
        } else {
            // A new bill starts in status 1, the only status that save, the detail saves and the
            // deletes accept. It gets a bill number from the utility and an id from the sequence
            // generator.
            save.setBillStatus(1);
            save.setBillNo(acquireBillNoUtil.getFcSettlementPriceStrategyBillNo());
            Long id = idSequenceGenerator.generateId(FcSettlementStrategy.class);
            save.setId(id);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            settlementPriceStrategyService.save(save);
            InnerLog.addLog(id, "主表新增", "fc_settlement_price_strategy", null, "新增");
        }
        // For an edit this is the DTO's id; for a new bill it is the generated one.
        return ApiResponse.success(save.getId());
    }

    /**
     * 审核
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> audit(Long id, BasicDTO dto) {
        // Ids are handled one by one, and a failure does not stop the loop. A missing or
        // ineligible id is recorded with a message while the others are still audited, and each
        // successful row stays written because nothing is thrown.
        List<Long> ids = getIds(id, dto);
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
        for (Long itemId : ids) {
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }
            // Only status 1 moves to 2. The update entity sets just the id, the status and the
            // audit values, so updateById leaves the other columns as they are.
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                FcSettlementPriceStrategy update = new FcSettlementPriceStrategy();
                update.setId(itemId);
                update.setBillStatus(2);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                settlementPriceStrategyService.updateById(update);
                InnerLog.addLog(itemId, "单据审核（" + entity.getBillNo() + "）", "fc_settlement_price_strategy", null, "审核");
                updateMainTime(entity.getId(), null);
            } else {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据:" + entity.getBillNo() + "非“未审核”状态，不可审核！"));
                errorIds.add(entity.getId());
            }
        }
        // The error ids, their messages and the full id list are handed to templateResult, which
        // builds the batch response.
        return templateResult(errorIds, errorMessageList, ids, "审核成功！");
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> cancel(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
        for (Long itemId : ids) {
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }
            // Cancelling also accepts only status 1, and it moves the bill to status 4. After that
            // it is no longer editable, auditable or deletable.
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(1)) {
                FcSettlementPriceStrategy update = new FcSettlementPriceStrategy();
                update.setId(itemId);
                update.setBillStatus(4);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                settlementPriceStrategyService.updateById(update);
                InnerLog.addLog(itemId, "单据作废（" + entity.getBillNo() + "）", "fc_settlement_price_strategy", null, "作废");
                updateMainTime(entity.getId(), null);
            } else {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态非“未审核\"，不允许作废！！"));
                errorIds.add(entity.getId());
            }
        }
        return templateResult(errorIds, errorMessageList, ids, "作废成功！");
    }


    /**
     * 终止
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> termination(Long id, BasicDTO dto) {
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }
            // Termination is the only move out of status 2 and sets status 3. A bill in status 1
            // must be audited before it can be terminated.
            if (entity.getBillStatus() != null && entity.getBillStatus().equals(2)) {
                FcSettlementPriceStrategy update = new FcSettlementPriceStrategy();
                update.setId(itemId);
                update.setBillStatus(3);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                settlementPriceStrategyService.updateById(update);
                InnerLog.addLog(itemId, "终止成功（" + entity.getBillNo() + "）", "fc_settlement_price_strategy", null, "终止");
                updateMainTime(entity.getId(), null);
            } else {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态非已审核，不允许终止！"));
                errorIds.add(entity.getId());
            }
        }
        return templateResult(errorIds, errorMessageList, ids, "审核成功！");

    }

    /**
     * 删除
     */
    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Object> delete(Long id, BasicDTO dto) {
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(itemId);
            if (entity == null) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(itemId, null, "单据不存在！"));
                errorIds.add(itemId);
                continue;
            }

            // A null status is deletable as well as status 1. Deletion is soft: isDelete is set to
            // 1 and the row stays.
            if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
                errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(entity.getId(), entity.getBillNo(), "单据[" + entity.getBillNo() + "]状态不允许删除！"));
                errorIds.add(entity.getId());
            } else {
                FcSettlementPriceStrategy update = new FcSettlementPriceStrategy();
                update.setId(itemId);
                update.setIsDelete(1);
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                settlementPriceStrategyService.updateById(update);
                InnerLog.addLog(itemId, "单据删除（" + entity.getBillNo() + "）", "fc_settlement_price_strategy", null, "主表删除");
                updateMainTime(entity.getId(), null);
            }
        }
        // With 3 ids and 1 error, errorTotal is 1 and successTotal is 2. One error returns a
        // failure with that single message, more than one returns success carrying the batch VO,
        // and none goes to templateResult. No exception is thrown on any path, so the soft deletes
        // of the other ids still commit.
        FcBasicsBatchVO vo = new FcBasicsBatchVO(errorIds, errorMessageList);
        vo.setErrorTotal(errorIds.size());
        vo.setSuccessTotal(ids.size() - vo.getErrorTotal());
        if (errorIds.size() > 0){
            if (errorIds.size() > 1){
                return ApiResponse.success(vo);
            }
            return ApiResponse.failed(null, errorMessageList.get(0).getMessage());
        }
        return templateResult(errorIds, errorMessageList, ids, "删除成功！");
    }


    /**
     * 保存对象信息
     *
     * @param dto 请求数据DTO
     * @return ApiResponse<Long>
     */
    @LogAnnotation
    public ApiResponse<Long> brandSave(FcSettlementStrategyBrandItemDto dto) {
        // A null operator makes brandSave take its audit values from the current request context.
        return brandSave(dto, null);
    }

    /**
     * 返回保存的ID
     *
     * @param dto 请求数据DTO
     * @return ID
     */
    @LogAnnotation
    public ApiResponse<Long> brandSave(FcSettlementStrategyBrandItemDto dto, BizOperatorInfo login) {
        FcSettlementPriceStrategyBrandItem save = new FcSettlementPriceStrategyBrandItem();
        // Here the result is checked, and a failure message from handRadio is passed on unchanged.
        ApiResponse<Void> radioResult = handRadio(dto, true);
        if (!radioResult.isSuccess()) {
            return ApiResponse.failed(radioResult.getDesc());
        }
        // A non-empty brand code overrides any brandId in the request. The brand must exist and
        // have status 2, otherwise the save fails. An empty code keeps whatever brandId the DTO
        // already carries.
        if (StringUtils.isNotEmpty(dto.getBrandCode())) {
            BrandVO brandVO = psAdapter.queryBrand(dto.getBrandCode());
            if (brandVO == null || brandVO.getStatus() == null || brandVO.getStatus() != 2) {
                return ApiResponse.failed("品牌编码不存在或未启用！");
            }
            dto.setBrandId(brandVO.getId());
        }
        // The header can be found by bill number, as imports do, or by settlementId. Writing the
        // header id back into the DTO means rows found by bill number still get their parent link
        // when copied.
        ApiResponse<FcSettlementPriceStrategy> entityResult = getMainEntity(dto.getBillNo(), dto.getSettlementId());
        if (!entityResult.isSuccess()){
           return ApiResponse.failed(entityResult.getDesc()); }
        FcSettlementPriceStrategy entity = entityResult.getContent();
        dto.setSettlementId(entity.getId());
        // The brand name is refreshed from the brand service by id. If that returns null, the name
        // sent in the request is kept.
        if (dto.getBrandId() != null) {
            BrandVO brandVO = psAdapter.queryBrandById(dto.getBrandId());
            if (brandVO != null) {
                dto.setBrandName(brandVO.getName());
            }
        }
        BeanConvertUtil.copyProperties(dto, save);
        // The conflict query gets this brand, the row's own id, and the header's two companies and
        // time window. Any count above zero rejects the row.
        int count = settlementPriceStrategyBrandItemService.selectBrandCount(dto.getBrandId(), dto.getId(),entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
        if (count > 0) {
            return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "同一有效时间不支持相同品牌" + dto.getBrandName() + "，请重新选择！");
        }
        // The brand row gets update audit values, and insert values too when it is new. A supplied
        // operator is used for imports run without a web login.
        if (login == null) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save, login);
        }
        // Only an id greater than zero updates an existing row. The explicit wrapper update
        // afterwards writes ratioType and benchmarkPriceType even when they are null.
        if (dto.getId() != null && dto.getId() > 0) {
            settlementPriceStrategyBrandItemService.updateById(save);
            InnerLog.addLog(entity.getId(), "品牌明细保存（" + save.getBrandName() + "）", "fc_settlement_price_strategy", null, "更新");
            settlementPriceStrategyBrandItemService.update(new UpdateWrapper<FcSettlementPriceStrategyBrandItem>().lambda().set(FcSettlementPriceStrategyBrandItem::getRatioType, dto.getRatioType()).set(FcSettlementPriceStrategyBrandItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(BaseDo::getId, save.getId()));
        } else {
            save.setId(idSequenceGenerator.generateId(FcSettlementPriceStrategyBrandItem.class));
            if (login == null) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            } else {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(save, login);
            }
            settlementPriceStrategyBrandItemService.save(save);
            // A non-empty bill number marks the import path, which logs with the operator's full
            // name when one is given. Otherwise an ordinary insert log entry is written.
            if (StringUtils.isNotEmpty(dto.getBillNo())) {
                InnerLog.addLogWithUserName(entity.getId(), "品牌明细导入（" + save.getBrandName() + "）", "fc_settlement_price_strategy", null, "导入", login != null ? login.getFullName() : null);
            } else {
                InnerLog.addLog(entity.getId(), "品牌明细新增（" + save.getBrandName() + "）", "fc_settlement_price_strategy", null, "新增");
            }
        }
        // The operator is passed on so that imports stamp the header with the same user as the
        // detail row.
        updateMainTime(entity.getId(), login);
        return ApiResponse.success(save.getId());
    }


    /**
     * 保存对象信息
     *
     * @param dto 请求数据DTO
     * @return ApiResponse<Long>
     */
    @LogAnnotation
    public ApiResponse<Long> goodSave(FcSettlementStrategyGoodItemDto dto) {
        return goodSave(dto, null);
    }

    /**
     * 返回保存的ID
     *
     * @param dto 请求数据DTO
     * @return ID
     */
    @LogAnnotation
    public ApiResponse<Long> goodSave(FcSettlementStrategyGoodItemDto dto, BizOperatorInfo login) {
        FcSettlementPriceStrategyGoodItem save = new FcSettlementPriceStrategyGoodItem();
        // Any non-null code is looked up, even an empty one. An enabled result replaces both the
        // code and the id with the SPU code and SPU id from the goods service.
        if (dto.getGoodCode() != null) {
            QueryInteriorSkuVO skuVO = psAdapter.querySpu(dto.getGoodCode());
            if (skuVO == null || skuVO.getStatus() == null || skuVO.getStatus() != 2) {
                return ApiResponse.failed("商品编码不存在或未启用");
            }
            dto.setGoodCode(skuVO.getSpuCode());
            dto.setGoodId(skuVO.getSpuId());
        }
        ApiResponse<Void> radioResult = handRadio(dto, true);
        if (!radioResult.isSuccess()) {
            return ApiResponse.failed(radioResult.getDesc());
        }
        ApiResponse<FcSettlementPriceStrategy> entityResult = getMainEntity(dto.getBillNo(), dto.getSettlementId());
        if (!entityResult.isSuccess()){
            return ApiResponse.failed(entityResult.getDesc()); }
        FcSettlementPriceStrategy entity = entityResult.getContent();
        dto.setSettlementId(entity.getId());
        BeanConvertUtil.copyProperties(dto, save);
        // The goods conflict check mirrors the brand one, keyed on goodId with the header's
        // companies and time window.
        int count = settlementPriceStrategyGoodItemService.selectGoodCount(dto.getGoodId(), dto.getId(), entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
        if (count > 0) {
            return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "同一有效时间不支持相同商品" + dto.getGoodName() + "，请重新选择！");
        }
        // Insert audit values are applied before the branch, so an updated goods row gets them as
        // well as a new one.
        if (login == null) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
        } else {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save, login);
        }
        if (dto.getId() != null && dto.getId() > 0) {
            InnerLog.addLog(entity.getId(), "商品明细更新（" + save.getGoodName() + "）", "fc_settlement_price_strategy", null, "更新");
            settlementPriceStrategyGoodItemService.updateById(save);
            settlementPriceStrategyGoodItemService.update(new UpdateWrapper<FcSettlementPriceStrategyGoodItem>().lambda().set(FcSettlementPriceStrategyGoodItem::getRatioType, dto.getRatioType()).set(FcSettlementPriceStrategyGoodItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(BaseDo::getId, save.getId()));
        } else {
            save.setId(idSequenceGenerator.generateId(FcSettlementPriceStrategyGoodItem.class));
            // The log entry is written before the row is saved, and a non-empty bill number again
            // selects the import log with the operator's name.
            if (StringUtils.isNotEmpty(dto.getBillNo())) {
                InnerLog.addLogWithUserName(entity.getId(), "商品明细导入（" + save.getGoodName() + "）", "fc_settlement_price_strategy", null, "导入", login != null ? login.getFullName() : null);
            } else {
                InnerLog.addLog(entity.getId(), "商品明细新增（" + save.getGoodName() + "）", "fc_settlement_price_strategy", null, "新增");
            }
            settlementPriceStrategyGoodItemService.save(save);
        }
        updateMainTime(entity.getId(), login);
        return ApiResponse.success(save.getId());
    }

    /**
     * 保存对象信息
     *
     * @param dto 请求数据DTO
     * @return ApiResponse<Long>
     */
    @LogAnnotation
    public ApiResponse<Long> itemSave(FcSettlementStrategyItemDto dto) {
        FcSettlementPriceStrategyItem save = new FcSettlementPriceStrategyItem();
        // Price-scheme rows are found only through settlementId. A null settlementId makes
        // getMainEntity fail on its input check.
        ApiResponse<FcSettlementPriceStrategy> entityResult = getMainEntity(null, dto.getSettlementId());
        if (!entityResult.isSuccess()){
            return ApiResponse.failed(entityResult.getDesc());
        }
        FcSettlementPriceStrategy entity = entityResult.getContent();
        handRadio(dto, false);
        BeanConvertUtil.copyProperties(dto, save);
        // The conflict count is keyed on the row's isGift value plus the header's companies and
        // time window, not on a brand or a product.
        int count = fcSettlementPriceStrategyItemService.selecGiftdCount(dto.getIsGift(), dto.getId(), entity.getCompanyId(), entity.getSaleCompanyId(), entity.getBeginTime(), entity.getEndTime());
        if (count > 0) {
            return ApiResponse.failed("当前供货公司" + entity.getCompanyName() + "与销售公司" + entity.getSaleCompanyName() + "同一有效时间不支持相价格方案明细，请重新选择！");
        }
        // Update audit values are used for edits and insert audit values for new rows. Both paths
        // then touch the header through updateMainTime.
        if (dto.getId() != null && dto.getId() > 0) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(save);
            InnerLog.addLog(entity.getId(), "价格方案明细更新", "fc_settlement_price_strategy", null, "更新");
            fcSettlementPriceStrategyItemService.updateById(save);
            fcSettlementPriceStrategyItemService.update(new UpdateWrapper<FcSettlementPriceStrategyItem>().lambda().set(FcSettlementPriceStrategyItem::getRatioType, dto.getRatioType()).set(FcSettlementPriceStrategyItem::getBenchmarkPriceType, dto.getBenchmarkPriceType()).eq(BaseDo::getId, save.getId()));
            updateMainTime(entity.getId(), null);
        } else {
            Long id = idSequenceGenerator.generateId(FcSettlementPriceStrategyItem.class);
            save.setId(id);
            baseDaoInitialService.initialInsertBaseDaoSystemValue(save);
            fcSettlementPriceStrategyItemService.save(save);
            updateMainTime(entity.getId(), null);
            InnerLog.addLog(entity.getId(), "价格方案明细新增", "fc_settlement_price_strategy", null, "更新");
        }
        return ApiResponse.success(save.getId());
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> itemDelete(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            // Each id must name an existing row whose parent exists. A null lookup makes the next
            // dereference throw, and rollbackFor then undoes the whole batch.
            FcSettlementPriceStrategyItem item = fcSettlementPriceStrategyItemService.getById(itemId);
            // Each row's parent must be in status 1. The first row whose parent is in another
            // status stops the loop with a failure, and rows already marked deleted in this call
            // are rolled back.
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
                // Marking the transaction rollback-only lets the method return a normal failed
                // response instead of throwing.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementPriceStrategyItem update = new FcSettlementPriceStrategyItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            InnerLog.addLog(entity.getId(), "价格明细删除", "fc_settlement_price_strategy", null, "删除");
            updateMainTime(entity.getId(), null);
            fcSettlementPriceStrategyItemService.updateById(update);
        }
        return ApiResponse.success(null, "删除成功！");
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> brandDelete(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            FcSettlementPriceStrategyBrandItem item = settlementPriceStrategyBrandItemService.getById(itemId);
            // A row is deleted only while its parent header is in status 1 or has none. The first
            // parent in another status rolls back the whole batch and returns a failure.
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementPriceStrategyBrandItem update = new FcSettlementPriceStrategyBrandItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            updateMainTime(entity.getId(), null);
            settlementPriceStrategyBrandItemService.updateById(update);
            InnerLog.addLog(entity.getId(), "品牌明细删除（" + item.getBrandName() + "）", "fc_settlement_price_strategy", null, "删除");
        }
        return ApiResponse.success(null, "删除成功！");
    }

    @Transactional(rollbackFor = Exception.class)
    @LogAnnotation
    public ApiResponse<Void> goodDelete(Long id, BasicDTO dto) {
        List<Long> ids = getIds(id, dto);
        for (Long itemId : ids) {
            FcSettlementPriceStrategyGoodItem item = settlementPriceStrategyGoodItemService.getById(itemId);
            // The same parent status rule and rollback on the first blocked row apply to goods
            // rows.
            FcSettlementPriceStrategy entity = settlementPriceStrategyService.getById(item.getSettlementId());
            if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ApiResponse.failed("单据状态不允许删除！");
            }
            FcSettlementPriceStrategyGoodItem update = new FcSettlementPriceStrategyGoodItem();
            update.setId(itemId);
            update.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementPriceStrategyGoodItemService.updateById(update);
            updateMainTime(entity.getId(), null);
            InnerLog.addLog(entity.getId(), "商品明细删除（" + item.getGoodName() + "）", "fc_settlement_price_strategy", null, "删除");
        }
        return ApiResponse.success(null, "删除成功！");
    }

    /**
     * Only the id and the audit columns are written, so the header's business fields stay
     * unchanged. With no operator, the base service fills the update values, and updateById writes
     * only the non-null fields.
     */
    public void updateMainTime(Long mainId, BizOperatorInfo login) {
        FcSettlementPriceStrategy update = new FcSettlementPriceStrategy();
        update.setId(mainId);
        if (login == null) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
            settlementPriceStrategyService.updateById(update);
        } else {
            // An explicit operator, as used by imports, is written through a wrapper instead. The
            // time is now, and the user id is parsed with Long.valueOf, which throws if getUserId
            // is not numeric.
            settlementPriceStrategyService.update(new UpdateWrapper<FcSettlementPriceStrategy>().lambda().set(BaseDo::getUpdateTime, new Date()).set(BaseDo::getUpdateUserId, Long.valueOf(login.getUserId())).set(BaseDo::getUpdateUserName, login.getFullName()).eq(BaseDo::getId, mainId));
        }
    }

    /**
     * A non-empty billNo takes precedence over settlementId. For example, an empty billNo with
     * settlementId 5 looks up by id, and both missing fails with an input-format message.
     */
    public ApiResponse<FcSettlementPriceStrategy> getMainEntity(String billNo, Long settlementId) {
        if (StringUtils.isEmpty(billNo) && settlementId == null) {
            return ApiResponse.failed("入参格式有误！");
        }if (StringUtils.isEmpty(billNo) && settlementId == null) {
            return ApiResponse.failed("入参格式有误！");
        }
        FcSettlementPriceStrategy entity;
        if (StringUtils.isNotEmpty(billNo)) {
            entity = settlementPriceStrategyService.getByBillNo(billNo);
            if (entity == null) {
                return ApiResponse.failed("单据编号不存在！");
            }
        } else {
            entity = settlementPriceStrategyService.getById(settlementId);
        }
        if (entity == null) {
            return ApiResponse.failed("单据不存在！");
        }
        // Only a header in status 1 or with no status is returned, which is what limits the detail
        // saves to bills that can still be edited.
        if (entity.getBillStatus() != null && !entity.getBillStatus().equals(1)) {
            return ApiResponse.failed("单据状态不允许进行修改！");
        }
        return ApiResponse.success(entity);
    }
}
