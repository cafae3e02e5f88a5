package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.account.AccountRechargeQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;

import java.util.List;

/**
 * <p>
 * 充值记录表，只做充值记录，底层代码不会调用 服务类
 * </p>
 *
 */
public interface FcAccountRechargeDetailService extends IService<FcAccountRechargeDetail> {

    /**
     * 查询用户充值信息
     *
     * @param rechargeDTO
     * @return List<FcAccountRechargeDetail>
     */
    List<FcAccountRechargeDetail> queryAccountRechargeDetailByCode(AccountRechargeQueryDTO rechargeDTO);
}
