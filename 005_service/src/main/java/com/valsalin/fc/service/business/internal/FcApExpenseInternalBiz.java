/*
 * Turns an internal receivable expense into its matching internal payable expense record and saves
 * it. save first removes payable records tied to the given receivable expense ids and validates
 * the input. It then has assemblyParams either update the payable already linked to the receivable
 * source or build a new one. A new record takes its bill number, belonging company and settlement
 * party from the sale and supply companies looked up in master data, while an adjustment bill is
 * numbered after the original payable and adds its amount to it. Every record gets the fixed
 * payable charge and reset invoice and pay amounts, and the class-level transaction rolls all
 * writes back on any exception.
 */
package com.valsalin.fc.service.business.internal;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.LinkJSON;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 应付费用 内部对接业务类
 */
@Transactional(rollbackFor = Exception.class)
@Service
public class FcApExpenseInternalBiz {

    private static final Logger log = LoggerFactory.getLogger(FcApExpenseInternalBiz.class);
    @Autowired
    private FcApExpenseInternalService fcApExpenseInternalService;
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;
    @Autowired
    private FcArExpenseService fcArExpenseService;

    /**
     * Returns null for a null id, otherwise the receivable internal record with that id.
     */
    public FcArExpenseInternal queryTestParam(Long id) {
        if (Objects.isNull(id)) {
            return null;
        }
        return fcArExpenseInternalService.getById(id);
    }

    /**
     * 保存BO化后的应付数据
     *
     * @param fcArExpenseInternal 应收数据
     * @param billNo    单号
     * @param sourceBillNo 来源单号
     */
    public void save(FcArExpenseInternal fcArExpenseInternal, String billNo, String sourceBillNo,List<Long> arExpenseIds, LinkJSON linkJSON) {
        // The JSON serialization only runs when debug logging is enabled.
        if (log.isDebugEnabled()) {
            log.debug("应付费用保存入参:{}", JSON.toJSONString(fcArExpenseInternal));
        }
        // Removal runs before the null check, so a call with a null receivable and a list of ids
        // only deletes. It also runs before assemblyParams looks up an existing payable record.
        if (CollUtil.isNotEmpty(arExpenseIds)) {
            fcApExpenseInternalService.remove(Wrappers.lambdaQuery(FcApExpenseInternal.class).in(FcApExpenseInternal::getArExpenseId, arExpenseIds));
        }
        if (Objects.isNull(fcArExpenseInternal) ) {
            return;
        }
        // Validation happens before assembly, so missing key fields fail before any master-data
        // lookup or further write; the removal above is rolled back with the transaction.
        checkDto(fcArExpenseInternal);
        List<FcApExpenseInternal> list = new ArrayList<>();
        // 组装数据
        assemblyParams(fcArExpenseInternal, billNo, sourceBillNo, list, linkJSON);
        // The list holds exactly one record, the new or updated payable.
        fcApExpenseInternalService.saveOrUpdateBatch(list);
    }

    /**
     * 组装数据
     * @param dto dto
     * @param list list
     */
    private void assemblyParams(FcArExpenseInternal dto,  String billNo, String sourceBillNo, List<FcApExpenseInternal> list, LinkJSON linkJSON) {
        // An existing payable linked to this receivable source id means update; when none exists,
        // a new record is created.
        FcApExpenseInternal fcApExpenseInternal = fcApExpenseInternalService.getOneByArSourceId(dto.getId());
        Long saleCompanyId = null;
        Long supplyCompanyId = null;
        // When the link file is present, its company ids take precedence over the receivable
        // expense's own sale and supply company ids used below.
        if (Objects.nonNull(linkJSON)) {
            //链接档案中终点公司为销售公司，起点公司为供货公司
            saleCompanyId = linkJSON.getEndCompanyId();
            supplyCompanyId = linkJSON.getStartCompanyId();
        }
        if (Objects.isNull(fcApExpenseInternal)) {
            // Only the create path needs the source receivable expense. It must exist, and it
            // supplies the fallback company ids.
            FcArExpense expense = fcArExpenseService.queryByBillNo(dto.getArExpenseNo());
            org.springframework.util.Assert.isTrue(Objects.nonNull(expense), "源【销售应收费用】不存在");
            CompanyVO saleCompanyInfo = mdmAdapter.queryCompanyDetailById(Objects.nonNull(saleCompanyId) ? saleCompanyId : expense.getSaleCompanyId());
            org.springframework.util.Assert.isTrue(Objects.nonNull(saleCompanyInfo),"源【销售应收费用】销售公司：" + (Objects.nonNull(saleCompanyId) ? saleCompanyId : expense.getSaleCompanyId()) +  "查询不存在");
            CompanyVO supplyCompanyInfo = mdmAdapter.queryCompanyDetailById(Objects.nonNull(supplyCompanyId) ? supplyCompanyId : expense.getSupplyCompanyId());
            org.springframework.util.Assert.isTrue(Objects.nonNull(supplyCompanyInfo),"源【销售应收费用】供货公司：" + (Objects.nonNull(supplyCompanyId) ? supplyCompanyId : expense.getSupplyCompanyId()) +  "查询不存在");

            fcApExpenseInternal = new FcApExpenseInternal();
            // 值对象转换
            BeanUtil.copyProperties(dto, fcApExpenseInternal,
                    CopyOptions.create().setIgnoreProperties("id", "billNo", "sourceBillNo",
                            "mdmBelongCompanyId", "mdmBelongCompanyCode", "mdmBelongCompanyName",
                            "settlementId", "settlementCode", "settlementName", "settlementType"));
            fcApExpenseInternal.setId(idSequenceGenerator.generateId(FcApExpenseInternal.class));
            // A receivable bill number containing NBTZ marks an internal adjustment, which is
            // numbered after the original payable instead of after the supply company.
            if (StrUtil.isNotBlank(dto.getBillNo()) && dto.getBillNo().contains("NBTZ")) {
                // 内部调整费用：单号为原费用单号加调整序号
                List<FcApExpenseInternal> originalOrderInfos = fcApExpenseInternalService.getListByArExpenseNo(dto.getArExpenseNo(), dto.getAdjustSourceExpenseBillNo());
                org.springframework.util.Assert.isTrue(CollUtil.isNotEmpty(originalOrderInfos), "费用信息不存在");
                FcApExpenseInternal originalOrderInfo;
                // With one match, that record is the original and is flagged "1", so later lookups
                // that return several records can find it by the flag. With several matches, any
                // record flagged "1" is taken.
                if (originalOrderInfos.size() == 1) {
                    originalOrderInfo = originalOrderInfos.get(0);
                    originalOrderInfo.setIsAdjust("1");
                } else {
                    originalOrderInfo = originalOrderInfos.stream().filter(o -> StrUtil.equals("1", o.getIsAdjust())).findAny().orElse(null);
                }
                org.springframework.util.Assert.isTrue(Objects.nonNull(originalOrderInfo), "原费用信息不存在");

                // The suffix is the match count as two digits: one existing record gives _NBTZ_01,
                // three give _NBTZ_03.
                int count = originalOrderInfos.size() - 1;
                fcApExpenseInternal.setBillNo(originalOrderInfo.getBillNo() + "_NBTZ_" + String.format("%02d", count + 1));
                fcApExpenseInternal.setAdjustApExpenseId(originalOrderInfo.getId());
                fcApExpenseInternal.setAdjustApExpenseNo(originalOrderInfo.getBillNo());
                // 原费用调整后总金额等于它本身+新增的额外费用
                originalOrderInfo.setAdjustAfterSettlementMoney(originalOrderInfo.getAdjustAfterSettlementMoney().add(dto.getAdjustAfterSettlementMoney()));
                // The original is written immediately, saving both its flag and its raised
                // adjusted amount; the class transaction undoes this if a later step fails.
                fcApExpenseInternalService.updateById(originalOrderInfo);
            } else {
                // Normal bills take the given bill number plus the supply company's English name,
                // so bill X with name Y becomes X_Y.
                fcApExpenseInternal.setBillNo(billNo + "_" + supplyCompanyInfo.getEnglishName());
            }
            fcApExpenseInternal.setSourceBillNo(sourceBillNo);
            fcApExpenseInternal.setArSourceId(dto.getId());
            fcApExpenseInternal.setArSourceCode(dto.getBillNo());
            fcApExpenseInternal.setSettlementType("2");
            // The sale company owns the payable, while the supply company's MDM supplier is the
            // party it is settled with; that supplier id must be configured or creation fails.
            fcApExpenseInternal.setMdmBelongCompanyId(saleCompanyInfo.getId());
            fcApExpenseInternal.setMdmBelongCompanyCode(saleCompanyInfo.getCompanyCode());
            fcApExpenseInternal.setMdmBelongCompanyName(saleCompanyInfo.getCompanyName());
			org.springframework.util.Assert.isTrue(Objects.nonNull(supplyCompanyInfo.getMdmSupplierId()), "应付费用结算对象：" + supplyCompanyInfo.getCompanyName() + "未配置供应商信息");
            fcApExpenseInternal.setSettlementId(supplyCompanyInfo.getMdmSupplierId());
            fcApExpenseInternal.setSettlementCode(supplyCompanyInfo.getMdmSupplierCode());
            fcApExpenseInternal.setSettlementName(supplyCompanyInfo.getMdmSupplierName());

            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcApExpenseInternal);
        } else {
            // 值对象转换
            BeanUtil.copyProperties(dto, fcApExpenseInternal,
                    CopyOptions.create().setIgnoreProperties("id", "billNo", "sourceBillNo",
                            "mdmBelongCompanyId", "mdmBelongCompanyCode", "mdmBelongCompanyName",
                            "settlementId", "settlementCode", "settlementName", "settlementType"));
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcApExpenseInternal);
        }

        // 根据费用名称查询费用名称信息
        ExpenseNameVO expenseNameVO = mdmAdapter.queryExpenseNameByName("应付货款");
        fcApExpenseInternal.setAuditDate(dto.getSourceBillCreateTime());
        fcApExpenseInternal.setMdmChargeId(expenseNameVO.getId());
        fcApExpenseInternal.setMdmChargeCode(expenseNameVO.getExpenseCode());
        fcApExpenseInternal.setMdmDepartmentId(dto.getOrgSalesmanDeptId());
        fcApExpenseInternal.setMdmDepartmentName(dto.getOrgSalesmanDeptName());
        fcApExpenseInternal.setMdmChildDepartmentId(dto.getOrgSalesmanCauseDeptId());
        fcApExpenseInternal.setMdmChildDepartmentName(dto.getOrgSalesmanCauseDeptName());
        fcApExpenseInternal.setMdmChargeName(expenseNameVO.getExpenseName());
        fcApExpenseInternal.setMdmExpenseTaxRate(expenseNameVO.getTaxRate());

        fcApExpenseInternal.setStrategyName(dto.getSettlementFormula());

        // 重置发票状态和支付状态
        fcApExpenseInternal.setInvoiceMoney(BigDecimal.ZERO);
        // Unbilled and unpaid amounts both start at the full settlement money; for example, 500
        // gives invoiced 0, unbilled 500, paid 0 and unpaid 500.
        fcApExpenseInternal.setNotInvoiceMoney(dto.getSettlementMoney());
        fcApExpenseInternal.setPayMoney(BigDecimal.ZERO);
        fcApExpenseInternal.setNotPayMoney(dto.getSettlementMoney());
        fcApExpenseInternal.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
        fcApExpenseInternal.setPayStatus(FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue());

        list.add(fcApExpenseInternal);
    }

    /**
     * Requires the SKU code, settlement money, receivable id and sale company id to be non-null;
     * settlement money is later the base for the unbilled and unpaid amounts.
     */
    private void checkDto(FcArExpenseInternal fcArExpenseInternal) {
        Assert.isTrue(Objects.nonNull(fcArExpenseInternal.getPsSkuCode()),"规格编码存在为空的记录，请检查！");
        Assert.isTrue(Objects.nonNull(fcArExpenseInternal.getSettlementMoney()),"结算金额存在为空的记录，请检查！");
        Assert.isTrue(Objects.nonNull(fcArExpenseInternal.getId()),"应收费用ID存在为空的记录，请检查！");
        Assert.isTrue(Objects.nonNull(fcArExpenseInternal.getSaleCompanyId()),"供货公司存在为空的记录，请检查！");
    }
}
