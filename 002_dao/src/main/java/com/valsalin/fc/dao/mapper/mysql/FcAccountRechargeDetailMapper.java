package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.account.AccountRechargeQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 充值记录 Mapper 接口
 * </p>
 */
public interface FcAccountRechargeDetailMapper extends BaseMapper<FcAccountRechargeDetail> {
    /**
     * 查询充值记录
     * @param dto
     * @return
     */
    List<FcAccountRechargeDetail> queryAccountRechargeDetailByCode(@Param("param") AccountRechargeQueryDTO dto);
}
