/*
 * Maps per-counter sales bill split rows through BaseMapper CRUD, adding one lookup that fetches
 * these rows for a list of sales bill ids.
 */
package com.valsalin.fc.dao.mapper.mysql.sales;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务中心-确认成功-销售单按专柜划分表 Mapper 接口
 *
 */
public interface FcSalesBillAccountFtpMapper extends BaseMapper<FcSalesBillAccountFtp> {

    List<FcSalesBillAccountFtp> queryFcSalesBillAccountFtpByAccount(@Param("salesBillIds") List<Long> salesBillIds);
}
