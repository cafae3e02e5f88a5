/*
 * Approves a receivable expense adjustment bill and turns its detail lines into new receivable
 * expenses. arExpenseAdjustCheckedHandler marks the bill checked, then loads its details and their
 * source expenses. For each detail whose source expense is found, it builds two records: a new
 * expense carrying this adjustment's amount (getAdjustExpense) and a partial update of the source
 * expense (getSourceExpense). Nothing is written along the way. At the end the bill, the new
 * expenses and the source updates go to updateByOaChecked in a single call.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustDetailService;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;
import com.valsalin.fc.model.enums.FcArExpenseAdjustEnum;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 应收费用调整单 状态校验已审核  业务类
 * </p>
 *
 */
@Service
@RequiredArgsConstructor
public class FcArExpenseAdjustCheckedBiz {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseAdjustCheckedBiz.class);

    private final IdSequenceGenerator idSequenceGenerator;
    private final BaseDaoInitialService baseDaoInitialService;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final FcArExpenseAdjustDetailService fcArExpenseAdjustDetailService;
    private final FcArExpenseServiceImpl fcArExpenseService;
    private final FcArExpenseAdjustService fcArExpenseAdjustService;

    /**
     * 审核调整单：更新调整单审核状态，按明细新建调整费用，并累加来源费用的已调整金额
     * @param expenseAdjustId 调整单ID
     */
    public void arExpenseAdjustCheckedHandler(Long expenseAdjustId) {
        // Spring's Assert throws IllegalArgumentException with this message when the id is null;
        // the empty-list checks below fail the same way.
        Assert.isTrue(ObjectUtil.isNotNull(expenseAdjustId), "调整单数据不能为空");
        FcArExpenseAdjust expenseAdjust = fcArExpenseAdjustService.getById(expenseAdjustId);
        //调整单状态为已审核, 审核时间
        expenseAdjust.setCheckTime(new Date());
        expenseAdjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKED.getCode());
        expenseAdjust.setUpdateTime(new Date());
        // Only fills the system update fields in memory; the bill itself is saved later by
        // updateByOaChecked.
        this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(expenseAdjust);

        //根据调整单ID查询调整明细数据
        List<FcArExpenseAdjustDetail> adjustDetailList = fcArExpenseAdjustDetailService.queryListByAdjustId(expenseAdjustId);
        // A bill with no detail lines cannot be approved; the assert stops the process before any
        // record is built.
        Assert.isTrue(CollUtil.isNotEmpty(adjustDetailList), "调整单应收费用调整明细不能为空");
        //新建的对象
        List<FcArExpense> fcArExpenseSaveList = new ArrayList<>();
        // 修改的对象
        List<FcArExpense> fcArExpenseUpdateList = new ArrayList<>();

        //根据来源应收费用ID查询应收费用数据
        List<Long> fcArExpenseIds = adjustDetailList.stream().map(FcArExpenseAdjustDetail::getFcArExpenseId).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseIds), "调整单应收费用调整ID集合不能为空");
        // Source expenses are loaded in one batch, and the nested loop below pairs them with
        // details by id.
        List<FcArExpense> sourceFcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIds);
        //遍历调整明细数据，找出来源应收费用单
        for (FcArExpenseAdjustDetail detail : adjustDetailList) {
            // If listByIds does not return a detail's source expense, that detail produces no
            // records. Each match adds exactly one new expense and one source update, so the two
            // lists stay the same length and in matching order.
            for (FcArExpense expense : sourceFcArExpenseList) {
                if (detail.getFcArExpenseId().equals(expense.getId())){

                    // 设置新建调整后的费用对象
                    FcArExpense adjustExpense = getAdjustExpense(expense, expenseAdjust, detail);

                    // 设置需要更新的费用
                    FcArExpense sourceExpense = getSourceExpense(expense, detail);

                    fcArExpenseSaveList.add(adjustExpense);
                    fcArExpenseUpdateList.add(sourceExpense);
                }
            }
        }
        // Persists the checked bill, the new adjustment expenses and the source expense updates
        // through one service call.
        fcArExpenseAdjustService.updateByOaChecked(expenseAdjust, fcArExpenseSaveList, fcArExpenseUpdateList);
    }

    /**
     * Builds a fresh object holding only the source id and the adjustment fields, instead of
     * changing the loaded entity.
     */
    private FcArExpense getSourceExpense(FcArExpense fcArExpense, FcArExpenseAdjustDetail detail) {
        //标记已调整，记录调整后结算金额/单价，累加已调整金额
        FcArExpense expense = new FcArExpense();
        expense.setId(fcArExpense.getId());
        expense.setIsAdjust("1");
        // The after-adjustment settlement money and price are taken as stated on the detail line,
        // not computed here.
        expense.setAdjustAfterSettlementMoney(detail.getAfterAdjustSettlementMoney());
        expense.setAdjustAfterSettlementPrice(detail.getAfterAdjustSettlementPrice());
        // Adds to the previous total instead of overwriting it. For example, a source already
        // adjusted by 30 with a this-time amount of -10 ends at 20. BigDecimal.add needs both
        // amounts to be non-null.
        expense.setAlreadyAdjustMoney(fcArExpense.getAlreadyAdjustMoney().add(detail.getThisTimeAdjustMoney()));
        this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(expense);
        return expense;
    }

    private FcArExpense getAdjustExpense(FcArExpense expense, FcArExpenseAdjust expenseAdjust, FcArExpenseAdjustDetail detail) {

        //新建费用对象
        FcArExpense adjustExpense = new FcArExpense();
        // A new id and a new bill number from the "fcArExpense" sequence with prefix "YS" are
        // drawn for every detail line, before anything is saved.
        adjustExpense.setId(this.idSequenceGenerator.generateId(FcArExpense.class));
        adjustExpense.setBillNo(this.acquireBillNoUtil.getBillNo("fcArExpense", "YS"));

        //单据日期取调整日期
        adjustExpense.setBillDate(expenseAdjust.getAdjustDate());

        // Copies the check time the handler set on the bill, so the handler must set it before
        // calling this method.
        adjustExpense.setCheckTime(expenseAdjust.getCheckTime());
        //来源单据：  调整单
        adjustExpense.setSourceBill(FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode());
        //来源单据类型：费用调整
        adjustExpense.setSourceBillType(SourceBillTypeEnum.EXPENSE_ADJUST.getCode());
        //来源订单id
        adjustExpense.setSourceBillId(expenseAdjust.getId());
        //来源订单号
        adjustExpense.setSourceBillNo(expenseAdjust.getBillNo());

        //直接复制原费用数据
        adjustExpense.setSettlementType(expense.getSettlementType());
        // Settlement party, expense item, product, salesman, store and order fields are copied
        // unchanged from the source expense, so the adjustment carries the same dimensions as the
        // expense it adjusts.
        adjustExpense.setSettlementId(expense.getSettlementId());
        adjustExpense.setSettlementCode(expense.getSettlementCode());
        adjustExpense.setSettlementName(expense.getSettlementName());
        adjustExpense.setSettlementWay(expense.getSettlementWay());
        adjustExpense.setMdmExpenseId(expense.getMdmExpenseId());
        adjustExpense.setMdmExpenseTaxRate(expense.getMdmExpenseTaxRate());
        adjustExpense.setMdmExpenseCode(expense.getMdmExpenseCode());
        adjustExpense.setMdmExpenseName(expense.getMdmExpenseName());
        adjustExpense.setPsBrandId(expense.getPsBrandId());
        adjustExpense.setPsBrandCode(expense.getPsBrandCode());
        adjustExpense.setPsBrandLogo(expense.getPsBrandLogo());
        adjustExpense.setPsBrandName(expense.getPsBrandName());
        adjustExpense.setPsSpuClassify(expense.getPsSpuClassify());
        adjustExpense.setPsSpuCode(expense.getPsSpuCode());
        adjustExpense.setPsSkuName(expense.getPsSkuName());
        adjustExpense.setPsSpuId(expense.getPsSpuId());
        adjustExpense.setPsSkuId(expense.getPsSkuId());
        adjustExpense.setPsSkuCode(expense.getPsSkuCode());
        adjustExpense.setPsSkuName(expense.getPsSkuName());
        adjustExpense.setPsSkuSpecValue(expense.getPsSkuSpecValue());
        adjustExpense.setPsSpuInvoiceName(expense.getPsSpuInvoiceName());
        adjustExpense.setPsSkuWmsThirdPlatformCode(expense.getPsSkuWmsThirdPlatformCode());
        adjustExpense.setMdmTaxCode(expense.getMdmTaxCode());
        adjustExpense.setPsBarCode(expense.getPsBarCode());

        adjustExpense.setSourceSkuCode(expense.getSourceSkuCode());
        adjustExpense.setPsSpuType(expense.getPsSpuType());
        adjustExpense.setIsGift(expense.getIsGift());
        adjustExpense.setPsUnit(expense.getPsUnit());
        //结算金额取本次调整金额
        adjustExpense.setSettlementMoney(detail.getThisTimeAdjustMoney());
        adjustExpense.setCurrency(expense.getCurrency());
        // Settlement money is this-time adjustment amount from the detail line, and check status
        // is fixed at "2" whatever the source's status is.
        adjustExpense.setCheckStatus("2");
        adjustExpense.setOrgSalesmanId(expense.getOrgSalesmanId());
        adjustExpense.setOrgSalesmanThirdCode(expense.getOrgSalesmanThirdCode());
        adjustExpense.setOrgSalesmanName(expense.getOrgSalesmanName());
        adjustExpense.setOrgSalesmanCauseDeptId(expense.getOrgSalesmanCauseDeptId());
        adjustExpense.setOrgSalesmanCauseDeptName(expense.getOrgSalesmanCauseDeptName());

        adjustExpense.setOrgSalesmanDeptId(expense.getOrgSalesmanDeptId());
        adjustExpense.setOrgSalesmanDeptName(expense.getOrgSalesmanDeptName());
        adjustExpense.setOrgSalesmanDeptThirdCode(expense.getOrgSalesmanDeptThirdCode());
        adjustExpense.setOrgSalesmanCauseDeptThirdCode(expense.getOrgSalesmanCauseDeptThirdCode());
        adjustExpense.setPsStoreId(expense.getPsStoreId());
        adjustExpense.setPsStoreCode(expense.getPsStoreCode());
        adjustExpense.setPsStoreName(expense.getPsStoreName());
        adjustExpense.setOcOrderInfoId(expense.getOcOrderInfoId());
        adjustExpense.setOcOrderInfoCode(expense.getOcOrderInfoCode());
        adjustExpense.setOcOrderInfoType(expense.getOcOrderInfoType());

        adjustExpense.setYetInvoiceMoney(BigDecimal.ZERO);
        // Invoiced and received amounts start at zero, so the outstanding amounts equal the
        // settlement money. For example, a this-time adjustment of 50 gives notInvoiceMoney 50 and
        // notReceiveMoney 50.
        adjustExpense.setNotInvoiceMoney(adjustExpense.getSettlementMoney());
        adjustExpense.setInvoiceStatus("1");

        adjustExpense.setYetReceiveMoney(BigDecimal.ZERO);
        adjustExpense.setNotReceiveMoney(adjustExpense.getSettlementMoney());
        adjustExpense.setOfficialReceiptStatus("1");

        // Stores the source expense's bill number on the new expense, so each adjustment expense
        // links back to the expense it adjusts.
        adjustExpense.setAdjustSourceExpenseBillNo(expense.getBillNo());
        adjustExpense.setOrderInfoStatus(expense.getOrderInfoStatus());
        adjustExpense.setMdmBelongCompanyId(expense.getMdmBelongCompanyId());
        adjustExpense.setMdmBelongCompanyName(expense.getMdmBelongCompanyName());
        adjustExpense.setPsSpuName(expense.getPsSpuName());
        adjustExpense.setCusCustomerCategory(expense.getCusCustomerCategory());
        // The source bill create time is the adjustment bill's create time, not the source
        // expense's.
        adjustExpense.setSourceBillCreateTime(expenseAdjust.getCreateTime());
        adjustExpense.setCustomerOrderCode(expense.getCustomerOrderCode());

        //【销售方】【供货方】取原费用数据
        adjustExpense.setSaleCompanyId(expense.getSaleCompanyId());
        adjustExpense.setSaleCompanyName(expense.getSaleCompanyName());
        adjustExpense.setSupplyCompanyId(expense.getSupplyCompanyId());
        adjustExpense.setSupplyCompanyName(expense.getSupplyCompanyName());

        //原费用内部标识不为0时，标记为内部单并设置内部状态
        if (!Integer.valueOf(0).equals(expense.getIsInternal())) {
            // Any isInternal value other than 0, including null, marks the new expense internal
            // with internal status 1. When the value is 0, both fields stay unset on the new
            // object.
            adjustExpense.setIsInternal(1);
            adjustExpense.setInternalStatus(1);
        }
        /**新增数据初始化基本值*/
        this.baseDaoInitialService.initialInsertBaseDaoSystemValue(adjustExpense);

        // Returned unsaved after the insert system fields are filled in; the handler gathers these
        // objects for the batch write in updateByOaChecked.
        return adjustExpense;
    }

}
