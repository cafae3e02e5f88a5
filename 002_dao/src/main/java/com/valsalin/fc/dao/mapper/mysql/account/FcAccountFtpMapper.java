/*
 * Reads FcAccountFtp flow rows: BaseMapper supplies generic CRUD, and MyBatis binds each declared
 * query by method name to a statement that sees its arguments through the @Param names, chiefly a
 * shared dto. Two paging styles coexist. Methods that take a MyBatis-Plus Page as their first
 * argument leave the limit and total to the pagination support. The self-paged list, the count
 * methods and the sum method all take the same FcAccountFtpQueryByPageDTO, so one dto can drive
 * the rows, counts and totals of a hand-built page. Several queries return fastjson JSONObject
 * instead of typed objects, so only the SQL column labels fix their keys.
 */
package com.valsalin.fc.dao.mapper.mysql.account;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpPageVO;
import com.valsalin.fc.api.model.vo.account.FcAccountIntegralVO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 对接ftp流转流水(fc_account_ftp)表数据库访问层
 *
 */
public interface FcAccountFtpMapper extends BaseMapper<FcAccountFtp> {

    /**
     * 查询对接ftp流转流水
     * @param dto
     * @return
     */
    List<FcAccountFtp> queryAccountAmountByRegister(@Param("dto") FcAccountFtpQueryDTO dto);

    /**
     * 当前负债分页查询
     * @param page
     * @param dto
     * @return
     */
    List<FcAccountFtpPageVO> queryAccountFtpByPage(Page page, @Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 资金来源列表分页查询
     * @param page
     * @param dto
     * @return
     */
    List<JSONObject> queryAccountFtpListByPage(Page page, @Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 自己写分页
     * @param dto
     * @return
     */
    List<JSONObject> queryAccountFtpListBySelfPage(@Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 自己写分页
     * @param dto
     * @return
     */
    int queryAccountFtpListByCount(@Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 自己写分页
     * @param dto
     * @return
     */
    int queryAccountFtpByFtpParamCount(@Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 自己写分页
     * @param dto
     * @return
     */
    JSONObject queryAccountFtpListBySum(@Param("dto") FcAccountFtpQueryByPageDTO dto);

    /**
     * 根据金额流转标识查询FTP流水分组统计金额
     * @param registerIdList
     * @return
     */
    List<JSONObject> queryAccountFtpByRegisterGroup(@Param("registerIdList") List<Long> registerIdList);

    /**
     * FTP中总资产
     * @return
     */
    JSONObject queryAccountFtpSumByRegister();

    /**
     * 根据区间累计上期，累计本期ftp
     * @param endTime
     * @return
     */
    List<FcAccountIntegralVO> queryTotalAmountByAccountNo(@Param("endTime") Date endTime, @Param("paymentsType") String paymentsType,
                                                          @Param("accountType")String accountType, @Param("subAccountList")List<String> subAccountList,
                                                          @Param("accountNoList")List<String> accountNoList);

    /**
     * 根据信贷账单查询ftp流水
     * @param accountList
     * @return
     */
    List<FcAccountFtpDTO> queryFtpByCreditBill(@Param("accountList") List<String> accountList);

    /**
     * 查询对接ftp流转流水
     * @param page
     * @param subAccount
     * @param paymentsTypeList
     * @param startTime
     * @return
     */
    List<FcAccountFtp> queryAccountIntegralFtpByPage(Page page, @Param("subAccount") String subAccount,
                                                     @Param("paymentsTypeList")List<String> paymentsTypeList,
                                                     @Param("startTime") String startTime);

    /**
     * Same shape as queryAccountIntegralFtpByPage, but it filters on a list of sub-accounts
     * instead of one. The untagged Page goes to the pagination support. startTime is bound as a
     * String, unlike the Date endTime taken by queryTotalAmountByAccountNo.
     */
    List<FcAccountFtp> queryAccountFtpByAccount(Page page, @Param("subAccountList") List<String> subAccountList,
                                                @Param("paymentsTypeList")List<String> paymentsTypeList,
                                                @Param("startTime") String startTime);
}
