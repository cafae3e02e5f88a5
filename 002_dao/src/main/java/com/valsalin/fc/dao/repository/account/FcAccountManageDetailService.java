package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.account.FcMyAccountForPcVO;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;

import java.util.List;

/**
 * <p>
 * 经营账户明细 服务类
 * </p>
 *
 */
public interface FcAccountManageDetailService extends IService<FcAccountManageDetail> {

    /**
     * 查询经营账户明细数据
     *
     * @param page 数据
     * @param queryDTO 数据
     * @return List<FcAccountManageBillVO>
     */
    List<FcAccountManageBillVO> queryAccountManageByPage(Page page, FcAccountManageQueryDTO queryDTO);

    /**
     * sap查询经营账户明细数据
     *
     * @param accountId 数据
     * @param sapCodes 数据
     * @return List<FcAccountManageBillVO>
     */
    List<FcAccountManageBillVO> queryAccountManageBySap(Long accountId, List<String> sapCodes);

    /**
     * 查询经营账户统计数据
     *
     * @param queryDTO 数据
     * @return FcAccountManageBillVO
     */
    FcAccountManageBillVO queryAccountManageBySum(FcAccountManageQueryDTO queryDTO);

    /**
     * Returns operating-account bill rows for the query conditions without paging. This differs
     * from queryAccountManageByPage, which takes a Page and returns one page only. A broad query
     * here therefore loads every matching row.
     */
    List<FcAccountManageBillVO> queryAccountManageBill(FcAccountManageQueryDTO queryDTO);


    /**
     * 支付申请记账--修改结算金额
     *
     * @param ftpList    账户资金流水
     * @param detailList 经营账户详情
     */
    void updateSubAccountAndCreateFtp(List<FcAccountFtp> ftpList, List<FcAccountManageDetail> detailList);

    /**
     * 查询经营账户下子账户集合
     *
     * @param accountNo    账号编码
     * @param subTypeList  子类型集合
     * @return List<FcAccountManageDetail>
     */
    List<FcAccountManageDetail> queryAccountFreezeByAccountNo(String accountNo, List<String> subTypeList);

    /**
     * 通过账户ID，查询积分账户金额和低级
     *
     * @param accountId
     * @param type
     * @return
     */
    FcAccountManageBillVO queryAccountInfoByIntegral(Long accountId, String type);

    /**
     *
     * @param accountId
     * @param subType
     * @param payTypes
     * @return
     */
    List<FcMyAccountForPcVO> queryAccountInfoByPayType(Long accountId, String subType, List<String> payTypes);

    /**
     * 查询经营账户明细数据
     *
     * @param queryDTO 数据
     * @return List<FcAccountManageBillVO>
     */
    List<FcAccountManageBillVO> queryAccountManageBillByDetail(FcAccountManageQueryDTO queryDTO);
}
