package com.valsalin.fc.dao.repository.apply;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyU8cDTO;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.util.List;

/**
 * <p>
 * 费用支出 服务类
 * </p>
 *
 */
public interface FcPaymentApplyService extends IService<FcPaymentApply> {

    /**
     * 保存申请单
     *
     * @param saveDO        主要信息
     * @param purchaseList  采购入库单详情
     * @param voidDetailIds 作废明细id
     */
    void savePaymentApply(FcPaymentApply saveDO, List<FcPaymentApplyPurchaseRecord> purchaseList, List<Long> voidDetailIds);

    /**
     * 根据processInstanceId查询
     * @param processInstanceId 流程id
     * @return 结果
     */
    FcPaymentApply getByProcessInstanceId(String processInstanceId);

    /**
     * 作废数据回滚
     * @param paymentApply
     * @param fpRegisterList
     */
    void voidPaymentApply(FcPaymentApply paymentApply, List<FcFpRegister> fpRegisterList);

    /**
     * 通过交易流水查询
     *
     * @param tradeNo 交易流水
     * @return 结果
     */
    FcPaymentApply getByTradeNo(String tradeNo);

    /**
     * 删除费用支出单
     * @param paymentApply
     * @param updateList
     * @param fpRegisterList
     */
    void deleteFcPaymentApply(FcPaymentApply paymentApply, List<FcPaymentApplyPurchaseRecord> updateList, List<FcFpRegister> fpRegisterList);
    /**
     * u8c数据保存到bc数据源
     * @param fcPaymentApplyU8cDTO
     */
    @TargetDataSource(name = "bc")
    void insertU8cData(FcPaymentApplyU8cDTO fcPaymentApplyU8cDTO);

    /**
     * Reads one U8C record by table id from the "bc" data source. This keeps the read on the same
     * data source that insertU8cData writes to. If the annotation is removed, the call runs
     * against the default data source instead. The return type is Object, so callers must cast the
     * result themselves.
     */
    @TargetDataSource(name = "bc")
    Object getU8cDataById(Long tableMenuId);


    /**
     * 查询作废的品牌费用支出单,但是没有修改品牌信息结算主体
     * @return
     */
    List<FcPaymentApply> listVoidBrandData();


    /**
     * 修复报错的品牌数据
     *
     * @param paymentApply
     * @param records
     */
    void updateBrandInfo(FcPaymentApply paymentApply, List<FcPaymentApplyPurchaseRecord> records);
}
