/*
 * Maps refund bill detail rows through BaseMapper CRUD, adding a lookup of all details for one
 * refund bill id and an update that takes a whole detail entity.
 */
package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 返利生成退款单明细Mapper接口
 *
 */

public interface FcReturnBillDetailMapper extends BaseMapper<FcReturnBillDetail> {

    List<FcReturnBillDetail> queryByFcReturnBillId(@Param("returnBillId") Long returnBillId);

    void updateDetail(@Param("serialNoDupDetail") FcReturnBillDetail serialNoDupDetail);
}
