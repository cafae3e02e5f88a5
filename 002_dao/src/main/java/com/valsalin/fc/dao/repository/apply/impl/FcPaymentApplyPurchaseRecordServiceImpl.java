/*
 * Looks up purchase records tied to payment applications, building on the MyBatis-Plus generic
 * service for the record entity. Simple lookups are built here as lambda query wrappers, while the
 * purchase-order and query-DTO searches are handed to custom mapper methods.
 */
package com.valsalin.fc.dao.repository.apply.impl;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.apply.FcPaymentApplyPurchaseRecordMapper;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FcPaymentApplyPurchaseRecordServiceImpl extends ServiceImpl<FcPaymentApplyPurchaseRecordMapper, FcPaymentApplyPurchaseRecord>
    implements FcPaymentApplyPurchaseRecordService {


  @Override
  public List<FcPaymentApplyPurchaseRecord> listByParentId(Long paymentApplyId) {
      // Matches on the parent payment apply id and on a false delete flag, so records soft-deleted
      // with flag 1 by the delete flow are left out.
      return this.list(Wrappers.<FcPaymentApplyPurchaseRecord>lambdaQuery().eq(FcPaymentApplyPurchaseRecord::getPaymentApplyId,paymentApplyId)
          .eq(FcPaymentApplyPurchaseRecord::getIsDelete,Boolean.FALSE));
  }

    @Override
    public List<FcPaymentApplyPurchaseRecord> listBySourceBillNoListRemoveCurrentId(List<String> purchaseOrderNoList, Long paymentApplyId) {
        // A null or empty order-number list returns a new, modifiable empty list at once, so the
        // mapper is never called with nothing to match.
        if (CollectionUtils.isEmpty(purchaseOrderNoList)) {
            return new ArrayList<>();
        }
        return baseMapper.listBySourceBillNoListRemoveCurrentId(purchaseOrderNoList, paymentApplyId);
    }

    @Override
    public List<FcPaymentApplyPurchaseRecord> queryFcPaymentApplyByPurchase(FcPaymentApplyQueryDTO queryDTO) {
        // The query DTO goes to the mapper unchanged, and no filtering or paging is added here.
        return baseMapper.queryFcPaymentApplyByPurchase(queryDTO);
    }
}
