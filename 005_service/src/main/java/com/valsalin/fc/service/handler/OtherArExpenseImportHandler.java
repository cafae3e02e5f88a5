/*
 * Imports rows of other receivable expenses from an Excel sheet, saving each row that passes its
 * lookups and returning an error entry for each row that does not. saveEntity loads the customer,
 * supplier, expense, SKU, department and company lists once, then maps each parsed row to an
 * FcArExpense. The check methods match the row's names or codes against those lists, copy ids and
 * details onto the entity, and append messages to a per-row StringBuilder. A non-blank builder
 * skips the save and becomes an ImportErrorMsgDto holding the sheet and row numbers. A valid row
 * gets system values, an id, a bill number, a log entry and zeroed invoice and receipt totals
 * before it is saved.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OtherArExpenseImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(OtherArExpenseImportHandler.class);
    private final FcArExpenseService fcArExpenseService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final MdmAdapter mdmAdapter;
    private final CusAdapter cusAdapter;
    private final PsAdapter psAdapter;

    /**
     * Injected storage helper, returned unchanged by the protected accessor below.
     */
    private final StorageFileHelper getStorageFileHelper;

    public OtherArExpenseImportHandler(FcArExpenseService fcArExpenseService, BaseDaoInitialService baseDaoInitialService,
                                       IdSequenceGenerator idSequence, AcquireBillNoUtil acquireBillNoUtil,
                                       MdmAdapter mdmAdapter, CusAdapter cusAdapter, PsAdapter psAdapter,
                                       StorageFileHelper getStorageFileHelper) {
        this.fcArExpenseService = fcArExpenseService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequence = idSequence;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.mdmAdapter = mdmAdapter;
        this.cusAdapter = cusAdapter;
        this.psAdapter = psAdapter;
        this.getStorageFileHelper = getStorageFileHelper;
    }

    protected StorageFileHelper getStorageFileHelper() {
        return getStorageFileHelper;
    }


    @Override
    @LogAnnotation
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        // Holds only failed rows; a row that saves adds nothing here.
        List<ImportErrorMsgDto> failMsgList = new ArrayList<>();

        //查询供应商和客户
        List<CustomerVO> customerVOS = cusAdapter.queryEnableStatusCustomerInfo();
        // Each reference list is fetched once per call before the loop, so every row is matched in
        // memory against the same lists by a linear scan.
        List<SupplierVO> supplierDTOS = mdmAdapter.querySupplierList();
        //查询适用费用
        List<ExpenseNameVO> expenseNameVOS = mdmAdapter.queryExpenseNameList();
        //查询sku信息
        List<QueryInteriorSkuVO> skuVOS = psAdapter.queryAllSkuInfo();
        //查询所属部门信息
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryDeptList();
        //查询所属公司信息
        List<CompanyVO> companyVOS = mdmAdapter.queryCompanyList();

        //遍历所有的excel数据
        entityList.stream().forEach(importEntity -> {
            // Collects this row's messages; the row counts as failed exactly when this ends up
            // non-blank.
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
            errorMsgDto.setRowNo(importEntity.getRowNo());
            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                //导入的数据和实体字段 是一一对应的
                FcArExpense expense = BeanUtil.toBean(importEntity.getMasterTable(), FcArExpense.class);

                //校验结算对象（客户或供应商）
                checkSettlement(expense, sb, customerVOS, supplierDTOS);

                //校验适用费用
                checkExpenseName(expense, sb, expenseNameVOS);

                //校验公司
                checkCompany(expense, sb, companyVOS);

                //校验所属部门
                checkCauseDept(expense, sb, causeDeptVOS);

                //校验品牌和规格
                checkSku(expense, sb, skuVOS);

                //结算单价=结算金额÷结算数量
                expense.setSettlementPrice(expense.getSettlementMoney().divide(expense.getSettlementQty(), 4, BigDecimal.ROUND_DOWN));
                // The price on the line above is money divided by quantity to 4 places, rounded
                // toward zero, e.g. 10 / 3 gives 3.3333. A zero quantity throws
                // ArithmeticException, which the catch below reports as a row error. A negative
                // price arises when money and quantity have opposite signs.
                BigDecimal settlementPrice = expense.getSettlementPrice();
                if (settlementPrice.compareTo(BigDecimal.ZERO) < 0) {
                    sb.append("结算单价=结算金额/结算数量，结算单价不能为负数。");
                }

                // The return leaves the lambda for this row only, so the rest of the batch goes
                // on, and finally still records the messages.
                if (StringUtils.isNotBlank(sb)) {
                    return;
                }
                baseDaoInitialService.initialInsertBaseDaoSystemValue(expense);
                // The id sequence is keyed by the class's simple name in underscore form, so
                // FcArExpense becomes fc_ar_expense.
                expense.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(expense.getClass().getSimpleName())));
                expense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "QTYS"));

                //日志
                InnerLog.addLog(expense.getId(), "其他应收费用--导入保存", InnerLogTypeEnum.OTHER_AR_EXPENSE.getCode(), null, "新增");
                expense.setCheckStatus("1");
                // 未开票金额:未开票金额=结算金额
                expense.setYetInvoiceMoney(BigDecimal.ZERO);
                // Nothing is invoiced or received yet, so each outstanding amount starts equal to
                // the settlement money, e.g. money 500 gives 0 invoiced and 500 not invoiced.
                expense.setNotInvoiceMoney(expense.getSettlementMoney());
                // 未收款金额:未收款金额=结算金额
                expense.setYetReceiveMoney(BigDecimal.ZERO);
                expense.setNotReceiveMoney(expense.getSettlementMoney());
                // Fixed order type and source bill codes given to every row created by this
                // import.
                expense.setOrderType("2");
                expense.setSourceBill("4");
                // Each valid row is saved by its own call as the loop reaches it.
                fcArExpenseService.saveOrUpdate(expense);
            } catch (Exception e) {
                log.error("平台店铺档案导入异常: {}", e.getMessage(), e);
                // Any exception from the mapping, a check, the division or the save ends up here.
                // With a blank field name only the message and "; " are appended, so the builder
                // becomes non-blank and the row is reported.
                appendMsg(sb, "", e.getMessage());
            } finally {
                // Runs after a normal finish, the early return and a caught exception alike, so
                // this is the single place where failed rows are recorded.
                if (StringUtils.isNotBlank(sb)) {
                    errorMsgDto.setErrorMsg(sb.toString());
                    failMsgList.add(errorMsgDto);
                }
            }
        });
        return failMsgList;
    }

    /**
     * Formats one message, e.g. field "qty" with message "bad" gives "【qty】: bad; ". A blank field
     * drops the bracketed prefix.
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    /**
     * Needs no SKU code. A given code must match a reference SKU, and every match copies brand,
     * spec, price and tax details onto the expense, so the last duplicate wins. A missing code
     * sets a placeholder brand instead.
     */
    private void checkSku(FcArExpense expense, StringBuilder sb, List<QueryInteriorSkuVO> skuVOS) {
        if (ObjectUtil.isNotNull(expense.getPsSkuCode())) {
            boolean skuFlag = false;
            for (QueryInteriorSkuVO skuVO : skuVOS) {
                if (skuVO.getSkuCode().equals(expense.getPsSkuCode())) {
                    skuFlag = true;
                    //所属品牌
                    expense.setPsBrandId(skuVO.getPsBrandId());
                    expense.setPsBrandCode(skuVO.getBrandCode());
                    expense.setPsBrandLogo(skuVO.getBrandLogoUrl());
                    expense.setPsBrandName(skuVO.getPsBrandName());
                    expense.setPsBrandLogo(skuVO.getBrandLogoUrl());
                    //所属规格
                    expense.setPsSkuCode(skuVO.getSkuCode());
                    expense.setPsSpuType(ObjectUtil.isNotNull(skuVO.getType()) ? skuVO.getType().toString() : null);
                    expense.setPsUnit(skuVO.getPsUnitName());
                    expense.setPsSkuName(skuVO.getSkuName());
                    expense.setPsSkuId(skuVO.getSkuId());
                    expense.setPsSkuSpecValue(skuVO.getSpecValue());
                    expense.setPsSpuClassify(String.valueOf(skuVO.getClassify()));
                    expense.setPsSpuId(skuVO.getSpuId());
                    expense.setPsSpuCode(skuVO.getSpuCode());
                    expense.setPsSpuName(skuVO.getSpuName());
                    expense.setPsBarCode(skuVO.getBarCode());
                    expense.setPsSpuInvoiceName(skuVO.getInvoiceItemName());
                    // checkExpenseName runs first and fills invoice name and tax code only when
                    // there is no SKU code, so with a SKU these SKU values are the ones kept.
                    expense.setMdmTaxCode(skuVO.getTaxCode());
                    expense.setPsCounterPrice(skuVO.getCounterPrice());
                    expense.setPsSupplyPrice(skuVO.getSupplyPrice());
                }
            }
            // The message is appended once, after the whole scan, only if nothing matched.
            if (!skuFlag) {
                sb.append("规格编码不存在。");
            }
        } else {
            // Placeholder brand used when no SKU code was imported.
            expense.setPsBrandId(-9999L);
            expense.setPsBrandCode("-9999");
            expense.setPsBrandName("无品牌");
        }
    }

    /**
     * Checks the department only when a cause department name is given. It matches the name,
     * copies its id and third-party code, then scans the same list for a sub-department with the
     * imported name whose parent id is that department's id.
     */
    private void checkCauseDept(FcArExpense expense, StringBuilder sb, List<CauseDeptVO> causeDeptVOS) {
        if (ObjectUtil.isNotNull(expense.getOrgSalesmanCauseDeptName())) {
            boolean causeDeptFlag = false;
            for (CauseDeptVO causeDeptVo : causeDeptVOS) {
                if (causeDeptVo.getName().equals(expense.getOrgSalesmanCauseDeptName())) {
                    causeDeptFlag = true;
                    //所属事业部
                    expense.setOrgSalesmanCauseDeptId(causeDeptVo.getId());
                    expense.setOrgSalesmanCauseDeptThirdCode(causeDeptVo.getThirdPlatformCode());
                    boolean orgDeptFlag = false;
                    for (CauseDeptVO orgDeptVo : causeDeptVOS) {
                        // A null sub-department name sets the flag on the first pass, so no
                        // sub-department is required. The list is non-empty here because the outer
                        // loop has just matched an element of it.
                        if (ObjectUtil.isNull(expense.getOrgSalesmanDeptName())) {
                            orgDeptFlag = true;
                        } else if (orgDeptVo.getName().equals(expense.getOrgSalesmanDeptName()) && orgDeptVo.getParentId().equals(causeDeptVo.getId())) {
                            orgDeptFlag = true;
                            //所属推广部门子部门
                            expense.setOrgSalesmanDeptId(orgDeptVo.getId());
                            expense.setOrgSalesmanDeptThirdCode(orgDeptVo.getThirdPlatformCode());
                        }
                    }
                    // Evaluated for each matching cause department, so duplicate department names
                    // can add this message more than once.
                    if (!orgDeptFlag) {
                        sb.append("所属子部门不存在或子部门不是该事业部下的。");
                    }
                }
            }
            if (!causeDeptFlag) {
                sb.append("所属事业部不存在。");
            }
        }
    }

    /**
     * The company is required. The reference name is compared against the imported one, so a
     * missing imported name never matches and adds the error. The last matching company's id is
     * kept.
     */
    private void checkCompany(FcArExpense expense, StringBuilder sb, List<CompanyVO> companyVOS) {
        boolean companyFlag = false;
        for (CompanyVO companyVO : companyVOS) {
            if (companyVO.getCompanyName().equals(expense.getMdmBelongCompanyName())) {
                companyFlag = true;
                expense.setMdmBelongCompanyId(companyVO.getId());
            }
        }
        if (!companyFlag) {
            sb.append("所属公司不存在。");
        }
    }

    /**
     * The expense name is required and matched by exact name. A match copies id, code, name and
     * tax rate onto the row.
     */
    private void checkExpenseName(FcArExpense expense, StringBuilder sb, List<ExpenseNameVO> expenseNameVOS) {
        boolean expenseNameFlag = false;
        for (ExpenseNameVO expenseNameVO : expenseNameVOS) {
            if (expenseNameVO.getExpenseName().equals(expense.getMdmExpenseName())) {
                expenseNameFlag = true;
                expense.setMdmExpenseId(expenseNameVO.getId());
                expense.setMdmExpenseCode(expenseNameVO.getExpenseCode());
                expense.setMdmExpenseName(expenseNameVO.getExpenseName());
                expense.setMdmExpenseTaxRate(expenseNameVO.getTaxRate());
                // isEmpty treats both null and an empty code as no SKU. In that case the invoice
                // item name and tax code come from the expense entry instead.
                if (ObjectUtil.isEmpty(expense.getPsSkuCode())) {
                    expense.setPsSpuInvoiceName(expenseNameVO.getInvoiceItemName());
                    expense.setMdmTaxCode(expenseNameVO.getTaxCode());
                }
            }
        }
        if (!expenseNameFlag) {
            sb.append("费用不存在。");
        }
    }

    /**
     * Settlement type "1" is matched by code against customers and "2" against suppliers, and a
     * match copies id, code and name. Any other type is accepted without a lookup. A null type
     * throws, which becomes a row error in saveEntity.
     */
    private void checkSettlement(FcArExpense expense, StringBuilder sb, List<CustomerVO> customerVOS, List<SupplierVO> supplierDTOS) {
        if (expense.getSettlementType().equals("1")) {
            boolean customerFlag = false;
            for (CustomerVO vo : customerVOS) {
                if (vo.getCustomerCode().equals(expense.getSettlementCode())) {
                    customerFlag = true;
                    expense.setSettlementId(vo.getId());
                    expense.setSettlementCode(vo.getCustomerCode());
                    expense.setSettlementName(vo.getCustomerName());
                }
            }
            if (!customerFlag) {
                sb.append("客户不存在。");
            }

        }
        // A separate if, not else-if, but the two types exclude each other, so at most one branch
        // runs.
        if (expense.getSettlementType().equals("2")) {
            boolean supplierFlag = false;
            for (SupplierVO vo : supplierDTOS) {
                if (vo.getSupplierCode().equals(expense.getSettlementCode())) {
                    supplierFlag = true;
                    expense.setSettlementId(vo.getId());
                    expense.setSettlementCode(vo.getSupplierCode());
                    expense.setSettlementName(vo.getSupplierName());
                }
            }
            if (!supplierFlag) {
                sb.append("供应商不存在。");
            }
        }
    }


}
