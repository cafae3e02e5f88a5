package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceApplyDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 开票申请单明细（客户） Mapper 接口
 * </p>
 *
 */
public interface FcOrderInvoiceApplyMapper extends BaseMapper<FcOrderInvoiceApply> {

    /**
     * 根据销项发票ID查询开票申请
     *
     * @param fcApplyInvoiceIdList
     * @return
     */
    List<FcOrderInvoiceApply> selectByFcOutputInvoiceId(@Param("fcOutputInvoiceIdList") List<Long> fcApplyInvoiceIdList);

    /**
     * 客户开票申请分页查询
     *
     * @param page
     * @param dto
     * @return
     */
    Page<QueryInvoiceApplyDTO> selectPageByCustomer(Page<QueryInvoiceApplyDTO> page, @Param("dto") QueryInvoiceDTO dto);
}
