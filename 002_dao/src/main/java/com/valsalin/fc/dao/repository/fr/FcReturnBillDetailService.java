/*
 * Declares a MyBatis-Plus service over FcReturnBillDetail rows. Beyond the inherited CRUD, it
 * looks detail rows up by one or by many return-bill ids or by a DTO of conditions, and updates a
 * single detail row.
 */
package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.fr.FcReturnBillDetailDTO;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;

import java.util.List;

/**
 * @description: 回款单明细
 **/
public interface FcReturnBillDetailService extends IService<FcReturnBillDetail> {


    List<FcReturnBillDetail> queryByFcReturnBillId(Long returnBillId);

    List<FcReturnBillDetail> queryByFcReturnBillIds(List<Long> returnBillIds);

    List<FcReturnBillDetail> queryByCondition(FcReturnBillDetailDTO returnBillDetailDTO);


    void updateDetail(FcReturnBillDetail returnBillDetail);
}
