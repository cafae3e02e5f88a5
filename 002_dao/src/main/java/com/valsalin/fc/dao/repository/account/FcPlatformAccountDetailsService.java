package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.account.FcPlatformAccountDetailsVO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountQueryDTO;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.entity.account.FcPlatformAccountDetails;

import java.util.List;

/**
 * <p>
 * 平台户账户明细 服务类
 * </p>
 *
 */
public interface FcPlatformAccountDetailsService extends IService<FcPlatformAccountDetails> {

    /**
     * fc获取平台账户详情
     * @param vo 参数
     * @param queryDTO 参数
     * @return
     */
    List<FcPlatformAccountDetailsVO> queryFcPlatformAccountDetailsPage(Page vo, FcPlatformAccountQueryDTO queryDTO);

    /**
     * 查询平台账户明细数据
     *
     * @param platformAccountId 数据
     * @param customerId 数据
     * @return FcPlatformAccountDetailsVO
     */
    FcPlatformAccountDetailsVO selectPlatformAccountDetails(Long platformAccountId, Long customerId);

    /**
     * 修改平台账户以及明细信息
     *
     * @param updateAccount     平台账户
     * @param addDetailsList    平台账户详情
     * @param updateDetailsList 平台账户详情
     */
    void updatePlatformAccountAndDetails(FcPlatformAccount updateAccount, List<FcPlatformAccountDetails> addDetailsList, List<FcPlatformAccountDetails> updateDetailsList);
}
