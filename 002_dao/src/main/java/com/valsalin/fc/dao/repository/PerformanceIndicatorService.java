package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorQueryDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.util.List;

/**
 * @descriptionï¼šä¸šç»©æŒ‡æ ‡ç»“ç®—ä¸»è¡¨Service
 */
public interface PerformanceIndicatorService extends IService<FcPerformanceIndicator> {

    /**
     * 根据条件更新或保存业绩指标
     *
     * @param fcPerformanceIndicator       fcPerformanceIndicator
     * @param fcPerformanceIndicatorDetail fcPerformanceIndicatorDetail
     * @param fcPerformanceIndicatorDelete fcPerformanceIndicatorDelete
     */
    void save(FcPerformanceIndicator fcPerformanceIndicator, List<FcPerformanceIndicatorDetail> fcPerformanceIndicatorDetail, List<Long> fcPerformanceIndicatorDelete);

    /**
     * 删除业绩指标结算
     *
     * @param performanceIndicator        performanceIndicator
     * @param performanceIndicatorDetails performanceIndicatorDetails
     * @param loginUser                   loginUser
     */
    void delete(List<FcPerformanceIndicator> performanceIndicator, List<Long> performanceIndicatorDetails, LoginUserInfo loginUser);

    /**
     * 业绩结算查询总条数
     *
     * @param fcPerformanceIndicatorQueryDTO
     * @return
     */
    int queryPerformanceIndicatorTotal(PerformanceIndicatorQueryDTO fcPerformanceIndicatorQueryDTO);


    /**
     * 分页数据,设置列表页展示数据
     *
     * @param page                           page
     * @param fcPerformanceIndicatorQueryDTO fcPerformanceIndicatorQueryDTO
     * @return
     */
    Page<PerformanceIndicatorDTO> queryPage(Page<FcPerformanceIndicator> page, PerformanceIndicatorQueryDTO fcPerformanceIndicatorQueryDTO);


    /**
     * @param fcPerformanceIndicators
     * @param notCalcSalePaymentIds
     * @param permissionFromOther
     */
    void updateBatch(List<FcPerformanceIndicator> fcPerformanceIndicators, String notCalcSalePaymentIds, List<Long> permissionFromOther);

}
