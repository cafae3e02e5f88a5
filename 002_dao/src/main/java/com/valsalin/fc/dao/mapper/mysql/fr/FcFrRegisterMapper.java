/*
 * Maps fund receipt registers (FcFrRegister) through MyBatis-Plus, adding queries for received and
 * available amounts, paged list screens with counts and sums, lookups by ids, payment serial
 * number or condition, and one insert of U8C data. The list queries come in pairs, a default form
 * and a NoFtp form, each with row, count, id-list and sum variants. All of these take the same
 * FcFrRegisterListByPageDTO under the key dto, so a screen can fetch rows, total and aggregates
 * with one filter object. Every one of these list queries carries @DataPermissionAnon with
 * customer permission on alias t1 of fc_fr_register. insertU8cData alone is marked
 * @TargetDataSource(name = "bc"), so that call goes to a different data source from the other
 * methods.
 */
package com.valsalin.fc.dao.mapper.mysql.fr;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.apply.FcFrRegisterU8cDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 资金收款登记 Mapper 接口
 *
 */
public interface FcFrRegisterMapper extends BaseMapper<FcFrRegister> {

    /**
     * Returns one BigDecimal rather than a list. When a single-value select matches no row,
     * MyBatis returns null, so callers must handle null before doing arithmetic.
     */
    BigDecimal queryYetReceiveMoney(@Param("id") Long id, @Param("notId") Long notId);

    /**
     * 获取可用金额
     * @param frRegisterIds 登记列表
     * @param sourceBillNo 来源单号
     */
    List<FcFrRegisterDTO> calculateAvailableAmount(@Param("frRegisterIds") List<Long> frRegisterIds, @Param("sourceBillNo") String sourceBillNo);

    /**
     * 查询收款登记明细(备注匹配规则)
     * @param sourceBillNo 备注
     * @return List<FcFrRegisterDTO>
     */
    List<FcFrRegisterDTO> queryFrRegisterDetail(@Param("sourceBillNo") String sourceBillNo);

    /**
     * 收款登记列表查询
     * @param dto 查询条件
     * @return JSONObject
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    List<JSONObject> queryRegisterListByPage(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询（不走ftp）
     * @param dto 查询条件
     * @return JSONObject
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    List<JSONObject> queryRegisterListByPageNoFtp(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询数量统计
     * @param dto 查询条件
     * @return Integer
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    int queryRegisterListByCount(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询id
     * @param dto 查询条件
     * @return List<FcFrRegister>
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    List<FcFrRegister> queryRegisterIdList(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询数量统计（不走ftp）
     * @param dto 查询条件
     * @return Integer
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    int queryRegisterListByCountNoFtp(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询id（不走ftp）
     * @param dto 查询条件
     * @return List<FcFrRegister>
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    List<FcFrRegister> queryRegisterIdListByCountNoFtp(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询统计信息
     * @param dto 查询条件
     * @return JSONObject
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    JSONObject queryRegisterListBySum(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * 收款登记列表查询统计信息（不走ftp）
     * @param dto 查询条件
     * @return JSONObject
     */
    @DataPermissionAnon(isCustomerPermission = true, customerColumn = "t1.settlement_no=code", tableAliasName = {"fc_fr_register=t1"})
    JSONObject queryRegisterListBySumNoFtp(@Param("dto") FcFrRegisterListByPageDTO dto);

    /**
     * Takes register ids under the key fcFrRegisterIdList, the same key
     * queryTotalVerificationMoneyByIds uses, so one id list can feed both calls.
     */
    List<FcFrRegister> listByRegisterIds(@Param("fcFrRegisterIdList") List<Long> fcFrRegisterIdList);

    /**
     * 根据收款编号查询登记收款(小暨订单)
     * @param fcFrRegisterDTOS 收款编号、渠道店铺
     * @return List<FcFrRegister>
     */
    List<FcFrRegister> queryFcFrRegisterByPaySerialNo(@Param("fcFrRegisterDTOS") List<FcFrRegisterDTO> fcFrRegisterDTOS);

    /**
     * Takes a FcFrRegisterDTO under the key frRegisterDTO, the same key
     * queryFrRegisterListBySalesBillXj uses, so one filter object can be passed to either method.
     * Each method binds to its own mapped statement by method name.
     */
    List<FcFrRegister> queryFrRegisterListByCondition(@Param("frRegisterDTO") FcFrRegisterDTO frRegisterDTO);

    /**
     * Shares the frRegisterDTO key and the DTO type with queryFrRegisterListByCondition but binds
     * to a separate mapped statement.
     */
    List<FcFrRegister> queryFrRegisterListBySalesBillXj(@Param("frRegisterDTO") FcFrRegisterDTO frRegisterDTO);

    /**
     * 查询实际已核销金额
     * @param fcFrRegisterIdList 收款单id
     * @return
     */
    List<FcFrRegisterDTO> queryTotalVerificationMoneyByIds(@Param("fcFrRegisterIdList") List<Long> fcFrRegisterIdList);


    /**
     * 同步U8c收款单
     * @param u8cDTO
     */
    @TargetDataSource(name = "bc")
    void insertU8cData(@Param("u8cDTO") FcFrRegisterU8cDTO u8cDTO);

    /**
     * 查询收款单可用金额
     * @param registerIds 收款单id,可不传
     * @return 收款单可用金额
     */
    List<FcFrRegisterDTO> queryRegisterAvailableAmount(@Param("registerIds") List<Long> registerIds);

    /**
     * 查询收款单分录行列表
     * @param dto 查询条件
     * @return List<FcFrRegister>
     */
    List<FcFrRegister> queryRegisterShouldUnVerificationMoney(@Param("dto") FcFrRegisterDTO dto);
}
