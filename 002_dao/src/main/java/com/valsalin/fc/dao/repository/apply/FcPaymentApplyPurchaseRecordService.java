package com.valsalin.fc.dao.repository.apply;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;

import java.util.List;

/**
 * <p>
 * 采购入库单据信息 服务类
 * </p>
 *
 */
public interface FcPaymentApplyPurchaseRecordService extends IService<FcPaymentApplyPurchaseRecord> {

    /**
     * 根据parentId查询
     * @param parentId 支付申请id
     * @return 结果
     */
    List<FcPaymentApplyPurchaseRecord> listByParentId(Long parentId);

    /**
     * 根据来源单号集合查询，排除当前支付申请
     *
     * @param sourceBillNoList
     * @param parentId         支付申请id
     * @return 结果
     */
    List<FcPaymentApplyPurchaseRecord> listBySourceBillNoListRemoveCurrentId(List<String> sourceBillNoList, Long parentId);

    /**
     * 根据查询条件查询
     * @param queryDTO 参数
     * @return 结果
     */
    List<FcPaymentApplyPurchaseRecord> queryFcPaymentApplyByPurchase(FcPaymentApplyQueryDTO queryDTO);
    
}
