/*
 * Creates, updates and manages "other payable expense" records (FcApExpense).
 * generateOtherApExpense checks the department pair, then assemblyParameters copies the request
 * onto a new entity and fills names and codes from the department, customer or supplier, expense
 * name, SKU and company lookups, and one saveOrUpdate stores it. The batch delete, audit and
 * cancel-audit methods run two loops over the ids: the first validates every record and the second
 * changes them, so one failing record throws before anything is saved. Each status is a string
 * code: a check status of "1" is what delete and audit require, and audit moves it to "2". The
 * read methods return the detail VO and the linked payment and invoice rows for one id.
 */
package com.valsalin.fc.service.business.ap;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.ap.ApInvoiceAssociatedVO;
import com.valsalin.fc.api.model.vo.ap.ApPayAssociatedVO;
import com.valsalin.fc.api.model.vo.ap.FcApExpenseVO;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.model.dto.ap.ApInvoiceAssociatedDTO;
import com.valsalin.fc.model.dto.ap.ApPayAssociatedDTO;
import com.valsalin.fc.model.dto.ap.FcOtherApExpenseBatchOperationDTO;
import com.valsalin.fc.model.dto.ap.FcOtherApExpenseGenerateDTO;
import com.valsalin.fc.model.entity.FcApExpense;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 其他应付费用 服务实现类
 * <p>
 */
@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class FcOtherApExpenseBiz {

    private static final Logger log = LoggerFactory.getLogger(FcOtherApExpenseBiz.class);

    private final FcApExpenseService fcApExpenseService;

    private final GateWayWebAuthService gateWayWebAuthService;

    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Issues new primary keys, keyed by the entity class name in underscore case.
     */
    private final IdSequenceGenerator idSequence;

    private final AcquireBillNoUtil acquireBillNoUtil;

    private final MdmAdapter mdmAdapter;

    private final CusAdapter cusAdapter;

    private final FcFpRegisterDetailService fcFpRegisterDetailService;

    private final PsAdapter psAdapter;

    private final FcInputInvoiceExpenseDetailService fcInputInvoiceExpenseDetailService;

    /**
     * 生成其他应付费用
     */
    @LogAnnotation
    public Long generateOtherApExpense(FcOtherApExpenseGenerateDTO dto) {
        // 事业部以及所属子部门
        if (ObjectUtil.isNotNull(dto.getMdmDepartmentId())) {
            // The child department is checked only when a parent department id is given. A child
            // id sent without a parent id is kept as sent, and its name is not filled in.
            CauseDeptVO department = this.mdmAdapter.queryDeptDetail(dto.getMdmDepartmentId());
            dto.setMdmDepartmentName(department.getName());
            if (ObjectUtil.isNotNull(dto.getMdmChildDepartmentId())) {
                CauseDeptVO childDepartment = this.mdmAdapter.queryDeptDetail(dto.getMdmChildDepartmentId());
                // Spring's Assert throws IllegalArgumentException with this message when the
                // child's parentId is not the department's id, so nothing is saved for a
                // mismatched pair.
                Assert.isTrue(ObjectUtil.equals(childDepartment.getParentId(), department.getId()), "所属子部门不属于该事业部下");
                dto.setMdmChildDepartmentName(childDepartment.getName());
            }
        }
        // This runs after the department names are set on the dto, so that copyProperties carries
        // them onto the entity.
        FcApExpense apExpense = this.assemblyParameters(dto);
        fcApExpenseService.saveOrUpdate(apExpense);
        // For a new record this is the id that assemblyParameters generated; for an update it is
        // the id passed in.
        return apExpense.getId();
    }

    /**
     * 参数组装
     */
    private FcApExpense assemblyParameters(FcOtherApExpenseGenerateDTO dto) {
        FcApExpense apExpense = new FcApExpense();
        // The copy comes first so that every setter below overrides the copied value for its
        // field.
        BeanConvertUtil.copyProperties(dto, apExpense);
        // Only for check status "1" is the settled amount treated as wholly outstanding. For
        // example, a settlement of money 100 and qty 5 gives notInvoiceMoney 100, invoiceMoney 0,
        // notInvoiceQty 5, invoiceQty 0, payMoney 0 and notPayMoney 100. For other statuses these
        // fields keep whatever the dto supplied.
        if (apExpense.getCheckStatus().equals("1")){
            apExpense.setNotInvoiceMoney(dto.getSettlementMoney());
            apExpense.setInvoiceMoney(BigDecimal.ZERO);
            apExpense.setNotInvoiceQty(apExpense.getSettlementQty());
            apExpense.setInvoiceQty(BigDecimal.ZERO);
            apExpense.setPayMoney(BigDecimal.ZERO);
            apExpense.setNotPayMoney(apExpense.getSettlementMoney());
        }
        // A null dto id means insert: the insert system values, a new id and a new bill number are
        // set. Otherwise only the update system values are set, and the id and bill number come
        // from the dto.
        if (ObjectUtil.isNull(dto.getId())) {
            baseDaoInitialService.initialInsertBaseDaoSystemValue(apExpense);
            String className = apExpense.getClass().getSimpleName();
            // Hutool's toUnderlineCase turns "FcApExpense" into "fc_ap_expense", which is the key
            // the id sequence receives.
            apExpense.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(className)));
            apExpense.setBillNo(acquireBillNoUtil.getBillNo("fcOtherApExpense", "QTYF"));
            // The log is added after the id is assigned, so the entry is keyed by the new record's
            // id.
            InnerLog.addLog(apExpense.getId(), "其他应付费用--新增", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "新增");
        } else {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(apExpense);
            InnerLog.addLog(apExpense.getId(), "其他应付费用--更新", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "更新");
        }

        // 结算类型为客户
        if (apExpense.getSettlementType().equals("1")) {
            CustomerVO customerVO = this.cusAdapter.queryCustomerInfo(apExpense.getSettlementId()).getContent();
            apExpense.setSettlementCode(customerVO.getCustomerCode());
            apExpense.setSettlementName(customerVO.getCustomerName());
        }

        // 结算类型为供应商
        if (apExpense.getSettlementType().equals("2")) {
            SupplierDTO supplierDTO = new SupplierDTO();
            supplierDTO.setId(apExpense.getSettlementId());
            SupplierVO supplierVO = mdmAdapter.selectSupplierVO(supplierDTO);
            apExpense.setSettlementCode(supplierVO.getSupplierCode());
            apExpense.setSettlementName(supplierVO.getSupplierName());
        }

        // 费用相关的赋值
        ExpenseNameVO expenseNameVO = this.mdmAdapter.queryExpenseNameDetail(apExpense.getMdmChargeId());
        apExpense.setMdmChargeCode(expenseNameVO.getExpenseCode());
        apExpense.setMdmChargeName(expenseNameVO.getExpenseName());
        apExpense.setMdmExpenseTaxRate(expenseNameVO.getTaxRate());

        // 如果没有传入商品ID的情况
        if (ObjectUtil.isEmpty(dto.getPsSkuId())) {
            apExpense.setPsSpuInvoiceName(expenseNameVO.getInvoiceItemName());
            apExpense.setMdmTaxCode(expenseNameVO.getTaxCode());
        }

        // 商品相关的赋值
        if (ObjectUtil.isNotNull(dto.getPsSkuId())) {
            List<Long> skuIds = new ArrayList<>();
            skuIds.add(dto.getPsSkuId());
            List<QueryInteriorSkuVO> skuVOS = this.psAdapter.querySkuInfoByIds(skuIds);
            // An empty SKU result aborts the save. When several rows come back, only the first is
            // used.
            Assert.isTrue(CollUtil.isNotEmpty(skuVOS), "没有查询到相关的商品信息");
            QueryInteriorSkuVO skuVO = skuVOS.get(0);
            apExpense.setPsBrandId(skuVO.getPsBrandId());
            apExpense.setPsBrandCode(skuVO.getBrandCode());
            apExpense.setPsBrandName(skuVO.getPsBrandName());
            apExpense.setPsBrandLogo(skuVO.getBrandLogoUrl());
            apExpense.setPsSkuId(skuVO.getSkuId());
            apExpense.setPsSkuCode(skuVO.getSkuCode());
            apExpense.setPsSkuName(skuVO.getSkuName());
            apExpense.setPsSkuSpecValue(skuVO.getSpecValue());
            apExpense.setPsSpuClassify(String.valueOf(skuVO.getClassify()));
            apExpense.setPsSpuId(skuVO.getSpuId());
            apExpense.setPsSpuCode(skuVO.getSpuCode());
            apExpense.setPsSpuName(skuVO.getSpuName());
            apExpense.setPsBarCode(skuVO.getBarCode());
            apExpense.setPsSpuInvoiceName(skuVO.getInvoiceItemName());
            apExpense.setMdmTaxCode(skuVO.getTaxCode());
            apExpense.setPsCounterPrice(skuVO.getCounterPrice());
            apExpense.setPsSupplyPrice(skuVO.getSupplyPrice());
            // WMS SKU 商品编码
            apExpense.setPsSkuThirdWmsCode(skuVO.getWmsThirdPlatformCode());
        } else {
            // With no SKU, the brand is set to the -9999 id and code and the "无品牌" (no brand)
            // name.
            apExpense.setPsBrandId(-9999L);
            apExpense.setPsBrandCode("-9999");
            apExpense.setPsBrandName("无品牌");
        }
        // 被选配置公司主体
        CompanyVO companyVO = this.mdmAdapter.queryCompanyDetail(apExpense.getMdmBelongCompanyId());
        apExpense.setMdmBelongCompanyName(companyVO.getCompanyName());
        return apExpense;
    }

    /**
     * 删除其他应付费用
     */
    @LogAnnotation
    public void deleteOtherApExpense(FcOtherApExpenseBatchOperationDTO dto) {
        List<Long> ids = dto.getIds();
        List<FcApExpense> list = new ArrayList<>();
        // First pass: check, invoice and pay statuses must all be "1" for every id. The first
        // record that fails throws with its bill number, and no record is changed.
        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            Assert.isTrue(apExpense.getCheckStatus().equals("1"), apExpense.getBillNo() + "的审核状态为未审核才能删除");
            Assert.isTrue(apExpense.getInvoiceStatus().equals("1"), apExpense.getBillNo() + "的开票状态为未开票才能删除");
            Assert.isTrue(apExpense.getPayStatus().equals("1"), apExpense.getBillNo() + "的实付状态为未付才能删除");
        }
        // Second pass: each record is read again, its isDelete flag is set to 1, and its update
        // values are refreshed. The rows are kept and only flagged.
        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            apExpense.setIsDelete(1);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(apExpense);
            InnerLog.addLog(apExpense.getId(), "其他应付费用--逻辑删除", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "逻辑删除");
            list.add(apExpense);
        }
        // An empty id list leaves the list empty, and nothing is written.
        if (CollUtil.isNotEmpty(list)) {
            fcApExpenseService.saveOrUpdateBatch(list);
        }
    }

    /**
     * 审核接口
     */
    @LogAnnotation
    public void auditOtherApExpense(FcOtherApExpenseBatchOperationDTO dto) {
        List<Long> ids = dto.getIds();
        List<FcApExpense> list = new ArrayList<>();
        // The current user is read once and stamped on every record audited in this call.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // Any record whose check status is not "1" aborts the whole batch before any change. The
        // check on the second read then only differs if a record changed between the two reads.
        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            Assert.isTrue(apExpense.getCheckStatus().equals("1"), apExpense.getBillNo() + ": 是已审核，只有未审核的数据才能进行审核操作");
        }

        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            if (apExpense.getCheckStatus().equals("1")) {
                // Moves the record from "1" to "2" and records who audited it and when.
                apExpense.setCheckStatus("2");
                apExpense.setCheckUserId(userInfo.getUserId());
                apExpense.setCheckUserName(userInfo.getName());
                apExpense.setCheckTime(new Date());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(apExpense);
                InnerLog.addLog(apExpense.getId(), "其他应付费用--审核", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "审核");
                list.add(apExpense);
            }
        }

        if (CollUtil.isNotEmpty(list)) {
            fcApExpenseService.saveOrUpdateBatch(list);
        }
    }

    /**
     * 取消审核接口
     */
    @LogAnnotation
    public void cancelAuditOtherApExpense(FcOtherApExpenseBatchOperationDTO dto) {
        List<Long> ids = dto.getIds();
        List<FcApExpense> list = new ArrayList<>();
        // Only the invoice and pay statuses are enforced here. Records whose check status is not
        // "2" pass this loop and are skipped silently in the next.
        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            Assert.isTrue(apExpense.getInvoiceStatus().equals("1"), "未开票的状态才能审核");
            Assert.isTrue(apExpense.getPayStatus().equals("1"), "未收的状态才能审核");
        }
        for (Long id : ids) {
            FcApExpense apExpense = fcApExpenseService.getById(id);
            // No field of the entity is changed in this method. The audited records are only
            // logged and handed to the service's cancelAuditOtherApExpense.
            if (apExpense.getCheckStatus().equals("2")) {
                InnerLog.addLog(apExpense.getId(), "其他应付费用--取消审核", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "取消审核");
                list.add(apExpense);
            }
        }
        if (CollUtil.isNotEmpty(list)) {
            fcApExpenseService.cancelAuditOtherApExpense(list);
        }
    }


    /**
     * The id must be present and must match a stored record. Otherwise the call throws before any
     * conversion.
     */
    public FcApExpenseVO detailOtherApExpense(FcOtherApExpenseGenerateDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "详情的ID不能为空");
        FcApExpense apExpense = fcApExpenseService.getById(dto.getId());
        Assert.isTrue(ObjectUtil.isNotNull(apExpense), "查询无此数据");
        FcApExpenseVO vo = new FcApExpenseVO();
        BeanConvertUtil.copyProperties(apExpense, vo);
        // Settlement money is passed through BigDecimalUtils.getValue before the VO is returned.
        vo.setSettlementMoney(BigDecimalUtils.getValue(vo.getSettlementMoney()));
        return vo;
    }

    /**
     * 其他应付费用登记单明细关联查询
     */
    public List<ApPayAssociatedVO> apPayAssociated(FcOtherApExpenseGenerateDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "入参的ID不能为空");
        // Fetches the payment register detail rows linked to this expense id and converts them
        // field by field into VOs.
        List<ApPayAssociatedDTO> dtoList = this.fcFpRegisterDetailService.apPayAssociated(dto.getId());
        return BeanConvertUtil.convertList(dtoList, ApPayAssociatedVO.class);
    }

    /**
     * 其他应付费用发票明细关联查询
     */
    public List<ApInvoiceAssociatedVO> apInvoiceAssociated(FcOtherApExpenseGenerateDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "入参的ID不能为空");
        // Fetches the input-invoice expense detail rows linked to this expense id, converted the
        // same way.
        List<ApInvoiceAssociatedDTO> dtoList = this.fcInputInvoiceExpenseDetailService.apInvoiceAssociated(dto.getId());
        return BeanConvertUtil.convertList(dtoList, ApInvoiceAssociatedVO.class);
    }

}
