package com.valsalin.fc.dao.repository.fr;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.account.FcCreditBillQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcFrAssociatedArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;

import java.util.List;

/**
 * <p>
 * fc_fr_register_detail 服务类
 * </p>
 */
public interface FcFrRegisterDetailService extends IService<FcFrRegisterDetail> {


    /**
     * 根据收款单Id 查询应收费用
     *
     * @param arExpenseIds 收款单Ids
     * @return List<FcArExpenseQueryDTO>
     */
    List<FcArExpenseQueryDTO> queryArExpenseById(List<Long> arExpenseIds);

    /**
     * 根据应收费用Id 查询应收费用
     * 组装 费用名称
     *
     * @param expenseIds 应收费用Ids
     * @return List<FcArExpenseQueryDTO>
     */
    List<FcArExpenseQueryDTO> queryArExpenseGroupByExpenseId(List<Long> expenseIds);

    /**
     * 根据 收款单详情Id 查询应收费用
     *
     * @param frRegisterDetailId 收款单详情Id
     * @return FcArExpense
     */
    FcArExpense queryArExpenseByDetailId(Long frRegisterDetailId);

    /**
     * 删除详情和费用信息
     *
     * @param fcArExpenses     应收费用列表
     * @param detailIds        详情数据
     * @param cancelFrRegister 收款单
     */
    void removeArExpense(List<FcArExpense> fcArExpenses, List<Long> detailIds, FcFrRegister cancelFrRegister);

    /**
     * 根据收款单id集合查询收款详情 集合
     *
     * @param fcFrRegisterIds 收款单id
     * @return
     */
    List<FcFrRegisterDetail> queryByFrRegisterIds(List<Long> fcFrRegisterIds);


    /**
     * Returns the receipt associations recorded for one receivable expense id.
     */
    List<FcFrAssociatedArDTO> associatedAr(Long arExpenseId);

    /**
     * Looks up the receipt register that owns the given detail id.
     */
    FcFrRegister queryFcFrRegisterByDetailId(Long fcFrRegisterDetailId);

    /**
     * Overload taking a single type string; the list overload below accepts several types at once.
     */
    List<FcFrRegisterDTO> queryWrittenOffAmount(List<Long> writtenOffIds, String type);


    /**
     * 已核销金额
     * 根据收款单id集合查询
     * @param frRegisterIds
     * @return
     */
    List<FcFrRegisterDTO> queryWrittenOffAmount(List<Long> frRegisterIds, List<String> types);

    /**
     * 计算 已核销金额 、待核销金额
     * @param id 收款单id
     * @return
     */
    FcFrRegisterDTO culWrittenOffAmount(Long id);

    /**
     * Filters details by detail ids and by receivable expense ids; the expense ids are passed as
     * strings here.
     */
    List<FcFrRegisterDetail> queryDetail(List<Long> detailIds, List<String> arExpenseIds);

    /**
     * 根据驳回或取消的单据id查询详情数据
     * @param ids
     * @return
     */
    List<FcFrRegisterDetail> queryDetail(String ids);

    /**
     * 事务保存或更新 </br>
     * 若该对账单下应收/应付费用没有对账 则更新 应收/应付费用无对账单 否则更新有对账单
     *
     * @param detailSaveList
     */
    void saveOrUpdateOrDeleteBatch(List<FcFrRegisterDetail> detailSaveList, List<FcFrRegisterDetail> oldDetailList, List<FcFrRegister> frRegisterList);

    /**
     * 查询有应收收款详情
     *
     * @param queryDTO 查询条件
     * @return
     */
    List<FcFrRegisterDetail> queryByNoCreditBill(FcCreditBillQueryDTO queryDTO);

    /**
     * 销售收款单沉淀业务流水号对应的
     * 已收款金额
     * @param sourceBillId
     * @return
     */
    List<FcFrRegisterDetail> queryBySourceBillId(String sourceBillId);

    /**
     * 清空原收款单对应的销售收款单id
     * @param id
     * @param sourceBillNo
     * @return
     */
    boolean deleteByFrRegisterIdAndSourceBillNo(Long id,String sourceBillNo);

    /**
     *
     * 收款详情列表
     * @param sourceBillIdList
     * @param orderCategory
     * @return
     */
    List<FcFrRegisterDetail> queryBySourceBillNo(List<String> sourceBillIdList, Integer orderCategory);

}
