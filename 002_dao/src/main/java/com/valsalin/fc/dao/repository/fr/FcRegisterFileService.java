package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcRegisterFile;

import java.util.List;

/**
 * <p>
 * fc_register_file 服务类
 * </p>
 */
public interface FcRegisterFileService extends IService<FcRegisterFile> {

    /**
     * 更新收/付款单相关凭证
     *
     * @param businessId              收/付款单Id
     * @param businessType            1 收款单 2 付款单
     * @param fcRegisterFileSaveList  新增list
     */
    void updateFrRegisterFiles(Long businessId, Integer businessType,
                               List<FcRegisterFile> fcRegisterFileSaveList);

    /**
     * 批量更新
     *
     * @param businessIds
     * @param businessType            1 收款单 2 付款单
     * @param fcRegisterFileSaveList
     */
    void updateBatchFrRegisterFiles(List<Long> businessIds, Integer businessType,
                               List<FcRegisterFile> fcRegisterFileSaveList);

    /**
     * 根据 预收款单 和 付款单 id 查询
     * @param id
     * @param businessType
     * @return
     */
    List<FcRegisterFile> queryByBusinessIdAndType(Long id, Integer businessType);

    /**
     * Batch form of queryByBusinessIdAndType; businessType uses the same codes, 1 for receipts and
     * 2 for payments.
     */
    List<FcRegisterFile> queryByBusinessIdsAndType(List<Long> ids, Integer businessType);

    /**
     *  根据 idList 和 type 删除
     * @param idList
     * @param type
     */
    void deleteByIdAndType(List<Long> idList, Integer type);
}
