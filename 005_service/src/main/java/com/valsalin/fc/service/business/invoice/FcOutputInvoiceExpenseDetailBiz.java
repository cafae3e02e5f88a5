/*
 * Validates, builds and reads the expense-level detail lines of output invoices, where each detail
 * row links one receivable expense to one invoice. checkArExpenseSave loads the receivable
 * expenses named by the submitted lines from the internal or the normal expense table. It checks
 * each line against its expense and against the invoice-wide amount limits, copies expense and SKU
 * data onto the lines and returns them. covertSave turns those lines into detail entities, and
 * covertDelete flags an invoice's live lines as deleted; neither method writes them back.
 * covertDetails and covertDetailsInternal rebuild display DTOs for one invoice by joining its
 * saved lines in memory with expenses, after-sale data, SKU data and sales bills. querySumList,
 * queryPage and queryList serve searches: the first two narrow the query to matching expense ids
 * through covertQuery, and queryPage and queryList pass their records through fieldsProcessing.
 */
package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.invoice.output.ArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.ProcessingFieldsUtil;
import com.valsalin.fc.service.util.SnowFlakeUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Spring bean whose only fields are injected services and a constant column list, so calls share
 * no mutable state; the methods without a modifier can be called only from classes in this
 * package.
 */
@Component
public class FcOutputInvoiceExpenseDetailBiz {

    /**
     * Fills system audit values on detail entities in covertSave: insert values for new lines and
     * update values for edited ones.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Source of ids for new detail rows when covertSave is not in batch mode; batch mode takes ids
     * from SnowFlakeUtil instead.
     */
    @Autowired
    private IdSequenceGenerator idSequence;
    /**
     * Loads detail rows by id and by invoice, and runs the search, sum and count queries behind
     * querySumList, queryPage, queryList and covertQuery.
     */
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    /**
     * Table of normal receivable expenses, read whenever the internal flag is not the YES value.
     */
    @Autowired
    private FcArExpenseService fcArExpenseService;
    /**
     * Table of internal receivable expenses, read in place of fcArExpenseService when the invoice
     * or record carries the internal YES flag.
     */
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;
    /**
     * Finds red invoices already linked to the expenses of a blue invoice and loads the blue
     * invoice that a red one reverses.
     */
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    /**
     * Source of the per-order after-sale status copied onto detail DTOs in covertDetails and
     * covertDetailsInternal.
     */
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;
    /**
     * Looks up SKU data by SKU id for lines whose expense name is in the configured expense-name
     * list.
     */
    @Autowired
    private PsAdapter psAdapter;
    /**
     * Supplies the FC_AR_EXPENSE_NAME config entry, whose comma-separated names decide which lines
     * get SKU data.
     */
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcOutputInvoiceBiz fcOutputInvoiceBiz;

    /**
     * Link rows from receivable expense to sales bill, used to find the sales bill code of each
     * detail line.
     */
    @Autowired
    private SalesBillArExpenseDetailService salesBillArExpenseDetailService;
    /**
     * Loads the sales bills named by those link rows so their codes can be copied onto detail
     * DTOs.
     */
    @Autowired
    private SalesBillService salesBillService;


    /**
     * Field names passed to ProcessingFieldsUtil.convertParameter by querySumList, queryPage and
     * queryList before the query dto is used; the list is static and shared, so editing it changes
     * all three searches at once.
     */
    private static final List<String> COLUMN_LIST = CollectionUtil.newLinkedList(
            "billNo",
            "settlementName",
            "ocOrderInfoCode",
            "psSkuName",
            "psSkuCode",
            "psBarCode",
            "psSpuName",
            "psSpuCode",
            "psSkuWmsThirdPlatformCode",
            "sourceBillNo",
            "salesBillCode",
            "invoiceNo",
            "invoiceCode",
            "invoiceHeadName",
            "taxpayerIdentificationNo",
            "blueInvoiceCode",
            "blueInvoiceNo",
            "code",
            "settlementCode",
            "orgSalesmanName"
    );

    /**
     * Rejects a line whose invoice item name, tax rate or tax code is blank; Spring's Assert
     * throws IllegalArgumentException with the line's bill number prefixed. It runs before
     * checkArExpenseSave copies the bill number from the expense, so the prefix is the value the
     * caller put on the DTO.
     */
    void check(FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO) {
        // Only the invoice item name is tested here; the message text is what the user sees when
        // it is blank.
        Assert.isTrue(StrUtil.isNotBlank(fcOutputInvoiceDetailSaveDTO.getInvoiceItemName()),
                fcOutputInvoiceDetailSaveDTO.getBillNo() + "发票抬头不能为空");
        Assert.isTrue(StrUtil.isNotBlank(fcOutputInvoiceDetailSaveDTO.getTaxRate()),
                fcOutputInvoiceDetailSaveDTO.getBillNo() + "税率不能为空");
        Assert.isTrue(StrUtil.isNotBlank(fcOutputInvoiceDetailSaveDTO.getTaxCode()),
                fcOutputInvoiceDetailSaveDTO.getBillNo() + "税收分类编码不能为空");
    }

    /**
     * 校验应收费用
     *
     * @param dto dto
     * @return
     */
    List<FcOutputInvoiceDetailSaveDTO> checkArExpenseSave(String settlementNo, FcOutputInvoiceSaveDTO dto, List<String> expenseNameList, FcOutputInvoice fcOutputInvoice) {
        // When an invoice rule is given, the Nn detail list is emptied before anything else. The
        // group checks near the end run under the same condition and use that list's emptiness to
        // decide whether a group total is checked.
        if (StrUtil.isNotBlank(dto.getInvoiceRule())) {
            dto.getOutputInvoiceNnDetailList().clear();
        }

        // A whole-invoice red reversal skips every check and yields an empty list, so no detail
        // lines come back from this method for that invoice.
        if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
            return CollUtil.newArrayList();
        }
        // This list is validated and then enriched in place; the same list instance is the return
        // value.
        List<FcOutputInvoiceDetailSaveDTO> outputInvoiceDetailList = dto.getOutputInvoiceDetailList();

        List<ArExpenseDTO> fcArExpenseList = new ArrayList<>();
        // Collects the expense id of every submitted line so all expenses load in one query
        // instead of one query per line.
        List<Long> fcArExpenseIds = outputInvoiceDetailList.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());

        // getArExpenses picks the internal or the normal expense table by the invoice's internal
        // flag and converts the rows to ArExpenseDTO, so the loop below handles both kinds alike.
        List<ArExpenseDTO> arExpenses = getArExpenses(fcArExpenseIds, dto.getIsInternal());
        /**
         * 查询已开发票明细
         */
        List<Long> dtoIds = outputInvoiceDetailList.stream().filter(item -> item.getId() != null)
                .map(FcOutputInvoiceDetailSaveDTO::getId).collect(Collectors.toList());
        // Starts empty so the lookup for edited lines finds nothing when every submitted line is
        // new.
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailArrayList = CollUtil.newArrayList();
        // Only lines that already carry an id are edits of saved detail rows; their stored amounts
        // are needed to add back to the available amount.
        if (CollUtil.isNotEmpty(dtoIds)) {
            // Loads the saved rows of the edited lines in one call; the loop matches each line to
            // its row by id.
            fcOutputInvoiceExpenseDetailArrayList = fcOutputInvoiceExpenseDetailService.listByIds(dtoIds);
        }

        // SKU ids are gathered only from lines that have one, and the SKU service is called only
        // when at least one exists.
        List<Long> skuIds = outputInvoiceDetailList.stream().filter(s -> s.getPsSkuId() != null).map(FcOutputInvoiceDetailSaveDTO::getPsSkuId).collect(Collectors.toList());
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuIds)) {
            queryInteriorSkuVOS = psAdapter.querySkuInfoByIds(skuIds);
        }


        // Each line is checked against its own expense, then overwritten with expense and SKU
        // data; the group checks after the loop rely on these copied values, such as settlement
        // money, source SKU code and expense name.
        for (FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO : outputInvoiceDetailList) {
            //一对一分摊时只校验非负金额及负数应收货款、配送服务费明细的税率，税编，名称；其他分摊规则全部校验
            if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
                //如果金额为正数 才校验 则相关字段校验
                if (!BigDecimalUtils.isNegative(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney()) ||
                        BigDecimalUtils.isNegative(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney()) &&
                                (StrUtil.equals(fcOutputInvoiceDetailSaveDTO.getMdmExpenseName(), "应收货款") ||
                                        StrUtil.equals(fcOutputInvoiceDetailSaveDTO.getMdmExpenseName(), "应收配送服务费"))) {
                    // Under the one-to-one apportion rule a negative line whose expense name is
                    // neither 应收货款 nor 应收配送服务费 may be submitted without item name, tax rate or tax
                    // code.
                    check(fcOutputInvoiceDetailSaveDTO);
                }

            } else {
                // Every other apportion rule requires all three fields on every line, whatever the
                // sign of its amount.
                check(fcOutputInvoiceDetailSaveDTO);
            }

            //获取明细的应类费用
            ArExpenseDTO arExpense = arExpenses.stream().filter(item -> item.getId().equals(fcOutputInvoiceDetailSaveDTO.getFcArExpenseId())).findAny().orElse(null);

            // A missing expense and a deleted one fail the same way; the IsDeleteEnum DISABLE code
            // marks a live row here, while covertDelete uses the ENABLE code to flag a row as
            // deleted.
            Assert.isTrue(arExpense != null && IsDeleteEnum.DISABLE.getCode().equals(arExpense.getIsDelete()), "费用明细不存在");

            // Only expenses whose check status is the string "2" can be invoiced; any other status
            // stops the whole save with the expense's bill number in the message.
            Assert.isTrue("2".equals(arExpense.getCheckStatus()), arExpense.getBillNo() + "审核状态未审核不可开票");
            // Expenses that come from an expense adjustment may be invoiced with quantity 0; for
            // every other source a zero quantity is rejected.
            if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
                //  非费用调整时 ，开票数量不能为0
                Assert.isTrue(!BigDecimalUtils.equal(fcOutputInvoiceDetailSaveDTO.getInvoiceNum(), new BigDecimal(0)), "发票数量不能为0");
            }
            // Collected so that blue invoices can look up red invoices already linked to these
            // expenses after the loop.
            fcArExpenseList.add(arExpense);
            Assert.notNull(arExpense, "应收费用明细不存在");
            // The client's values for SKU code, unit, spec, classify, settlement money, source SKU
            // code, expense name and bill number are replaced by the expense's values, so the
            // group checks below group and filter by expense data.
            fcOutputInvoiceDetailSaveDTO.setPsSkuCode(arExpense.getPsSkuCode());
            fcOutputInvoiceDetailSaveDTO.setPsUnit(arExpense.getPsUnit());
            fcOutputInvoiceDetailSaveDTO.setPsSpecValue(arExpense.getPsSkuSpecValue());
            fcOutputInvoiceDetailSaveDTO.setPsSpuClassify(arExpense.getPsSpuClassify());
            fcOutputInvoiceDetailSaveDTO.setSettlementMoney(arExpense.getSettlementMoney());

            fcOutputInvoiceDetailSaveDTO.setSourceSkuCode(arExpense.getSourceSkuCode());
            fcOutputInvoiceDetailSaveDTO.setMdmExpenseName(arExpense.getMdmExpenseName());
            fcOutputInvoiceDetailSaveDTO.setBillNo(arExpense.getBillNo());

            // When the expense has no source SKU code, its own SKU code takes that place, so the
            // grouping key below still carries a SKU code.
            if (StrUtil.isBlank(arExpense.getSourceSkuCode())) {
                fcOutputInvoiceDetailSaveDTO.setSourceSkuCode(arExpense.getPsSkuCode());
            }
            // For expense names in the configured list, a SKU id is required unless the apportion
            // rule is one-to-one. The looked-up SKU then overrides SKU code, source SKU code,
            // unit, spec, classify and counter price; no match leaves the expense values.
            if (expenseNameList.contains(arExpense.getMdmExpenseName())) {
                if (!FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue().equals(dto.getApportionRule())) {
                    Assert.notNull(fcOutputInvoiceDetailSaveDTO.getPsSkuId(), arExpense.getMdmExpenseName() + "sku信息不能为空");
                }
                // The lookup matches on the line's submitted SKU id, which may differ from the SKU
                // on the expense.
                QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(s -> s.getSkuId().equals(fcOutputInvoiceDetailSaveDTO.getPsSkuId())).findAny().orElse(null);
                if (queryInteriorSkuVO != null) {
                    fcOutputInvoiceDetailSaveDTO.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                    fcOutputInvoiceDetailSaveDTO.setSourceSkuCode(queryInteriorSkuVO.getSkuCode());
                    fcOutputInvoiceDetailSaveDTO.setPsUnit(queryInteriorSkuVO.getSpuUnitName());
                    fcOutputInvoiceDetailSaveDTO.setPsSpecValue(queryInteriorSkuVO.getSpecValue());
                    fcOutputInvoiceDetailSaveDTO.setPsSpuClassify(queryInteriorSkuVO.getClassify().toString());
                    fcOutputInvoiceDetailSaveDTO.setPsCounterPrice(queryInteriorSkuVO.getCounterPrice());
                }
            }

            //校验结算对象、销售公司、结算币别
            Assert.isTrue(arExpense.getSettlementCode().equals(settlementNo) && dto.getSettlementId().equals(arExpense.getSettlementId()) && StrUtil.equals(dto.getSettlementType(), arExpense.getSettlementType())
                            && arExpense.getSaleCompanyId().equals(dto.getMdmBelongCompanyId())
                            && arExpense.getCurrency().equals(dto.getCurrencyType()),
                    "应收费用的“结算对象”、“结算对象编码”、“销售公司”、“结算币别” 必须与发票的一致");

            // 结算金额为0时 开票金额与发票数量不可编辑
            if (BigDecimalUtils.equal(arExpense.getSettlementMoney(), new BigDecimal(0))) {
                // A zero-settlement expense cannot be edited: its invoice money must be exactly 0
                // and its quantity must equal the expense's settlement quantity.
                Assert.isTrue(BigDecimalUtils.equal(arExpense.getSettlementMoney(), fcOutputInvoiceDetailSaveDTO.getInvoiceMoney()), "结算金额为0是不可编辑金额");
                Assert.isTrue(BigDecimalUtils.equal(fcOutputInvoiceDetailSaveDTO.getInvoiceNum(), arExpense.getSettlementQty()), "结算金额为0发票数量不可编辑");
            }

            //如果是修改明细
            if (fcOutputInvoiceDetailSaveDTO.getId() != null) {
                // The saved row must exist and must not be deleted; this check uses the NO value
                // of the yes/no enum for the delete flag rather than IsDeleteEnum.
                FcOutputInvoiceExpenseDetail expenseDetail = fcOutputInvoiceExpenseDetailArrayList.stream().filter(item -> item.getId().equals(fcOutputInvoiceDetailSaveDTO.getId())).findAny().orElse(null);
                Assert.notNull(expenseDetail, "应收明细不存在");
                Assert.isTrue(FcCommonEnum.YesOrNoEnum.NO.getValue().equals(expenseDetail.getIsDelete()), "应收明细不存在");
                arExpense.setNotInvoiceMoney(arExpense.getNotInvoiceMoney().add(expenseDetail.getInvoiceMoney()));
            }

            // The early return above means the invoice cannot be a whole-invoice red reversal
            // here, so in practice only the sign of the settlement money picks the branch.
            if ((!BigDecimalUtils.isNegative(arExpense.getSettlementMoney())) && (!FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue()
                    .equals(fcOutputInvoice.getRedInvoiceType()))) {
                //开票金额<=可开票金额  && 开票金额 > 0
                Assert.isTrue(BigDecimalUtils.lessEqual(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney(), arExpense.getNotInvoiceMoney())
                        , arExpense.getBillNo() + "开票金额必须小于等于明细可开票金额");

                // A zero invoice amount is allowed for a non-negative expense; any nonzero amount
                // must be positive. With 80 remaining, 50 passes, 0 passes, -10 fails and 90 fails
                // the limit above.
                if (!BigDecimalUtils.equal(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney(), new BigDecimal(0))) {
                    Assert.isTrue(BigDecimalUtils.greaterThan(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney(), new BigDecimal(0))
                            , arExpense.getBillNo() + "结算金额大于0时, 开票金额必须大于0");
                }
            } else {
                //开票金额>=可开票金额
                Assert.isTrue(BigDecimalUtils.greaterEqual(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney(), arExpense.getNotInvoiceMoney())
                        , arExpense.getBillNo() + "开票金额必须小于等于明细可开票金额");
                // For a negative expense, amounts are compared on the negative side. With -50
                // remaining, -30 passes because -30 >= -50, -60 fails the first check and 0 fails
                // this one.
                Assert.isTrue(BigDecimalUtils.lessThan(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney(), new BigDecimal(0))
                        , arExpense.getBillNo() + "结算金额小于0时, 开票金额必须小于0");
            }

            // 结算金额为0时 , 开票金额 = 结算金额
            if (BigDecimalUtils.equal(arExpense.getSettlementMoney(), new BigDecimal(0))) {
                Assert.isTrue(BigDecimalUtils.equal(arExpense.getSettlementMoney(), fcOutputInvoiceDetailSaveDTO.getInvoiceMoney()), arExpense.getBillNo() + "结算金额为0是不可编辑金额");

            }

            /**
             * 红票时校验蓝票存在相同发票名称、税率、税收分类编码的明细
             */
            if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(dto.getInvoiceType())) {

                // For a red invoice, the blue invoice must hold a detail line with the same item
                // name, tax rate and tax code as this line; the query runs once per line inside
                // the loop.
                List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                        .lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getBlueInvoiceId())
                        .eq(FcOutputInvoiceExpenseDetail::getInvoiceItemName, fcOutputInvoiceDetailSaveDTO.getInvoiceItemName())
                        .eq(FcOutputInvoiceExpenseDetail::getTaxRate, fcOutputInvoiceDetailSaveDTO.getTaxRate())
                        .eq(FcOutputInvoiceExpenseDetail::getTaxCode, fcOutputInvoiceDetailSaveDTO.getTaxCode())
                );
                Assert.isTrue(CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails), arExpense.getBillNo() + "查无可红冲蓝票应收明细");
            }
        }

        // Sums all submitted line amounts, including lines that skipped field checks, for the
        // invoice-wide limits. Example: 60 + 50 - 20 = 90.
        BigDecimal totalInvoiceMoney = outputInvoiceDetailList.stream()
                .map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney).reduce(BigDecimal.ZERO,
                        BigDecimal::add);
        // Blue invoices must be positive in total and, under invoicing method ONE, below the cap
        // for their invoice type; red invoices mirror these checks on the negative side.
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(dto.getInvoiceType())) {
            /**
             *  费用已关联整单红冲且发票不为已开票时，不允许开正票
             */
            List<Long> idArrayList = fcArExpenseList.stream().map(ArExpenseDTO::getId).collect(Collectors.toList());

            // The internal flag is passed to listRedInvoice only when it equals YES; any other
            // value becomes null.
            String isInternal = StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), dto.getIsInternal()) ? dto.getIsInternal() : null;
            // Any result names expenses already linked to a whole-invoice red reversal that is not
            // yet issued; the whole set is listed in the error.
            List<String> redInvoice = fcOutputInvoiceService.listRedInvoice(idArrayList, isInternal);
            if (CollUtil.isNotEmpty(redInvoice)) {
                throw new IllegalArgumentException(redInvoice.toString() + "费用已关联“整单红冲”的发票且发票不为“已开票”状态时，不允许开正票");
            }

            /**
             * 开票金额校验
             */
            if(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())){
                // For the electronic VAT ordinary type the total must be below 100000; every other
                // invoice type must be below 1000000. Both bounds are strict, so exactly 100000
                // fails.
                if(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(dto.getInvoiceLine())) {
                    Assert.isTrue(BigDecimalUtils.lessThan(totalInvoiceMoney, new BigDecimal(100000)), "当“发票种类”为“电子增值普通发票”时“开票金额”<10万");
                }else{
                    Assert.isTrue(BigDecimalUtils.lessThan(totalInvoiceMoney, new BigDecimal(1000000)), "当“发票种类”为“增值税专用发票”时“开票金额”<100万");
                }
            }
            // This check runs under every invoicing method, so a blue total of 0 or less is always
            // rejected.
            Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal(0)), "开票总金额”要大于0");
        } else {
            // Red limits apply only under invoicing method ONE: between -100000 and 0 for the
            // electronic ordinary type, between -1000000 and 0 for any other type, both bounds
            // exclusive.
            if(StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())){
                /*红票金额为负：电子增值普通发票 -10万<金额<0
                 *增值税专用发票 -100万<金额<0*/
                if(FcOutputInvoiceEnum.InvoiceLineEnum.ELECTRONIC_VAT_INVOICE.getValue().equals(dto.getInvoiceLine())) {
                    Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal(-100000)) && BigDecimalUtils.lessThan(totalInvoiceMoney, new BigDecimal(0)), "当“发票种类”为“电子增值普通发票”时,-10万<“开票金额”<0");
                }else{
                    Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal(-1000000)) && BigDecimalUtils.lessThan(totalInvoiceMoney, new BigDecimal(0)), "当“发票种类”为“增值税专用发票”时,-100万<“开票金额”<0");
                }
            }

            // Every red invoice must total below zero, whatever the invoicing method.
            Assert.isTrue(BigDecimalUtils.lessThan(totalInvoiceMoney, new BigDecimal(0)), "开票总金额”要小于0");

            /**
             * 红票校验对应蓝票
             */
            FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(dto.getBlueInvoiceId());
            // The blue invoice is read by the id the request carries; the checks below stop the
            // save unless it is issued and matches this invoice's type, virtual flag and
            // settlement party.
            Assert.notNull(blueFcOutputInvoice, "蓝票不存在");
            //2、蓝票必须为‘已开票’状态
            Assert.isTrue(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(blueFcOutputInvoice.getStatus()), "蓝票不是已开票状态");
            //3、蓝票发票种类与当前发票发票种类不一致时，不允许开票。
            Assert.isTrue(String.valueOf(dto.getInvoiceLine()).equals(blueFcOutputInvoice.getInvoiceLine()), "当前发票种类与蓝票种类不一致");

            // 蓝票为虚拟开票,红票必须为虚拟开票
            if (FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(blueFcOutputInvoice.getIsVirtual())) {
                // Applies only when the blue invoice is virtual; a non-virtual blue invoice puts
                // no limit on the red invoice's virtual flag.
                Assert.isTrue(StrUtil.equals(blueFcOutputInvoice.getIsVirtual(), dto.getIsVirtual()), "蓝票为虚拟开票,红票必须为虚拟开票");
            }
            //4、当前发票结算对象、结算对象类型与蓝票不一致时，不允许开票
            Assert.isTrue(dto.getSettlementId().equals(blueFcOutputInvoice.getSettlementId()) && dto.getSettlementType().equals(blueFcOutputInvoice.getSettlementType()), "当前发票结算对象与蓝票结算对象不一致");

            // These are expense ids, so they match no detail id below and every saved line of
            // this red invoice is counted.
            List<Long> expenseDetailIds = outputInvoiceDetailList.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
            //查询本发票中本次提交之外的明细金额
            BigDecimal notRedDeductibleMoney = blueFcOutputInvoice.getNotRedDeductibleMoney();
            // The blue invoice's remaining amount already holds this red invoice's saved lines,
            // and save() adds them all back before it takes the new total, so they are added back
            // here too. Both values are negative: remaining -13 plus saved lines -100 gives -113,
            // and the total must be >= -113.
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                    .lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getId())
                    .notIn(BaseDo::getId, expenseDetailIds));
            if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)) {
                BigDecimal reduce = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                notRedDeductibleMoney = blueFcOutputInvoice.getNotRedDeductibleMoney().add(reduce);
            }

            // Totals here are negative, so the red total may not go further below zero than the
            // adjusted remaining amount: with -50 remaining, -40 passes and -60 fails.
            Assert.isTrue(BigDecimalUtils.greaterEqual(totalInvoiceMoney, notRedDeductibleMoney), "本次开票金额要>=蓝票可红冲金额");
        }
        /**
         *        校验分摊融组
         *        分摊规则为商品规则时，同一发票名称、规格编码、税收分类编码单位合并后金额之和必须大于0
         **/
        if (StrUtil.isNotBlank(dto.getInvoiceRule())) {
            // Groups lines by item name, tax code, source SKU code and tax rate joined with "_"; a
            // null part becomes the text null in the key. Rule TWO groups every line; other rules
            // first drop lines whose copied settlement money is 0.
            Map<String, List<FcOutputInvoiceDetailSaveDTO>> map = FcOutputInvoiceEnum.InvoiceRuleEnum.TWO.getValue().equals(dto.getInvoiceRule()) ?
                    outputInvoiceDetailList.stream().collect(Collectors.groupingBy(v -> v.getInvoiceItemName() + "_" + v.getTaxCode() + "_"
                            + v.getSourceSkuCode() + "_" + v.getTaxRate())) :
                    outputInvoiceDetailList.stream().filter(s -> !BigDecimalUtils.equal(s.getSettlementMoney(), new BigDecimal(0))).collect(Collectors.groupingBy(v -> v.getInvoiceItemName() + "_" + v.getTaxCode() + "_"
                            + v.getSourceSkuCode() + "_" + v.getTaxRate())) ;

            // Each group's sum is checked on its own, so a negative group fails even when the
            // invoice total is positive.
            for (List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS : map.values()) {

                BigDecimal totalMoney = fcOutputInvoiceDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // Blue groups are checked by apportion rule; red groups only need a negative sum,
                // and only when the Nn list is empty.
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(dto.getInvoiceType())) {
                    //一对一分摊规则 负数非应收货款及应收配送服务费的金额不参与合并校验
                    if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {

                        // Keeps non-negative lines plus negative lines named 应收货款 or 应收配送服务费, then
                        // requires their sum to be zero or more. Example: 100 and -30 goods lines
                        // with a -80 other line gives 70 and passes.
                        List<FcOutputInvoiceDetailSaveDTO> detailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(item -> !BigDecimalUtils.isNegative(item.getInvoiceMoney()) ||
                                BigDecimalUtils.isNegative(item.getInvoiceMoney()) &&
                                        (StrUtil.equals(item.getMdmExpenseName(), "应收货款") ||
                                                StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")))
                                .collect(Collectors.toList());
                        BigDecimal total = detailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney)
                                .reduce(BigDecimal.ZERO, BigDecimal::add);

                        List<String> billNoList = detailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getBillNo).collect(Collectors.toList());

                        // All bill numbers of the kept lines go into the message, not only the
                        // ones that pushed the sum below zero.
                        Assert.isTrue(BigDecimalUtils.greaterEqual(total, new BigDecimal(0)), billNoList + "除【负数非“应收货款”及“应收配送服务费”】同一发票名称、规格编码、税收分类编码 费用明细合并后的开票金额必须大于0");

                    } else {
                        // Without Nn lines the whole group sum must be zero or more: 50 + (-20)
                        // passes, 50 + (-60) fails.
                        if (CollUtil.isEmpty(dto.getOutputInvoiceNnDetailList())) {
                            Assert.isTrue(BigDecimalUtils.greaterEqual(totalMoney, new BigDecimal(0)), "同一发票名称、规格编码、税收分类编码合并后的开票金额必须大于0");
                        }

                        // Whether the goods check applies is decided by the first line of the
                        // group alone.
                        FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO = fcOutputInvoiceDetailSaveDTOS.get(0);
                        //如果是商品规则 需要校验
                        if (FcOutputInvoiceEnum.InvoiceRuleEnum.TWO.getValue().equals(dto.getInvoiceRule()) && StrUtil.isNotBlank(fcOutputInvoiceDetailSaveDTO.getPsSkuCode())) {
                            // Under rule TWO a group whose first line has a SKU code must contain
                            // at least one 应收货款 line.
                            List<FcOutputInvoiceDetailSaveDTO> dtoList = fcOutputInvoiceDetailSaveDTOS.stream().filter(s -> "应收货款".equals(s.getMdmExpenseName())).collect(Collectors.toList());
                            Assert.isTrue(CollUtil.isNotEmpty(dtoList), "缺少应收货款费用");
                            BigDecimal total = dtoList.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney)
                                    .reduce(BigDecimal.ZERO, BigDecimal::add);
                            // The goods lines alone must sum to zero or more.
                            Assert.isTrue(BigDecimalUtils.greaterEqual(total, new BigDecimal(0)), "同一发票名称、规格编码、税收分类编码、合并后的应收货款开票金额必须大于0");
                            //流水线-》货号商品规则，如果存在应收货款，则开票金额减去应收货款合计需小于0
                            //流水线-》货号商品规则，如果不存在应收货款，则开票金额合计不校验
                            if (StrUtil.isNotBlank(dtoList.get(0).getPsSkuCode())) {
                                // The group total minus the goods lines is the sum of the other
                                // lines, which must be zero or less. Example: goods 100 and others
                                // -20 give 80 - 100 = -20 and pass; others +5 give 105 - 100 = 5
                                // and fail.
                                Assert.isTrue(BigDecimalUtils.lessEqual(totalMoney.subtract(total), new BigDecimal(0)), "本次开票金额减去应收货款合计需小于0");
                            }
                        }
                    }
                } else if (CollUtil.isEmpty(dto.getOutputInvoiceNnDetailList())) {
                    // Red groups are checked only when the Nn list is empty; a group summing to
                    // exactly 0 fails.
                    Assert.isTrue(BigDecimalUtils.lessThan(totalMoney, new BigDecimal(0)), "同一发票名称、规格编码、税收分类编码单位合并后的开票金额必须小于0");
                }
            }

            //一对一分摊规则 负数金额也需校验
            if (StrUtil.equals(FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue(), dto.getApportionRule())) {
                // Runs after the per-group checks, on the whole submitted list, so negative
                // non-goods lines are weighed against goods lines across all groups.
                checkApportionRule(outputInvoiceDetailList);
            }
        }
        // The list returned is the one from the request, now carrying the expense and SKU data
        // copied in the loop.
        return outputInvoiceDetailList;
    }

    /**
     * Reads the internal expense table when isInternal equals the YES string and the normal table
     * for any other value, including null; both results are converted to ArExpenseDTO by property
     * copy.
     */
    private List<ArExpenseDTO> getArExpenses(List<Long> fcArExpenseIds, String isInternal) {
        //获取明细所有的应收费用id
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), isInternal)) {
            List<FcArExpenseInternal> fcArExpenseInternals = fcArExpenseInternalService.listByIds(fcArExpenseIds);

            return BeanConvertUtil.convertList(fcArExpenseInternals, ArExpenseDTO.class);
        } else {
            List<FcArExpense> fcArExpense = fcArExpenseService.listByIds(fcArExpenseIds);
            return BeanConvertUtil.convertList(fcArExpense, ArExpenseDTO.class);
        }
    }

    /**
     * 分摊规则为一对一时，当存在金额为负的非“应收货款”、“应收配送服务费”费用时，
     * 非负“应收货款”的本次开票金额合计需大于这些负数费用本次开票金额总和的绝对值，可分摊，否则不可继续开票。
     */
    private void checkApportionRule(List<FcOutputInvoiceDetailSaveDTO> fcArExpenseList) {
        // Picks negative lines whose expense name is neither 应收货款 nor 应收配送服务费; delivery-fee lines
        // are left out of both sums below.
        List<FcOutputInvoiceDetailSaveDTO> unArExpenseDTOS = fcArExpenseList.stream()
                .filter(item -> BigDecimalUtils.isNegative(item.getInvoiceMoney())
                        && !StrUtil.equals(item.getMdmExpenseName(), "应收货款")
                        && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());

        // With no such negative lines there is nothing to apportion and the check passes.
        if (CollUtil.isEmpty(unArExpenseDTOS)) {
            return;
        }
        // Sums those negative amounts; for example -30 and -20 give -50.
        BigDecimal totalSettlementMoney = unArExpenseDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Only non-negative 应收货款 lines can absorb the negatives.
        List<FcOutputInvoiceDetailSaveDTO> arExpenseDTOS = fcArExpenseList.stream().filter(item -> !BigDecimalUtils.isNegative(item.getInvoiceMoney())
                && StrUtil.equals(item.getMdmExpenseName(), "应收货款")).collect(Collectors.toList());

        BigDecimal total = arExpenseDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getInvoiceMoney)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // The goods sum must be strictly greater than the negated total: 60 against -50 passes
        // because 60 > 50, while exactly 50 fails.
        if (!BigDecimalUtils.greaterThan(total, totalSettlementMoney.negate())) {
            List<String> billNoList = unArExpenseDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getBillNo).collect(Collectors.toList());
            // Lists the bill numbers of the negative lines that could not be absorbed.
            throw new IllegalArgumentException(billNoList.toString() + " 负数非货款及配送费用的本次开票金额大于商品应收货款的本次开票金额，无法分摊");

        }


    }

    /**
     * Builds one detail entity per submitted line and returns them without saving. A line with an
     * id reloads its row, which must exist and be live; a line without one gets a new entity with
     * a fresh id and its expense and invoice links.
     */
    List<FcOutputInvoiceExpenseDetail> covertSave(List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS,
                                                  FcOutputInvoice fcOutputInvoice, Boolean isBach) {
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = new ArrayList<>();
        for (FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO : fcOutputInvoiceDetailSaveDTOS) {
            FcOutputInvoiceExpenseDetail fcOutputInvoiceExpenseDetail = new FcOutputInvoiceExpenseDetail();
            if (fcOutputInvoiceDetailSaveDTO.getId() != null) {
                // Edited rows keep their stored expense and invoice links; only the amount, tax
                // fields, SKU and company below are replaced.
                fcOutputInvoiceExpenseDetail = fcOutputInvoiceExpenseDetailService.getById(fcOutputInvoiceDetailSaveDTO.getId());
                Assert.isTrue(fcOutputInvoiceExpenseDetail != null, "发票应收明细不存在");
                Assert.isTrue(IsDeleteEnum.DISABLE.getCode().equals(fcOutputInvoiceExpenseDetail.getIsDelete()), "销项发票不存在");
                // Update audit values are set on an existing row, while new rows get insert values
                // below.
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoiceExpenseDetail);
            } else {
                /**
                 * 批量时应收明细id使用雪花算法生成，否则使用序列生成
                 */
                if(isBach){
                    // Batch mode takes ids from SnowFlakeUtil; otherwise idSequence generates one
                    // per row for this entity class.
                    fcOutputInvoiceExpenseDetail.setId(SnowFlakeUtil.getId());
                } else{
                    fcOutputInvoiceExpenseDetail.setId(idSequence.generateId(FcOutputInvoiceExpenseDetail.class));
                }

                // The expense link is set only on new rows, so an edit cannot move a line to
                // another expense.
                fcOutputInvoiceExpenseDetail.setFcArExpenseId(fcOutputInvoiceDetailSaveDTO.getFcArExpenseId());
                fcOutputInvoiceExpenseDetail.setFcOutputInvoiceId(fcOutputInvoice.getId());
                // Insert audit values are set after the id and links are in place.
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoiceExpenseDetail);
            }
            // Copied for new and edited rows alike, taking the values already checked and enriched
            // by checkArExpenseSave.
            fcOutputInvoiceExpenseDetail.setTaxCode(fcOutputInvoiceDetailSaveDTO.getTaxCode());
            fcOutputInvoiceExpenseDetail.setTaxRate(fcOutputInvoiceDetailSaveDTO.getTaxRate());

            fcOutputInvoiceExpenseDetail.setInvoiceItemName(fcOutputInvoiceDetailSaveDTO.getInvoiceItemName());
            fcOutputInvoiceExpenseDetail.setInvoiceMoney(fcOutputInvoiceDetailSaveDTO.getInvoiceMoney());
            fcOutputInvoiceExpenseDetail.setPsSkuId(fcOutputInvoiceDetailSaveDTO.getPsSkuId());
            // The owning company comes from the invoice, not from the submitted line.
            fcOutputInvoiceExpenseDetail.setMdmBelongCompanyId(fcOutputInvoice.getMdmBelongCompanyId());
            fcOutputInvoiceExpenseDetail.setMdmBelongCompanyName(fcOutputInvoice.getMdmBelongCompanyName());
            fcOutputInvoiceExpenseDetails.add(fcOutputInvoiceExpenseDetail);
        }
        return fcOutputInvoiceExpenseDetails;
    }


    /**
     * Builds display DTOs for one invoice's live detail lines, joined with internal expenses;
     * covertDetails does the same with normal expenses. All lookups load in bulk before the loop
     * and are matched in memory per line.
     */
    List<FcOutputInvoiceExpenseDetailDTO> covertDetailsInternal(FcOutputInvoice fcOutputInvoice) {
        // A missing config entry stops the call; its value is split on commas with no trimming, so
        // "a,b" gives the names a and b, and a space after a comma stays part of the next name.
        SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
        Assert.notNull(systemConfigVO, "查询费用名称失败");
        List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));

        // Only rows not flagged deleted belong to the result.
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                .lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                .eq(BaseDo::getIsDelete, Boolean.FALSE)
        );
        List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOS = new ArrayList<>();
        // Expense ids may repeat across lines; each line is matched to its expense by id in the
        // loop.
        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        List<FcArExpenseInternal> arExpenses = fcArExpenseInternalService.listByIds(fcArExpenseIdList);

        // Order after-sale data is fetched only for distinct, non-null order ids and only when
        // there is at least one.
        List<Long> ocOrderInfoIdList = arExpenses.stream().filter(item -> item.getOcOrderInfoId() != null)
                .map(FcArExpenseInternal::getOcOrderInfoId)
                .distinct().collect(Collectors.toList());
        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(ocOrderInfoIdList)) {
            fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>()
                    .lambda().in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE)
            );
        }

        // SKU data is fetched only when a line has a SKU id.
        List<Long> skuIds = fcOutputInvoiceExpenseDetailList.stream().filter(s -> s.getPsSkuId() != null).map(FcOutputInvoiceExpenseDetail::getPsSkuId).distinct().collect(Collectors.toList());
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuIds)) {
            queryInteriorSkuVOS = psAdapter.querySkuInfoByIds(skuIds);
        }
        //开票工单
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.list(new QueryWrapper<FcSalesBillArExpenseDetail>()
                .lambda().in(FcSalesBillArExpenseDetail::getFcArExpenseId, fcArExpenseIdList));
        // Sales bills are loaded only for distinct bill ids found on the link rows; with no link
        // rows no sales bill code is set.
        List<FcSalesBill> fcSalesBills = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
            List<Long> fcSalesBillIdList = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcSalesBillId).distinct().collect(Collectors.toList());
            fcSalesBills = salesBillService.listByIds(fcSalesBillIdList);
        }
        // Lines whose expense is missing still produce a DTO, carrying only the detail row's own
        // fields.
        for (FcOutputInvoiceExpenseDetail expenseDetail : fcOutputInvoiceExpenseDetailList) {


            FcArExpenseInternal arExpense = arExpenses.stream().filter(item -> expenseDetail.getFcArExpenseId().equals(item.getId())).findAny().orElse(null);
            FcOutputInvoiceExpenseDetailDTO dto = new FcOutputInvoiceExpenseDetailDTO();
            if (arExpense != null) {
                // The expense is copied first and the detail row second, so for every shared
                // property the detail row's value wins.
                BeanConvertUtil.copyProperties(arExpense, dto);
            }
            BeanConvertUtil.copyProperties(expenseDetail, dto);
            if (arExpense != null) {
                // Creation time, creator and settlement quantity are put back from the expense
                // after the detail copy.
                dto.setCreateTime(arExpense.getCreateTime());
                dto.setCreateUserName(arExpense.getCreateUserName());
                dto.setSettlementQty(arExpense.getSettlementQty());
                /**
                 * 查询明细时  可开票金额加回本次开票金额
                 */
                if ((!FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(fcOutputInvoice.getStatus()) && !FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue().equals(fcOutputInvoice.getStatus())) && !FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue()
                        .equals(fcOutputInvoice.getRedInvoiceType())) {
                    dto.setNotInvoiceMoney(arExpense.getNotInvoiceMoney().add(dto.getInvoiceMoney()));
                }

                /**
                 * 本次开票数量
                 */
                BigDecimal num = null;
                //费用调整时不算开票数量和开票单价
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
                    //如果结算金额不为0 -》按比例算
                    num = BigDecimalUtils.equal(arExpense.getSettlementMoney(), new BigDecimal(0)) ? arExpense.getSettlementQty() :
                            expenseDetail.getInvoiceMoney().divide(arExpense.getSettlementPrice(), 0, 4);
                }

                // The DTO keeps the raw quantity, which is null for adjustment expenses and may be
                // 0; the fallback to 1 or -1 below is used only as a divisor for the unit price.
                dto.setInvoiceNum(num);
                // Falls back to 1 for blue invoices and -1 for red ones, so the price division
                // cannot divide by zero and a red line's price keeps the sign of price times
                // quantity.
                if (num == null || BigDecimalUtils.equal(num, new BigDecimal("0"))) {
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                        num = new BigDecimal("1");
                    } else {
                        num = new BigDecimal("-1");
                    }
                }

                /**
                 * 本次开票单价
                 */
                //费用调整时不算开票数量和开票单价
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
                    // With a SKU code the price is the expense's counter price; otherwise amount
                    // divided by quantity at 6 decimals, rounding mode 4 (ROUND_HALF_UP). Example:
                    // 100 / 3 = 33.333333, -50 / -1 = 50.000000.
                    dto.setInvoiceUnitPrice(StrUtil.isNotBlank(dto.getPsSkuCode()) ? arExpense.getPsCounterPrice() : expenseDetail.getInvoiceMoney().divide(num, 6, 4));
                }

                dto.setTaxRate(dto.getTaxRate());

                //如果来源sku编码不为空  默认取来源sku编码
                if (StrUtil.isNotBlank(arExpense.getSourceSkuCode())) {
                    // This source SKU override runs after the price choice above, so that choice
                    // used the SKU code copied from the records.
                    dto.setPsSkuCode(arExpense.getSourceSkuCode());
                }


                //售后信息
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(item -> item.getOcOrderInfoId().equals(arExpense.getOcOrderInfoId())).findAny().orElse(null);

                // Lines whose order has no after-sale record keep whatever after-sale value the
                // property copies left.
                if (fcOrderInfoInvoice != null) {
                    dto.setIsAfterSale(fcOrderInfoInvoice.getOrderSalesAfterStatus());
                }

            }

            // Tests the expense name on the DTO, which may come from the detail row or the
            // expense; a matching SKU then overrides SKU code, names, unit, spec, classify, prices
            // and brand, replacing the source SKU code set above.
            if (expenseNameList.contains(dto.getMdmExpenseName())) {
                QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(s -> s.getSkuId().equals(dto.getPsSkuId())).findAny().orElse(null);
                if (queryInteriorSkuVO != null) {
                    dto.setPsSpuId(queryInteriorSkuVO.getSpuId());
                    dto.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                    dto.setPsUnit(queryInteriorSkuVO.getSpuUnitName());
                    dto.setPsSpuCode(queryInteriorSkuVO.getSpuCode());
                    dto.setPsSpuName(queryInteriorSkuVO.getSpuName());
                    dto.setPsSkuName(queryInteriorSkuVO.getSkuName());
                    dto.setPsSkuSpecValue(queryInteriorSkuVO.getSpecValue());
                    dto.setPsSpuClassify(queryInteriorSkuVO.getClassify().toString());
                    dto.setPsCounterPrice(queryInteriorSkuVO.getCounterPrice());
                    dto.setPsSupplyPrice(queryInteriorSkuVO.getSupplyPrice());
                    dto.setPsBrandName(queryInteriorSkuVO.getPsBrandName());
                }
            }

            /**
             * 查询开票工单编码
             */
            if (CollUtil.isNotEmpty(fcSalesBills)) {
                // The first link row for the line's expense is used, and then the bill it points
                // to; either missing leaves the code unset.
                FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail = fcSalesBillArExpenseDetails.stream().filter(item -> item.getFcArExpenseId().equals(expenseDetail.getFcArExpenseId())).findAny().orElse(null);
                if (fcSalesBillArExpenseDetail != null) {
                    FcSalesBill fcSalesBill = fcSalesBills.stream().filter(item -> item.getId().equals(fcSalesBillArExpenseDetail.getFcSalesBillId())).findAny().orElse(null);
                    if (fcSalesBill != null) {
                        dto.setSalesBillCode(fcSalesBill.getSalesBillCode());
                    }
                }
            }
            fcOutputInvoiceExpenseDetailDTOS.add(dto);
        }
        return fcOutputInvoiceExpenseDetailDTOS;

    }

    /**
     * Same flow as covertDetailsInternal but reads the normal expense table. For a non-adjustment
     * expense with settlement price 100 and line amount 250, the quantity is 250 / 100 = 2.5,
     * rounded half-up to 3.
     */
    List<FcOutputInvoiceExpenseDetailDTO> covertDetails(FcOutputInvoice fcOutputInvoice) {
        SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
        Assert.notNull(systemConfigVO, "查询费用名称失败");
        // The names list only decides which lines get SKU data in the loop below.
        List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));

        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                .lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                .eq(BaseDo::getIsDelete, Boolean.FALSE)
        );
        List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTOS = new ArrayList<>();
        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        // Expense ids of internal invoices will not match here; such lines then carry only
        // detail-row fields.
        List<FcArExpense> arExpenses = fcArExpenseService.listByIds(fcArExpenseIdList);

        List<Long> ocOrderInfoIdList = arExpenses.stream().filter(item -> item.getOcOrderInfoId() != null)
                .map(FcArExpense::getOcOrderInfoId)
                .distinct().collect(Collectors.toList());
        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = CollUtil.newArrayList();
        // After-sale rows are requested only when some expense has an order id.
        if (CollUtil.isNotEmpty(ocOrderInfoIdList)) {
            fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>()
                    .lambda().in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList)
                    .eq(BaseDo::getIsDelete, Boolean.FALSE)
            );
        }

        List<Long> skuIds = fcOutputInvoiceExpenseDetailList.stream().filter(s -> s.getPsSkuId() != null).map(FcOutputInvoiceExpenseDetail::getPsSkuId).distinct().collect(Collectors.toList());
        List<QueryInteriorSkuVO> queryInteriorSkuVOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(skuIds)) {
            queryInteriorSkuVOS = psAdapter.querySkuInfoByIds(skuIds);
        }

        //开票工单
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.list(new QueryWrapper<FcSalesBillArExpenseDetail>()
                .lambda().in(FcSalesBillArExpenseDetail::getFcArExpenseId, fcArExpenseIdList));
        List<FcSalesBill> fcSalesBills = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
            List<Long> fcSalesBillIdList = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcSalesBillId).distinct().collect(Collectors.toList());
            fcSalesBills = salesBillService.listByIds(fcSalesBillIdList);
        }

        for (FcOutputInvoiceExpenseDetail expenseDetail : fcOutputInvoiceExpenseDetailList) {


            // findAny on a sequential stream takes the first expense with a matching id.
            FcArExpense arExpense = arExpenses.stream().filter(item -> expenseDetail.getFcArExpenseId().equals(item.getId())).findAny().orElse(null);
            FcOutputInvoiceExpenseDetailDTO dto = new FcOutputInvoiceExpenseDetailDTO();
            if (arExpense != null) {
                BeanConvertUtil.copyProperties(arExpense, dto);
            }
            BeanConvertUtil.copyProperties(expenseDetail, dto);
            if (arExpense != null) {
                dto.setCreateTime(arExpense.getCreateTime());
                dto.setCreateUserName(arExpense.getCreateUserName());
                dto.setSettlementQty(arExpense.getSettlementQty());
                /**
                 * 查询明细时  可开票金额加回本次开票金额
                 */
                if ((!FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(fcOutputInvoice.getStatus()) && !FcOutputInvoiceEnum.InvoiceStatusEnum.VOIDED.getValue().equals(fcOutputInvoice.getStatus())) && !FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue()
                        .equals(fcOutputInvoice.getRedInvoiceType())) {
                    // For a red-reversed or voided invoice the stored remaining amount is shown as
                    // is, since these lines are no longer counted against the expense.
                    dto.setNotInvoiceMoney(arExpense.getNotInvoiceMoney().add(dto.getInvoiceMoney()));
                }

                /**
                 * 本次开票数量
                 */
                BigDecimal num = null;
                //费用调整时不算开票数量和开票单价
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
                    //如果结算金额不为0 -》按比例算
                    num = BigDecimalUtils.equal(arExpense.getSettlementMoney(), new BigDecimal(0)) ? arExpense.getSettlementQty() :
                            expenseDetail.getInvoiceMoney().divide(arExpense.getSettlementPrice(), 0, 4);
                }

                // When the settlement money is 0 the quantity is the full settlement quantity,
                // since the amount cannot be split by price.
                dto.setInvoiceNum(num);
                if (num == null || BigDecimalUtils.equal(num, new BigDecimal("0"))) {
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                        num = new BigDecimal("1");
                    } else {
                        num = new BigDecimal("-1");
                    }
                }

                /**
                 * 本次开票单价
                 */
                //费用调整时不算开票数量和开票单价
                if (!FcArExpenseEnum.SourceBillEnum.AR_EXPENSE_ADJUST.getCode().equals(arExpense.getSourceBill())) {
                    // Example without a SKU code: amount 10 and quantity 3 give 3.333333; with
                    // quantity 0 the ±1 fallback gives 10.000000 or -10.000000.
                    dto.setInvoiceUnitPrice(StrUtil.isNotBlank(dto.getPsSkuCode()) ? arExpense.getPsCounterPrice() : expenseDetail.getInvoiceMoney().divide(num, 6, 4));
                }

                dto.setTaxRate(dto.getTaxRate());

                //如果来源sku编码不为空  默认取来源sku编码
                if (StrUtil.isNotBlank(arExpense.getSourceSkuCode())) {
                    dto.setPsSkuCode(arExpense.getSourceSkuCode());
                }


                //售后信息
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(item -> item.getOcOrderInfoId().equals(arExpense.getOcOrderInfoId())).findAny().orElse(null);

                if (fcOrderInfoInvoice != null) {
                    dto.setIsAfterSale(fcOrderInfoInvoice.getOrderSalesAfterStatus());
                }

            }

            // Applied after the expense block, so SKU values replace those taken from the expense
            // and the source SKU code.
            if (expenseNameList.contains(dto.getMdmExpenseName())) {
                QueryInteriorSkuVO queryInteriorSkuVO = queryInteriorSkuVOS.stream().filter(s -> s.getSkuId().equals(dto.getPsSkuId())).findAny().orElse(null);
                if (queryInteriorSkuVO != null) {
                    dto.setPsSpuId(queryInteriorSkuVO.getSpuId());
                    dto.setPsSkuCode(queryInteriorSkuVO.getSkuCode());
                    dto.setPsUnit(queryInteriorSkuVO.getSpuUnitName());
                    dto.setPsSpuCode(queryInteriorSkuVO.getSpuCode());
                    dto.setPsSpuName(queryInteriorSkuVO.getSpuName());
                    dto.setPsSkuName(queryInteriorSkuVO.getSkuName());
                    dto.setPsSkuSpecValue(queryInteriorSkuVO.getSpecValue());
                    dto.setPsSpuClassify(queryInteriorSkuVO.getClassify().toString());
                    dto.setPsCounterPrice(queryInteriorSkuVO.getCounterPrice());
                    dto.setPsSupplyPrice(queryInteriorSkuVO.getSupplyPrice());
                    dto.setPsBrandName(queryInteriorSkuVO.getPsBrandName());
                }
            }

            /**
             * 查询开票工单编码
             */
            if (CollUtil.isNotEmpty(fcSalesBills)) {
                FcSalesBillArExpenseDetail fcSalesBillArExpenseDetail = fcSalesBillArExpenseDetails.stream().filter(item -> item.getFcArExpenseId().equals(expenseDetail.getFcArExpenseId())).findAny().orElse(null);
                if (fcSalesBillArExpenseDetail != null) {
                    FcSalesBill fcSalesBill = fcSalesBills.stream().filter(item -> item.getId().equals(fcSalesBillArExpenseDetail.getFcSalesBillId())).findAny().orElse(null);
                    if (fcSalesBill != null) {
                        dto.setSalesBillCode(fcSalesBill.getSalesBillCode());
                    }
                }
            }
            fcOutputInvoiceExpenseDetailDTOS.add(dto);
        }
        return fcOutputInvoiceExpenseDetailDTOS;

    }

    /**
     * Loads the invoice's live detail rows and flags each as deleted in memory; the caller must
     * save the returned list for the deletion to take effect.
     */
    List<FcOutputInvoiceExpenseDetail> covertDelete(FcOutputInvoice fcOutputInvoice) {
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = selectExpenseDetailById(fcOutputInvoice.getId());
        for (FcOutputInvoiceExpenseDetail expenseDetail : fcOutputInvoiceExpenseDetailList) {
            /**
             * 逻辑删除明细
             */
            expenseDetail.setIsDelete(IsDeleteEnum.ENABLE.getCode());
        }
        return fcOutputInvoiceExpenseDetailList;
    }

    /**
     * Live rows only, so rows already flagged are not returned again by covertDelete.
     */
    private List<FcOutputInvoiceExpenseDetail> selectExpenseDetailById(Long fcOutputInvoiceId) {
        return fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                .lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoiceId)
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
    }


    /**
     * 销项明细求和
     * @param dto
     * @return
     */
    public Map<String, Object> querySumList(FcOutputInvoiceExpenseDetailDTO dto) {
        // The shared column list goes to convertParameter before covertQuery narrows the query to
        // matching expense ids.
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);
        covertQuery(dto);
        FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO = new FcOutputInvoiceExpenseDetailDTO();
        // With no internal flag, the sums for internal and normal rows are queried separately and
        // added field by field. Example: invoice money sums 40 and 60 give 100.
        if (ObjectUtil.isNull(dto.getIsInternal())) {
            dto.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
            FcOutputInvoiceExpenseDetailDTO expenseDetailDTO = fcOutputInvoiceExpenseDetailService.querySumList(dto);
            dto.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
            FcOutputInvoiceExpenseDetailDTO detailDTO = fcOutputInvoiceExpenseDetailService.querySumList(dto);
            fcOutputInvoiceExpenseDetailDTO.setInvoiceMoneySum(expenseDetailDTO.getInvoiceMoneySum().add(detailDTO.getInvoiceMoneySum()));
            fcOutputInvoiceExpenseDetailDTO.setNowInvoiceMoneySum(expenseDetailDTO.getNowInvoiceMoneySum().add(detailDTO.getNowInvoiceMoneySum()));
            fcOutputInvoiceExpenseDetailDTO.setSettlementMoneySum(expenseDetailDTO.getSettlementMoneySum().add(detailDTO.getSettlementMoneySum()));
            fcOutputInvoiceExpenseDetailDTO.setSettlementQtySum(expenseDetailDTO.getSettlementQtySum().add(detailDTO.getSettlementQtySum()));
            fcOutputInvoiceExpenseDetailDTO.setInvoiceNumSum(expenseDetailDTO.getInvoiceNumSum().add(detailDTO.getInvoiceNumSum()));
        } else {
            // With a flag set, the one query matching that flag gives the sums.
            fcOutputInvoiceExpenseDetailDTO = fcOutputInvoiceExpenseDetailService.querySumList(dto);
        }
        Map<String, Object> map = new HashMap<>();
        // An empty result yields an empty map rather than zero values.
        if (ObjectUtils.isNotEmpty(fcOutputInvoiceExpenseDetailDTO)) {
            // Money sums are returned as strings, while quantity sums go through intValue, which
            // drops any fractional part: 12.7 becomes 12.
            map.put("invoiceMoneySum", BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetailDTO.getInvoiceMoneySum()).toString());
            map.put("nowInvoiceMoneySum", BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetailDTO.getNowInvoiceMoneySum()).toString());
            map.put("settlementMoneySum", BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetailDTO.getSettlementMoneySum()).toString());
            map.put("settlementQtySum", fcOutputInvoiceExpenseDetailDTO.getSettlementQtySum().intValue());
            map.put("invoiceNumSum", fcOutputInvoiceExpenseDetailDTO.getInvoiceNumSum().intValue());
        }
        return map;
    }

    /**
     * 销项明细分页查询
     * @param dto
     * @return
     */
    public Page<FcOutputInvoiceExpenseDetailDTO> queryPage(FcOutputInvoiceExpenseDetailDTO dto) {
        // Page number and size come from the request; an empty result returns a fresh empty page
        // with the same paging.
        Page<FcOrderInfoInvoice> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);
        // Narrows the dto to matching expense ids before the page query runs.
        covertQuery(dto);

        Page<FcOutputInvoiceExpenseDetailDTO> queryPage = fcOutputInvoiceExpenseDetailService.queryPage(page, dto);
        if (CollUtil.isEmpty(queryPage.getRecords())) {
            return new Page<>(dto.getPageNum(), dto.getPageSize());
        }

        // Expense ids are split by the record's internal flag so each expense table is read once
        // for the whole page.
        List<Long> internalIdList = queryPage.getRecords().stream().filter(item -> ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.YES.getValue(), item.getIsInternal()))
                .map(FcOutputInvoiceExpenseDetailDTO::getFcArExpenseId).collect(Collectors.toList());

        List<Long> idList = queryPage.getRecords().stream().filter(item -> ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.NO.getValue(), item.getIsInternal()))
                .map(FcOutputInvoiceExpenseDetailDTO::getFcArExpenseId).collect(Collectors.toList());

        // Each table is read only when the page holds at least one record of that kind.
        List<FcArExpenseInternal> internalArExpenses = CollUtil.newArrayList();
        //查询内购应收费用
        if (CollUtil.isNotEmpty(internalIdList)) {
            internalArExpenses = fcArExpenseInternalService.listByIds(internalIdList);
        }

        List<FcArExpense> arExpenses = CollUtil.newArrayList();
        //查询普通应收费用
        if (CollUtil.isNotEmpty(idList)) {
            arExpenses = fcArExpenseService.listByIds(idList);
        }

        // A record whose internal flag is neither YES nor NO gets no expense data, though its
        // counter amount is still computed.
        for (FcOutputInvoiceExpenseDetailDTO record : queryPage.getRecords()) {

            //内购补充应收费用信息
            if (ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.YES.getValue(), record.getIsInternal())) {

                FcArExpenseInternal fcArExpense = internalArExpenses.stream().filter(item -> ObjectUtil.equal(item.getId(), record.getFcArExpenseId())).findAny().orElse(null);
                if (fcArExpense != null) {
                    // Spring BeanUtils copies the expense's matching properties onto the record,
                    // except the listed names, which keep the detail query's values such as id,
                    // invoice fields and audit fields.
                    BeanUtils.copyProperties(fcArExpense, record, "id", "isInternal", "invoiceAddress", "invoiceType",
                            "invoiceStatus", "invoiceDate", "remark", "mdmBelongCompanyName", "receiverAddress", "receiverPhone",
                            "receiverName", "email", "createUserName", "createTime", "updateTime", "updateUserName");
                    // The sales bill code and discount are set explicitly because the expense
                    // names them differently or they need forcing after the copy.
                    record.setSalesBillCode(fcArExpense.getFcSalesBillCode());
                    record.setDiscountMoney(fcArExpense.getDiscountMoney());
                }
            }

            //普通应收费用信息
            if (ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.NO.getValue(), record.getIsInternal())) {
                FcArExpense fcArExpense = arExpenses.stream().filter(item -> ObjectUtil.equal(item.getId(), record.getFcArExpenseId())).findAny().orElse(null);
                if (fcArExpense != null) {
                    BeanUtils.copyProperties(fcArExpense, record, "id", "isInternal", "invoiceAddress", "invoiceType",
                            "invoiceStatus", "invoiceDate", "remark", "mdmBelongCompanyName", "receiverAddress", "receiverPhone",
                            "receiverName", "email", "createUserName", "createTime", "updateTime", "updateUserName");
                    record.setSalesBillCode(fcArExpense.getFcSalesBillCode());
                    record.setDiscountMoney(fcArExpense.getDiscountMoney());
                }
            }

            // Counter amount is settlement quantity times counter price when both are present: 3 ×
            // 19.90 = 59.70.
            if (record.getSettlementQty() != null && record.getPsCounterPrice() != null) {
                record.setCounterAmount(BigDecimalUtils.getValue(record.getSettlementQty().multiply(record.getPsCounterPrice())));
            }
        }
        // Derived quantity, phone masking and amount normalisation run on the page's records in
        // place.
        if (CollectionUtils.isNotEmpty(queryPage.getRecords())) {
            fieldsProcessing(queryPage.getRecords());
        }
        return queryPage;
    }

    /**
     * When any expense-side filter is set, matching expense ids are found first and set on the
     * dto, so the later query is limited to them. With no such filter the dto is left unchanged.
     */
    private void covertQuery(FcOutputInvoiceExpenseDetailDTO dto) {
        if (CollUtil.isNotEmpty(dto.getBillNoList())
                || CollUtil.isNotEmpty(dto.getOcOrderInfoCodeList())
                || CollUtil.isNotEmpty(dto.getPsSkuNameList())
                || CollUtil.isNotEmpty(dto.getPsSkuCodeList())
                || CollUtil.isNotEmpty(dto.getPsBarCodeList())
                || CollUtil.isNotEmpty(dto.getPsSpuNameList())
                || CollUtil.isNotEmpty(dto.getPsSpuCodeList())
                || CollUtil.isNotEmpty(dto.getPsSkuWmsThirdPlatformCodeList())
                || CollUtil.isNotEmpty(dto.getPsSkuWmsThirdPlatformCodeList())
                || CollUtil.isNotEmpty(dto.getSourceBillNoList())
                || CollUtil.isNotEmpty(dto.getSalesBillCodeList())
                || CollUtil.isNotEmpty(dto.getOrgSalesmanNameList())
                || dto.getStartBillDate() != null
                || dto.getEndBillDate() != null
                || CollUtil.isNotEmpty(dto.getCurrencyStr())
                || CollUtil.isNotEmpty(dto.getPsBrandIds())
                || CollUtil.isNotEmpty(dto.getPsSpuClassifyList())
                || StrUtil.isNotBlank(dto.getIsAfterSale())
                || CollUtil.isNotEmpty(dto.getSourceBillStr())
                || CollUtil.isNotEmpty(dto.getSourceBillTypeStr())
                || CollUtil.isNotEmpty(dto.getMdmExpenseIds())
                || CollUtil.isNotEmpty(dto.getOrgSalesmanCauseDeptIdStr())
                || CollUtil.isNotEmpty(dto.getOrgSalesmanCauseDeptIdStr())
                || ObjectUtil.isNotNull(dto.getStartBillDate())
                || ObjectUtil.isNotNull(dto.getEndBillDate()))

        {
            // 未传 是否内购单  去查询所有的应收费用
            if (ObjectUtil.isNull(dto.getIsInternal())) {
                //如果有这写字段  那就需要查询普通以及内购
                dto.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
                // The flag is set on the same dto so that queryList returns internal expense ids
                // first, then normal ones.
                List<Long> fcArExpenseInternalIdList = fcOutputInvoiceExpenseDetailService.queryList(dto);

                dto.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
                List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailService.queryList(dto);

                // The flag is reset to null after both lookups, so the later query still covers
                // both kinds.
                dto.setIsInternal(null);
                // When neither kind matched, both id lists are set to a single -1 entry instead of
                // being left empty.
                if (CollUtil.isEmpty(fcArExpenseInternalIdList) && CollUtil.isEmpty(fcArExpenseIdList)) {
                    dto.setFcArExpenseIdList(CollUtil.newArrayList(-1L));
                    dto.setFcArExpenseInternalIdList(CollUtil.newArrayList(-1L));
                    dto.setIsAllArExpense(0);
                } else if (CollUtil.isNotEmpty(fcArExpenseInternalIdList) && CollUtil.isNotEmpty(fcArExpenseIdList)) {
                    // isAllArExpense is 1 only when both kinds matched; every other outcome sets
                    // 0.
                    dto.setFcArExpenseIdList(fcArExpenseIdList);
                    dto.setFcArExpenseInternalIdList(fcArExpenseInternalIdList);
                    dto.setIsAllArExpense(1);
                } else {
                    // One list is empty here; it is set as is, and the other list carries the
                    // matched ids.
                    dto.setFcArExpenseIdList(fcArExpenseIdList);
                    dto.setFcArExpenseInternalIdList(fcArExpenseInternalIdList);
                    dto.setIsAllArExpense(0);
                }

            } else if (ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.YES.getValue(), dto.getIsInternal())) {
                // With the internal flag YES, only the internal id list is set; the normal list is
                // left untouched.
                List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailService.queryList(dto);

                // No match leads to a single -1 entry in the list.
                if (CollUtil.isEmpty(fcArExpenseIdList)) {
                    dto.setFcArExpenseInternalIdList(CollUtil.newArrayList(-1L));
                } else {
                    dto.setFcArExpenseInternalIdList(fcArExpenseIdList);
                }
                dto.setIsAllArExpense(0);

            } else if (ObjectUtil.equals(FcCommonEnum.YesOrNoEnum.NO.getValue(), dto.getIsInternal())) {

                // With the flag NO only the normal id list is set, falling back to a single -1
                // entry when nothing matched.
                List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailService.queryList(dto);

                if (CollUtil.isEmpty(fcArExpenseIdList)) {
                    dto.setFcArExpenseIdList(CollUtil.newArrayList(-1L));
                } else {
                    dto.setFcArExpenseIdList(fcArExpenseIdList);
                }
                dto.setIsAllArExpense(0);
            }
        }

    }


    /**
     * Runs in place on each DTO: derives the invoice quantity, masks the invoice phone and passes
     * the money and price fields through BigDecimalUtils.getValue.
     */
    private void fieldsProcessing(List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTO) {
        fcOutputInvoiceExpenseDetailDTO.forEach(fcOutputInvoiceExpenseDetail -> {
            /**
             * 开票数量
             */
            if (ObjectUtils.isNotEmpty(fcOutputInvoiceExpenseDetail.getSettlementMoney())
                    && ObjectUtils.isNotEmpty(fcOutputInvoiceExpenseDetail.getSettlementQty())
                    && ObjectUtils.isNotEmpty(fcOutputInvoiceExpenseDetail.getNowInvoiceMoney())
                    && ObjectUtils.isNotEmpty(fcOutputInvoiceExpenseDetail.getSettlementPrice())
            ) {
                //如果结算金额不为0 -》按比例算
                BigDecimal num = BigDecimalUtils.equal(fcOutputInvoiceExpenseDetail.getSettlementMoney(), new BigDecimal(0)) ? fcOutputInvoiceExpenseDetail.getSettlementQty() :
                        fcOutputInvoiceExpenseDetail.getNowInvoiceMoney().divide(fcOutputInvoiceExpenseDetail.getSettlementPrice(), 0, 4);

                // Uses the current invoice money, not the invoice money, and is set only when all
                // four inputs are present. Example: 199 / 100 = 1.99, rounded half-up at scale 0
                // to 2.
                fcOutputInvoiceExpenseDetail.setInvoiceNum(num);
            }

            // A blank phone is left as is; any other value is replaced by
            // StringUtil.telephoneDesensitization's output.
            if (StringUtils.isNotBlank(fcOutputInvoiceExpenseDetail.getInvoicePhone())) {
                fcOutputInvoiceExpenseDetail.setInvoicePhone(StringUtil.telephoneDesensitization(fcOutputInvoiceExpenseDetail.getInvoicePhone()));
            }

            // Every listed amount goes through getValue whether or not it was set, so these fields
            // end up in the form getValue produces.
            fcOutputInvoiceExpenseDetail.setInvoiceMoney(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getInvoiceMoney()));
            fcOutputInvoiceExpenseDetail.setNowInvoiceMoney(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getNowInvoiceMoney()));
            fcOutputInvoiceExpenseDetail.setSettlementMoney(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getSettlementMoney()));
            fcOutputInvoiceExpenseDetail.setSettlementPrice(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getSettlementPrice()));
            fcOutputInvoiceExpenseDetail.setPsCounterPrice(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getPsCounterPrice()));
            fcOutputInvoiceExpenseDetail.setPsSupplyPrice(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getPsSupplyPrice()));
            fcOutputInvoiceExpenseDetail.setDiscountMoney(BigDecimalUtils.getValue(fcOutputInvoiceExpenseDetail.getDiscountMoney()));
        });

    }

    /**
     * Unlike queryPage, no expense-id narrowing runs here: after convertParameter the dto goes
     * straight to the service query, and non-empty results go through fieldsProcessing.
     */
    public List<FcOutputInvoiceExpenseDetailDTO> queryList(FcOutputInvoiceExpenseDetailDTO dto){
        ProcessingFieldsUtil.convertParameter(dto, COLUMN_LIST);
        List<FcOutputInvoiceExpenseDetailDTO> fcOutputInvoiceExpenseDetailDTO = fcOutputInvoiceExpenseDetailService.query(dto);
        if (CollectionUtils.isNotEmpty(fcOutputInvoiceExpenseDetailDTO)) {
            fieldsProcessing(fcOutputInvoiceExpenseDetailDTO);

        }
        return fcOutputInvoiceExpenseDetailDTO;
    }

    /**
     * Returns the service's count for the dto unchanged; neither convertParameter nor covertQuery
     * is applied first.
     */
    public int queryOutputInvoiceExpenseDetailTotal(FcOutputInvoiceExpenseDetailDTO dto) {
        return fcOutputInvoiceExpenseDetailService.queryOutputInvoiceExpenseDetailTotal(dto);
    }
}
