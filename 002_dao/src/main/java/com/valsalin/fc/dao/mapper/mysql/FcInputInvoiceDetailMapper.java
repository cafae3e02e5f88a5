package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 进项发票明细 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface FcInputInvoiceDetailMapper extends BaseMapper<FcInputInvoiceDetail> {

}
