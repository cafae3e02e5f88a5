package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.ap.ApPayAssociatedDTO;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 对账-付款单在用明细 Mapper 接口
 * </p>
 *
 */
public interface FcFpRegisterDetailMapper extends BaseMapper<FcFpRegisterDetail> {

    /**
     * apPayAssociated
     *
     * @param fcApExpenseId fcApExpenseId
     * @return List<ApPayAssociatedDTO>
     */
    List<ApPayAssociatedDTO> apPayAssociated(@Param("fcApExpenseId") Long fcApExpenseId);
}
