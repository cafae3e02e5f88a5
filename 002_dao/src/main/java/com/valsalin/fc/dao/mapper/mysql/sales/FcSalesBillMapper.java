/*
 * Maps confirmed sales bill headers through BaseMapper, adding a delete by ids with a payment
 * confirmation status, invoice-related lookups of sales bills and AR expenses, and mini-app list
 * queries. All four selectFcArExpense variants take the same arguments, a Page of FcArExpense and
 * a QueryFcArExpenseDTO, so a caller can switch between the normal, internal and v2 forms without
 * changing what it passes.
 */
package com.valsalin.fc.dao.mapper.mysql.sales;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBill;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务中心-确认成功-销售单主表 Mapper 接口
 *
 */
public interface FcSalesBillMapper extends BaseMapper<FcSalesBill> {

    void deleteByIds(@Param("deleteIds") List<Long> deleteIds, @Param("paymentConfirmStatus") String paymentConfirmStatus);

    /**
     * Combines an invoice expense detail DTO under the key dto with a list of AR expense ids under
     * fcArExpenseIdList.
     */
    List<FcSalesBill> selectFcSalesBill(@Param("dto") FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO,
                                        @Param("fcArExpenseIdList") List<Long> fcArExpenseIdList);

    /**
     * 销售开票查询应收费用单信息
     * @param dto
     * @return
     */
    List<FcArExpense> selectFcArExpenseByParam(@Param("page") Page<FcArExpense> page, @Param("dto") QueryFcArExpenseDTO dto);

    /**
     * 销售开票查询应收费用单信息v2
     * @param dto
     * @return
     */
    List<FcArExpense> selectFcArExpenseV2ByParam(@Param("page") Page<FcArExpense> page, @Param("dto") QueryFcArExpenseDTO dto);

    /**
     * 销售开票查询内部应收费用单信息
     * @param dto
     * @return
     */
    List<FcArExpense> selectInternalFcArExpenseByParam(@Param("page") Page<FcArExpense> page, @Param("dto") QueryFcArExpenseDTO dto);

    /**
     * 销售开票查询内部应收费用单信息v2
     * @param dto
     * @return
     */
    List<FcArExpense> selectInternalFcArExpenseV2ByParam(@Param("page") Page<FcArExpense> page, @Param("dto") QueryFcArExpenseDTO dto);

    /**
     * This query and querySalesBillByMiniAppCount take the same three filters, mergeCode,
     * cusCustomerId and cusBillStatus. The page and its count match only when both calls get
     * identical values.
     */
    Page<JSONObject> querySalesBillByMiniApp(@Param("page") Page<JSONObject> page, @Param("mergeCode") String mergeCode, @Param("cusCustomerId") Long cusCustomerId,
                                             @Param("cusBillStatus") Integer cusBillStatus);

    JSONObject querySalesBillByMiniAppCount(@Param("mergeCode") String mergeCode, @Param("cusCustomerId") Long cusCustomerId, @Param("cusBillStatus") Integer cusBillStatus);
}
