package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcSettlementLinkItem;

import java.util.List;

/**
 * @description：结算链条明细Service
 */
public interface FcSettlementLinkItemService extends IService<FcSettlementLinkItem> {

    /**
     * 查询结算链条主表ID下面的明细 包含主表ID
     *
     * @param settlementLinkId 结算链条主表ID
     * @return
     */
    List<FcSettlementLinkItem> selectByMain(Long settlementLinkId);


    /**
     * 根据组织、层级，所选结算链条主表ID、明细的唯一id 获得结算链条主表数量，用户区分更新跟新数据
     *
     * @param orgId
     * @param parentOrgId
     * @param orgCount
     * @param settlementLinkId 结算链条主表ID
     * @param settlementLinkItemId 结算链条明细ID
     * @return
     */
    int queryCountByBeginCompanyIdAndEndCompanyIdAndLevel(Long orgId, Long parentOrgId, Integer orgCount, Long settlementLinkId, Long settlementLinkItemId);

    /**
     * 根据结算链条层级获得结算链条数量，目的在于区分层级不能重复 公司
     *
     * @param settlementLinkId 结算链条主表ID
     * @param orgCount
     * @param tenantId 租户id
     * @return
     */
    int queryCountByLevel(Long settlementLinkId, Integer orgCount, Long tenantId);

    /**
     * 根据主表id获得最大的层级
     *
     * @param id 结算链条主表id
     * @return
     */
    int maxLevelBySettlementLinkId(Long id);

    /**
     * 根据id，批量删除 返回删除条目
     *
     * @param ids
     * @return
     */
    int batchDelete(List<Long> ids);


    /**
     * 批量启用，禁用，不考虑结算链条层级有效性，由调用者校验 返回修改条目
     *
     * @param ids
     * @param status 启用，禁用
     * @return
     */
    int updateStatusByBatch(List<Long> ids, Integer status);
}
