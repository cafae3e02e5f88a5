/*
 * Saves new or edited internal settlement strategies and enables, disables or deletes them in
 * batches. Each public method runs all its checks through Spring Assert first, so a failed check
 * throws before anything is written. It then writes through the strategy repository, adds an
 * InnerLog entry per id and refreshes the sales-company and freight-company caches. The edit path
 * and the enable path share the same item checks for customer scope "2": at least one item, none
 * with business type 1, and the item returned for the strategy must carry the
 * designated-sales-company rule.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.fc.api.model.vo.account.FcSettlementLinkVO;
import com.valsalin.fc.dao.repository.basic.FcServiceStrategyCustomerItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyDTO;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.fc.model.enums.ServiceStrategyRuleTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.model.dto.enums.StatusEnums;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcServiceStrategyBiz {
    private static final Logger log = LoggerFactory.getLogger(FcServiceStrategyBiz.class);
    @Autowired
    private IFcServiceStrategyService iFcServiceStrategyService;
    @Autowired
    private FcServiceStrategyCustomerItemService fcServiceStrategyCustomerItemService;
    @Autowired
    private IFcServiceStrategyItemService iFcServiceStrategyItemService;
    /**
     * Supplies the id only when a strategy is created; edits keep the id from the DTO.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Only used on the create path, to give a new strategy its bill number.
     */
    @Autowired
    AcquireBillNoUtil acquireBillNoUtil;


    @LogAnnotation
    public ApiResponse<FcSettlementLinkVO> saveOrUpdate(FcServiceStrategyDTO dto) {
        // The DTO id is passed with the name, and any nonzero count rejects the save before the
        // scene check runs.
        int nameCount = this.iFcServiceStrategyService.queryNameCount(dto.getStrategyName(), dto.getId());
        Assert.isTrue(nameCount == 0, "当前策略名称已存在，请重新填写");

        // 校验场景类型是否已存在
        if (StrUtil.isBlank(dto.getCustomerScope())) {
            // The default is set on the DTO before the copy at the property copy step, so both the
            // scene query and the saved entity see "1".
            dto.setCustomerScope("1");
        }
        // A null status is queried as 1, so a new strategy is checked as if it had that status;
        // sort, scope and the strategy's own id are passed as well.
        int serviceTypeCount = this.iFcServiceStrategyService
                .queryServiceTypeCount(dto.getServiceType(), dto.getSort(), Objects.isNull(dto.getStatus()) ? 1 : dto.getStatus(), null, dto.getId(), dto.getCustomerScope());
        Assert.isTrue(serviceTypeCount == 0, "当前场景类型已存在，请重新选择");
        Long id = dto.getId();
        FcServiceStrategy fcServiceStrategy = new FcServiceStrategy();
        // Copying after the scope default means a blank scope is never stored.
        BeanUtil.copyProperties(dto, fcServiceStrategy);
        Boolean isUpdate = Boolean.FALSE;
        // A null id marks a create: a fresh id, a bill number and the insert system values are
        // set, and the item checks below are skipped; they run again on enable.
        if (Objects.isNull(id)) {
            id = this.idSequenceGenerator.generateId(FcServiceStrategy.class);
            fcServiceStrategy.setId(id);
            fcServiceStrategy.setBillNo(acquireBillNoUtil.getFcServiceStrategyBillNo());
            this.baseDaoInitialService.initialInsertBaseDaoSystemValue(fcServiceStrategy);
        } else {
            if (CharSequenceUtil.equals("2", fcServiceStrategy.getCustomerScope())) {
                // This count must be positive before the single-item lookup below, so the item
                // read there is not absent.
                int c2 = this.iFcServiceStrategyItemService.queryCountByServiceStrategyId(id, null);
                Assert.isTrue(c2 > 0, "“适用客户范围”为“指定客户”，至少需维护一条策略明细。");

                int c3 = this.iFcServiceStrategyItemService.queryCountByServiceStrategyIdAndBusinessType(id, 1, null);
                Assert.isTrue(c3 < 1, "适用客户范围为“指定客户”，则明细中不能有“线上订单”。");

                FcServiceStrategyItem fcServiceStrategyItem = iFcServiceStrategyItemService.getOneByServiceStrategyId(id);
                // Only the one item returned by this lookup is checked against the rule type.
                Assert.isTrue(fcServiceStrategyItem.getRuleType() == ServiceStrategyRuleTypeEnum.DESIGNATED_SALES_COMPANY.getCode(), "主表的适用客户范围为指定客户，规则名称仅可选择指定销售公司");
            }
            this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcServiceStrategy);
            isUpdate = Boolean.TRUE;
        }

        // The flag picks both the write (updateById or save) and the log label.
        if (isUpdate) {
            this.iFcServiceStrategyService.updateById(fcServiceStrategy);
            InnerLog.addLog(id, "内部结算策略-编辑", "fc_service_strategy", null, "编辑");
        } else {
            this.iFcServiceStrategyService.save(fcServiceStrategy);
            InnerLog.addLog(id, "内部结算策略-新增", "fc_service_strategy", null, "新增");
        }
        FcSettlementLinkVO fcSettlementLinkVO = new FcSettlementLinkVO();
        fcSettlementLinkVO.setDataId(id);
        fcSettlementLinkVO.setSuccess(true);
        fcSettlementLinkVO.setErrorMessage("Success");
        // Caches are refreshed after the write so readers see the changed strategy.
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
        return ApiResponse.success(fcSettlementLinkVO);
    }

    @LogAnnotation
    public void batchEnable(List<Long> ids) {
        // All strategies are loaded in one query; any id not returned fails the existence assert
        // inside the loop.
        List<FcServiceStrategy> list = this.iFcServiceStrategyService.listByIds(ids);

        ids.stream().forEach(id -> {
            // Each id is matched by a linear scan of the loaded list.
            FcServiceStrategy fcServiceStrategy = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);

            // 对象不存在
            Assert.isTrue(fcServiceStrategy != null, String.format("id为: %s, 对象不存在！", id));

            // 状态不是未启用/停用
            Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcServiceStrategy.getStatus()) || StatusEnums.STOP_USING.getCode().equals(fcServiceStrategy.getStatus()), String.format("内部结算策略单号: %s, 当前非未启用状态/停用状态，无法启用！", fcServiceStrategy.getBillNo()));

            // 校验场景类型是否已存在
            int serviceTypeCount = this.iFcServiceStrategyService
                    .queryServiceTypeCount(fcServiceStrategy.getServiceType(), fcServiceStrategy.getSort(), StatusEnums.ENABLED.getCode(), null, fcServiceStrategy.getId(), fcServiceStrategy.getCustomerScope());
            // The database query looks only at stored enabled strategies other than this one, so
            // two strategies enabled together would both pass it.
            Assert.isTrue(serviceTypeCount == 0, String.format("内部结算策略单号: %s, 当前场景类型启用已存在，无法启用！", fcServiceStrategy.getBillNo()));
            // Covers the case above. Example: ids A and B both have service type X, sort 1 and
            // scope "1", and neither is enabled yet. Each gets a database count of 0, but the
            // in-batch count is 1 for each, so the enable is rejected.
            long sameSceneInBatch = list.stream().filter(other -> !other.getId().equals(id)
                    && Objects.equals(other.getServiceType(), fcServiceStrategy.getServiceType())
                    && Objects.equals(other.getSort(), fcServiceStrategy.getSort())
                    && Objects.equals(other.getCustomerScope(), fcServiceStrategy.getCustomerScope())).count();
            Assert.isTrue(sameSceneInBatch == 0, String.format("内部结算策略单号: %s, 本次启用中存在相同场景类型，无法启用！", fcServiceStrategy.getBillNo()));

            if (CharSequenceUtil.equals("2", fcServiceStrategy.getCustomerScope())) {
                int c2 = this.iFcServiceStrategyItemService.queryCountByServiceStrategyId(id, null);
                Assert.isTrue(c2 > 0, "“适用客户范围”为“指定客户”，至少需维护一条策略明细。");

                int c3 = this.iFcServiceStrategyItemService.queryCountByServiceStrategyIdAndBusinessType(id, 1, null);
                Assert.isTrue(c3 < 1, "适用客户范围为“指定客户”，则明细中不能有“线上订单”。");

                FcServiceStrategyItem fcServiceStrategyItem = iFcServiceStrategyItemService.getOneByServiceStrategyId(id);
                Assert.isTrue(fcServiceStrategyItem.getRuleType() == ServiceStrategyRuleTypeEnum.DESIGNATED_SALES_COMPANY.getCode(), "主表的适用客户范围为指定客户，规则名称仅可选择指定销售公司");
            }
        });

        // The status is written only after every id has passed, so one failed assert leaves the
        // whole batch unchanged.
        int result = this.iFcServiceStrategyService.updateStatusByBatch(ids, StatusEnums.ENABLED.getCode());
        // When at least one row is updated, every requested id is logged, not just the changed
        // rows.
        if (result > 0) {
            ids.stream().forEach(id -> InnerLog.addLog(id, "内部结算策略-启用", "fc_service_strategy", null, "启用"));
        }
        // Caches are refreshed even when no row changed.
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }

    @LogAnnotation
    public void batchDisable(List<Long> ids) {
        // Loaded once for the checks below, as in the enable path.
        List<FcServiceStrategy> list = this.iFcServiceStrategyService.listByIds(ids);

        // Disabling requires only the enabled status; no scene or item checks apply.
        ids.forEach(id -> {
            FcServiceStrategy fcServiceStrategy = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);

            // 对象不存在
            Assert.isTrue(fcServiceStrategy != null, String.format("id为: %s, 对象不存在！", id));

            // 当前状非启用状态
            Assert.isTrue(StatusEnums.ENABLED.getCode().equals(fcServiceStrategy.getStatus()), String.format("内部结算策略单号: %s, 当前状非启用态，无法停用！", fcServiceStrategy.getBillNo()));
        });

        // Runs only after every id passed the enabled-status check.
        int result = this.iFcServiceStrategyService.updateStatusByBatch(ids, StatusEnums.STOP_USING.getCode());
        if (result > 0) {
            ids.stream().forEach(id -> InnerLog.addLog(id, "内部结算策略-停用", "fc_service_strategy", null, "停用"));
        }
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }


    @LogAnnotation
    public void batchDelete(List<Long> ids) {
        List<FcServiceStrategy> list = this.iFcServiceStrategyService.listByIds(ids);

        // Any status other than enabled may be deleted, including not enabled and stopped.
        ids.stream().forEach(id -> {
            FcServiceStrategy fcServiceStrategy = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);

            // 对象不存在
            Assert.isTrue(fcServiceStrategy != null, String.format("id为: %s, 对象不存在！", id));

            // 启用状态不可删除
            Assert.isTrue(!StatusEnums.ENABLED.getCode().equals(fcServiceStrategy.getStatus()), String.format("内部结算策略单号:%s,  状态非未启用/停用，无法作废！", fcServiceStrategy.getBillNo()));
        });

        // One batch delete call covers all ids once the loop has passed for each of them.
        int result = this.iFcServiceStrategyService.batchDelete(ids);
        if (result > 0) {
            ids.stream().forEach(id -> InnerLog.addLog(id, "内部结算策略-删除", "fc_service_strategy", null, "删除"));
        }
        // Refreshed whether or not any row was deleted.
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }


}
