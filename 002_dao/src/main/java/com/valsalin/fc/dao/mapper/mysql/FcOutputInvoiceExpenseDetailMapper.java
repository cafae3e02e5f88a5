/*
 * Links FcOutputInvoiceExpenseDetail rows to receivable expenses and output invoices: lookups
 * keyed by expense ids, a single-invoice lookup, and a DTO-driven group of queries. The group
 * shares FcOutputInvoiceExpenseDetailDTO bound as dto: querySumList returns one row, queryPage is
 * paged by the plugin, query returns a full list, queryOutputInvoiceExpenseDetailTotal an int and
 * queryList ids. isInternal is an Integer in associatedInvoice but a String elsewhere, so callers
 * must pass the matching form.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.ar.FcOtherArAssociatedInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDetailsDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 发票关联费用明细 Mapper 接口
 * </p>
 *
 */
public interface FcOutputInvoiceExpenseDetailMapper extends BaseMapper<FcOutputInvoiceExpenseDetail> {

    /**
     * 发票与应收的关联情况
     *
     * @param fcArExpenseId
     * @return
     */
    List<FcOtherArAssociatedInvoiceDTO> associatedInvoice(@Param("fcArExpenseId") Long fcArExpenseId, @Param("isInternal") Integer isInternal);

    /**
     * isInternal is a String here, unlike the Integer in associatedInvoice; expenseIds is bound as
     * a whole list.
     */
    List<QueryInvoiceDetailsDTO> selectQueryInvoiceDetailsDTOListByExpendsIds(@Param("expenseIds") List<Long> expenseIds, @Param("isInternal") String isInternal);

    /**
     * Same id list as the method above but without the isInternal argument.
     */
    List<QueryInvoiceDetailsDTO> selectAllInvoiceDetailsDTOListByExpendsIds(@Param("expenseIds") List<Long> expenseIds);

    /**
     * Takes receivable expense ids bound as fcArExpenseIdList and returns detail rows, not
     * invoices.
     */
    List<FcOutputInvoiceExpenseDetail> selectBlueById(@Param("fcArExpenseIdList") List<Long> fcArExpenseIdList);

    /**
     * Returns a single FcOutputInvoice; if the statement matches more than one row, MyBatis throws
     * a TooManyResultsException instead of choosing one.
     */
    FcOutputInvoice selectFcOutputInvoiceByExpenseId(@Param("expenseId") Long expenseId, @Param("isInternal") String isInternal);

    /**
     * 交易信息推送-销项发票详情列表
     * @param param
     * @return
     */
    List<Long> selectExpenseDetailList(@Param("param") FcOutputInvoiceQueryDTO param);

    /**
     * Uses the same data-permission annotation as queryPage, so the sum and the page are filtered
     * alike.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_output_invoice_expense_detail=foied", searchTableName = {"fc_ar_expense", "fc_output_invoice"})
    FcOutputInvoiceExpenseDetailDTO querySumList(@Param("dto")FcOutputInvoiceExpenseDetailDTO dto);

    /**
     * Returns only ids, taking the QueryFcArExpenseForInvoiceDTO used by
     * FcArExpenseMapper.selectFcArExpenseForInvoice.
     */
    List<Long> queryByInvoice(@Param("dto")QueryFcArExpenseForInvoiceDTO dto);

    /**
     * The page element type is FcOrderInfoInvoice while the returned page holds DTOs; the plugin
     * fills the page passed in.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_output_invoice_expense_detail=foied", searchTableName = {"fc_ar_expense", "fc_output_invoice"})
    Page<FcOutputInvoiceExpenseDetailDTO> queryPage(@Param("page")Page<FcOrderInfoInvoice> filterPage, @Param("dto")FcOutputInvoiceExpenseDetailDTO dto);

    /**
     * Same DTO as queryPage but with no Page argument, so every matching row is returned.
     */
    List<FcOutputInvoiceExpenseDetailDTO> query(@Param("dto")FcOutputInvoiceExpenseDetailDTO fcInfoInvoiceQueryDTO);

    /**
     * Returns an int count for the DTO, separate from the count the plugin makes for queryPage.
     */
    int queryOutputInvoiceExpenseDetailTotal(@Param("dto")FcOutputInvoiceExpenseDetailDTO detailQueryDTO);

    /**
     * Returns ids only for the same DTO, without the data-permission annotation that queryPage
     * carries.
     */
    List<Long> queryList(@Param("dto")FcOutputInvoiceExpenseDetailDTO detailQueryDTO);
}
