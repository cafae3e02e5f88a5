/*
 * Maintains the customer rows of an internal settlement strategy: saving one row after validation,
 * and batch enabling, disabling and deleting rows. Each batch method loads the rows, asserts every
 * id before writing anything, runs one bulk update or delete, then writes an audit log against
 * each row's strategy id and refreshes the company caches. The class-level transaction rolls back
 * on any exception, including the IllegalArgumentException thrown by a failed Spring Assert, so a
 * rejected call leaves no partial write.
 */
package com.valsalin.fc.service.business.basic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.account.FcSettlementLinkVO;
import com.valsalin.fc.dao.repository.basic.FcServiceStrategyCustomerItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.dto.basic.FcServiceStrategyCustomerItemDTO;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyCustomerItem;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.ps.model.dto.enums.StatusEnums;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Transactional(rollbackFor = Exception.class)
@Service
public class FcServiceStrategyCustomerItemBiz {

    @Autowired
    private FcServiceStrategyCustomerItemService fcServiceStrategyCustomerItemService;
    @Autowired
    private IFcServiceStrategyService iFcServiceStrategyService;
    @Autowired
    private IFcServiceStrategyItemService iFcServiceStrategyItemService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Used both when saving and when enabling, to read the customer's live enable status from the
     * customer service.
     */
    @Autowired
    private CusAdapter cusAdapter;

    /**
     * 新增或编辑内部结算策略客户明细
     */
    public ApiResponse<FcSettlementLinkVO> saveOrUpdate(FcServiceStrategyCustomerItemDTO dto) {
        // Validation runs before an id is assigned, so on insert the duplicate check receives a
        // null id and excludes no row, while on update it excludes the row being edited.
        this.checkParam(dto);
        Long id = dto.getId();
        FcServiceStrategyCustomerItem fcServiceStrategyCustomerItem = new FcServiceStrategyCustomerItem();
        BeanUtil.copyProperties(dto, fcServiceStrategyCustomerItem);
        Boolean isUpdate = Boolean.FALSE;
        // A null id means insert. Any non-null id is treated as an update of an existing row,
        // without first checking that the row exists.
        if (Objects.isNull(id)) {
            id = idSequenceGenerator.generateId(FcServiceStrategyItem.class);
            fcServiceStrategyCustomerItem.setId(id);
            // The system-managed fields are filled on the entity after the DTO copy, so the DTO
            // does not supply them.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcServiceStrategyCustomerItem);
        } else {
            // Only the update variant of the system fields is set here. The id copied from the DTO
            // is kept.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcServiceStrategyCustomerItem);
            isUpdate = Boolean.TRUE;
        }
        // 编辑/新增
        if (isUpdate) {
            fcServiceStrategyCustomerItemService.updateById(fcServiceStrategyCustomerItem);
            // The log is keyed by the parent strategy id, not the item id, so all edits to a
            // strategy's customers share one log trail.
            InnerLog.addLog(fcServiceStrategyCustomerItem.getServiceStrategyId(), "内部结算策略客户明细-编辑", "fc_service_strategy", null, "编辑");
        } else {
            fcServiceStrategyCustomerItemService.save(fcServiceStrategyCustomerItem);
            InnerLog.addLog(fcServiceStrategyCustomerItem.getServiceStrategyId(), "内部结算策略客户明细-新增", "fc_service_strategy", null, "新增");
        }

        // dataId holds the generated id on insert and the caller's id on update, so the caller can
        // link to the saved row either way.
        FcSettlementLinkVO fcSettlementLinkVO = new FcSettlementLinkVO();
        fcSettlementLinkVO.setDataId(id);
        fcSettlementLinkVO.setSuccess(true);
        fcSettlementLinkVO.setErrorMessage("Success");


        // 更新内存

        SaleCompanyCacheManager.getBean().refreshCache(true);
        // The caches are reloaded after the write so later reads see the new customer assignment.
        FreightCompanyCacheManager.getBean().refreshCache(true);
        return ApiResponse.success(fcSettlementLinkVO);
    }

    /**
     * 批量启用
     */
    @LogAnnotation
    public void batchEnable(List<Long> ids) {
        List<FcServiceStrategyCustomerItem> list = fcServiceStrategyCustomerItemService.listByIds(ids);

        // Every id is checked before the single bulk update. For example, with ids [5, 9] where 9
        // is already enabled, the assert on 9 throws and row 5 is not updated either.
        ids.stream().forEach(id -> {
            // This finds the loaded row by id. An id missing from the table leaves null, which the
            // next assert turns into an error.
            FcServiceStrategyCustomerItem fcServiceStrategyCustomerItem = list.stream().filter(platform -> platform.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(fcServiceStrategyCustomerItem != null, String.format("id为: %s, 对象不存在！", id));
            // Rows can only be enabled from the not-enabled or stopped status.
            Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcServiceStrategyCustomerItem.getStatus()) || StatusEnums.STOP_USING.getCode().equals(fcServiceStrategyCustomerItem.getStatus()), "当前非未启用状态/停用状态，无法启用！");
            int c1 = iFcServiceStrategyItemService.queryCountByServiceStrategyId(fcServiceStrategyCustomerItem.getServiceStrategyId(), null);
            Assert.isTrue(c1 > 0, "当前策略明细列表不存在启用的数据，无法启用");
            // This counts other rows in the same strategy for the same customer, excluding this
            // row's own id. A count above zero blocks enabling a duplicate customer.
            int c2 = fcServiceStrategyCustomerItemService.queryCountByCusCustomerId(fcServiceStrategyCustomerItem.getServiceStrategyId(), fcServiceStrategyCustomerItem.getCusCustomerId(), fcServiceStrategyCustomerItem.getId());
            Assert.isTrue(c2 == 0, String.format("%s 客户重复，请重新选择", fcServiceStrategyCustomerItem.getCusCustomerName()));
            CustomerVO customerVO = cusAdapter.queryCustomerInfo(fcServiceStrategyCustomerItem.getCusCustomerId()).getContent();
            // The customer must exist and report enable status 2. If the customer lookup returns
            // nothing, the message falls back to the name stored on the row.
            Assert.isTrue(Objects.nonNull(customerVO) && customerVO.getEnableStatus() == 2, String.format("%s 客户不是启用状态，不允许操作", Objects.nonNull(customerVO) ? customerVO.getCustomerName() : fcServiceStrategyCustomerItem.getCusCustomerName()));
        });
        int result = fcServiceStrategyCustomerItemService.updateStatusByBatch(ids, StatusEnums.ENABLED.getCode());
        // The logs are written only when the bulk update touched at least one row. There is one
        // entry per loaded row, so several rows under one strategy give several entries for that
        // strategy.
        if (result > 0) {
            list.stream().forEach(cc -> {
                InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略客户明细-启用", "fc_service_strategy", null, "启用");
            });
        }
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }

    @LogAnnotation
    public void batchDisable(List<Long> ids) {
        List<FcServiceStrategyCustomerItem> list = fcServiceStrategyCustomerItemService.listByIds(ids);
        ids.forEach(id -> {
            FcServiceStrategyCustomerItem fcServiceStrategyCustomerItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(fcServiceStrategyCustomerItem != null, String.format("id为: %s, 对象不存在！", id));
            // Only rows that are currently enabled can be stopped.
            Assert.isTrue(StatusEnums.ENABLED.getCode().equals(fcServiceStrategyCustomerItem.getStatus()), "当前非启用状态，无法停用！");
        });

        // Stopped rows go to STOP_USING rather than back to NOT_ENABLED, so batchEnable can
        // re-enable them but batchDelete will refuse them.
        int result = fcServiceStrategyCustomerItemService.updateStatusByBatch(ids, StatusEnums.STOP_USING.getCode());

        if (result > 0) {
            list.stream().forEach(cc -> {
                InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略客户明细-停用", "fc_service_strategy", null, "停用");
            });
        }
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }

    /**
     * 批量删除
     */
    @LogAnnotation
    public void batchDelete(List<Long> ids) {
        List<FcServiceStrategyCustomerItem> list = fcServiceStrategyCustomerItemService.listByIds(ids);

        ids.stream().forEach(id -> {
            FcServiceStrategyCustomerItem fcServiceStrategyCustomerItem = list.stream().filter(shop -> shop.getId().equals(id)).findFirst().orElse(null);
            Assert.isTrue(fcServiceStrategyCustomerItem != null, String.format("id为: %s, 对象不存在！", id));
            // Only rows that were never enabled can be deleted. Enabled or stopped rows are
            // rejected.
            Assert.isTrue(StatusEnums.NOT_ENABLED.getCode().equals(fcServiceStrategyCustomerItem.getStatus()), "当前非未启用状态，无法删除！");
        });

        int result = fcServiceStrategyCustomerItemService.batchDelete(ids);
        if (result > 0) {
            list.stream().forEach(cc -> {
                InnerLog.addLog(cc.getServiceStrategyId(), "内部结算策略客户明细-删除", "fc_service_strategy", null, "删除");
            });
        }
        SaleCompanyCacheManager.getBean().refreshCache(true);
        FreightCompanyCacheManager.getBean().refreshCache(true);
    }

    /**
     * 校验参数
     */
    public void checkParam(FcServiceStrategyCustomerItemDTO dto) {
        FcServiceStrategy fcServiceStrategy = iFcServiceStrategyService.getById(dto.getServiceStrategyId());

        // The parent strategy must exist and have customer scope "2", which the error message ties
        // to the specified-customer scope. Otherwise rows cannot be attached.
        Assert.isTrue(Objects.nonNull(fcServiceStrategy) && CharSequenceUtil.equals(fcServiceStrategy.getCustomerScope(), "2"), "当前内部结算策略适用客户范围不是指定客户类型");
        // Unlike the check in batchEnable, this count ignores status. A customer already present
        // in the strategy in any status blocks the save.
        int count = fcServiceStrategyCustomerItemService.queryCountByCusCustomerIdNoStatus(dto.getServiceStrategyId(), dto.getCusCustomerId(), dto.getId());
        Assert.isTrue(count == 0, String.format("%s 客户重复，请重新选择", dto.getCusCustomerName()));
        CustomerVO customerVO = cusAdapter.queryCustomerInfo(dto.getCusCustomerId()).getContent();
        Assert.isTrue(Objects.nonNull(customerVO) && customerVO.getEnableStatus() == 2, String.format("%s 客户不是启用状态，不允许操作", Objects.nonNull(customerVO) ? customerVO.getCustomerName() : dto.getCusCustomerName()));

    }
}
