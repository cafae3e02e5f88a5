/*
 * Handles manually entered "other receivable expense" records (FcArExpense): creating or updating
 * them from a front-end DTO, soft-deleting, auditing and un-auditing in batches, and reading a
 * record's detail together with its linked receipts and invoices. Saving goes through
 * assemblyParameters, which copies the DTO onto a new entity and then fills the denormalized code
 * and name fields from customer, supplier, expense-name, product and company lookups through the
 * adapters. Each batch operation loads and checks every id first, then loads the records again and
 * changes them, so a failed check throws before any record is modified. Statuses are string
 * literals: check status "1" is unaudited and "2" audited, and invoice and receipt status "1" mean
 * none yet.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.FcOtherArAssociatedInvoiceVO;
import com.valsalin.fc.api.model.vo.fr.FcFrAssociatedArVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.model.dto.ar.FcArExpenseBatchBuildDTO;
import com.valsalin.fc.model.dto.ar.FcFrAssociatedArDTO;
import com.valsalin.fc.model.dto.ar.FcOtherArAssociatedInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOtherArExpenseBuildDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 其他应收费用 新增编辑
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class FcOtherArExpenseBiz {


    private final FcArExpenseService fcArExpenseService;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final MdmAdapter mdmAdapter;
    private final CusAdapter cusAdapter;
    private final PsAdapter psAdapter;
    private final FcFrRegisterDetailService fcFrRegisterDetailService;
    private final FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;

    /**
     * 保存
     *
     * @param dto 前端传入
     * @return 费用ID
     */
    @LogAnnotation
    public Long buildOtherArExpense(FcOtherArExpenseBuildDTO dto) {
        // 下面的是对部门的处理
        if (ObjectUtil.isNotNull(dto.getOrgSalesmanCauseDeptId())) {
            // The cause-department name is looked up only when its id is present, and the
            // sub-department name only inside that branch. A sub-department id sent without a
            // cause-department id therefore keeps whatever name the DTO carried.
            CauseDeptVO department = mdmAdapter.queryDeptDetail(dto.getOrgSalesmanCauseDeptId());
            dto.setOrgSalesmanCauseDeptName(department.getName());
            if (ObjectUtil.isNotNull(dto.getOrgSalesmanDeptId())) {
                CauseDeptVO childDepartment = mdmAdapter.queryDeptDetail(dto.getOrgSalesmanDeptId());
                dto.setOrgSalesmanDeptName(childDepartment.getName());
            }
        }
        // DTO 转换成 实体
        FcArExpense arExpense = this.assemblyParameters(dto);
        // 手工录入新增的单据应该是 11
        arExpense.setSourceBillType("11");
        // On insert the id was generated in assemblyParameters, so the new id is returned. On
        // update it is the id the caller sent.
        fcArExpenseService.saveOrUpdate(arExpense);
        return arExpense.getId();
    }

    /**
     * 转换属性
     *
     * @param dto
     * @return
     */
    private FcArExpense assemblyParameters(FcOtherArExpenseBuildDTO dto) {
        FcArExpense arExpense = new FcArExpense();
        // The copy comes first so that the lookups below overwrite the copied code, name and tax
        // fields with looked-up values.
        BeanConvertUtil.copyProperties(dto, arExpense);
        // 如果是未审核的 那么 未开票金额和未收金额 等于 结算金额
        if (arExpense.getCheckStatus().equals("1")) {
            arExpense.setYetInvoiceMoney(BigDecimal.ZERO);
            arExpense.setNotInvoiceMoney(arExpense.getSettlementMoney());
            arExpense.setYetReceiveMoney(BigDecimal.ZERO);
            arExpense.setNotReceiveMoney(arExpense.getSettlementMoney());
        }
        // 如果是新增，那么生成ID和单据号  否则是更新
        if (ObjectUtil.isNull(dto.getId())) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(arExpense);
            // The sequence is keyed by the class name in underscore form, fc_ar_expense. The id
            // must be set before the log entry below, which is recorded against it.
            arExpense.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(arExpense.getClass().getSimpleName())));
            arExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "QTYS"));
            InnerLog.addLog(arExpense.getId(), "其他应收费用--保存", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), null, "新增");
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(arExpense);
            InnerLog.addLog(arExpense.getId(), "其他应收费用--更新", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), null, "更新");
        }
        // 填充 结算主体 客户或供应商（二选一）
        if (arExpense.getSettlementType().equals("1")) {
            CustomerVO customerVO = cusAdapter.queryCustomerInfo(arExpense.getSettlementId()).getContent();
            arExpense.setSettlementCode(customerVO.getCustomerCode());
            arExpense.setSettlementName(customerVO.getCustomerName());
        }
        if (arExpense.getSettlementType().equals("2")) {
            SupplierDTO supplierDTO = new SupplierDTO();
            supplierDTO.setId(arExpense.getSettlementId());
            SupplierVO supplierVO = mdmAdapter.selectSupplierVO(supplierDTO);
            arExpense.setSettlementName(supplierVO.getSupplierName());
            arExpense.setSettlementCode(supplierVO.getSupplierCode());
        }
        // 填充 费用名称
        ExpenseNameVO expenseNameVO = mdmAdapter.queryExpenseNameDetail(arExpense.getMdmExpenseId());
        arExpense.setMdmExpenseCode(expenseNameVO.getExpenseCode());
        arExpense.setMdmExpenseName(expenseNameVO.getExpenseName());
        arExpense.setMdmExpenseTaxRate(expenseNameVO.getTaxRate());
        // 没有商品时 开票项目和税收分类编码取费用名称上的
        if (ObjectUtil.isEmpty(dto.getPsSkuId())) {
            arExpense.setPsSpuInvoiceName(expenseNameVO.getInvoiceItemName());
            arExpense.setMdmTaxCode(expenseNameVO.getTaxCode());
        }
        // 填充 商品 sku是不必填的
        if (ObjectUtil.isNotNull(dto.getPsSkuId())) {
            List<Long> skuIds = new ArrayList<>();
            skuIds.add(dto.getPsSkuId());
            List<QueryInteriorSkuVO> skuVOS = psAdapter.querySkuInfoByIds(skuIds);
            // A SKU id that returns no product fails the save here. When several items come back,
            // only the first is used.
            Assert.isTrue(CollUtil.isNotEmpty(skuVOS), "没有查询到相关的商品信息");
            QueryInteriorSkuVO skuVO = skuVOS.get(0);
            arExpense.setPsBrandId(skuVO.getPsBrandId());
            arExpense.setPsBrandCode(skuVO.getBrandCode());
            arExpense.setPsBrandName(skuVO.getPsBrandName());
            arExpense.setPsBrandLogo(skuVO.getBrandLogoUrl());
            arExpense.setPsSkuCode(skuVO.getSkuCode());
            arExpense.setPsSkuName(skuVO.getSkuName());
            arExpense.setPsSkuId(skuVO.getSkuId());
            arExpense.setPsSkuSpecValue(skuVO.getSpecValue());
            arExpense.setPsSpuClassify(String.valueOf(skuVO.getClassify()));
            arExpense.setPsSpuId(skuVO.getSpuId());
            arExpense.setPsSpuCode(skuVO.getSpuCode());
            arExpense.setPsSpuName(skuVO.getSpuName());
            arExpense.setPsBarCode(skuVO.getBarCode());
            arExpense.setPsSpuInvoiceName(skuVO.getInvoiceItemName());
            arExpense.setMdmTaxCode(skuVO.getTaxCode());
            arExpense.setPsCounterPrice(skuVO.getCounterPrice());
            arExpense.setPsSupplyPrice(skuVO.getSupplyPrice());
        } else {
            // 没有商品的话 就给一个无品牌的
            arExpense.setPsBrandId(-9999L);
            arExpense.setPsBrandCode("-9999");
            arExpense.setPsBrandName("无品牌");
        }
        // The company name is refreshed from the belonging company id on every save.
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(arExpense.getMdmBelongCompanyId());
        arExpense.setMdmBelongCompanyName(companyVO.getCompanyName());
        return arExpense;
    }

    /**
     * 删除
     *
     * @param dto
     */
    @LogAnnotation
    public void deleteOtherAr(FcArExpenseBatchBuildDTO dto) {
        // Deleting requires all three statuses to be 1: unaudited, not invoiced and not received.
        // The first loop checks every id before any change, so one failing record aborts the whole
        // batch, naming its bill number in the message.
        List<Long> ids = dto.getIds();
        List<FcArExpense> list = new ArrayList<>();
        // 循环判断状态
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            Assert.isTrue(arExpense.getCheckStatus().equals("1"), arExpense.getBillNo() + "的审核状态为未审核才能删除");
            Assert.isTrue(arExpense.getInvoiceStatus().equals("1"), arExpense.getBillNo() + "的开票状态为未开票才能删除");
            Assert.isTrue(arExpense.getOfficialReceiptStatus().equals("1"), arExpense.getBillNo() + "的实收状态为未付才能删除");
        }
        // Records are loaded again and marked isDelete 1 rather than removed. All marked rows are
        // then written in a single batch.
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            arExpense.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(arExpense);
            InnerLog.addLog(arExpense.getId(), "其他应收费用--逻辑删除", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), null, "逻辑删除");
            list.add(arExpense);
        }
        // An empty id list leaves this list empty and skips the batch write.
        if (CollUtil.isNotEmpty(list)) {
            fcArExpenseService.saveOrUpdateBatch(list);
        }
    }

    /**
     * 审核
     *
     * @param dto
     */
    @LogAnnotation
    public void auditOtherAr(FcArExpenseBatchBuildDTO dto) {
        List<Long> ids = dto.getIds();
        List<FcArExpense> list = new ArrayList<>();
        // The current user is read once and stamped on every record audited in this call.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // 循环判断状态
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            // Any id that is already audited fails the whole batch before anything is changed.
            Assert.isTrue(arExpense.getCheckStatus().equals("1"), arExpense.getBillNo() + ": 是已审核，只有未审核的数据才能进行审核操作");
        }
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            // Auditing moves check status 1 to 2 and records the auditor and the time. It also
            // overwrites the bill date with the audit moment.
            if (arExpense.getCheckStatus().equals("1")) {
                arExpense.setCheckStatus("2");
                arExpense.setCheckUserId(userInfo.getUserId());
                arExpense.setCheckTime(new Date());
                arExpense.setBillDate(new Date());
                arExpense.setCheckUserName(userInfo.getName());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(arExpense);
                InnerLog.addLog(arExpense.getId(), "其他应收费用--审核", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), null, "审核");
                list.add(arExpense);
            }
        }
        if (CollUtil.isNotEmpty(list)) {
            fcArExpenseService.saveOrUpdateBatch(list);
        }
    }

    /**
     * 取消审核
     *
     * @param dto
     */
    @LogAnnotation
    public void cancelAuditOtherAr(FcArExpenseBatchBuildDTO dto) {
        List<Long> ids = dto.getIds();
        List<FcArExpense> list = new ArrayList<>();
        // 循环判断状态
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            // Cancelling an audit only requires that there is no invoice and no receipt; the check
            // status is not validated in this loop. These messages do not name the bill.
            Assert.isTrue(arExpense.getInvoiceStatus().equals("1"), "未开票的状态才能取消审核");
            Assert.isTrue(arExpense.getOfficialReceiptStatus().equals("1"), "未收的状态才能取消审核");
        }
        for (Long id : ids) {
            FcArExpense arExpense = fcArExpenseService.getById(id);
            // Records whose check status is not 2 are skipped without error. The collected records
            // are passed unchanged to the repository's cancelAuditOtherAr, which performs the
            // status reset.
            if (arExpense.getCheckStatus().equals("2")) {
                InnerLog.addLog(arExpense.getId(), "其他应收费用--取消审核", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), "", "取消审核");
                list.add(arExpense);
            }
        }
        if (CollUtil.isNotEmpty(list)) {
            fcArExpenseService.cancelAuditOtherAr(list);
        }
    }

    /**
     * 详情
     *
     * @param dto
     * @return
     */
    public FcArExpenseVO detailOtherAr(FcOtherArExpenseBuildDTO dto) {
        // Fails first on a missing id, then on an id that has no stored record.
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "详情的ID不能为空");
        FcArExpense fcArExpense = fcArExpenseService.getById(dto.getId());
        Assert.isTrue(ObjectUtil.isNotNull(fcArExpense), "查询无此数据");
        FcArExpenseVO vo = new FcArExpenseVO();
        BeanConvertUtil.copyProperties(fcArExpense, vo);
        // Only settlement money is passed through BigDecimalUtils.getValue; the other amounts are
        // returned as copied from the entity.
        vo.setSettlementMoney(BigDecimalUtils.getValue(vo.getSettlementMoney()));
        return vo;
    }


    /**
     * 查询关联收款单
     *
     * @param dto
     * @return
     */
    public List<FcFrAssociatedArVO> associatedAr(FcOtherArExpenseBuildDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "入参的ID不能为空");
        // Receipt registrations linked to this expense id are fetched as DTOs and converted to
        // view objects.
        List<FcFrAssociatedArDTO> dtoList = fcFrRegisterDetailService.associatedAr(dto.getId());
        return BeanConvertUtil.convertList(dtoList, FcFrAssociatedArVO.class);
    }

    /**
     * 查询关联发票
     *
     * @param dto
     * @return
     */
    public List<FcOtherArAssociatedInvoiceVO> associatedInvoice(FcOtherArExpenseBuildDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "入参的ID不能为空");
        // The isInternal flag from the request is passed to the invoice lookup together with the
        // id.
        List<FcOtherArAssociatedInvoiceDTO> dtoList = fcOutputInvoiceExpenseDetailService.associatedInvoice(dto.getId(),dto.getIsInternal());
        return BeanConvertUtil.convertList(dtoList, FcOtherArAssociatedInvoiceVO.class);
    }

    /**
     * 修正其他应收费用的部门信息
     */
    public void revisedData() {
        // The repository decides which records are returned for correction. An empty result writes
        // nothing.
        List<FcArExpense> list = fcArExpenseService.revisedData();
        if (CollUtil.isNotEmpty(list)) {
            for (FcArExpense fcArExpense : list) {
                if (ObjectUtil.isNotNull(fcArExpense.getOrgSalesmanDeptId())) {
                    // The record's current orgSalesmanDeptId is looked up as the candidate cause
                    // department and its orgSalesmanCauseDeptId as the child. When the check below
                    // passes, the two ids end up swapped between the fields.
                    CauseDeptVO department = mdmAdapter.queryDeptDetail(fcArExpense.getOrgSalesmanDeptId());
                    // If the record has no cause-department id, childDepartment stays an empty
                    // object. It passes the null check below, and its unset id, name and code are
                    // written into the sub-department fields.
                    CauseDeptVO childDepartment = new CauseDeptVO();
                    if (ObjectUtil.isNotNull(fcArExpense.getOrgSalesmanCauseDeptId())) {
                        childDepartment = mdmAdapter.queryDeptDetail(fcArExpense.getOrgSalesmanCauseDeptId());
                    }
                    // 只有查到的部门是事业部时才修正
                    if (ObjectUtil.isNotNull(department) && department.getIsCauseDept().equals(1)) {
                        fcArExpense.setOrgSalesmanCauseDeptId(department.getId());
                        fcArExpense.setOrgSalesmanCauseDeptName(department.getName());
                        fcArExpense.setOrgSalesmanCauseDeptThirdCode(department.getThirdPlatformCode());
                        if (ObjectUtil.isNotNull(childDepartment)) {
                            fcArExpense.setOrgSalesmanDeptId(childDepartment.getId());
                            fcArExpense.setOrgSalesmanDeptName(childDepartment.getName());
                            fcArExpense.setOrgSalesmanDeptThirdCode(childDepartment.getThirdPlatformCode());
                        }
                    }
                }
            }
            // Every record returned by the repository is saved, whether or not it was changed.
            fcArExpenseService.saveOrUpdateBatch(list);
        }
    }
}
