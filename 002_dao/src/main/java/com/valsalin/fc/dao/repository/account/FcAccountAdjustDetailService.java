package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;

import java.util.List;

/**
 * <p>
 * 日常调账 服务类
 * </p>
 *
 */
public interface FcAccountAdjustDetailService extends IService<FcAccountAdjustDetail> {

    /**
     * 批量更新
     *
     * @param addList
     * @param updateList
     */
    void batchUpdateDetailList(List<FcAccountAdjustDetail> addList, List<FcAccountAdjustDetail> updateList);

    /**
     * 查询日常调账详情
     * @param adjustId
     * @return
     */
    List<FcAccountAdjustDetail> queryDetailListByAdjustId(Long adjustId);
}
