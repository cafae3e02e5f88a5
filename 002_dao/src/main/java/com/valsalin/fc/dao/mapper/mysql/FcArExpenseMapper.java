/*
 * Gives FcArExpense rows the generic MyBatis-Plus BaseMapper operations plus custom queries and
 * batch updates, each bound to its statement through the @Param names such as dto, page and
 * fcArExpenseList. Methods with a Page or IPage argument are paged by the MyBatis-Plus pagination
 * plugin, which fills and returns that page. Several methods come in pairs that take the same
 * arguments, one returning rows and one returning a single row or an int: the report list, sum and
 * size trio, queryPage with querySumPage, selectForInternal with its count, and
 * queryPageByOrderBillNo with queryPageByOrderSum. Methods marked with DataPermissionAnon pass
 * company or brand codes, a table alias and, on some, a salesman column to the framework's data
 * permission handling.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseForAdjustQueryDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseReportQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseSumDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.ar.RefreshDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应收账款登记 Mapper 接口
 * </p>
 *
 */
public interface FcArExpenseMapper extends BaseMapper<FcArExpense> {

    /**
     * 查询应收账款登记列表
     *
     * @param param
     * @return
     */
    List<FcArExpense> queryFrArExpenseList(@Param("arExpenseQueryDTO") FcArExpenseQueryDTO param);

    /**
     * 应收发票关联查询fc_ar_expense 列表
     *
     * @param filterPage
     * @param arExpenseQueryDTO
     * @return
     */
    IPage<FcArExpenseDTO> selectFcArExpenseForInvoice(@Param("page") Page<FcArExpenseDTO> filterPage, @Param("dto") QueryFcArExpenseForInvoiceDTO arExpenseQueryDTO);

    /**
     * 批量修改
     *
     * @param insertList
     */
    void updateBatch(@Param("fcArExpenseList") List<FcArExpense> insertList);

    /**
     * 批量修改(已生成对账单)
     *
     * @param insertList
     */
    void updateBatchRefundType(@Param("fcArExpenseList") List<FcArExpense> insertList);

    /**
     * 应收账款月头日报分页列表
     *
     * @param arExpenseQueryDTO
     * @return
     */
    List<FcArExpenseVO> queryArExpenseReportByPage(@Param("dto") FcArExpenseReportQueryDTO arExpenseQueryDTO);

    /**
     * Takes the same report DTO as queryArExpenseReportByPage but returns a single VO instead of a
     * list.
     */
    FcArExpenseVO queryArExpenseReportSum(@Param("dto") FcArExpenseReportQueryDTO dto);

    /**
     * queryArExpenseReportByPage takes no Page, so MyBatis-Plus never counts it; this int, from
     * the same DTO, is the separate figure a caller can pair with that list.
     */
    int queryArExpenseReportSize(@Param("dto") FcArExpenseReportQueryDTO dto);

    /**
     * Binds one order code as ocOrderInfoCode and can return several rows for it.
     */
    List<FcArExpense> queryByOrderInfoCodeList(@Param("ocOrderInfoCode") String ocOrderInfoCode);

    /**
     * @param ocOrderInfoCode
     * @param tid             外部交易编号
     * @return
     */
    List<FcArExpense> queryByOrderInfoCodeAndTid(@Param("ocOrderInfoCode") String ocOrderInfoCode, @Param("tid") String tid);

    /**
     * 变更销售员
     *
     * @param fcArExpenseQueryDTO
     */
    void updateArExpenseSalesman(@Param("fcArExpenseDTO") FcArExpenseDTO fcArExpenseQueryDTO);

    /**
     * 回款调整-选择新账单-列表
     *
     * @param filterPage
     * @param arExpenseQueryDTO
     * @return
     */
    IPage<FcArExpenseDTO> selectArExpenseListForAdjust(Page<FcArExpenseDTO> filterPage, @Param("dto") ArExpenseForAdjustQueryDTO arExpenseQueryDTO);

    /**
     * Looks up rows for a whole list of DTOs in one call, bound as fcArExpenseDTOList, rather than
     * one query per DTO.
     */
    List<FcArExpense> queryBySourceBillNoAndSourceSku(@Param("fcArExpenseDTOList") List<FcArExpenseDTO> fcArExpenseDTOList);

    /**
     * 查询未开票的配置商品
     *
     * @param page
     * @param dto
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_ar_expense=far", searchTableName = "fc_ar_expense")
    Page<FcArExpenseDTO> queryPage(@Param("page") Page<FcArExpense> page, @Param("dto") OrderInfoInvoiceDTO dto, @Param("fcOrderInfoInvoiceList") List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList);

    /**
     * 查询未开票的配置商品 合计
     *
     * @param dto
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_ar_expense=far", searchTableName = "fc_ar_expense")
    FcArExpenseDTO querySumPage(@Param("dto") OrderInfoInvoiceDTO dto, @Param("fcOrderInfoInvoiceList") List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList);

    /**
     * Same parameter type and binding name as FcOrderInfoInvoiceMapper.queryList; no Page
     * argument, so the result is not paged by the plugin.
     */
    List<FcArExpenseDTO> queryList(@Param("dto") FcOrderInfoInvoiceQueryDTO dto);

    /**
     * Takes the same FcOrderInfoInvoiceQueryDTO as queryList but maps rows to RefreshDTO.
     */
    List<RefreshDTO> queryYesArExpenseList(@Param("dto") FcOrderInfoInvoiceQueryDTO dto);

    Page<FcArExpenseDTO> queryPageByOrder(Page<FcArExpense> page, @Param("dto") FcOrderInfoInvoiceQueryDTO dto);

    /**
     * 账单去重客户变更/账单合并-查询
     *
     * @param param
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = {"mdm_company", "ps_brand"}, tableAliasName = "fc_ar_expense=r", searchTableName = "fc_ar_expense", isSalesManPermission = true, salesManColumn = "org_salesman_id")
    List<FcArExpense> selectForExpenseResetCustomerData(@Param("dto") ExpenseResetCustomerDTO param);

    /**
     * 查询最近一次销售账单
     *
     * @param customerId
     * @param psSkuIdList
     * @param ocOrderInfoCode
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = {"mdm_company", "ps_brand"}, tableAliasName = "fc_ar_expense=a", searchTableName = "fc_ar_expense", isSalesManPermission = true, salesManColumn = "org_salesman_id")
    List<FcArExpenseVO> selectLastExpenseList(@Param("settlementId") Long customerId, @Param("psSkuIdList") List<Long> psSkuIdList, @Param("value") String ocOrderInfoCode,
                                              @Param("psBrandIds") List<Long> psBrandIds, @Param("submitTime") String submitTime);

    /**
     * 查询返利最近一次生效时间
     *
     * @param customerId
     * @param psSkuIdList
     * @param ocOrderInfoCode
     * @return
     */
    List<FcArExpenseVO> selectLastExpenseListForPc(@Param("settlementId") Long customerId, @Param("psSkuIdList") List<Long> psSkuIdList,
                                                   @Param("value") String ocOrderInfoCode, @Param("psBrandIds") List<Long> psBrandIds, @Param("submitTime") String submitTime);

    /**
     * Shares ArExpenseQueryDTO, bound as dto, with selectSkuSalesVolumeList below; each maps its
     * own statement into FcArExpenseVO rows.
     */
    List<FcArExpenseVO> selectSkuExpenseList(@Param("dto") ArExpenseQueryDTO param);

    /**
     * Same argument and return type as selectSkuExpenseList, so a caller can run both on one DTO.
     */
    List<FcArExpenseVO> selectSkuSalesVolumeList(@Param("dto") ArExpenseQueryDTO param);

    /**
     * 查询品牌最近的历史账单
     *
     * @param customerId
     * @param ocOrderInfoCode
     * @return
     */
    List<FcArExpenseVO> selectLastBrandExpenseList(@Param("settlementId") Long customerId, @Param("value") String ocOrderInfoCode);

    /**
     * Despite taking no Page, this returns a plain list; any limit must come from the DTO or the
     * statement itself.
     */
    List<FcArExpenseSumDTO> queryPageByOrderBillNo(@Param("dto") FcOrderInfoInvoiceQueryDTO dto);

    /**
     * Uses the same DTO as queryPageByOrderBillNo and returns one FcArExpenseSumDTO rather than a
     * list.
     */
    FcArExpenseSumDTO queryPageByOrderSum(@Param("dto") FcOrderInfoInvoiceQueryDTO dto);

    /**
     * 账单去重客户变更/账单合并-查询
     *
     * @param param
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = {"mdm_company", "ps_brand"}, tableAliasName = "fc_ar_expense=r", searchTableName = "fc_ar_expense", isSalesManPermission = true, salesManColumn = "org_salesman_id")
    List<FcArExpense> selectForInternal(@Param("dto") ExpenseResetCustomerDTO param);

    /**
     * 账单去重客户变更/账单合并-查询
     *
     * @param param
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = {"mdm_company", "ps_brand"}, tableAliasName = "fc_ar_expense=r", searchTableName = "fc_ar_expense", isSalesManPermission = true, salesManColumn = "org_salesman_id")
    int selectForInternalCount(@Param("dto") ExpenseResetCustomerDTO param);

    /**
     * Takes a list of FcArExpenseCostTask bound as dtoList, the same signature as
     * queryExpenseByIn; the two differ only in their statements.
     */
    List<FcArExpense> queryExpenseByOut(@Param("dtoList") List<FcArExpenseCostTask> dtoList);

    /**
     * Counterpart of queryExpenseByOut with identical parameters and return type.
     */
    List<FcArExpense> queryExpenseByIn(@Param("dtoList") List<FcArExpenseCostTask> dtoList);
}
