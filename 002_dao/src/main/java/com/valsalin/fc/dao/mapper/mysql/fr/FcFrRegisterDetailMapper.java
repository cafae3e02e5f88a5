/*
 * Maps receipt register detail rows (FcFrRegisterDetail) through MyBatis-Plus, taking generic CRUD
 * from BaseMapper and adding lookups that tie details to AR expenses, parent registers,
 * written-off amounts and source bill numbers. Each custom method passes its arguments under the
 * @Param names shown, and the mapped statement can reach them only by those exact keys, so
 * renaming a key breaks the binding.
 */
package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.account.FcCreditBillQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcFrAssociatedArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 收款登记Mapper接口
 *
 */

public interface FcFrRegisterDetailMapper extends BaseMapper<FcFrRegisterDetail> {

    /**
     * Takes register ids under the key registerIds, the same key the next method uses, so one id
     * list can drive both queries.
     */
    List<FcArExpenseQueryDTO> queryArExpenseByIds(@Param("registerIds") List<Long> registerIds);

    List<FcArExpenseQueryDTO> queryArExpenseGroupByExpenseId(@Param("registerIds") List<Long> registerIds);

    /**
     * 根据收款明细id查出对应的应收单
     * @param detailId 收款明细id
     * @return 应收单
     */
    FcArExpense queryArExpenseByDetailIds(@Param("detailId") Long detailId);

    /**
     * 根据收款明细id查出对应的收款单
     * @param detailId 收款明细id
     * @return 收款单
     */
    FcFrRegister queryFcFrRegisterByDetailId(@Param("detailId") Long detailId);

    /**
     * 关联AR
     *
     * @param arExpenseId AR单id
     * @return 列表
     */
    List<FcFrAssociatedArDTO> associatedAr(@Param("arExpenseId") Long arExpenseId);

    /**
     * 查询已核销到信用账单的收款单明细
     * @param param
     * @return list
     */
    List<FcFrRegisterDetail> queryByNoCreditBill(@Param("param")FcCreditBillQueryDTO param);

    /**
     * The single sourceBillNo and the list sourceBillNoList are separate keys, so setting one does
     * not fill the other.
     */
    List<FcFrRegisterDTO> queryWrittenOffAmount(@Param("frRegisterIds")List<Long> frRegisterIds,
                                                @Param("sourceBillNo") String sourceBillNo,
                                                @Param("sourceBillNoList") List<String> sourceBillNoList);

    /**
     * Single-register form of queryWrittenOffAmount: it returns one DTO for one frRegisterId
     * instead of a list.
     */
    FcFrRegisterDTO culWrittenOffAmount(@Param("frRegisterId") Long frRegisterId);

    /**
     * detailSourceBillNoIsFuzzy is a boxed Integer, so null is a state of its own, apart from any
     * set value.
     */
    List<FcFrRegisterDetail> queryBySourceBillNo(@Param("detailSourceBillNoList") List<String> detailSourceBillNoList,
                                                 @Param("detailSourceBillNoIsFuzzy") Integer detailSourceBillNoIsFuzzy);
}
