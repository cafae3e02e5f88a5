package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcSettlementLink;

import java.util.List;

/**
 * @description：结算链条主表Service
 */
public interface FcSettlementLinkService extends IService<FcSettlementLink> {
    /**
     * 根据主表ID集合，批量更新主表状态 返回更新条目
     *
     * @param ids 主表ID集合
     * @param statusId 启用，禁用，有效，无效
     * @return
     */
    int updateStatusByBatch(List<Long> ids, Integer statusId);

    /**
     * 根据主表ID集合删除结算链条主表 返回删除条目
     *
     * @param ids 主表ID集合
     * @return
     */
    int batchDelete(List<Long> ids);

    /**
     * 根据两个companyCode查询存在的结算链条数
     *
     * @param companyCode 组织code
     * @param docCompanyCode 组织code
     * @param statusIdList 生效状态
     * @param id 结算链条主表id
     * @return
     */
    int queryCountByCompanyCode(String companyCode, String docCompanyCode, List<Integer> statusIdList, Long id);
}
