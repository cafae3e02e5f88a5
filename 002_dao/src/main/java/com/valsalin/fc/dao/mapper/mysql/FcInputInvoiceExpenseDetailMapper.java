package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.ap.ApInvoiceAssociatedDTO;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 发票关联费用明细 Mapper 接口
 * </p>
 *
 */
public interface FcInputInvoiceExpenseDetailMapper extends BaseMapper<FcInputInvoiceExpenseDetail> {

    /**
     * 发票与应付的关联情况
     *
     * @param fcApExpenseId
     * @return
     */
    List<ApInvoiceAssociatedDTO> apInvoiceAssociated(@Param("fcApExpenseId") Long fcApExpenseId);
}
