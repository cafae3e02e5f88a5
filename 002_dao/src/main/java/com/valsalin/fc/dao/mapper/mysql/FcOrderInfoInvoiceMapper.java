/*
 * Queries FcOrderInfoInvoice data in a pair sharing one DTO and invoice list, queryPage paged
 * through the plugin and querySumPage returning one FcArExpenseDTO, plus an unpaged list query.
 * The pair mirrors FcArExpenseMapper's methods of the same names, differing in the page element
 * type and in listing two search tables in the data-permission annotation.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 订单开票信息 Mapper 接口
 * </p>
 *
 */
public interface FcOrderInfoInvoiceMapper extends BaseMapper<FcOrderInfoInvoice> {

    /**
     * 查询未开票的配置商品
     *
     * @param page
     * @param dto
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_ar_expense=far", searchTableName = {"fc_order_info_invoice", "fc_ar_expense"})
    Page<FcArExpenseDTO> queryPage(@Param("page") Page<FcOrderInfoInvoice> page, @Param("dto") OrderInfoInvoiceDTO dto, @Param("fcOrderInfoInvoiceList") List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList);

    /**
     * 查询未开票的配置商品 合计
     *
     * @param dto
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_ar_expense=far", searchTableName = {"fc_order_info_invoice", "fc_ar_expense"})
    FcArExpenseDTO querySumPage(@Param("dto") OrderInfoInvoiceDTO dto, @Param("fcOrderInfoInvoiceList") List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList);

    /**
     * Same signature as FcArExpenseMapper.queryList, binding the DTO as dto with no Page, so the
     * full result list is returned.
     */
    List<FcArExpenseDTO> queryList(@Param("dto") FcOrderInfoInvoiceQueryDTO dto);
}
