/*
 * Gives access to account recharge detail rows, adding one query that passes a recharge query DTO
 * to the mapper's custom SQL. All other operations come from the MyBatis-Plus base service.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcAccountRechargeDetailMapper;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeDetailService;
import com.valsalin.fc.model.dto.account.AccountRechargeQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 账户充值明细表 服务实现类
 * </p>
 */
@Service
public class FcAccountRechargeDetailServiceImpl
        extends ServiceImpl<FcAccountRechargeDetailMapper, FcAccountRechargeDetail>
        implements FcAccountRechargeDetailService {


    /**
     * Delegates straight to the mapper with the DTO and returns whatever rows its query selects.
     */
    @Override
    public List<FcAccountRechargeDetail> queryAccountRechargeDetailByCode(AccountRechargeQueryDTO accountRechargeQueryDTO) {
        return baseMapper.queryAccountRechargeDetailByCode(accountRechargeQueryDTO);
    }
}
