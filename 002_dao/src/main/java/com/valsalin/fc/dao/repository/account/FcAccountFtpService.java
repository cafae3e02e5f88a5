package com.valsalin.fc.dao.repository.account;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpPageVO;
import com.valsalin.fc.api.model.vo.account.FcAccountIntegralVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * 账户收支明细 服务类
 * </p>
 *
 */
public interface FcAccountFtpService extends IService<FcAccountFtp> {

    /**
     * 查询登记id
     *
     * @param deleteDTO 参数
     * @return List<FcAccountFtp>
     */
    List<FcAccountFtp> queryAccountAmountByRegister(FcAccountFtpQueryDTO deleteDTO);

    /**
     * 根据查询条件查询账户收支明细数据
     *
     * @param page 参数
     * @param fcAccountFtpQueryByPageDTO 参数
     * @return List<FcAccountFtpPageVO>
     */
    List<FcAccountFtpPageVO> queryAccountFtpByPage(Page page, FcAccountFtpQueryByPageDTO fcAccountFtpQueryByPageDTO);

    /**
     * 根据用户id查询用户积分余额数据
     *
     * @param page 参数
     * @param queryDTO 参数
     * @return
     */
    List<JSONObject> queryAccountFtpListByPage(Page page,FcAccountFtpQueryByPageDTO queryDTO);

    /**
     * 通过账户id查询
     * @param query
     * @return
     */
    int queryAccountFtpListByCount(FcAccountFtpQueryByPageDTO query);

    /**
     * 通过账户id查询
     * @param query
     * @return
     */
    JSONObject queryAccountFtpListBySum(FcAccountFtpQueryByPageDTO query);


    /**
     * 幂等查询账户收支明细数据
     *
     * @param preBillNo 数据
     * @param accountId 数据
     * @param bizRfdId 数据
     * @return FcAccountFtp
     */
    FcAccountFtp queryAccountFtpByIdempotent(String preBillNo, Long accountId, String bizRfdId);

    /**
     * 查询批量登记
     *
     * @param ids 数据
     * @return List<JSONObject>
     */
    List<JSONObject> queryAccountFtpByRegisterGroup(List<Long> ids);

    /**
     * 根据终端客户编码集合按天查询累计余额
     * @param date
     * @param type
     * @param bizNos 终端客户 || 客户
     * @return
     */
    List<FcAccountIntegralVO> queryTotalAmountByAccountNo(Date date, String integralType, String type,  List<String> bizNos, List<String> subType);

    /**
     * Looks up account fund-flow records by credit bill number. Each returned DTO is tied to one
     * of the credit bill numbers passed in, and callers should not expect the list to follow the
     * order of those numbers. Pass a non-empty list, because the behaviour for an empty or null
     * list depends on the mapper, which is not visible from this interface.
     */
    List<FcAccountFtpDTO> queryFtpByCreditBill(List<String> creditBillNo);
    /**
     * 积分明细查询
     * @param fcPage
     * @return
     */
    List<FcAccountFtp> queryAccountIntegralFtpByPage(FcBasePage<FcAccountIntegralVO> fcPage, String type, List<String> subAccountNoList, String integralType);

    /**
     * Pages fund-flow records for the given business accounts and flow types, narrowed by
     * sub-account type. The page object carries the paging state and is typed with the integral
     * view object.
     */
    List<FcAccountFtp> queryAccountFtpByAccount(FcBasePage<FcAccountIntegralVO> fcBasePage, List<String> bizAccount, List<String> type, String subAccountType);

    /**
     * Finds fund-flow records whose reference bill number is in the set, limited to one type. The
     * set removes duplicate bill numbers before the query runs.
     */
    List<FcAccountFtp> queryAccountByResultNo(Set<String> refBillNoList, String type);
}
