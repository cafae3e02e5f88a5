/*
 * Declares a MyBatis-Plus service for FcSalesBillAccountFtp rows, adding lookups by one sales bill
 * id or by a list of account ids.
 */
package com.valsalin.fc.dao.repository.sales;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;

import java.util.List;

public interface FcSalesBillAccountFtpService extends IService<FcSalesBillAccountFtp> {
    List<FcSalesBillAccountFtp> queryFcSalesBillAccountFtpByBill(Long fcSalesBillId);

    List<FcSalesBillAccountFtp> queryFcSalesBillAccountFtpByAccount(List<Long> accountIds);
}
