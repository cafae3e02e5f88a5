package com.valsalin.fc.dao.repository.fr;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.apply.FcFrRegisterU8cDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterListByPageDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * fc_fr_register 服务类
 * </p>
 */
public interface FcFrRegisterService extends IService<FcFrRegister> {

    /**
     * 新增 收款单
     *
     * @param fcFrRegisterList
     * @param fcRegisterFileList
     * @param fcFrRegisterDetailList
     * @param fcArExpenseList
     */
    void saveFrRegister(List<FcFrRegister> fcFrRegisterList, List<FcRegisterFile> fcRegisterFileList, List<FcFrRegisterDetail> fcFrRegisterDetailList, List<FcArExpense> fcArExpenseList, List<FcArExpense> fcMoneyAdjustInfoList);

    /**
     * 新增 收款单
     *
     * @param fcFrRegister
     * @param fcRegisterFileList
     */
    void saveFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFileList);


    /**
     * 编辑收款单 若存在详情则以前端传过来的详情为准 更新收款单 及详情 否则 只更新收款单
     *
     * @param fcFrRegister
     * @param fcRegisterFileList
     * @param fcFrRegisterDetailList
     * @param fcArExpenseList
     */
    void updateFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFileList, List<FcFrRegisterDetail> fcFrRegisterDetailList, List<FcArExpense> fcArExpenseList);

    /**
     * 编辑收款单
     *
     * @param fcFrRegister
     * @param fcRegisterFileList
     */
    void updateFrRegister(FcFrRegister fcFrRegister, List<FcRegisterFile> fcRegisterFileList);


    /**
     * 根据应收费用ID查询已核销金额合计，可排除一条收款单明细
     *
     * @param arExpenseId 应收费用ID
     * @param notId       排除的收款单明细ID，可为空
     * @return 已核销金额合计
     */
    BigDecimal queryYetReceiveMoney(Long arExpenseId, Long notId);

    /**
     * 销售订单收款
     * 创建销售收款单 发起审核 审核通过 同时生成 1：1 的下游收款单
     *
     * @param fcFrRegisterList
     * @param fcRegisterFileList
     */
    void saveSalesFrRegister(List<FcFrRegister> fcFrRegisterList, List<FcRegisterFile> fcRegisterFileList);

    /**
     * 销售订单查询 被抵 收款
     *
     * @param orderId
     * @return
     */
    List<FcFrRegister> selectNotDeductionByOrderId(Long orderId);

    /**
     * Removes registers together with their files and details and restores the given receivable
     * expenses; the four lists are applied as one delete.
     */
    void deleteFrRegister(List<FcArExpense> fcArExpenseList, List<Long> idList, List<Long> arExpenseDetailIdList, List<Long> onAccountReturnIdList);

    /**
     * Overload that deletes by register ids only.
     */
    void deleteFrRegister(List<Long> ids);

    /**
     * 根据收款单查询实体
     *
     * @param fcFrRegisterDTO
     * @return
     */
    List<FcFrRegister> queryFcFrRegisters(FcFrRegisterDTO fcFrRegisterDTO);

    /**
     * Saves receipt registers produced by refund orders along with their voucher files.
     */
    void refundOrderFrRegister(List<FcFrRegister> list, List<FcRegisterFile> fcRegisterFileList);

    /**
     * Aggregates register amounts per buyer for the given receivable query.
     */
    List<FcFrRegister> selectBuyerSum(QueryFcArDTO queryDTO);

    /**
     * Lists registers matching the conditions in the DTO.
     */
    List<FcFrRegister> queryFrRegisterListByCondition(FcFrRegisterDTO queryDTO);

    /**
     * 计算 收款单已核销金额
     *
     * @return
     */
    List<FcFrRegisterDTO> calculateAvailableAmount(List<Long> frRegisterIds, String sourceBillNo);

    /**
     * @param sourceBillNo
     * @return
     */
    List<FcFrRegisterDTO> queryFrRegisterDetail(String sourceBillNo);

    /**
     *  根据 销售订单id、两步预收收款单 查询
     *
     * @return
     */
    List<FcFrRegister> queryFrRegisterBySourceBillIdListAndType(List<Long> sourceBillId, String type);

    /**
     *  收款单自动结案
     * @param fcFrRegisterInsertList
     * @param fcRegisterFileList
     * @param frRegisterDetailInsertList
     */
    void autoSaveFrRegister(List<FcFrRegister> fcFrRegisterInsertList, List<FcRegisterFile> fcRegisterFileList, List<FcFrRegisterDetail> frRegisterDetailInsertList);


    /**
     *  收款单 列表分页
     * @param queryDTO
     * @return
     */
    List<com.alibaba.fastjson.JSONObject> queryRegisterListByPage(FcFrRegisterListByPageDTO queryDTO);

    /**
     *  收款单 列表分页 总条数
     * @param queryDTO
     * @return
     */
    int queryRegisterListByCount(FcFrRegisterListByPageDTO queryDTO);

    /**
     *  收款单 列表分页 ，汇总查询
     * @param queryDTO
     * @return
     */
    JSONObject queryRegisterListBySum(FcFrRegisterListByPageDTO queryDTO);

    /**
     *  根据 id 集合查询
     * @param idList
     * @return
     */
    List<FcFrRegister> listByRegisterIds(List<Long> idList);

    /**
     *  根据流水号 查询
     * @param frRegisterDTOList
     * @return
     */
    List<FcFrRegister> queryFcFrRegisterByPaySerialNo(List<FcFrRegisterDTO> frRegisterDTOList);

    /**
     *  收款单
     *
     *
     * @param ids
     * @param registerNos
     * @param payer
     * @param preFrRegisterIds
     * @param preFrRegisterNos
     * @param userInfo
     */
    void updatePayerByIds(List<Long> ids, List<String> registerNos,String payer, List<Long> preFrRegisterIds,List<String> preFrRegisterNos, LoginUserInfo userInfo);

    /**
     * 根据 id 查询总核销金额
     *
     * @param fcFrRegisterIds
     * @return
     */
    List<FcFrRegisterDTO> queryTotalVerificationMoneyByIds(List<Long> fcFrRegisterIds);


    /**
     * 根据 流水号、收款单类型（原始/自动结案） 查询
     *
     * @param frRegisterDTOList
     * @return
     */
    List<FcFrRegister> queryByPayNoList(List<FcFrRegisterDTO> frRegisterDTOList);

    /**
     *   收款单 id 集合
     * @param queryDTO
     * @return
     */
    List<FcFrRegister> queryRegisterIdList(FcFrRegisterListByPageDTO queryDTO);

    /**
     * 写入u8c数据
     * @param u8cDTO
     */
    @TargetDataSource(name = "bc")
    void insertU8cData(FcFrRegisterU8cDTO u8cDTO);

    /**
     * 查询 page 页的数据 待核销金额 不为 0 的收款单
     * @param customerId
     * @param organizationId
     * @param currencyCode
     * @param idList 收款单 id 集合
     * @return
     */
    List<FcFrRegister> queryRegisterShouldUnVerificationMoney(Long customerId,Long organizationId,String currencyCode,List<Long> idList);

    /**
     * 计算 收款单已核销金额 、待核销金额
     *
     * @return
     */
    List<FcFrRegisterDTO> queryRegisterAvailableAmount(List<Long> registerIds);

}
