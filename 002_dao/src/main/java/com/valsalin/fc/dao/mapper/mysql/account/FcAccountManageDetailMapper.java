package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.account.FcMyAccountForPcVO;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 账户管理详情表(fc_account_manage_detail)表数据库访问层
 *
 */
public interface FcAccountManageDetailMapper extends BaseMapper<FcAccountManageDetail> {
    /**
     * 账户信息分页查询
     * @param executePage
     * @param dto
     * @return
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t2.account_no=code",tableAliasName = "fc_account_manage=t2")
    List<FcAccountManageBillVO> queryAccountManageByPage(Page executePage, @Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 查询账户信息
     * @param fcPlatformAccountId
     * @param accountNoList
     * @return
     */
    List<FcAccountManageBillVO> queryAccountManageBySap(@Param("fcPlatformAccountId") Long fcPlatformAccountId,
                                                        @Param("accountNoList") List<String> accountNoList);

    /**
     * 信贷流水分页
     * @param executePage
     * @param dto
     * @return
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t2.account_no=code",tableAliasName = "fc_account_manage=t2")
    List<FcAccountManageBillVO> queryAccountManageCreditByPage(Page executePage, @Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 账户信息分页查询 合计
     * @param dto
     * @return
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t2.account_no=code",tableAliasName = "fc_account_manage=t2")
    FcAccountManageBillVO queryAccountManageBySum(@Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 信贷流水分页 合计
     * @param dto
     * @return
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t2.account_no=code",tableAliasName = "fc_account_manage=t2")
    FcAccountManageBillVO queryAccountManageCreditBySum(@Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 查询账户信息
     * @param dto
     * @return
     */
    List<FcAccountManageBillVO> queryAccountManageBill(@Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 查询账户信息
     * @param dto
     * @return
     */
    List<FcAccountManageBillVO> queryAccountManageBillByDetail(@Param("dto") FcAccountManageQueryDTO dto);

    /**
     * 查询账户冻结信息
     * @param accountType
     * @param subAccountList
     * @return
     */
    List<FcAccountManageBillVO> queryAccountFreezeByAccountNo(@Param("accountType") String accountType, @Param("subAccountList") List<String> subAccountList);

    /**
     * 查询积分账户信息
     * @param customerId
     * @param subAccount
     * @return
     */
    FcAccountManageBillVO queryAccountInfoByIntegral(@Param("customerId") Long customerId, @Param("subAccount") String subAccount);

    /**
     * 查询多个付款方式的数据
     * @param customerId
     * @param currency
     * @param payTypeList
     * @return
     */
    List<FcMyAccountForPcVO> queryAccountInfoByPayType(@Param("customerId") Long customerId,@Param("currency") String currency,
                                                       @Param("payTypeList") List<String> payTypeList);
}
