/*
 * Financially confirms one output invoice as a unit of a batch processor and pushes one U8C record
 * per expense line of the invoice. handle rejects invoices that are already confirmed or are
 * neither invoiced nor red-flushed, then calls covertData, writes an inner log and saves the
 * confirm status, time and operator. covertData loads the invoice's expense detail rows and their
 * receivable expenses, from the internal or the ordinary table according to the isInternal flag.
 * It then fetches the U8C mappings for currency, companies, departments and the customer in bulk,
 * and builds one OutputInvoiceDTO per detail row from those lookups. A missing mapping fails an
 * Assert before insertU8c or the status update is reached, so the invoice stays unconfirmed.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.dynamicform.dao.repository.DictRedisRepository;
import com.valsalin.dynamicform.model.dto.DictValue;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.basic.FcCurrencyService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.invoice.output.OutputInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.basic.FcCurrency;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.ApplicationRouteEnum;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.U8CTableMappingEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.model.enums.invoice.SpuClassifyEnums;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.U8cBaseDataUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description: 销项发票财务确认
 */
@Slf4j
@Service
public class FcOutputInvoiceFinancialConfirmBiz extends AbstractBatchHandleProcessor<FcOutputInvoice, FcOutputInvoiceService, BasicBatchDto> {

    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    /**
     * Source of receivable expenses for invoices whose isInternal flag is not YES.
     */
    @Autowired
    private FcArExpenseService fcArExpenseService;
    /**
     * Source of receivable expenses for invoices whose isInternal flag is YES; its rows are
     * matched to detail rows by the same fcArExpenseId.
     */
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;
    /**
     * Maps an expense's internal currency code to a currency row whose currencyCode is then
     * matched against the U8C currency mapping.
     */
    @Autowired
    private FcCurrencyService fcCurrencyService;
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    /**
     * Fills the insert-time system fields of each OutputInvoiceDTO before its business fields are
     * set.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Supplies the incomeAllType dictionary, which turns a source bill type code into its
     * description.
     */
    @Autowired
    private DictRedisRepository dictRedisRepository;

    /**
     * Processes one invoice of the batch and returns a failed response, not an exception, for the
     * two status checks. Errors raised later in covertData propagate instead.
     */
    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcOutputInvoice fcOutputInvoice, BasicBatchDto dto, BizOperatorInfo userInfo) {
        // A status of TWO counts as already confirmed, so the same invoice is not pushed to U8C a
        // second time.
        if (StrUtil.equals(FcOutputInvoiceEnum.FinancialConfirmStatus.TWO.getValue(), fcOutputInvoice.getFinancialConfirmStatus())) {
            return ApiResponse.failed("已确认,无需重复确认");
        }
        // Only invoices in the invoiced or red-flushed status can pass. Every other status is
        // rejected here, before any data is loaded.
        if (!StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue(), fcOutputInvoice.getStatus())
                && !StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(), fcOutputInvoice.getStatus())) {
            return ApiResponse.failed("不是已开票或已红冲状态, 不可确认");
        }

        // Runs before the status fields are set, so any failed mapping assertion inside it leaves
        // the invoice unconfirmed and unsaved.
        covertData(fcOutputInvoice, userInfo);
        InnerLog.addLog(fcOutputInvoice.getId(), "销项发票财务确认", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(), "", "财务确认");
        fcOutputInvoice.setFinancialConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
        fcOutputInvoice.setFinancialConfirmTime(new Date());
        fcOutputInvoice.setFinancialConfirmUserId(userInfo.getUserId());
        fcOutputInvoice.setFinancialConfirmUserName(userInfo.getFullName());
        // Persists the four confirm fields set just above, together with whatever else is on the
        // loaded entity.
        fcOutputInvoiceService.updateById(fcOutputInvoice);
        return ApiResponse.success();
    }

    /**
     * Builds the U8C rows for every expense detail of the invoice and inserts them in one call at
     * the end. The lookup lists are loaded once, before the loop, so each row only filters
     * in-memory lists.
     */
    private void covertData(FcOutputInvoice fcOutputInvoice, BizOperatorInfo userInfo) {
        // Each detail row carries the amount invoiced against one receivable expense, which is
        // referenced by fcArExpenseId.
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        // These four lists start empty, so whichever branch is not taken leaves its expense list
        // empty. The loop below reads only the list of the branch chosen by the same isInternal
        // test.
        List<Long> supplyCompanyIdList = CollUtil.newArrayList();
        List<Long> orgSalesmanDeptIdList = CollUtil.newArrayList();
        List<FcArExpenseInternal> fcArExpenseInternalList = CollUtil.newArrayList();
        List<FcArExpense> fcArExpenseList = CollUtil.newArrayList();

        // The same flag is checked again inside the loop, so both checks always pick the same
        // table.
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
            fcArExpenseInternalList = fcArExpenseInternalService.listByIds(fcArExpenseIdList);
            supplyCompanyIdList = fcArExpenseInternalList.stream().filter(item -> item.getSupplyCompanyId() != null)
                    .map(FcArExpenseInternal::getSupplyCompanyId).distinct().collect(Collectors.toList());
            //事业部
            List<Long> OrgSalesmanCauseDeptId = fcArExpenseInternalList.stream()
                    .filter(item -> item.getOrgSalesmanCauseDeptId()!=null).map(FcArExpenseInternal::getOrgSalesmanCauseDeptId)
                    .distinct().collect(Collectors.toList());
            //子部门
            List<Long> orgSalesmanDeptId = fcArExpenseInternalList.stream()
                    .filter(item -> item.getOrgSalesmanDeptId()!=null).map(FcArExpenseInternal::getOrgSalesmanDeptId)
                    .distinct().collect(Collectors.toList());
            // Division and sub-department ids go into one list, so a single department query
            // serves both the division lookup and the department lookup in the loop.
            orgSalesmanDeptIdList.addAll(OrgSalesmanCauseDeptId);
            orgSalesmanDeptIdList.addAll(orgSalesmanDeptId);
        } else {
            fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
            supplyCompanyIdList = fcArExpenseList.stream().filter(item -> item.getSupplyCompanyId() != null)
                    .map(FcArExpense::getSupplyCompanyId).distinct().collect(Collectors.toList());
            //事业部
            List<Long> OrgSalesmanCauseDeptId = fcArExpenseList.stream()
                    .filter(item -> item.getOrgSalesmanCauseDeptId()!=null).map(FcArExpense::getOrgSalesmanCauseDeptId)
                    .distinct().collect(Collectors.toList());
            //子部门
            List<Long> orgSalesmanDeptId = fcArExpenseList.stream()
                    .filter(item -> item.getOrgSalesmanDeptId()!=null).map(FcArExpense::getOrgSalesmanDeptId)
                    .distinct().collect(Collectors.toList());
            orgSalesmanDeptIdList.addAll(OrgSalesmanCauseDeptId);
            orgSalesmanDeptIdList.addAll(orgSalesmanDeptId);
        }
        // The currency mapping is fetched without an id list, and the loop later matches it by
        // code.
        List<U8cBaseDataUtils.U8cBaseData> currencyList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.FC.getValue(),
                ApplicationRouteEnum.FC.getKey(), U8CTableMappingEnum.CURRENCY.getValue(),
                null, true);
        // The invoice's own company is added to the supply company ids, so one company query
        // returns both the invoicing company and every supply company.
        supplyCompanyIdList.add(fcOutputInvoice.getMdmBelongCompanyId());
        //查询供货公司
        List<U8cBaseDataUtils.U8cBaseData> companyList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(),
                ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.SUPPLIER_COMPANY.getValue(),
                null, supplyCompanyIdList, true);
        // Matches on sourceId, the company id on this side, and the invoice cannot be confirmed
        // without it.
        U8cBaseDataUtils.U8cBaseData companyData = companyList.stream().filter(item -> ObjectUtil.equals(item.getSourceId(), fcOutputInvoice.getMdmBelongCompanyId())).findAny().orElse(null);
        Assert.notNull(companyData, "u8c所属公司映射未配置该公司");
        //查询部门
        List<U8cBaseDataUtils.U8cBaseData> deptList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.MDM.getValue(),
                ApplicationRouteEnum.MDM.getKey(), U8CTableMappingEnum.BUSINESS_DEPT.getValue(),
                null, orgSalesmanDeptIdList, true);
        //u8c客户
        List<U8cBaseDataUtils.U8cBaseData> customerList = U8cBaseDataUtils.queryU8cBaseDataByDynamic(ApplicationRouteEnum.CUS.getValue(),
                ApplicationRouteEnum.CUS.getKey(), U8CTableMappingEnum.CUSTOMER.getValue(),
                null,
                CollUtil.newArrayList(fcOutputInvoice.getSettlementId()), true);
        // The settlement object is the only customer queried, and its U8C code and name are copied
        // into every row.
        U8cBaseDataUtils.U8cBaseData customerData = customerList.stream().filter(item -> ObjectUtil.equals(item.getSourceId(), fcOutputInvoice.getSettlementId())).findAny().orElse(null);
        Assert.notNull(customerData, "u8c客户映射未配置该客户");
        List<DictValue> incomeAllTypeValueList = dictRedisRepository.selectDictValueListByCode("incomeAllType");
        List<OutputInvoiceDTO> outputInvoiceDTOList = CollUtil.newArrayList();
        // Produces exactly one DTO per detail row, in the order of the detail list.
        for (FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail : fcOutputInvoiceExpenseDetailList) {
            OutputInvoiceDTO outputInvoiceDTO = new OutputInvoiceDTO();
            baseDaoInitialService.initialInsertBaseDaoSystemValue(outputInvoiceDTO);
            outputInvoiceDTO.setFcOutputInvoiceExpenseDetailId(fcOutputInvoiceExpenseDetail.getId());
            //开票日期
            outputInvoiceDTO.setInvoicingDate(fcOutputInvoice.getNnInvoiceTime());
            //结算对象编码
            outputInvoiceDTO.setSettlementObjectCode(customerData.getU8cCode());
            //结算对象名称
            outputInvoiceDTO.setSettlementObjectName(customerData.getU8cName());
            //红冲类型名称
            if (StrUtil.equals(FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue(), fcOutputInvoice.getInvoiceType())) {
                // The flush type name is set only for red invoices. For blue invoices it stays
                // unset.
                outputInvoiceDTO.setFlushTypeName(FcOutputInvoiceEnum.RedInvoiceTypeEnum.getRedInvoiceTypeEnumDesc(fcOutputInvoice.getRedInvoiceType()));
            }
            //开票金额
            outputInvoiceDTO.setOriginalCurrency(fcOutputInvoiceExpenseDetail.getInvoiceMoney().toPlainString());
            //币别
            String currency;
            // 来源单据编码
            String sourceBillNo;
            //来源单据类型
            String sourceBillType = null;
            //开票数量
            BigDecimal num = BigDecimal.ZERO;

            String mdmExpenseName;
            //后台类目
            String psSpuClassify;
            //经销商名称
            String yunCaiDealersDesc;
            Long orgSalesmanCauseDeptId;
            Long orgSalesmanDeptId;
            Long supplyCompanyId;
            String brandCode;
            String brandName;
            // 是否内部内为是，则使用FcArExpenseInternal
            if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
                // Finds the internal expense that this detail row references, by matching the
                // expense id to fcArExpenseId.
                FcArExpenseInternal fcArExpense = fcArExpenseInternalList.stream().filter(item -> item.getId().equals(fcOutputInvoiceExpenseDetail.getFcArExpenseId())).findAny().orElse(null);
                currency = fcArExpense.getCurrency();
                sourceBillNo = fcArExpense.getSourceBillNo();
                // sourceBillType stays null when the expense has no type or when the type has no
                // incomeAllType entry. The code is compared as a string against each valueCode.
                if(StrUtil.isNotEmpty(fcArExpense.getSourceBillType())) {
                    DictValue dictValue = incomeAllTypeValueList.stream().filter(item -> StrUtil.equals(item.getValueCode().toString(), fcArExpense.getSourceBillType())).findAny().orElse(null);
                    if (dictValue != null) {
                        sourceBillType = dictValue.getValueDesc();
                    }
                }
                // Expenses whose source bill is an AR expense adjustment skip the quantity
                // calculation, so num stays zero and becomes ±1 below.
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(fcArExpense.getSourceBill())) {
                    // With zero settlement money the settled quantity is used as it is. Otherwise
                    // the quantity is invoice money divided by settlement price, rounded to a
                    // whole number with HALF_UP, which rounds halves away from zero: 250/30 gives
                    // 8, 45/30 gives 2 and -45/30 gives -2.
                    num = BigDecimalUtils.equal(fcArExpense.getSettlementMoney(), new BigDecimal(0)) ? fcArExpense.getSettlementQty() : fcOutputInvoiceExpenseDetail.getInvoiceMoney()
                            .divide(fcArExpense.getSettlementPrice(), 0, RoundingMode.HALF_UP);
                }
                // 开票数量为空或者为零，蓝票则为1，否则为-1
                if (num == null || BigDecimalUtils.equal(num, new BigDecimal("0"))) {
                    // Any invoice type other than BLUE, including red, gets -1.
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                        num = new BigDecimal("1");
                    } else {
                        num = new BigDecimal("-1");
                    }
                }
                //事业部
                orgSalesmanCauseDeptId = fcArExpense.getOrgSalesmanCauseDeptId();
                //子部门
                orgSalesmanDeptId = fcArExpense.getOrgSalesmanDeptId();
                supplyCompanyId = fcArExpense.getSupplyCompanyId();
                //品牌编码
                brandCode = fcArExpense.getPsBrandCode();
                //品牌
                brandName = fcArExpense.getPsBrandName();
                mdmExpenseName = fcArExpense.getMdmExpenseName();
                psSpuClassify = fcArExpense.getPsSpuClassify();
                yunCaiDealersDesc = fcArExpense.getYuncaiDealersDesc();

            } else {
                // Mirrors the internal branch field for field, but reads the ordinary receivable
                // expense.
                FcArExpense fcArExpense = fcArExpenseList.stream().filter(item -> item.getId().equals(fcOutputInvoiceExpenseDetail.getFcArExpenseId())).findAny().orElse(null);
                currency = fcArExpense.getCurrency();
                sourceBillNo = fcArExpense.getSourceBillNo();
                if(StrUtil.isNotEmpty(fcArExpense.getSourceBillType())) {
                    DictValue dictValue = incomeAllTypeValueList.stream().filter(item -> StrUtil.equals(item.getValueCode().toString(), fcArExpense.getSourceBillType())).findAny().orElse(null);
                    if (dictValue != null) {
                        sourceBillType = dictValue.getValueDesc();
                    }

                }
                // Same adjustment exclusion and rounding rule as the internal branch.
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(fcArExpense.getSourceBill())) {
                    num = BigDecimalUtils.equal(fcArExpense.getSettlementMoney(), new BigDecimal(0)) ? fcArExpense.getSettlementQty() : fcOutputInvoiceExpenseDetail.getInvoiceMoney()
                            .divide(fcArExpense.getSettlementPrice(), 0, RoundingMode.HALF_UP);
                }
                // 开票数量为空或者为零，蓝票则为1，否则为-1
                if (num == null || BigDecimalUtils.equal(num, new BigDecimal("0"))) {
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                        num = new BigDecimal("1");
                    } else {
                        num = new BigDecimal("-1");
                    }
                }
                //事业部
                orgSalesmanCauseDeptId = fcArExpense.getOrgSalesmanCauseDeptId();
                //子部门
                orgSalesmanDeptId = fcArExpense.getOrgSalesmanDeptId();
                supplyCompanyId = fcArExpense.getSupplyCompanyId();
                //品牌编码
                brandCode = fcArExpense.getPsBrandCode();
                //品牌
                brandName = fcArExpense.getPsBrandName();
                mdmExpenseName = fcArExpense.getMdmExpenseName();
                psSpuClassify = fcArExpense.getPsSpuClassify();
                yunCaiDealersDesc = fcArExpense.getYuncaiDealersDesc();
            }
            //获取币别U8C编码
            if (StrUtil.isNotBlank(currency)) {
                // A blank currency leaves invoicingCurrency unset. Otherwise the internal code
                // must resolve to a currency row, and that row's currencyCode must appear in the
                // U8C currency mapping, or an assertion fails.
                FcCurrency fcCurrency = fcCurrencyService.getByInternalCodeCode(currency);
                Assert.notNull(fcCurrency, "币别表未找到该币别");
                U8cBaseDataUtils.U8cBaseData u8cBaseData = currencyList.stream().filter(item -> StrUtil.equals(item.getCode(), fcCurrency.getCurrencyCode())).findAny().orElse(null);
                Assert.notNull(u8cBaseData, "u8c币别映射未配置该币别");
                outputInvoiceDTO.setInvoicingCurrency(u8cBaseData.getU8cCode());
            }
            //来源单据编码
            outputInvoiceDTO.setSourceDocumentsCode(sourceBillNo);
            //来源单据类型
            outputInvoiceDTO.setSourceDocumentsType(sourceBillType);
            //开票数量
            outputInvoiceDTO.setInvoicingQuantity(num.toPlainString());
            //开票公司
            outputInvoiceDTO.setInvoicingCompany(companyData.getU8cCode());
            // A null division or sub-department skips its lookup and leaves the matching DTO field
            // unset. A non-null id must be mapped, or the assertion fails.
            if (orgSalesmanCauseDeptId != null) {
                //事业部名称
                U8cBaseDataUtils.U8cBaseData u8cBaseData = deptList.stream().filter(item -> ObjectUtil.equals(item.getSourceId(), orgSalesmanCauseDeptId)).findAny().orElse(null);
                Assert.notNull(u8cBaseData, "u8c事业部映射未配置该事业部");
                // The division row contributes its U8C division name, while the sub-department
                // lookup below uses the department name field of its row.
                outputInvoiceDTO.setDivision(u8cBaseData.getU8cCauseDeptName());
            }
            if (orgSalesmanDeptId != null) {
                //部门名称
                U8cBaseDataUtils.U8cBaseData u8cBaseData = deptList.stream().filter(item -> ObjectUtil.equals(item.getSourceId(), orgSalesmanDeptId)).findAny().orElse(null);
                Assert.notNull(u8cBaseData, "u8c子部门映射未配置该子部门");
                outputInvoiceDTO.setDepartment(u8cBaseData.getU8cDeptName());
            }
            //品牌编码
            outputInvoiceDTO.setBrandCode(brandCode);
            //品牌
            outputInvoiceDTO.setBrandName(brandName);
            // Status, invoice type and invoice line are sent as their enum descriptions, not as
            // raw codes.
            outputInvoiceDTO.setInvoiceStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.getInvoiceStatusDesc(fcOutputInvoice.getStatus()));
            //备注
            outputInvoiceDTO.setDemo(fcOutputInvoice.getInvoiceRemark());
            //经销商名称
            outputInvoiceDTO.setDealerName(yunCaiDealersDesc);
            //供货公司
            //获取供货公司u8c编码
            U8cBaseDataUtils.U8cBaseData supplyCompanyData = companyList.stream().filter(item -> ObjectUtil.equals(item.getSourceId(), supplyCompanyId)).findAny().orElse(null);
            // Every expense needs its supply company in companyList. A null supplyCompanyId was
            // filtered out of the query, so it matches only an entry whose sourceId is also null,
            // and otherwise this assertion fails.
            Assert.notNull(supplyCompanyData, "u8c所属公司映射未配置该供货公司");
            outputInvoiceDTO.setSupplyCompany(supplyCompanyData.getU8cCode());
            //费用名称
            outputInvoiceDTO.setCostName(mdmExpenseName);
            //sku类型
            if (psSpuClassify != null) {
                // psSpuClassify is parsed as an integer code, so a non-numeric value throws
                // NumberFormatException and stops the whole confirmation.
                outputInvoiceDTO.setSkuType(SpuClassifyEnums.getDescByCode(Integer.parseInt(psSpuClassify)));
            }
            //发票类型
            outputInvoiceDTO.setInvoiceType(FcOutputInvoiceEnum.InvoiceTypeEnum.getInvoiceTypeDesc(fcOutputInvoice.getInvoiceType()));
            //上下线
            outputInvoiceDTO.setInvoiceLine(FcOutputInvoiceEnum.InvoiceLineEnum.getInvoiceLineDesc(fcOutputInvoice.getInvoiceLine()));
            //发票号码
            outputInvoiceDTO.setInvoiceNo(fcOutputInvoice.getInvoiceNo());
            outputInvoiceDTOList.add(outputInvoiceDTO);
        }
        // The insert happens only after every row has been built, so a failure on any row sends
        // nothing to U8C.
        fcOutputInvoiceService.insertU8c(outputInvoiceDTOList);
    }


    /**
     * Builds the per-invoice key for the batch processor, so that each invoice id gets its own
     * key.
     */
    @Override
    public String getRedisKey(FcOutputInvoice fcOutputInvoice) {
        // For example, invoice id 42 gives "fc:output_invoice:id:_42".
        return "fc:output_invoice:id:_" + fcOutputInvoice.getId();
    }

    @Override
    public String getTaskName() {
        // Task name reported for this batch processor.
        return "销项发票财务确认任务";
    }
}
