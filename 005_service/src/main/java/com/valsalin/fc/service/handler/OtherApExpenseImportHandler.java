/*
 * Imports other accounts-payable expense rows from Excel. saveEntity loads customers, suppliers,
 * expense names, SKUs, departments and companies once, then handles each parsed row. It turns the
 * row's master-table values into an FcApExpense and runs the check methods, which look names and
 * codes up in those lists, fill ids and details in, and append any failure to a per-row message
 * builder. A row whose builder stays blank gets system values, an id, a bill number and opening
 * balances and is saved; any other row comes back as an ImportErrorMsgDto.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.model.entity.FcApExpense;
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @desc: 费用应付导入
 */
@Component
public class OtherApExpenseImportHandler extends AbstractExcelImportEngine {

    private static final Logger log = LoggerFactory.getLogger(OtherApExpenseImportHandler.class);
    private final FcApExpenseService fcApExpenseService;
    private final BaseDaoInitialService baseDaoInitialService;
    private final IdSequenceGenerator idSequence;
    private final AcquireBillNoUtil acquireBillNoUtil;
    private final MdmAdapter mdmAdapter;
    private final CusAdapter cusAdapter;
    private final PsAdapter psAdapter;
    /**
     * Field handed back to the base engine by getStorageFileHelper below; the field shares the
     * method's name.
     */
    private final StorageFileHelper getStorageFileHelper;

    public OtherApExpenseImportHandler(FcApExpenseService fcApExpenseService,
                                       BaseDaoInitialService baseDaoInitialService,
                                       IdSequenceGenerator idSequence,
                                       AcquireBillNoUtil acquireBillNoUtil,
                                       MdmAdapter mdmAdapter,
                                       CusAdapter cusAdapter,
                                       PsAdapter psAdapter,
                                       StorageFileHelper getStorageFileHelper) {
        this.fcApExpenseService = fcApExpenseService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.idSequence = idSequence;
        this.acquireBillNoUtil = acquireBillNoUtil;
        this.mdmAdapter = mdmAdapter;
        this.cusAdapter = cusAdapter;
        this.psAdapter = psAdapter;
        this.getStorageFileHelper = getStorageFileHelper;
    }

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return getStorageFileHelper;
    }

    /**
     * Returns one error entry per rejected row; rows that pass are saved inside the loop, one row
     * at a time.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        List<ImportErrorMsgDto> failMsgList = new ArrayList<>();
        // Reference lists are fetched once per import, so every row is checked against the same
        // snapshot by linear scans.
        List<CustomerVO> customerVOS = cusAdapter.queryEnableStatusCustomerInfo();
        List<SupplierVO> supplierDTOS = mdmAdapter.querySupplierList();
        List<ExpenseNameVO> expenseNameVOS = mdmAdapter.queryExpenseNameList();
        List<QueryInteriorSkuVO> skuVOS = psAdapter.queryAllSkuInfo();
        List<CauseDeptVO> causeDeptVOS = mdmAdapter.queryDeptList();
        List<CompanyVO> companyVOS = mdmAdapter.queryCompanyList();
        entityList
                .stream()
                .forEach(
                        entity -> {
                            // Collects every message for this row; checks keep running after a
                            // failure, so one row can report several problems.
                            StringBuilder sb = new StringBuilder();
                            ImportErrorMsgDto errorMsgDto = new ImportErrorMsgDto();
                            errorMsgDto.setRowNo(entity.getRowNo());
                            errorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
                            try {
                                // Hutool copies the row's master-table values into a new entity by
                                // matching property names.
                                FcApExpense apExpense = BeanUtil.toBean(entity.getMasterTable(), FcApExpense.class);
                                //校验结算单位
                                checkSettlement(apExpense, sb, customerVOS, supplierDTOS);
                                //校验费用信息
                                checkExpenseName(apExpense, sb, expenseNameVOS);
                                //归属公司
                                checkCompany(apExpense, sb, companyVOS);
                                //所属部门
                                checkCauseDept(apExpense, sb, causeDeptVOS);
                                //商品规格编码
                                checkSku(apExpense, sb, skuVOS);
                                //结算单价 = 结算金额/结算数量
                                apExpense.setSettlementPrice(apExpense.getSettlementMoney().divide(apExpense.getSettlementQty(), 4, RoundingMode.DOWN));
                                // The line above sets price = money / qty, truncated to 4 places
                                // toward zero: 10 / 3 gives 3.3333 and -10 / 3 gives -3.3333. A
                                // zero quantity throws ArithmeticException, which the catch below
                                // reports for this row.
                                BigDecimal settlementPrice = apExpense.getSettlementPrice();
                                // The price is negative when exactly one of money and quantity is
                                // negative.
                                if (settlementPrice.compareTo(BigDecimal.ZERO) < 0) {
                                    sb.append("结算单价=结算金额/结算数量，结算单价不能为负数。");
                                }

                                // Any message from the checks or the price rule blocks the save.
                                if (StringUtils.isNotBlank(sb)) {
                                    // Ends only this row's lambda; the finally block still records
                                    // the row's errors.
                                    return;
                                }

                                // Base system values are filled before the id and bill number are
                                // assigned.
                                baseDaoInitialService.initialInsertBaseDaoSystemValue(apExpense);
                                // The id sequence is keyed by the entity's class name in
                                // underscore form, here "fc_ap_expense".
                                apExpense.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(apExpense.getClass().getSimpleName())));
                                apExpense.setBillNo(acquireBillNoUtil.getBillNo("fcOtherApExpense", "QTYF"));
                                // Runs after the id is set, because the log entry is keyed by the
                                // new id.
                                InnerLog.addLog(apExpense.getId(), "其他应付费用--导入保存", InnerLogTypeEnum.OTHER_AP_EXPENSE.getCode(), null, "新增");
                                // Check status "1" and, below, order type "2" are fixed for every
                                // imported row.
                                apExpense.setCheckStatus("1");
                                // Open balances start at the full settlement figures and the
                                // invoiced and paid amounts start at zero. For money 100 and qty
                                // 5: notInvoiceMoney 100, notInvoiceQty 5, notPayMoney 100.
                                apExpense.setNotInvoiceMoney(apExpense.getSettlementMoney());
                                apExpense.setInvoiceMoney(BigDecimal.ZERO);
                                apExpense.setNotInvoiceQty(apExpense.getSettlementQty());
                                apExpense.setInvoiceQty(BigDecimal.ZERO);
                                apExpense.setPayMoney(BigDecimal.ZERO);
                                apExpense.setNotPayMoney(apExpense.getSettlementMoney());
                                apExpense.setOrderType("2");
                                // Reached only when every check passed and the price is not
                                // negative.
                                fcApExpenseService.saveOrUpdate(apExpense);
                            } catch (Exception e) {
                                // Catches failures from bean conversion, the checks, the division,
                                // id or bill-number generation and the save, so one bad row does
                                // not stop the import.
                                log.error("其他应收费用导入异常: {}", e.getMessage(), e);
                                // The blank field name means no 【】 prefix. A null exception
                                // message is appended as "null", so the row is still reported.
                                appendMsg(sb, "", e.getMessage());
                            } finally {
                                // Runs on normal completion, early return and exception alike.
                                // Rows with a non-blank builder are the only ones added to the
                                // result.
                                if (StringUtils.isNotBlank(sb)) {
                                    errorMsgDto.setErrorMsg(sb.toString());
                                    failMsgList.add(errorMsgDto);
                                }
                            }
                        });
        // An empty list means no row was rejected.
        return failMsgList;
    }

    /**
     * Appends "【field】: msg; " when a field name is given, otherwise just "msg; ". For example,
     * field "x" with msg "y" gives "【x】: y; ".
     */
    protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
        if (CharSequenceUtil.isNotBlank(field)) {
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    /**
     * SKU code is optional. When it is present, each SKU with an equal code copies brand, SPU,
     * unit, barcode, prices, invoice name and tax code onto the expense. There is no break, so the
     * last match wins. This overwrites the tax code and invoice name that checkExpenseName took
     * from the expense. Because the test is only non-null, an empty code counts as given.
     */
    private void checkSku(FcApExpense apExpense, StringBuilder sb, List<QueryInteriorSkuVO> skuVOS) {
        if (ObjectUtil.isNotNull(apExpense.getPsSkuCode())) {
            boolean skuFlag = false;
            for (QueryInteriorSkuVO skuVO : skuVOS) {
                if (skuVO.getSkuCode().equals(apExpense.getPsSkuCode())) {
                    skuFlag = true;
                    apExpense.setPsBrandId(skuVO.getPsBrandId());
                    apExpense.setPsBrandCode(skuVO.getBrandCode());
                    apExpense.setPsBrandLogo(skuVO.getBrandLogoUrl());
                    apExpense.setPsBrandName(skuVO.getPsBrandName());
                    apExpense.setPsBrandLogo(skuVO.getBrandLogoUrl());
                    apExpense.setPsSkuCode(skuVO.getSkuCode());
                    apExpense.setPsSpuType((ObjectUtil.isNotNull(skuVO.getType()) ? skuVO.getType().toString() : null));
                    apExpense.setPsUnit(skuVO.getPsUnitName());
                    apExpense.setPsSkuName(skuVO.getSkuName());
                    apExpense.setPsSkuId(skuVO.getSkuId());
                    apExpense.setPsSkuSpecValue(skuVO.getSpecValue());
                    apExpense.setPsSpuClassify(String.valueOf(skuVO.getClassify()));
                    apExpense.setPsSpuId(skuVO.getSpuId());
                    apExpense.setPsSpuCode(skuVO.getSpuCode());
                    apExpense.setPsSpuName(skuVO.getSpuName());
                    apExpense.setPsBarCode(skuVO.getBarCode());
                    apExpense.setPsSpuInvoiceName(skuVO.getInvoiceItemName());
                    apExpense.setPsSupplyPrice(skuVO.getSupplyPrice());
                    apExpense.setMdmTaxCode(skuVO.getTaxCode());
                    //吊牌价
                    apExpense.setPsCounterPrice(skuVO.getCounterPrice());
                }
            }
            if (!skuFlag) {
                sb.append("规格编码不存在。");
            }
        } else {
            // Without a SKU code the expense gets the placeholder brand -9999 named "无品牌".
            apExpense.setPsBrandId(-9999L);
            apExpense.setPsBrandCode("-9999");
            apExpense.setPsBrandName("无品牌");
        }
    }

    /**
     * Department is optional and is matched by name to set its id. The inner scan then requires
     * the child department, when named, to have that department's id as its parent. Each
     * department sharing the name runs this inner check separately, so it can append the child
     * error once per such department.
     */
    private void checkCauseDept(FcApExpense apExpense, StringBuilder sb, List<CauseDeptVO> causeDeptVOS) {
        if (ObjectUtil.isNotNull(apExpense.getMdmDepartmentName())) {
            boolean causeDeptFlag = false;
            for (CauseDeptVO causeDeptVo : causeDeptVOS) {
                if (causeDeptVo.getName().equals(apExpense.getMdmDepartmentName())) {
                    causeDeptFlag = true;
                    apExpense.setMdmDepartmentId(causeDeptVo.getId());
                    boolean orgDeptFlag = false;
                    for (CauseDeptVO orgDeptVo : causeDeptVOS) {
                        // With no child department name, the inner loop only sets the flag; the
                        // outer match guarantees the list is not empty, so the check passes.
                        if (ObjectUtil.isNull(apExpense.getMdmChildDepartmentName())) {
                            orgDeptFlag = true;
                            continue;
                        }
                        if (orgDeptVo.getName().equals(apExpense.getMdmChildDepartmentName()) && orgDeptVo.getParentId().equals(causeDeptVo.getId())) {
                            orgDeptFlag = true;
                            apExpense.setMdmChildDepartmentId(orgDeptVo.getId());
                        }
                    }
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
     * Company is required: a null or unknown name matches nothing and records an error. With
     * duplicate names, the last matching id wins.
     */
    private void checkCompany(FcApExpense apExpense, StringBuilder sb, List<CompanyVO> companyVOS) {
        boolean companyFlag = false;
        for (CompanyVO companyVO : companyVOS) {
            if (companyVO.getCompanyName().equals(apExpense.getMdmBelongCompanyName())) {
                companyFlag = true;
                apExpense.setMdmBelongCompanyId(companyVO.getId());
            }
        }
        if (!companyFlag) {
            sb.append("所属公司不存在。");
        }
    }

    /**
     * Expense name is required and is matched by name, filling id, code and tax rate. This runs
     * before checkSku. When the SKU code is null or empty, the expense's tax code and invoice name
     * are used; a matching SKU later overwrites them.
     */
    private void checkExpenseName(FcApExpense apExpense, StringBuilder sb, List<ExpenseNameVO> expenseNameVOS) {
        boolean expenseNameFlag = false;
        for (ExpenseNameVO expenseNameVO : expenseNameVOS) {
            if (expenseNameVO.getExpenseName().equals(apExpense.getMdmChargeName())) {
                expenseNameFlag = true;
                apExpense.setMdmChargeId(expenseNameVO.getId());
                apExpense.setMdmChargeCode(expenseNameVO.getExpenseCode());
                apExpense.setMdmChargeName(expenseNameVO.getExpenseName());
                apExpense.setMdmExpenseTaxRate(expenseNameVO.getTaxRate());
                //当规格没有维护，就取费用的开票名称与税编
                if (ObjectUtil.isEmpty(apExpense.getPsSkuCode())) {
                    apExpense.setMdmTaxCode(expenseNameVO.getTaxCode());
                    apExpense.setPsSpuInvoiceName(expenseNameVO.getInvoiceItemName());
                }
            }
        }
        if (!expenseNameFlag) {
            sb.append("费用不存在。");
        }
    }

    /**
     * Settlement type "1" looks the code up among customers and "2" among suppliers, filling the
     * settlement id and name. Any other type skips both lookups without an error. A null type
     * throws, and saveEntity reports that row through its catch.
     */
    private void checkSettlement(FcApExpense apExpense, StringBuilder sb, List<CustomerVO> customerVOS, List<SupplierVO> supplierDTOS) {
        if (apExpense.getSettlementType().equals("1")) {
            boolean customerFlag = false;
            for (CustomerVO vo : customerVOS) {
                // Matching is by exact code; with duplicates, the last match supplies the id and
                // name.
                if (vo.getCustomerCode().equals(apExpense.getSettlementCode())) {
                    customerFlag = true;
                    apExpense.setSettlementId(vo.getId());
                    apExpense.setSettlementName(vo.getCustomerName());
                    apExpense.setSettlementCode(vo.getCustomerCode());
                }
            }
            if (!customerFlag) {
                sb.append("客户不存在。");
            }
        }
        if (apExpense.getSettlementType().equals("2")) {
            boolean supplierFlag = false;
            for (SupplierVO vo : supplierDTOS) {
                if (vo.getSupplierCode().equals(apExpense.getSettlementCode())) {
                    supplierFlag = true;
                    apExpense.setSettlementId(vo.getId());
                    apExpense.setSettlementName(vo.getSupplierName());
                    apExpense.setSettlementCode(vo.getSupplierCode());
                }
            }
            if (!supplierFlag) {
                sb.append("供应商不存在。");
            }
        }
    }
}
