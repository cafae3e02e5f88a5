package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.account.FcCreditBillDTO;
import com.valsalin.fc.model.entity.account.FcCreditBill;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 授信单 Mapper 接口
 * </p>
 *
 */
public interface FcCreditBillMapper extends BaseMapper<FcCreditBill> {

    /**
     * 根据子账户查询授信单
     * @param accountList
     * @return
     */
    List<FcCreditBillDTO> queryCreditBillBySubAccount(@Param("accountList") List<String> accountList);
}
