package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.account.FcCreditBillDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcCreditBill;

import java.util.List;

/**
 * <p>
 * 授信单 服务类
 * </p>
 *
 */
public interface FcCreditBillService extends IService<FcCreditBill> {

    /**
     * 新建授信单
     *
     * @param insertCreditBill     授信服务
     * @param ftpCaCreditBill      授信能力扣减流水
     * @param ftpBbCreditBalance   授信余额扣减流水
     */
    void insert(FcCreditBill insertCreditBill, List<FcAccountFtp> ftpCaCreditBill, List<FcAccountFtp> ftpBbCreditBalance);

    /**
     * 批量删除授信单
     *
     * @param deleteList 授信服务
     */
    void batchDelete(List<FcCreditBill> deleteList);

    /**
     * 查询多个子账户的授信服务
     *
     * @param subAccountNoList 子账户编码集合
     * @return List<FcCreditBillDTO>
     */
    List<FcCreditBillDTO> queryCreditBillBySubAccount(List<String> subAccountNoList);
}
