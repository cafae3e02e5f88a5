package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailQueryDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.framework.auth.model.LoginUserInfo;

import java.util.List;
import java.util.Set;

/**
 * @descriptionï¼šä¸šç»©æŒ‡æ ‡ç»“ç®—æ˜Žç»†Service
 */
public interface PerformanceIndicatorDetailService extends IService<FcPerformanceIndicatorDetail> {

    /**
     * 获取要更新的指标明细ID
     *
     * @param updateOrAddPviIds
     * @param tenantId
     * @param orgList
     * @return
     */
    List<FcPerformanceIndicatorDetail> getPerformanceIndicatorDetailList(Set<Long> updateOrAddPviIds, Long tenantId, List<Long> orgList);

    /**
     * 获取应收杂费的发票类型=二维码，且开票结果为开票成功，实际收款大于0
     *
     * @param fcPerformanceIndicatorDetailQueryDTO
     * @return
     */
    List<FcPerformanceIndicatorDetail> performanceIndicatorDetail(PerformanceIndicatorDetailQueryDTO fcPerformanceIndicatorDetailQueryDTO);

    /**
     * 根据指标结算主表ids 逻辑删除子表数据
     *
     * @param detailIds
     * @param loginUser
     */
    void deleteSubTable(List<Long> detailIds, LoginUserInfo loginUser);

}
