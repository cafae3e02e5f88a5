/*
 * Gives MyBatis-Plus CRUD for payment apply entities, plus two statements that TargetDataSource
 * routes to the data source named bc.
 */
package com.valsalin.fc.dao.mapper.mysql.apply;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyU8cDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 付款申请单 Mapper 接口
 * </p>
 *
 */
public interface FcPaymentApplyMapper extends BaseMapper<FcPaymentApply> {


    /**
     * The mapped SQL reads the DTO's fields through the name u8cDTO.
     */
    @TargetDataSource(name = "bc")
    void insertU8cData(@Param("u8cDTO") FcPaymentApplyU8cDTO u8cDTO);

    /**
     * The result is a plain Object, so callers must cast it.
     */
    @TargetDataSource(name = "bc")
    Object getU8cDataById(@Param("id") Long id);
}
