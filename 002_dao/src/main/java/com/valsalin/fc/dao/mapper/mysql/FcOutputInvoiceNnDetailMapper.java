package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;

/**
 * <p>
 * 不含税分摊金额表(FC_OUTPUT_INVOICE_NN_DETAIL)表数据库访问层
 * </p>
 *
 */
public interface FcOutputInvoiceNnDetailMapper extends BaseMapper<FcOutputInvoiceNnDetail> {

}
