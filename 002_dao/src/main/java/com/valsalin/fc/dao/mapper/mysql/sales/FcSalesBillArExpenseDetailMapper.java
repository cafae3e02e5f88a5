/*
 * Maps the link rows between confirmed sales bills and AR expenses through BaseMapper, with
 * queries by expense ids or by sales bill id and a delete by ids. The inline @Select in
 * queryIdsByFcSalesBillId reads only id and fc_ar_expense_id, so the other entity fields stay
 * unset.
 */
package com.valsalin.fc.dao.mapper.mysql.sales;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 业务中心-确认成功-销售单应收费用中间表 Mapper 接口
 *
 */
public interface FcSalesBillArExpenseDetailMapper extends BaseMapper<FcSalesBillArExpenseDetail> {

    /**
     * AR expense ids arrive as a Set, so duplicates collapse before the query, and they are paired
     * with a single sales bill id.
     */
    List<FcSalesBillArExpenseDetailDTO> queryByFcArExpenseIds(@Param("fcArExpenseIds") Set<Long> fcArExpenseIds,
                                                              @Param("fcSalesBillId") Long fcSalesBillId);

    /**
     * Takes a paymentConfirmStatus string along with the ids. The sales bill, sales bill detail
     * and register link mappers declare the same signature.
     */
    void deleteByIds(@Param("deleteIds") List<Long> deleteIds, @Param("paymentConfirmStatus") String paymentConfirmStatus);

    /**
     * 根据销售单ID查询关联的ar费用单
     * @param fcSalesBillId 销售单ID
     * @param isDelete 是否删除
     * @return
     */
    @Select("select id, fc_ar_expense_id from fc_sales_bill_ar_expense_detail where fc_sales_bill_id=#{fcSalesBillId} and is_delete=#{isDelete}")
    List<FcSalesBillArExpenseDetail> queryIdsByFcSalesBillId(@Param("fcSalesBillId") Long fcSalesBillId, @Param("isDelete") Integer isDelete);
}
