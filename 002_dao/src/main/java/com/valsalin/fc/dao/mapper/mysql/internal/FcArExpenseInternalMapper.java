package com.valsalin.fc.dao.mapper.mysql.internal;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 内部服务应收费用预估表(从其他系统不同步查询数据) Mapper 接口
 *
 */
public interface FcArExpenseInternalMapper extends BaseMapper<FcArExpenseInternal> {

    /**
     *根据寄售销售单号查询寄售销售单ID
     * @param arExpenseNo 寄售销售单号
     * @return
     */
    List<String> selectIdByArExpense(@Param("arExpenseNo")String arExpenseNo,@Param("saleCompanyId")Long saleCompanyId,@Param("supplyCompanyId")Long supplyCompanyId);
}
