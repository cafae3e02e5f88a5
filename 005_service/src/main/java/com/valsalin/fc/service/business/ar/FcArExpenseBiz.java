/*
 * Creates, verifies, queries and edits receivable expense rows (FcArExpense) for sales, retail,
 * return, refund and OMS sources. The creation paths convert DTOs to entities and drop or split
 * them against rows already stored for the same order, with rounding tails split off into an extra
 * one-unit row. Each new row is then stamped with an id, a YS bill number, invoice and receipt
 * amounts and internal-trade flags before a batch save. Automatic verification pairs every expense
 * with every payment register in memory, mutating both, then persists the changed rows and new
 * register details through one service call. Invoice-title, invoice-info and salesman operations
 * load rows by id or source bill, check their rules and write per-row updates with an inner log
 * entry. The remaining methods split query parameters, run "last expense" lookups grouped by
 * settlement object and generate internal settlements.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import com.valsalin.fc.api.model.vo.ar.SaveFcArExpenseVO;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.impl.FcOutputInvoiceExpenseDetailServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;

import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.model.dto.enums.CustomerCategoryEnum;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.entity.fr.FcArExpenseRule;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.CovertQueryParamUtil;
import com.valsalin.framework.api.model.ApiResponse;
import java.util.function.Predicate;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.fc.model.dto.ar.FcArExpenseInvoiceDTO;
import com.valsalin.fc.service.util.ChineseUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.valsalin.fc.model.dto.ar.ArExpenseForAdjustQueryDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseActualSingleDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseSalesmanDTO;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.service.util.CommonUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.valsalin.fc.model.dto.ar.ArExpenseSaveDTO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import lombok.extern.slf4j.Slf4j;
import com.google.common.base.Throwables;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.service.util.DateUtil;

/**
 * 销售费用业务类
 * <p>
 * 应收费用单（销售） 服务实现类
 * </p>
 * <p>未结应收 </p>
 */
@Service
public class FcArExpenseBiz {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseBiz.class);

    /**
     * Concrete service implementation used for every expense read and write, including the custom
     * batch, verification and lookup methods that the methods below call directly.
     */
    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;

    @Autowired
    FcFrRegisterService fcFrRegisterService;

    @Autowired
    FcFrRegisterBiz fcFrRegisterBiz;

    @Autowired
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Supplies a new primary key for each inserted expense and register detail; ids are assigned
     * here before saving, not by the database.
     */
    @Autowired
    private IdSequenceGenerator idSequenceGenerator;

    /**
     * Produces the "YS"-prefixed bill number that every newly created expense row gets under the
     * "fcArExpense" key.
     */
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;

    @Autowired
    private CusAdapter cusAdapter;

    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;

    @Autowired
    private PsAdapter psAdapter;

    @Autowired
    private MdmAdapter mdmAdapter;

    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;

    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;

    @Autowired
    private FcOutputInvoiceExpenseDetailServiceImpl outputInvoiceExpenseDetailService;

    /**
     * Read only for the divide size that sets the chunk length in updateArExpenseSalesman.
     */
    @Autowired
    private FcConfig fcConfig;

    @Autowired
    private ScAdapter scAdapter;

    @Resource
    FcArExpenseInternalBiz fcArExpenseInternalBiz;

    /**
     * 查询采销费用金额
     *
     * @param queryFcArDTO
     * @return
     */
    public BigDecimal selectBuyerSum(QueryFcArDTO queryFcArDTO) {
        // Adds up notReceiveMoney over the buyer's matching expenses and subtracts the tally
        // unverified money of the matching registers. Registers are read only when at least one
        // expense exists, so with no expenses the result is zero even if registers exist. Example:
        // expenses 100 and 50 with a register tally of -30 give 150 - (-30) = 180. The absolute
        // value is returned, so a net of -20 comes back as 20. Every matched row must carry a
        // non-null amount, because the reduce adds the values directly.
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO), "参数不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO.getSettlementId()), "结算对象id不能为空");
        Assert.isTrue(StringUtils.isNotEmpty(queryFcArDTO.getSettlementType()), "结算对象类型不能为空");
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectBuyerSum(queryFcArDTO);
        BigDecimal totalMoney = new BigDecimal(0);
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            totalMoney = fcArExpenseList.stream().map(FcArExpense::getNotReceiveMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            List<FcFrRegister> registerList = fcFrRegisterService.selectBuyerSum(queryFcArDTO);
            if (CollUtil.isNotEmpty(registerList)) {
                totalMoney = BigDecimalUtil.subtract(totalMoney, registerList.stream().map(FcFrRegister::getTallyUnVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add));
            }
        }
        return totalMoney.abs();
    }

    /**
     * 核销基本校验
     *
     * @param fcFrRegisterDetailDTO
     * @param isUpdate
     */
    public void checkVerificationMoney(FcFrRegisterDetailDTO fcFrRegisterDetailDTO, boolean isUpdate) {
        // On update, the detail's own id is copied into notId and handed to queryYetReceiveMoney,
        // so the query can leave the row being edited out of the already-verified total. Without
        // this, the row's old amount would count against its new one.
        if (isUpdate) {
            fcFrRegisterDetailDTO.setNotId(fcFrRegisterDetailDTO.getDetailId());
        }
        //费用明细id
        Long arExpenseId = fcFrRegisterDetailDTO.getArExpenseId();
        //已核销的金额
        BigDecimal yetReceiveMoney = fcFrRegisterService.queryYetReceiveMoney(arExpenseId, fcFrRegisterDetailDTO.getNotId());
        // A null sum from the query means nothing has been verified yet, so it becomes zero.
        yetReceiveMoney = yetReceiveMoney == null ? BigDecimal.ZERO : yetReceiveMoney;
        FcArExpense fcArExpense = fcArExpenseService.getById(arExpenseId);
        //未核销的金额
        BigDecimal notReceiveMoney = new BigDecimal(BigInteger.ZERO);
        // If the expense id matches no row, the remaining amount stays zero and any nonzero
        // verification fails the assert below. Example: settlement 100 with 30 already verified
        // leaves 70, so verifying 80 or -80 fails while 70 passes. Both sides are compared as
        // absolute values, so negative return expenses are checked the same way.
        if (ObjectUtil.isNotNull(fcArExpense)) {
            notReceiveMoney = fcArExpense.getSettlementMoney().subtract(yetReceiveMoney);
        }
        // 校验本次收款金额不能大于未收款
        Assert.isTrue(BigDecimalUtils.lessEqual(fcFrRegisterDetailDTO.getVerificationMoney().abs(), notReceiveMoney.abs()), "本次核销金额必须小于等于未收金额");
    }

    /**
     * 判断订单是否开过票
     * @param orderInfoId
     * @return true：未查到已开票的费用 false：已查到
     */
    public Boolean selectIsInvoiced(Long orderInfoId) {
        // Returns true when the service finds no invoiced expense for the order and false as soon
        // as it finds one; a null order id fails the assert.
        Assert.isTrue(ObjectUtil.isNotNull(orderInfoId), "订单id不能为空");
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectIsInvoiced(orderInfoId);
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            return false;
        }
        return true;
    }

    /**
     * 保存销售费用
     *
     * @param fcArExpenseDTOList
     * @return
     */
    public List<SaveFcArExpenseVO> saveArSalesExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        // The first DTO's sourceBill picks the path for the whole list, so a caller must not mix
        // retail-order DTOs with other sources in one call.
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");
        String sourceBill = fcArExpenseDTOList.get(0).getSourceBill();
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        if (StringUtils.equalsIgnoreCase(sourceBill, FcArExpenseEnum.SourceBillEnum.RETAIL_ORDERS.getCode())) {
            // Retail orders are grouped by source bill number plus platform order number (tid),
            // for example the key "SO1_T9_", so each group is checked for duplicates against its
            // own stored rows.
            Map<String, List<FcArExpenseDTO>> fcArExpenseDTOListMap = fcArExpenseDTOList.stream().collect(Collectors.groupingBy(expense -> expense.getSourceBillNo() + "_" + expense.getTid() + "_"));
            fcArExpenseDTOListMap.forEach((key, fcArExpenseDTOS) -> {
                String ocOrderInfoCode = fcArExpenseDTOS.get(0).getSourceBillNo();
                String tid = fcArExpenseDTOS.get(0).getTid();
                // A platform order number is required on the retail path only; an empty tid fails
                // the whole call before any row is saved.
                Assert.isTrue(StringUtils.isNotEmpty(tid), "平台单号不能为空");
                // Two lookups feed getFcArExpenseList: rows for the order code and tid are used to
                // match item ids and SKUs, and rows for the source bill number are used to match
                // expense names.
                List<FcArExpense> listByOrderInfoCode = fcArExpenseService.queryByOrderInfoCodeAndTid(ocOrderInfoCode, tid);
                List<FcArExpense> arExpenseList = fcArExpenseService.queryBySourceBillNo(ocOrderInfoCode, tid);
                fcArExpenseList.addAll(this.getFcArExpenseList(listByOrderInfoCode, arExpenseList, fcArExpenseDTOS));
            });
        } else {
            // Outside retail orders the whole list is treated as one order, identified by the
            // first DTO's source bill number, and the name lookup passes an empty tid.
            String ocOrderInfoCode = fcArExpenseDTOList.get(0).getSourceBillNo();
            List<FcArExpense> listByOrderInfoCode = fcArExpenseService.queryByOrderInfoCode(ocOrderInfoCode);
            List<FcArExpense> arExpenseList = fcArExpenseService.queryBySourceBillNo(ocOrderInfoCode, "");
            fcArExpenseList.addAll(this.getFcArExpenseList(listByOrderInfoCode, arExpenseList, fcArExpenseDTOList));
        }

        // The customer's invoice remark is fetched once, from the first surviving row, and written
        // to every row; the lookup returns an empty string on failure, so the save still proceeds.
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            String invoiceRemark = this.getCusInvoiceRemark(fcArExpenseList.get(0));
            for (FcArExpense fcArExpense : fcArExpenseList) {
                // Every surviving row is a new insert and gets a fresh id and bill number.
                // Invoicing starts at status "1" with nothing invoiced and the whole settlement
                // money still to invoice.
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
                fcArExpense.setInvoiceStatus("1");
                fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0));
                fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
                fcArExpense.setCustomerInvoiceRemark(invoiceRemark);
                // Settlement way "2" leaves the full settlement money unreceived. Any other value,
                // null included, books it as already received. Only one of the two receive fields
                // is set here; the other keeps whatever the DTO carried.
                if (StringUtils.equalsIgnoreCase(fcArExpense.getSettlementWay(), "2")) {
                    fcArExpense.setNotReceiveMoney(fcArExpense.getSettlementMoney());
                } else {
                    fcArExpense.setYetReceiveMoney(fcArExpense.getSettlementMoney());
                }
                // For the exact expense name 应收货款, orderQty is overwritten with the settlement
                // quantity.
                if (StringUtils.equalsIgnoreCase("应收货款", fcArExpense.getMdmExpenseName())) {
                    fcArExpense.setOrderQty(fcArExpense.getSettlementQty());
                }
                fcArExpense.setCreateTime(new Date());
                fcArExpense.setUpdateTime(new Date());
                fcArExpense.setCreateUserName("SYSTEM");
                fcArExpense.setUpdateUserName("SYSTEM");

                // 计算专柜含税总成本 = 专柜含税成本 * 结算数量
                if (null != fcArExpense.getPsCounterPrice() && null != fcArExpense.getSettlementQty()) {
                    // The counter amount is set here only when both price and quantity are
                    // present. suppInternalExpense then clears costCurrency and sets the
                    // internal-trade flags, and the lines that follow recompute the counter
                    // amount.
                    fcArExpense.setPsCounterAmount(BigDecimalUtil.multiply(fcArExpense.getPsCounterPrice(), fcArExpense.getSettlementQty()));
                }

                // 是否挂内部往来
                this.suppInternalExpense(fcArExpense);

                //专柜含税金额=专柜含税成本*数量
                BigDecimal counterPrice = fcArExpense.getPsCounterPrice() != null ? fcArExpense.getPsCounterPrice() : BigDecimal.ZERO;
                // This recomputes the amount set above, treating a null price or a null settlement
                // quantity as zero.
                BigDecimal counterQty = fcArExpense.getSettlementQty() != null ? fcArExpense.getSettlementQty() : BigDecimal.ZERO;
                fcArExpense.setPsCounterAmount(counterPrice.multiply(counterQty));
            }

            // All rows of all groups go to the database in one saveBatch call, after ids and bill
            // numbers have been assigned.
            fcArExpenseService.saveBatch(fcArExpenseList);
        }
        // When every DTO was skipped as a duplicate, nothing is saved and an empty list is
        // returned instead of converted VOs.
        if (CollUtil.isNotEmpty(fcArExpenseList)) {
            return BeanConvertUtil.convertList(fcArExpenseList, SaveFcArExpenseVO.class);
        }
        return Lists.newArrayList();
    }

    /**
     * Always clears costCurrency. The internal flags are derived only when both the sale company
     * and the supply company are set; otherwise they keep the values copied from input.
     */
    private void suppInternalExpense(FcArExpense fcArExpense) {
        Long saleCompanyId = fcArExpense.getSaleCompanyId();
        Long supplyCompanyId = fcArExpense.getSupplyCompanyId();
        fcArExpense.setCostCurrency(null);
        if (saleCompanyId != null && supplyCompanyId != null) {
            // Different companies give isInternal 1 when neither stock out nor stock in result id
            // is set and -1 when either is; the same company gives NO. Example: sale 10, supply
            // 20, sgOutResultId 5 gives -1. createInternal treats -1 as an error state.
            fcArExpense.setIsInternal(!saleCompanyId.equals(supplyCompanyId) ?
                    (fcArExpense.getSgOutResultId() == null && fcArExpense.getSgInResultId() == null ? 1 : -1)
                    : FcCommonEnum.YesOrNoEnum.NO.getValue().intValue());
            // The status follows the same test: WAIT_SETTLEMENT when the companies differ and
            // NOT_SETTLEMENT when they match.
            fcArExpense.setInternalStatus(!saleCompanyId.equals(supplyCompanyId) ? FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue() : FcArExpenseEnum.InternalStatusEnum.NOT_SETTLEMENT.getValue());
        }
    }

    /**
     * Returns only the entities to insert; stored rows are read for comparison and never changed
     * here. listByOrderInfoCode is matched by item id and by SKU, and arExpenseList by expense
     * name. A DTO may produce zero, one or several entities, and 应收货款 rows that complete an
     * order's quantity are split by handleExpenseTail.
     */
    public List<FcArExpense> getFcArExpenseList(List<FcArExpense> listByOrderInfoCode, List<FcArExpense> arExpenseList, List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        for (FcArExpenseDTO expenseDTO : fcArExpenseDTOList) {
            // 非赠品或零售订单：按已有费用的明细和商品去重
            if (StringUtils.equalsIgnoreCase(expenseDTO.getIsGift(), "0") || StringUtils.equalsIgnoreCase(expenseDTO.getSourceBill(), FcArExpenseEnum.SourceBillEnum.RETAIL_ORDERS.getCode())) {
                // The matching below runs only when the order already has stored rows; otherwise
                // the DTO goes straight to the tail check.
                if (CollUtil.isNotEmpty(listByOrderInfoCode)) {
                    // A stored row with the same non-empty item id means the line is already
                    // booked, so the DTO is skipped entirely. Empty item ids on either side never
                    // match.
                    FcArExpense fcArExpense = listByOrderInfoCode.stream().filter(arExpense -> StringUtils.isNotEmpty(arExpense.getItemsId()) && StringUtils.isNotEmpty(expenseDTO.getItemsId()) && StringUtils.equalsIgnoreCase(expenseDTO.getItemsId(), arExpense.getItemsId())).findAny().orElse(null);
                    if (null != fcArExpense) {
                        continue;
                    }
                    // flag stays true when no stored row matches. A match needs equal SKU code,
                    // gift flag and composition flag. For composition flag "1" the composition SKU
                    // must match too; for "0" it is not compared.
                    boolean flag = true;
                    for (FcArExpense oldExpense : listByOrderInfoCode) {
                        if (StringUtils.equalsIgnoreCase(expenseDTO.getPsSkuCode(), oldExpense.getPsSkuCode()) && StringUtils.equalsIgnoreCase(expenseDTO.getIsGift(), oldExpense.getIsGift())
                                && StringUtils.equalsIgnoreCase(expenseDTO.getIsCompositionDetails(), oldExpense.getIsCompositionDetails())
                                && (StringUtils.equalsIgnoreCase("0", expenseDTO.getIsCompositionDetails()) || (StringUtils.equalsIgnoreCase("1", expenseDTO.getIsCompositionDetails()) && StringUtils.equalsIgnoreCase(expenseDTO.getCompositionSkuCode(), oldExpense.getCompositionSkuCode())))) {
                            flag = false;
                            // One entity is added for each stored row that matches, and the tail
                            // check counts that stored row's quantity and settlement money
                            // together with the DTO's.
                            if (this.isNeedHandleTail(expenseDTO, oldExpense)) {
                                this.handleExpenseTail(fcArExpenseList, expenseDTO, oldExpense.getSettlementMoney());
                            } else {
                                FcArExpense expense = new FcArExpense();
                                BeanUtil.copyProperties(expenseDTO, expense);
                                expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                                fcArExpenseList.add(expense);
                            }
                        }
                    }
                    // With no stored match, the DTO is checked for a tail on its own quantity and
                    // money.
                    if (flag) {
                        if (this.isNeedHandleTail(expenseDTO, null)) {
                            this.handleExpenseTail(fcArExpenseList, expenseDTO, null);
                        } else {
                            FcArExpense expense = new FcArExpense();
                            BeanUtil.copyProperties(expenseDTO, expense);
                            expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                            fcArExpenseList.add(expense);
                        }
                    }
                } else {
                    // With no stored rows for the order, the DTO is added as is or split by the
                    // tail check; this branch does not copy ocOrderInfoStatus into
                    // orderInfoStatus.
                    if (this.isNeedHandleTail(expenseDTO, null)) {
                        this.handleExpenseTail(fcArExpenseList, expenseDTO, null);
                    } else {
                        FcArExpense expense = new FcArExpense();
                        BeanUtil.copyProperties(expenseDTO, expense);
                        fcArExpenseList.add(expense);
                    }
                }
            } else {
                // This branch handles gift lines (isGift other than "0") from sources other than
                // retail orders; they are compared by expense name only.
                FcArExpense expense = new FcArExpense();
                BeanUtil.copyProperties(expenseDTO, expense);
                expense.setOrderInfoStatus(expenseDTO.getOcOrderInfoStatus());
                //非应收货款的费用：同名费用已存在则不再添加
                if (!StringUtils.containsIgnoreCase(expense.getMdmExpenseName(), "应收货款")) {
                    // A stored row with the same expense name, ignoring case, suppresses the new
                    // line; when no rows are stored for the source bill it is always added.
                    if (CollUtil.isNotEmpty(arExpenseList)) {
                        FcArExpense fcArExpense = arExpenseList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getMdmExpenseName(), expense.getMdmExpenseName())).findAny().orElse(null);
                        if (ObjectUtil.isNull(fcArExpense)) {
                            fcArExpenseList.add(expense);
                        }
                    } else {
                        fcArExpenseList.add(expense);
                    }
                } else {
                    // Names containing 应收货款 skip the name check and are always added.
                    fcArExpenseList.add(expense);
                }
            }
        }
        return fcArExpenseList;
    }

    /**
     * Performs the same id, bill number, invoice and receipt stamping as saveArSalesExpense, but
     * with no duplicate check, tail split, customer invoice remark, counter amount or internal
     * flags.
     */
    public void saveArSalesExpenseForOms(List<FcArExpenseDTO> fcArExpenseDTOList) {
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");
        List<FcArExpense> list = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        list.stream().forEach(fcArExpense -> {
            fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
            fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            fcArExpense.setInvoiceStatus("1");
            fcArExpense.setYetInvoiceMoney(BigDecimal.valueOf(0));
            fcArExpense.setNotInvoiceMoney(fcArExpense.getSettlementMoney());
            if (StringUtils.equalsIgnoreCase(fcArExpense.getSettlementWay(), "2")) {
                fcArExpense.setNotReceiveMoney(fcArExpense.getSettlementMoney());
            } else {
                fcArExpense.setYetReceiveMoney(fcArExpense.getSettlementMoney());
            }
            if (StringUtils.equalsIgnoreCase("应收货款", fcArExpense.getMdmExpenseName())) {
                fcArExpense.setOrderQty(fcArExpense.getSettlementQty());
            }
            fcArExpense.setCreateTime(new Date());
            fcArExpense.setUpdateTime(new Date());
            fcArExpense.setCreateUserName("SYSTEM");
            fcArExpense.setUpdateUserName("SYSTEM");

        });

        // The whole converted list is inserted in one batch; an empty input has already failed the
        // assert.
        fcArExpenseService.saveBatch(list);
    }

    /**
     * 处理尾差
     */
    private void handleExpenseTail(List<FcArExpense> list, FcArExpenseDTO item, BigDecimal tail) {
        FcArExpense old = new FcArExpense();
        FcArExpense tailFcArExpense = new FcArExpense();
        BeanUtil.copyProperties(item, old);
        BeanUtil.copyProperties(item, tailFcArExpense);

        old.setOrderInfoStatus(item.getOcOrderInfoStatus());
        tailFcArExpense.setOrderInfoStatus(item.getOcOrderInfoStatus());

        // Example with tail null: quantity 3 at price 3.33 with itemsTotal 10.00 gives old
        // quantity 2 and money 6.66. The remainder is 10.00 - 6.66 = 3.34, so the rows are 6.66
        // and 3.34.
        if (BigDecimalUtils.equal(new BigDecimal(1), item.getSettlementQty())) {
            old.setSettlementQty(item.getSettlementQty());
        } else {
            old.setSettlementQty(BigDecimalUtil.subtract(item.getSettlementQty(), new BigDecimal(1)));
        }
        old.setSettlementMoney(BigDecimalUtils.getValue(BigDecimalUtil.multiply(old.getSettlementQty(), old.getSettlementPrice())));
        // When a nonzero stored amount is passed, it is deducted as well, so the new rows plus the
        // stored row together reach itemsTotalMoney. From here on, the tail parameter holds the
        // remainder, not the stored amount.
        if (ObjectUtil.isNotNull(tail) && BigDecimalUtil.isNotZero(tail)) {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(),
                    old.getSettlementMoney().add(tail));
        } else {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(),
                    old.getSettlementMoney());
        }
        // Derived fields for old: beforeDiscount = quantity × supply price, discount =
        // beforeDiscount - settlement, gross profit = settlement - outMoney, operator profit =
        // settlement - psCostMoney. Each rate is profit / settlement × 100.
        old.setBeforeDiscountMoney(BigDecimalUtil.multiply(old.getSettlementQty(), old.getPsSupplyPrice()));
        old.setDiscountMoney(BigDecimalUtil.subtract(old.getBeforeDiscountMoney(), old.getSettlementMoney()));
        old.setGrossProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getOutMoney()));
        old.setGrossProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(old.getGrossProfit(), old.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        old.setOperatorProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getPsCostMoney()));
        old.setOperatorProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(old.getOperatorProfit(), old.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        old.setOrderMoney(old.getSettlementMoney());


        // The tail row always has quantity 1; its settlement money and settlement price are both
        // the remainder. The price is set after the profit fields, which do not read it.
        tailFcArExpense.setSettlementQty(new BigDecimal(1));
        tailFcArExpense.setSettlementMoney(tail);
        tailFcArExpense.setBeforeDiscountMoney(BigDecimalUtil.multiply(tailFcArExpense.getSettlementQty(), tailFcArExpense.getPsSupplyPrice()));
        tailFcArExpense.setDiscountMoney(BigDecimalUtil.subtract(tailFcArExpense.getBeforeDiscountMoney(), tailFcArExpense.getSettlementMoney()));
        tailFcArExpense.setGrossProfit(BigDecimalUtil.subtract(tailFcArExpense.getSettlementMoney(), tailFcArExpense.getOutMoney()));
        tailFcArExpense.setGrossProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(tailFcArExpense.getGrossProfit(), tailFcArExpense.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        tailFcArExpense.setOperatorProfit(BigDecimalUtil.subtract(tailFcArExpense.getSettlementMoney(), tailFcArExpense.getPsCostMoney()));
        tailFcArExpense.setOperatorProfitRate(BigDecimalUtil
                .multiply(BigDecimalUtil
                                .divide(tailFcArExpense.getOperatorProfit(), tailFcArExpense.getSettlementMoney()),
                        BigDecimal.valueOf(100L)));
        tailFcArExpense.setSettlementPrice(tail);
        tailFcArExpense.setOrderMoney(tailFcArExpense.getSettlementMoney());
        // With a DTO quantity of 1 there is no separate tail row: the remainder is folded into
        // old, its derived fields are recomputed and only old is added. Example: a stored row of
        // 6.66 and a DTO of 1 at 3.33 with itemsTotal 10.00 give a remainder of 0.01, so old
        // becomes 3.34. beforeDiscountMoney is left unchanged.
        if (BigDecimalUtils.equal(new BigDecimal(1), item.getSettlementQty())) {
            old.setSettlementMoney(old.getSettlementMoney().add(tail));
            old.setOrderMoney(old.getSettlementMoney());
            old.setDiscountMoney(BigDecimalUtil.subtract(old.getBeforeDiscountMoney(), old.getSettlementMoney()));
            old.setGrossProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getOutMoney()));
            old.setGrossProfitRate(BigDecimalUtil
                    .multiply(BigDecimalUtil
                                    .divide(old.getGrossProfit(), old.getSettlementMoney()),
                            BigDecimal.valueOf(100L)));
            old.setOperatorProfit(BigDecimalUtil.subtract(old.getSettlementMoney(), old.getPsCostMoney()));
            old.setOperatorProfitRate(BigDecimalUtil
                    .multiply(BigDecimalUtil
                                    .divide(old.getOperatorProfit(), old.getSettlementMoney()),
                            BigDecimal.valueOf(100L)));
            list.add(old);
        } else {
            list.add(old);
            list.add(tailFcArExpense);
        }
    }

    /**
     * 是否要处理尾差
     */
    private boolean isNeedHandleTail(FcArExpenseDTO item, FcArExpense add) {

        // Only rows named exactly 应收货款 are ever split; every other expense returns false at once.
        if (!StringUtils.equalsIgnoreCase("应收货款", item.getMdmExpenseName())) {
            return false;
        }

        BigDecimal tail;
        BigDecimal num;
        // With a matched stored row: remainder = itemsTotal - (DTO money + stored money), and the
        // counted quantity is the sum of both quantities. Otherwise only the DTO is counted. The
        // DTO's settlement money, settlement quantity and order quantity must be non-null here.
        if (ObjectUtil.isNotNull(add)) {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(), item.getSettlementMoney().add(add.getSettlementMoney()));
            num = item.getSettlementQty().add(add.getSettlementQty());
        } else {
            tail = BigDecimalUtil.subtract(item.getItemsTotalMoney(), item.getSettlementMoney());
            num = item.getSettlementQty();
        }

        // True only when this DTO completes the order quantity (orderQty truncated to an int) and
        // money is still missing or in excess. Example: orderQty 3, stored quantity 2 with money
        // 6.66, DTO quantity 1 with money 3.33, itemsTotal 10.00 gives count 3 and remainder 0.01,
        // so true.
        if (BigDecimalUtils.equal(BigDecimal.valueOf(item.getOrderQty().intValue()), num) &&
                BigDecimalUtil.isNotZero(tail)) {
            return true;
        }

        return false;
    }

    /**
     * 保存应收费用单
     */
    public void saveArSalesReturnExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        // Inserts every return row with no duplicate check. Unlike the sales path, invoice and
        // receipt amounts are not derived here and stay as converted from the DTOs.
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenseDTOList), "参数不能为空");

        FcArExpenseDTO fcArExpenseDTO = fcArExpenseDTOList.get(0);

        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseList.forEach(expense -> {
            FcArExpenseDTO param = new FcArExpenseDTO();
            // The lookup uses the row's ocOrderInfoCode as the source bill number together with
            // its source SKU code. The first stored match, if any, is linked through
            // fcArExpenseId.
            param.setSourceBillNo(expense.getOcOrderInfoCode());
            param.setSourceSkuCode(expense.getSourceSkuCode());
            List<FcArExpense> fcArExpenseListTmp = fcArExpenseService.queryArExpense(param);
            if (CollUtil.isNotEmpty(fcArExpenseListTmp)) {
                FcArExpense fcArExpense = fcArExpenseListTmp.get(0);
                expense.setFcArExpenseId(fcArExpense.getId());
            }
            // Each row gets a fresh id, a YS bill number and invoice status "1". The counter
            // amount treats a null price or quantity as zero.
            expense.setId(idSequenceGenerator.generateId(FcArExpense.class));
            expense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            expense.setInvoiceStatus("1");
            //柜台价 * 结算数量
            BigDecimal psCounterPrice = expense.getPsCounterPrice();
            psCounterPrice = ObjectUtil.isNotNull(psCounterPrice) ? psCounterPrice : BigDecimal.ZERO;
            BigDecimal settlementQty = expense.getSettlementQty();
            settlementQty = ObjectUtil.isNotNull(settlementQty) ? settlementQty : BigDecimal.ZERO;

            expense.setPsCounterAmount(psCounterPrice.multiply(settlementQty));
            // Base system values are set first. Every row then takes the order status of the first
            // DTO, and the internal flags are derived from its own companies.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(expense);

            expense.setOrderInfoStatus(fcArExpenseDTO.getOcOrderInfoStatus());
            suppInternalExpense(expense);

        });
        fcArExpenseService.saveBatch(fcArExpenseList);
    }

    /**
     * 查询应收核销匹配信息
     */
    public List<FcArExpenseQueryDTO> queryFcArExpenseQueryDTO(List<Long> arExpenseIdList) {

        // Loads the expenses one by one with getById, so the number of queries equals the number
        // of ids. The list keeps the input order, and each entry gets its own id set explicitly as
        // arExpenseId.
        List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList = new ArrayList<>();

        for (int i = 0; i < arExpenseIdList.size(); i++) {

            Long expenseId = arExpenseIdList.get(i);

            FcArExpense fcArExpense = fcArExpenseService.getById(expenseId);

            FcArExpenseQueryDTO fcArExpenseQueryDTO = new FcArExpenseQueryDTO();

            BeanConvertUtil.copyProperties(fcArExpense, fcArExpenseQueryDTO);

            fcArExpenseQueryDTO.setArExpenseId(expenseId);

            // The amount still open for verification is worked out by FcFrRegisterBiz from the
            // copied expense fields.
            BigDecimal canVerificationMoney = fcFrRegisterBiz.calculateCanVerificationMoney(fcArExpenseQueryDTO);

            fcArExpenseQueryDTO.setCanVerificationMoney(canVerificationMoney);

            fcArExpenseQueryDTOList.add(fcArExpenseQueryDTO);
        }

        return fcArExpenseQueryDTOList;
    }

    /**
     * 订单自动核销 销售
     */
    @LogAnnotation
    public void verificationOrderArSalesExpense(QueryFcArDTO queryFcArDTO) {
        // Settles the order's expenses against its unverified registers in memory and saves
        // everything in one service call at the end. When the order has no such register, the
        // method writes nothing, not even the zero-money expense updates.
        Assert.isTrue(ObjectUtil.isNotNull(queryFcArDTO.getOrderInfoId()), "订单id不能为空");
        //查询未抵扣的 登记单
        List<FcFrRegister> registersList = fcFrRegisterService.selectNotDeductionByOrderId(queryFcArDTO.getOrderInfoId());
        //查询应收费用
        List<FcArExpense> expenseList = fcArExpenseService.selectByOrderId(queryFcArDTO.getOrderInfoId(), "1", "1");
        // Expenses whose settlement money is zero are collected up front so they can be closed
        // without moving any money.
        List<FcArExpense> expenseZeroList = expenseList.stream().filter(expense -> BigDecimalUtil.isZero(expense.getSettlementMoney())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(registersList)) {

            List<FcArExpense> fcArExpenseList = new ArrayList<>();
            List<FcFrRegister> fcFrRegisterList = new ArrayList<>();
            List<FcFrRegisterDetail> fcFrRegisterDetailList = new ArrayList<>();

            //金额为0的 费用直接变为已收票
            expenseZeroList.stream().forEach(expenseZero -> {
                expenseZero.setOfficialReceiptStatus("2");
                fcArExpenseList.add(expenseZero);
                // Each zero-money expense gets a detail with a verification amount of zero against
                // the first register in the list.
                fcFrRegisterDetailList.add(getFcFrRegisterDetail(expenseZero.getId(), registersList.get(0).getId(), BigDecimal.ZERO, expenseZero));
            });

            // Expenses form the outer loop and registers the inner one. Both objects are mutated
            // in place, so later pairings see the reduced balances. Example: register A 100 with
            // expenses E1 60 and E2 70. E1 takes 60 and leaves A at 40 with status "2". E2 then
            // takes 40, leaving 30 unreceived with status "3", and A drops to 0 with status "3".
            expenseList.stream().forEach(expense -> {
                registersList.stream().forEach(register -> {
                    //登记未不动金额是否大于0并且费用的未不动金额是否大于0
                    BigDecimal shouldUnVerificationMoney = register.getShouldUnVerificationMoney();
                    BigDecimal notReceiveMoney = expense.getNotReceiveMoney();
                    // A pairing moves money only when both the register's remaining amount and the
                    // expense's unreceived amount are positive.
                    if (BigDecimalUtils.greaterThan(shouldUnVerificationMoney, BigDecimal.ZERO) && BigDecimalUtils.greaterThan(notReceiveMoney, BigDecimal.ZERO)) {
                        //登记未不动金额是否大于等于费用的未不动金额
                        if (BigDecimalUtils.greaterEqual(shouldUnVerificationMoney, notReceiveMoney)) {
                            //登记未不动 - 费用的未不动 = 登记最终未不动
                            register.setShouldUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, notReceiveMoney));
                            // The register's charge-off status becomes "3" once its remaining
                            // amount reaches zero and "2" while some is left.
                            register.setChargeOffStatus(BigDecimalUtils.equal(register.getShouldUnVerificationMoney(), BigDecimal.ZERO) ? "3" : "2");
                            //已开票
                            //已收款金额 = 已收款金额 + 费用未收款金额（费用未不动金额）
                            expense.setYetReceiveMoney(expense.getYetReceiveMoney().add(notReceiveMoney));
                            //剩余未收款金额为0
                            expense.setNotReceiveMoney(BigDecimal.valueOf(0));
                            // This branch always clears the expense completely, so its receipt
                            // status is "2" and the detail records the expense's whole unreceived
                            // amount.
                            expense.setOfficialReceiptStatus("2");

                            fcFrRegisterList.add(register);
                            fcArExpenseList.add(expense);

                            fcFrRegisterDetailList.add(getFcFrRegisterDetail(expense.getId(), register.getId(), notReceiveMoney, expense));

                        } else {
                            //如果登记未不动小于费用未不动金额  登记最终未不动等于0 全部已开票
                            register.setShouldUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, shouldUnVerificationMoney));
                            // The register had less than the expense needed, so its remaining
                            // amount is subtracted from itself and ends at zero, and its status is
                            // "3".
                            register.setChargeOffStatus(BigDecimalUtils.equal(register.getShouldUnVerificationMoney(), BigDecimal.ZERO) ? "3" : "2");

                            //已收款金额 = 已收款金额 + 登记原始未不动金额
                            expense.setYetReceiveMoney(expense.getYetReceiveMoney().add(shouldUnVerificationMoney));
                            // The expense receives only the register's remaining amount. Example:
                            // 70 unreceived against 40 leaves 30 and status "3"; an exact match
                            // would leave status "2".
                            expense.setNotReceiveMoney(BigDecimalUtil.subtract(expense.getNotReceiveMoney(), shouldUnVerificationMoney));
                            expense.setOfficialReceiptStatus(BigDecimalUtils.equal(expense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                            fcFrRegisterList.add(register);
                            fcArExpenseList.add(expense);

                            fcFrRegisterDetailList.add(getFcFrRegisterDetail(expense.getId(), register.getId(), shouldUnVerificationMoney, expense));
                        }
                    } else {
                        // A pairing that cannot move money still marks an expense with zero
                        // unreceived as status "2", so an expense that is already paid gets
                        // closed.
                        if (BigDecimalUtils.equal(notReceiveMoney, BigDecimal.ZERO)) {
                            expense.setOfficialReceiptStatus("2");
                            fcArExpenseList.add(expense);
                        }
                    }
                });
            });

            //登记方式为 4 的登记单单独核销
            List<FcFrRegister> tallyFrList = registersList.stream().filter(register -> "4".equals(register.getReceiptsWay())).distinct().collect(Collectors.toList());
            // The second pass takes only registers with receipts way "4", and the expenses it uses
            // come from selectBuyerSum for the same query, not just the order's own expenses.
            if (CollUtil.isNotEmpty(tallyFrList)) {
                List<FcArExpense> tallExpenseList = fcArExpenseService.selectBuyerSum(queryFcArDTO);

                // Same nested pairing as above, but with negative amounts, using the register's
                // tally unverified money.
                tallExpenseList.stream().forEach(tallExpense -> {
                    tallyFrList.stream().forEach(tallRegister -> {
                        //登记未不动金额是否小于0并且费用的未不动金额是否小于0
                        BigDecimal shouldUnVerificationMoney = tallRegister.getTallyUnVerificationMoney();
                        BigDecimal notReceiveMoney = tallExpense.getNotReceiveMoney();
                        // Both sides must be below zero. A pair where either side is zero or
                        // positive is skipped without any status change.
                        if (BigDecimalUtils.greaterThan(BigDecimal.ZERO, shouldUnVerificationMoney) && BigDecimalUtils.greaterThan(BigDecimal.ZERO, notReceiveMoney)) {
                            //费用的未不动金额是否大于等于登记未不动金额
                            if (BigDecimalUtils.greaterEqual(notReceiveMoney, shouldUnVerificationMoney)) {
                                //登记未不动 - 费用的未不动 = 登记最终未不动
                                tallRegister.setTallyUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, notReceiveMoney));
                                //已收款金额 = 已收款金额 + 费用未收款金额（费用未不动金额）
                                tallExpense.setYetReceiveMoney(tallExpense.getYetReceiveMoney().add(notReceiveMoney));
                                //剩余未收款金额为0
                                tallExpense.setNotReceiveMoney(BigDecimal.valueOf(0));
                                // notReceiveMoney >= the register amount means the expense is the
                                // smaller in magnitude. Example: expense -30 and register -50
                                // leave the register at -50 - (-30) = -20 and the expense fully
                                // cleared, so this status is always "2".
                                tallExpense.setOfficialReceiptStatus(BigDecimalUtils.equal(tallExpense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                                fcFrRegisterList.add(tallRegister);
                                fcArExpenseList.add(tallExpense);
                                fcFrRegisterDetailList.add(getFcFrRegisterDetail(tallExpense.getId(), tallRegister.getId(), notReceiveMoney, tallExpense));
                            } else {
                                //登记最终未不动等于0
                                tallRegister.setTallyUnVerificationMoney(BigDecimalUtil.subtract(shouldUnVerificationMoney, shouldUnVerificationMoney));
                                //已收款金额 = 已收款金额 + 登记原始未不动金额
                                tallExpense.setYetReceiveMoney(tallExpense.getYetReceiveMoney().add(shouldUnVerificationMoney));
                                // Here the register is the smaller in magnitude and ends at zero.
                                // Example: expense -80 and register -50 leave the expense at -80 -
                                // (-50) = -30 with status "3".
                                tallExpense.setNotReceiveMoney(BigDecimalUtil.subtract(tallExpense.getNotReceiveMoney(), shouldUnVerificationMoney));
                                tallExpense.setOfficialReceiptStatus(BigDecimalUtils.equal(tallExpense.getNotReceiveMoney(), BigDecimal.ZERO) ? "2" : "3");
                                fcFrRegisterList.add(tallRegister);
                                fcArExpenseList.add(tallExpense);
                                fcFrRegisterDetailList.add(getFcFrRegisterDetail(tallExpense.getId(), tallRegister.getId(), shouldUnVerificationMoney, tallExpense));
                            }
                        }
                    });
                });
            }

            //按 id 去重，保留最后一次修改
            List<FcArExpense> newFcArExpenseList = new ArrayList<>(fcArExpenseList.stream().collect(Collectors.toMap(FcArExpense::getId, expense -> expense, (o1, o2) -> o2)).values());
            // The same objects were appended once per pairing, so keeping the last entry per id
            // still holds each object's final state. Details are not deduplicated: there is one
            // per pairing that moved money, plus one per zero-money expense.
            List<FcFrRegister> newFcFrRegisterList = new ArrayList<>(fcFrRegisterList.stream().collect(Collectors.toMap(FcFrRegister::getId, register -> register, (o1, o2) -> o2)).values());
            // Expenses, registers and new details go to the service together in one call.
            fcArExpenseService.verificationOrderArSalesExpense(newFcArExpenseList, newFcFrRegisterList, fcFrRegisterDetailList);

            //记录日志
            newFcFrRegisterList.stream().forEach(register -> {
                // Only registers changed in one of the passes get an "订单出库-自动核销" log entry.
                InnerLog.addLog(register.getId(), "订单出库-自动核销", InnerLogTypeEnum.FC_FR_REGISTER.getCode(),  null,"修改");
            });
        }
    }

    //获取应收费用金额明细数据
    private FcFrRegisterDetail getFcFrRegisterDetail(Long arExpenseId, Long frRegisterId, BigDecimal verificationMoney, FcArExpense expense) {
        // Builds one verification line linking an expense to a register. Source type and source
        // bill type are "16" and settlement type is "1". The customer fields come from the
        // expense's settlement object, and base system values are applied last.
        FcFrRegisterDetail fcFrRegisterDetail = new FcFrRegisterDetail();
        fcFrRegisterDetail.setId(idSequenceGenerator.generateId(FcFrRegisterDetail.class));
        fcFrRegisterDetail.setArExpenseId(arExpenseId);
        fcFrRegisterDetail.setFrRegisterId(frRegisterId);
        fcFrRegisterDetail.setVerificationMoney(verificationMoney);

        fcFrRegisterDetail.setSourceBillNo(expense.getBillNo());
        //应收费用
        fcFrRegisterDetail.setSourceType("16");
        fcFrRegisterDetail.setSourceBillType("16");
        fcFrRegisterDetail.setSettlementType("1");

        fcFrRegisterDetail.setCusCustomerId(expense.getSettlementId());
        fcFrRegisterDetail.setCusCustomerName(expense.getSettlementName());
        fcFrRegisterDetail.setCusCustomerCode(expense.getSettlementCode());

        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcFrRegisterDetail);

        return fcFrRegisterDetail;
    }

    /**
     * 应收费用查询,
     *
     * @param queryFcArExpenseDTO
     * @return
     */
    public List<FcArExpenseVO> selectFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO, Predicate<FcArExpenseVO> predicate) {
        // Settlement type "1" requires the isGreaterThanZero flag. The next check clears the flag
        // for receipts way "4" or settlement way "2", so those queries run without it.
        if ("1".equals(queryFcArExpenseDTO.getSettlementType()) && ObjectUtil.isNull(queryFcArExpenseDTO.getIsGreaterThanZero())) {
            throw new IllegalArgumentException("现结时,实收金额是否大于0不能为空");
        }
        if ("4".equals(queryFcArExpenseDTO.getReceiptsWay())
                || "2".equals(queryFcArExpenseDTO.getSettlementWay())) {
            queryFcArExpenseDTO.setIsGreaterThanZero(null);
        }

        List<FcArExpenseVO> fcArExpenseListVo = BeanConvertUtil.convertList(fcArExpenseService.selectFcArExpenseByParam(queryFcArExpenseDTO), FcArExpenseVO.class);

        if (CollUtil.isNotEmpty(fcArExpenseListVo)) {
            List<FcArExpenseVO> filterFcArExpenseListVo = new ArrayList<>(fcArExpenseListVo.size());
            fcArExpenseListVo.stream().forEach(expense -> {
                // A null predicate keeps every row. The kept list holds the same objects, so the
                // normalisation applied after the add still shows in the result.
                if (predicate == null || predicate.test(expense)) {
                    filterFcArExpenseListVo.add(expense);
                }
                // Each money and price field goes through BigDecimalUtils.getValue before the rows
                // are returned, whether or not the row passed the predicate.
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsSupplyPrice(BigDecimalUtils.getValue(expense.getPsSupplyPrice()));
                expense.setDiscount(BigDecimalUtils.getValue(expense.getDiscount()));
                expense.setSettlementPrice(BigDecimalUtils.getValue(expense.getSettlementPrice()));
                expense.setOrderMoney(BigDecimalUtils.getValue(expense.getOrderMoney()));
                expense.setSettlementMoney(BigDecimalUtils.getValue(expense.getSettlementMoney()));
                expense.setDiscountMoney(BigDecimalUtils.getValue(expense.getDiscountMoney()));
                expense.setRedDeductibleMoney(BigDecimalUtils.getValue(expense.getRedDeductibleMoney()));
                expense.setNotRedDeductibleMoney(BigDecimalUtils.getValue(expense.getNotRedDeductibleMoney()));
                expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                expense.setPsCostPrice(BigDecimalUtils.getValue(expense.getPsCostPrice()));
                expense.setPsCostMoney(BigDecimalUtils.getValue(expense.getPsCostMoney()));
                expense.setOutPrice(BigDecimalUtils.getValue(expense.getOutPrice()));
                expense.setOutMoney(BigDecimalUtils.getValue(expense.getOutMoney()));
                expense.setInPrice(BigDecimalUtils.getValue(expense.getInPrice()));
                expense.setInMoney(BigDecimalUtils.getValue(expense.getInMoney()));
                expense.setBeforeDiscountMoney(BigDecimalUtils.getValue(expense.getBeforeDiscountMoney()));
                //已开票金额、未开票金额、云仓入库金额、未入库金额
                expense.setYetInvoiceMoney(BigDecimalUtils.getValue(expense.getYetInvoiceMoney()));
                expense.setNotInvoiceMoney(BigDecimalUtils.getValue(expense.getNotInvoiceMoney()));
                expense.setYetReceiveMoney(BigDecimalUtils.getValue(expense.getYetReceiveMoney()));
                expense.setNotReceiveMoney(BigDecimalUtils.getValue(expense.getNotReceiveMoney()));
                expense.setCanVerificationMoney(BigDecimalUtils.getValue(expense.getCanVerificationMoney()));
            });
            fcArExpenseListVo = filterFcArExpenseListVo;
        }
        return fcArExpenseListVo;
    }

    public PageResult selectFcArExpenseForInvoice(QueryFcArExpenseForInvoiceDTO queryFcArExpenseDTO) {
        // Only rules with status "1" count. Rule id 1 sets isSelectInvoice to 1 and id 2 sets it
        // to 0; id 3 sets isSelectBrand to 1 and id 4 sets it to 0. When both rules of a pair are
        // active, the one later in the list wins.
        List<FcArExpenseRule> expenseRuleList = fcArExpenseRuleService.list().stream().filter(fcArExpenseRule -> fcArExpenseRule.getStatus().equals("1")).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(expenseRuleList)) {
            for (FcArExpenseRule rule : expenseRuleList) {
                if (rule.getId().equals(1L)) {
                    queryFcArExpenseDTO.setIsSelectInvoice(1);
                } else if (rule.getId().equals(2L)) {
                    queryFcArExpenseDTO.setIsSelectInvoice(0);
                } else if (rule.getId().equals(3L) || rule.getId().equals(4L)) {
                    if (rule.getId().equals(3L)) {
                        queryFcArExpenseDTO.setIsSelectBrand(1);
                    } else {
                        queryFcArExpenseDTO.setIsSelectBrand(0);
                    }
                }
            }
        }
        List<FcArExpenseVO> fcArExpenseListVo = new ArrayList<>();
        // Multi-value text filters are split into lists with a union flag before the query is
        // built.
        covertQueryDTO(queryFcArExpenseDTO);

        // The customer lookup must succeed and return content, or the call fails with the remote
        // description or "查询客户信息失败".
        ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(queryFcArExpenseDTO.getSettlementId());
        Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
        CustomerVO customerVO = customerVOApiResponse.getContent();
        Assert.notNull(customerVO, "查询客户信息失败");

        // Internal expense marker: 1 = internal
        if (StrUtil.equals(customerVO.getCustomerCategory(), CustomerCategoryEnum.INTERNAL_COMPANY.getCode())) {
            queryFcArExpenseDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
        } else {
            queryFcArExpenseDTO.setIsInternal(FcCommonEnum.YesOrNoEnum.NO.getValue());
        }

        Page<FcArExpenseDTO> page = new Page<>(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize());
        // An invoice number filter is first resolved to expense ids. When none match, an empty
        // page is returned with the fresh page's total, so the main query is skipped.
        if (StringUtils.isNotBlank(queryFcArExpenseDTO.getInvoiceNo())) {
            List<Long> expenseIdList = outputInvoiceExpenseDetailService.queryByInvoice(queryFcArExpenseDTO);
            if (!CollUtil.isNotEmpty(expenseIdList)) {
                return new PageResult(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize(), page.getTotal()).setData(new ArrayList<>());
            }
            queryFcArExpenseDTO.setExpenseIds(expenseIdList);
        }

        // The page object is passed to the service, and the total returned below is read from it
        // after the query.
        IPage<FcArExpenseDTO> iPage = fcArExpenseService.selectFcArExpenseForInvoice(page, queryFcArExpenseDTO);
        if (CollUtil.isNotEmpty(iPage.getRecords())) {
            fcArExpenseListVo = BeanConvertUtil.convertList(iPage.getRecords(), FcArExpenseVO.class);
            if (CollUtil.isNotEmpty(fcArExpenseListVo)) {
                fcArExpenseListVo.stream().forEach(expense -> {
                    expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                    expense.setPsSupplyPrice(BigDecimalUtils.getValue(expense.getPsSupplyPrice()));
                    expense.setDiscount(BigDecimalUtils.getValue(expense.getDiscount()));
                    expense.setSettlementPrice(BigDecimalUtils.getValue(expense.getSettlementPrice()));
                    expense.setOrderMoney(BigDecimalUtils.getValue(expense.getOrderMoney()));
                    expense.setSettlementMoney(BigDecimalUtils.getValue(expense.getSettlementMoney()));
                    expense.setDiscountMoney(BigDecimalUtils.getValue(expense.getDiscountMoney()));
                    expense.setRedDeductibleMoney(BigDecimalUtils.getValue(expense.getRedDeductibleMoney()));
                    expense.setNotRedDeductibleMoney(BigDecimalUtils.getValue(expense.getNotRedDeductibleMoney()));
                    expense.setPsCounterPrice(BigDecimalUtils.getValue(expense.getPsCounterPrice()));
                    expense.setPsCostPrice(BigDecimalUtils.getValue(expense.getPsCostPrice()));
                    expense.setPsCostMoney(BigDecimalUtils.getValue(expense.getPsCostMoney()));
                    expense.setOutPrice(BigDecimalUtils.getValue(expense.getOutPrice()));
                    expense.setOutMoney(BigDecimalUtils.getValue(expense.getOutMoney()));
                    expense.setInPrice(BigDecimalUtils.getValue(expense.getInPrice()));
                    expense.setInMoney(BigDecimalUtils.getValue(expense.getInMoney()));
                    expense.setBeforeDiscountMoney(BigDecimalUtils.getValue(expense.getBeforeDiscountMoney()));
                    //已开票金额、未开票金额、云仓入库金额、未入库金额
                    expense.setYetInvoiceMoney(BigDecimalUtils.getValue(expense.getYetInvoiceMoney()));
                    expense.setNotInvoiceMoney(BigDecimalUtils.getValue(expense.getNotInvoiceMoney()));
                    expense.setYetReceiveMoney(BigDecimalUtils.getValue(expense.getYetReceiveMoney()));
                    expense.setNotReceiveMoney(BigDecimalUtils.getValue(expense.getNotReceiveMoney()));
                    expense.setCanVerificationMoney(BigDecimalUtils.getValue(expense.getCanVerificationMoney()));
                    // isAfterSale is copied from orderSalesAfterStatus. A non-blank source SKU
                    // code replaces psSkuCode in the output. isInternal is the customer-derived
                    // query flag, written as a string.
                    expense.setIsAfterSale(expense.getOrderSalesAfterStatus());
                    if (StrUtil.isNotBlank(expense.getSourceSkuCode())) {
                        expense.setPsSkuCode(expense.getSourceSkuCode());
                    }
                    expense.setIsInternal(String.valueOf(queryFcArExpenseDTO.getIsInternal()));
                });
            }

        }
        return new PageResult(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize(), page.getTotal()).setData(fcArExpenseListVo);
    }

    /**
     * Each non-blank field is split by CovertQueryParamUtil into a value list plus a union flag;
     * blank fields leave their list properties untouched.
     */
    private void covertQueryDTO(QueryFcArExpenseForInvoiceDTO queryDTO) {
        if (StringUtils.isNotBlank(queryDTO.getSalesBillCode())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getSalesBillCode());
            queryDTO.setSalesBillCodeList(queryParamDTO.getSplitList());
            queryDTO.setSalesBillCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(queryDTO.getInvoiceNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getInvoiceNo());
            queryDTO.setInvoiceNoList(queryParamDTO.getSplitList());
            queryDTO.setInvoiceNoIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(queryDTO.getSourceBillNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(queryDTO.getSourceBillNo());
            queryDTO.setSourceBillNoList(queryParamDTO.getSplitList());
            queryDTO.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
        }

    }
    /**
     * 去掉首尾空格(含全角空格)
     *
     * @param str
     * @return
     */
    public static String trimAllSpace(String str) {
        return str == null ? str : str.replaceAll("^[\\s\u3000]*|[\\s\u3000]*$", "");
    }

    /**
     * 应收费用列表查询
     *
     */
    public List<FcArExpenseVO> queryArExpense(FcArExpenseDTO dto) {
        // Adjustment rows are appended after the base rows. They are found by matching their
        // adjust source bill number against base rows flagged isAdjust "1", and only one level of
        // adjustments is followed.
        Assert.isTrue(StringUtils.isNotEmpty(dto.getSourceBill()), "费用来源单据不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(dto.getSourceBillId()), "费用来源单据Id不能为空");
        //应收费用表
        List<FcArExpense> fcArExpenses = fcArExpenseService.queryArExpense(dto);

        //处理被调整应收费用
        List<String> adjustSourceExpenseBillNoList = fcArExpenses.stream().filter(o -> "1".equals(o.getIsAdjust()))
                .map(FcArExpense::getBillNo).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(adjustSourceExpenseBillNoList)) {
            List<FcArExpense> adjustFcArExpenses = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(adjustSourceExpenseBillNoList);
            if (CollUtil.isNotEmpty(adjustFcArExpenses)) {
                fcArExpenses.addAll(adjustFcArExpenses);
            }
        }
        return BeanConvertUtil.convertList(fcArExpenses, FcArExpenseVO.class);
    }

    /**
     * 售后退货,保存应收费用台账(新增或修改)
     *
     */
    public void refundOrderArExpense(List<FcArExpenseDTO> list) {
        // DTOs without an id become inserts with a new id and bill number. DTOs with an id keep
        // their bill number and are updated through saveOrUpdateBatch.
        List<FcArExpense> expenses = new ArrayList<>();
        for (FcArExpenseDTO dto : list) {
            FcArExpense fcArExpense = new FcArExpense();
            BeanConvertUtil.copyProperties(dto, fcArExpense);

            if (ObjectUtil.isNull(fcArExpense.getId())) {
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setBillNo(acquireBillNoUtil.getBillNo("fcArExpense", "YS"));
            }
            expenses.add(fcArExpense);
        }
        fcArExpenseService.saveOrUpdateBatch(expenses);
    }

    /**
     * 删除应收台账
     *
     * @param dto
     */
    public void deleteArExpense(FcArExpenseDTO dto) {
        Assert.isTrue(StringUtils.isNotEmpty(dto.getSourceBill()), "费用来源单据不能为空");
        Assert.isTrue(ObjectUtil.isNotNull(dto.getSourceBillId()), "费用来源单据Id不能为空");

        // Both source fields are required so the service call always has a source to work with.
        fcArExpenseService.deleteArExpense(dto);
    }

    public FcArExpense getById(Long id) {
        return fcArExpenseService.getById(id);
    }

    public List<FcArExpense> selectArExpense(FcOutputInvoiceExpenseDetailDTO dto, List<Long> fcArExpenseIdList) {
        return fcArExpenseService.selectArExpense(dto, fcArExpenseIdList);
    }

    /**
     * Updates by id with whatever the converted entities carry; no system values or derived fields
     * are set.
     */
    public void updateBatchArExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatchById(fcArExpenseList);
    }

    /**
     * 批量保存或修改费用台账
     *
     */
    public void saveOrUpdateBatchArExpense(List<FcArExpenseDTO> fcArExpenseDTOList) {
        // Insert or update is chosen by id. New rows get insert base values, then a generated id,
        // the SYSTEM creator with a null creator id and a counter amount that treats null as zero.
        // Existing rows get update base values and the SYSTEM updater. Both kinds have their
        // internal flags derived again.
        List<FcArExpense> fcArExpenseList = new ArrayList<>();
        fcArExpenseDTOList.forEach(fcArExpenseDTO -> {
            FcArExpense fcArExpense = new FcArExpense();
            BeanConvertUtil.copyProperties(fcArExpenseDTO, fcArExpense);
            if (ObjectUtil.isNull(fcArExpense.getId())) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcArExpense);
                fcArExpense.setId(idSequenceGenerator.generateId(FcArExpense.class));
                fcArExpense.setCreateUserName("SYSTEM");
                fcArExpense.setCreateUserId(null);

                BigDecimal psCounterPrice = fcArExpense.getPsCounterPrice();
                psCounterPrice = ObjectUtil.isNotNull(psCounterPrice) ? psCounterPrice : BigDecimal.ZERO;
                BigDecimal settlementQty = fcArExpense.getSettlementQty();
                settlementQty = ObjectUtil.isNotNull(settlementQty) ? settlementQty : BigDecimal.ZERO;
                fcArExpense.setPsCounterAmount(psCounterPrice.multiply(settlementQty));
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcArExpense);
                fcArExpense.setUpdateUserName("SYSTEM");
                fcArExpense.setUpdateUserId(null);
            }

            // The order status is copied only when the DTO carries one, so an update does not
            // overwrite it with null through this field.
            if (ObjectUtil.isNotNull(fcArExpenseDTO.getOcOrderInfoStatus())) {
                fcArExpense.setOrderInfoStatus(fcArExpenseDTO.getOcOrderInfoStatus());
            }
            suppInternalExpense(fcArExpense);
            fcArExpenseList.add(fcArExpense);
        });
        fcArExpenseService.saveOrUpdateBatch(fcArExpenseList);
    }

    /**
     * Hands the converted rows to the service's own updateBatch method, which is separate from
     * updateBatchById.
     */
    public void updateBatchArExpenseCheckStatus(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatch(fcArExpenseList);
    }

    public void updateBatchRefundType(List<FcArExpenseDTO> fcArExpenseDTOList) {
        List<FcArExpense> fcArExpenseList = BeanConvertUtil.convertList(fcArExpenseDTOList, FcArExpense.class);
        fcArExpenseService.updateBatchRefundType(fcArExpenseList);
    }

	/**
	 * 编辑Bill发票抬头(应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchInvoiceTitle(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		//请求参数
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		// All selected rows must share settlement id, settlement type and payer type, so the
		// grouping must give exactly one key; an invoice id is also required.
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		Map<String, List<FcArExpense>> map = fcArExpenses.stream().collect(Collectors.groupingBy(v -> v.getSettlementId() + "_" + v.getSettlementType() + "_" + v.getPayerType()));
		Assert.isTrue(map.size() == 1, "选择的结算对象、付款人类型（个人或企业）、企业类型的付款人必须一致，才能批量修改发票抬头");
		Assert.notNull(fcArExpenseInvoiceDTO.getInvoiceId(), "客户发票不能为空");
		// One customer invoice is applied to every row. If the lookup returns null, covertWrapper
		// writes nulls to all the invoice columns instead.
		CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(fcArExpenseInvoiceDTO.getInvoiceId());
		//  拼接动态修改的sql
		for (FcArExpense fcArExpense : fcArExpenses) {
			// Each row gets its own update restricted to its id and its own inner log entry, so n
			// rows mean n updates.
			LambdaUpdateWrapper<FcArExpense> wrapper = new LambdaUpdateWrapper<>();
			wrapper.eq(FcArExpense::getId, fcArExpense.getId());
			covertWrapper(wrapper, customerInvoiceVO);
			fcArExpenseService.update(wrapper);
			InnerLog.addLog(fcArExpense.getId(), "应收费用--批量修改发票抬头", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "批量修改发票抬头");
		}

	}

	/**
	 * 批量判定修改抬头是否可操作（应收费用）
	 * 
	 * @param apiRequest
	 * @return
	 */
	public String checkBatchInvoiceTitle(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		//请求参数
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		// Only checks and returns a warning listing the offending bill numbers, or null when
		// everything fits; nothing is saved, and the caller may go ahead after the warning.
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		for (FcArExpense fcArExpens : fcArExpenses) {
			// Order sources "3" and "4" are treated as "2" on the loaded copies only, so they fall
			// into the same group; this change is never saved.
			if (StrUtil.equals(fcArExpens.getOrderSource(), "3") || StrUtil.equals(fcArExpens.getOrderSource(), "4")) {
				fcArExpens.setOrderSource("2");
			}
		}
		// Besides settlement object and payer type, the rows must share the store and the
		// (normalised) order source.
		Map<String, List<FcArExpense>> map = fcArExpenses.stream().collect(Collectors.groupingBy(v -> v.getSettlementId() + "_" + v.getSettlementType() + "_" + v.getPayerType() + "_" + v.getPsStoreId() + "_" + v.getOrderSource()));
		Assert.isTrue(map.size() == 1, "选中的费用的所属店铺”、“订单来源”、结算对象、付款人类型（个人或企业）、企业类型的付款人必须一致，才能批量修改发票抬头");
		Assert.notNull(fcArExpenseInvoiceDTO.getInvoiceId(), "客户发票不能为空");
		CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(fcArExpenseInvoiceDTO.getInvoiceId());
		Assert.notNull(customerInvoiceVO,"查询客户发票信息失败");
		// The store's manualOrderType decides the rule for order source "1", and its ownOrderType
		// decides it for every other source. A type of "1" checks against the payer; any other
		// value checks against the actual orderer.
		StoreVO storeVO = psAdapter.queryStoreDetail(fcArExpenses.get(0).getPsStoreId());
		String orderSource = fcArExpenses.get(0).getOrderSource();
		FcArExpense fcArExpense = fcArExpenses.get(0);
		String type = "1";
		if (StrUtil.equals("1",orderSource)){
			type = storeVO.getManualOrderType();
		}else {
			type = storeVO.getOwnOrderType();
		}
		// 店铺下单类型为"1"时按付款人校验，否则按实际下单人校验
		if (StrUtil.equals("1",type)) {
			//【付款人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”为“客户名称”或“付款人”的发票抬头
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getPayerType())) {
				// Only the first row's payerType picks the person or company rule for the whole
				// selection; the person rule returns before the company rule is tried.
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenses.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				List<String> billNoList = CollUtil.newArrayList();
				for (FcArExpense arExpense : fcArExpenses) {
					// && binds tighter than ||. A row fails when the title matches neither the
					// customer name nor its payer, or when the title type differs from payerType.
					// toDBC puts full-width and half-width characters on an equal footing before
					// comparing.
					if (!StrUtil.equals(ChineseUtil.toDBC(apiResponse.getContent().getCustomerName()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							&& !StrUtil.equals( ChineseUtil.toDBC(arExpense.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getPayerType())) {
						billNoList.add(arExpense.getBillNo());
					}
				}
				if (CollUtil.isNotEmpty(billNoList)) {
					List<String> stringList = billNoList.stream().distinct().collect(Collectors.toList());
					return stringList + "【付款人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”为“客户名称”或“付款人”的发票抬头, 是否继续操作";
				}
			}
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getPayerType())) {
				// A company payer row passes only when the invoice title equals its payer and the
				// title type equals its payerType.
				List<FcArExpense> companyExpenseDTOS = fcArExpenses.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getPayer()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getPayerType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpense::getBillNo).distinct().collect(Collectors.toList());
					return billNoList + "【付款人类型】为“企业”时，选中的“发票抬头”需满足条件：发票类型为“企业”且“发票抬头”与“付款人”一致 是否继续操作";
				}
			}
		} else {
			//【实际下单人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”与“实际下单人”名称一致或抬头名称为“个人”
			if (FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getActualSingleType())) {
				ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(fcArExpenses.get(0).getSettlementId());
				Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
				Assert.notNull(apiResponse.getContent(), "查询客户信息失败");
				List<String> billNoList = CollUtil.newArrayList();
				for (FcArExpense arExpense : fcArExpenses) {
					// Under the actual-orderer rule, a person row passes when the title equals its
					// actualSingle or is the literal 个人, and the title type matches
					// actualSingleType.
					if (!StrUtil.equals(ChineseUtil.toDBC(arExpense.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle()))
							&& !StrUtil.equals("个人", customerInvoiceVO.getInvoiceTitle())
							|| !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), arExpense.getActualSingleType())) {
						billNoList.add(arExpense.getBillNo());
					}
				}
				if (CollUtil.isNotEmpty(billNoList)) {
					List<String> stringList = billNoList.stream().distinct().collect(Collectors.toList());
					return stringList + "【实际下单人类型】为“个人”时，选中的“发票抬头”需满足条件：发票类型为“个人”且“发票抬头”与“实际下单人”名称一致或抬头名称为“个人”, 是否继续操作";
				}
			}
			// A company row must match its actualSingle name and type exactly.
			if (FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getActualSingleType())) {
				List<FcArExpense> companyExpenseDTOS = fcArExpenses.stream().filter(s -> !StrUtil.equals(ChineseUtil.toDBC(s.getActualSingle()), ChineseUtil.toDBC(customerInvoiceVO.getInvoiceTitle())) || !StrUtil.equals(customerInvoiceVO.getInvoiceTitleType().toString(), s.getActualSingleType())).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(companyExpenseDTOS)) {
					List<String> billNoList = companyExpenseDTOS.stream().map(FcArExpense::getBillNo).distinct().collect(Collectors.toList());
					return billNoList + "【实际下单人类型】为“企业”时，选中的“发票抬头”需满足条件：发票类型为“企业”且“发票抬头”与“实际下单人”一致 是否继续操作";
				}
			}
		}
		return null;
	}

	/**
	 * 批量修改发票信息（应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		// Only non-blank request fields overwrite the row: invoice name, remark, tax code and tax
		// rate. Log entries are written before the batch update.
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		for (FcArExpense fcArExpense : fcArExpenses) {
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getInvoiceName())){
				fcArExpense.setPsSpuInvoiceName(fcArExpenseInvoiceDTO.getInvoiceName());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getRemark())){
				fcArExpense.setInvoiceRemark(fcArExpenseInvoiceDTO.getRemark());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getTaxCode())){
				fcArExpense.setMdmTaxCode(fcArExpenseInvoiceDTO.getTaxCode());
			}
			if(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getTaxRate())){
				fcArExpense.setMdmExpenseTaxRate(fcArExpenseInvoiceDTO.getTaxRate());
			}
			InnerLog.addLog(fcArExpense.getId(), "应收费用--批量修改发票信息", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "批量修改发票信息");
		}
		fcArExpenseService.updateBatchById(fcArExpenses);
	}
	/**
	 * 批量修改是否可开票（应收费用）
	 *
	 * @param apiRequest
	 */
	public void updateBatchIsInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
		FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();
		// isInvoice is required. Rows whose invoice status equals the BANK_PAY enum value make the
		// whole call fail, with their bill numbers in the message.
		Assert.isTrue(StrUtil.isNotBlank(fcArExpenseInvoiceDTO.getIsInvoice()), "是否可开票不能为空");
		List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
		Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");
		List<FcArExpense> arExpenses = fcArExpenses.stream().filter(s -> StrUtil.equals(s.getInvoiceStatus(), FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue())).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(arExpenses)) {
			List<String> codeList = arExpenses.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
			throw new IllegalArgumentException(codeList.toString() + "已开票费用不可操作");
		}
		List<FcArExpense> arExpenseArrayList = CollUtil.newArrayList();
		for (FcArExpense fcArExpens : fcArExpenses) {
			// A sparse entity carrying only the id and the changed fields keeps the update by id
			// from touching other columns. isOpenable becomes 1 for the YES value and 2 for the NO
			// value, and is left unset for anything else.
			FcArExpense fcArExpense = new FcArExpense();
			fcArExpense.setId(fcArExpens.getId());
			fcArExpense.setIsInvoice(fcArExpenseInvoiceDTO.getIsInvoice());
			fcArExpense.setMoveReason(fcArExpenseInvoiceDTO.getMoveReason());
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				fcArExpense.setIsOpenable(1);
			}
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				fcArExpense.setIsOpenable(2);
			}
			arExpenseArrayList.add(fcArExpense);
		}
		fcArExpenseService.updateBatchById(arExpenseArrayList);

		// Log entries follow the update, and the message depends on whether rows moved into or out
		// of the invoiceable state.
		for (FcArExpense fcArExpens : arExpenseArrayList) {
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				InnerLog.addLog(fcArExpens.getId(), "应收费用--移入可开票", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "移入可开票");
			}
			if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(),fcArExpenseInvoiceDTO.getIsInvoice())){
				InnerLog.addLog(fcArExpens.getId(), "应收费用--移入不可开票", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(), null, "移入不可开票");
			}
		}
	}


    /**
     * 校验是否已经部分开票
     * @param apiRequest
     * @return
     */
    public String checkBatchIsInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {
        // Returns a warning naming rows whose invoice status equals the ALI_PAY enum value, or
        // null when there are none; nothing is changed.
        FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();

        List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");

        List<FcArExpense> arExpenses = fcArExpenses.stream().filter(s -> StrUtil.equals(s.getInvoiceStatus(), FcCommonEnum.InvoiceStatusEnum.ALI_PAY.getValue())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(arExpenses) ){
            List<String> codeList = arExpenses.stream().map(FcArExpense::getBillNo).collect(Collectors.toList());
            return codeList.toString() + " 开票状态为“部分开票”，是否继续操作？";
        }
        return null;
    }


    /**
     * 重新获取数据
     * @param apiRequest
     */
    public void refreshBatchInvoice(ApiRequest<FcArExpenseInvoiceDTO> apiRequest) {



        // Reloads invoice data from master data for each category whose request field is
        // non-blank; only blankness matters, and the request values themselves are never written.
        // Lookups are batched before the per-row loop, and a row is updated only when something
        // was set for it.
        FcArExpenseInvoiceDTO fcArExpenseInvoiceDTO = apiRequest.getJsonData();

        List<FcArExpense> fcArExpenses = fcArExpenseService.listByIds(fcArExpenseInvoiceDTO.getFcArExpenseIdList());
        Assert.isTrue(CollUtil.isNotEmpty(fcArExpenses), "费用明细不能为空");

        List<CustomerInvoiceVO> invoiceVOArrayList = new ArrayList<>();
        // 发票抬头
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceTitle())){
            // Customer invoices are fetched only for the settlement objects of person-payer rows.
            List<Long> settlementIdList = fcArExpenses.stream().filter(s -> FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getPayerType())).map(FcArExpense::getSettlementId).collect(Collectors.toList());
            if ( CollUtil.isNotEmpty(settlementIdList)){
                invoiceVOArrayList  = cusAdapter.queryCustomerInvoiceByCusIds(settlementIdList);
            }

        }

        List<QueryInteriorSkuVO> interiorSkuVOList = new ArrayList<>();
        List<ExpenseNameVO> expenseNameVOS = new ArrayList<>();

        // 调用ps 发票名称 发票编码
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode()) ){
            // SKU master data covers only 应收货款 rows that have a SKU code; rows with no SKU code
            // are looked up by expense id in the expense name master instead.
            List<Long> skuIds = fcArExpenses.stream().filter(s -> StrUtil.isNotBlank(s.getPsSkuCode()) && StrUtil.equals("应收货款",s.getMdmExpenseName() )).map(FcArExpense::getPsSkuId).distinct().collect(Collectors.toList());

            if ( CollUtil.isNotEmpty(skuIds)){
                interiorSkuVOList = psAdapter.querySkuInfoByIds(skuIds);
            }
            // 不存在skuCode， 费用名称
            List<Long> mdmExpenseIds = fcArExpenses.stream().filter(s -> StrUtil.isEmpty(s.getPsSkuCode())).map(FcArExpense::getMdmExpenseId).distinct().collect(Collectors.toList());
            // Expense name master data is fetched only for rows whose SKU code is empty.
            if ( CollUtil.isNotEmpty(mdmExpenseIds)){
                ExpenseNameStatusDTO expenseNameStatusDTO = new ExpenseNameStatusDTO();
                expenseNameStatusDTO.setIds(mdmExpenseIds);
                expenseNameVOS = mdmAdapter.queryDyExpenseNameIds(expenseNameStatusDTO);
            }

        }

        List<ExpenseNameVO> taxRateVOS = new ArrayList<>();
        // 税率
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxRate())  ){
            // Tax rates are read from the expense name master for every row's expense id.
            List<Long> mdmExpenseIds = fcArExpenses.stream().map(FcArExpense::getMdmExpenseId).distinct().collect(Collectors.toList());
            ExpenseNameStatusDTO expenseNameStatusDTO = new ExpenseNameStatusDTO();
            expenseNameStatusDTO.setIds(mdmExpenseIds);
            taxRateVOS = mdmAdapter.queryDyExpenseNameIds(expenseNameStatusDTO);
        }

        List<FcOrderInfoInvoice> fcOrderInfoInvoiceList = new ArrayList<>();
        List<CustomerVO> customerVOList = new ArrayList<>();

        // 开票备注
        if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getRemark())){
            // Remarks come from the order invoice records of the rows' orders and, as a fallback,
            // from the customers of their settlement objects.
            List<Long> ocOrderInfoIdList = fcArExpenses.stream().map(FcArExpense::getOcOrderInfoId).collect(Collectors.toList());
            fcOrderInfoInvoiceList = fcOrderInfoInvoiceService.list(new QueryWrapper<FcOrderInfoInvoice>()
                    .lambda()
                    .in(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoIdList));

            List<Long> settlementIdList = fcArExpenses.stream().map(FcArExpense::getSettlementId).collect(Collectors.toList());

            customerVOList = cusAdapter.queryCustomerByIds(settlementIdList);

        }

        for (FcArExpense fcArExpense : fcArExpenses) {

            LambdaUpdateWrapper<FcArExpense> wrapper = new LambdaUpdateWrapper<>();

            // 发票抬头
            if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceTitle())){
                // A person payer gets the first customer invoice with the same customer, person
                // title type, a title equal to the settlement name and a customer settlement type.
                // With no such invoice, every invoice column is cleared.
                if ( FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(fcArExpense.getPayerType())){
                    List<CustomerInvoiceVO>  customerInvoiceVOS = invoiceVOArrayList.stream().filter(s -> s.getCusCustomerId().equals(fcArExpense.getSettlementId())   && FcArExpenseEnum.PayerTypeEnum.PERSON.getValue().equals(s.getInvoiceTitleType().toString())
                            && StrUtil.equals(s.getInvoiceTitle(), fcArExpense.getSettlementName())  && FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(fcArExpense.getSettlementType())
                    ).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(customerInvoiceVOS) ){
                        CustomerInvoiceVO customerInvoiceVO = customerInvoiceVOS.get(0);
                        covertWrapper(wrapper,customerInvoiceVO);

                    }else {
                        covertWrapper(wrapper,null);
                    }
                }else if ( FcArExpenseEnum.PayerTypeEnum.COMPANY.getValue().equals(fcArExpense.getPayerType())){
                    // A company payer takes its values from the output invoice returned by
                    // getFinishByExpenseId for its payer and settlement object; a null result
                    // clears the columns.
                    FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getFinishByExpenseId(fcArExpense.getPayer(), null, fcArExpense.getSettlementId(), fcArExpense.getSettlementType());
                    covertInvoiceWrapper(wrapper,fcOutputInvoice);

                }
            }

            // 发票名称 发票编码
            if ( (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())  ) && fcArExpense.getPsSkuId() != null && StrUtil.equals("应收货款",fcArExpense.getMdmExpenseName() )){
                // These rows have a SKU id and the name 应收货款; a SKU missing from the fetched list
                // sets nothing.
                QueryInteriorSkuVO queryInteriorSkuVO = interiorSkuVOList.stream().filter(s -> s.getSkuId().equals(fcArExpense.getPsSkuId())).findAny().orElse(null);
                if ( queryInteriorSkuVO != null ){
                    // 发票名称
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName())){
                        wrapper.set(FcArExpense::getPsSpuInvoiceName,queryInteriorSkuVO.getInvoiceItemName());
                    }

                    // 发票编码
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())){
                        wrapper.set(FcArExpense::getMdmTaxCode,queryInteriorSkuVO.getTaxCode());
                    }
                }

            }

            // 发票名称 发票编码
            if ( (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName()) || StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())  ) && (fcArExpense.getPsSkuId() == null || !StrUtil.equals("应收货款",fcArExpense.getMdmExpenseName() ))){
                // expenseNameVOS was fetched only for rows with no SKU code, so a row with a SKU
                // code whose name is not 应收货款 finds no match here and keeps its values.
                ExpenseNameVO expenseNameVO = expenseNameVOS.stream().filter(s -> s.getId().equals(fcArExpense.getMdmExpenseId())).findAny().orElse(null);
                if ( expenseNameVO != null ){
                    // 发票名称
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getInvoiceName())){
                        wrapper.set(FcArExpense::getPsSpuInvoiceName,expenseNameVO.getInvoiceItemName());
                    }
                    // 发票编码
                    if (StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxCode())){
                        wrapper.set(FcArExpense::getMdmTaxCode,expenseNameVO.getTaxCode());
                    }

                }
            }

            // 税率
            if ( StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getTaxRate())) {
                // The tax rate is set only when the expense id is found in the fetched list.
                taxRateVOS.stream().filter(s -> s.getId().equals(fcArExpense.getMdmExpenseId())).findAny().ifPresent(expenseNameVO -> wrapper.set(FcArExpense::getMdmExpenseTaxRate, expenseNameVO.getTaxRate()));
            }

            // 开票备注
            if ( StrUtil.isNotBlank( fcArExpenseInvoiceDTO.getRemark())) {
                // A non-blank remark on the order invoice record wins; otherwise the customer's
                // invoice remark rule is used when that customer was found.
                FcOrderInfoInvoice fcOrderInfoInvoice = fcOrderInfoInvoiceList.stream().filter(s -> s.getOcOrderInfoId().equals(fcArExpense.getOcOrderInfoId())).findAny().orElse(null);
                if ( fcOrderInfoInvoice != null && StrUtil.isNotBlank(fcOrderInfoInvoice.getRemark())){
                    wrapper.set(FcArExpense::getInvoiceRemark, fcOrderInfoInvoice.getRemark());
                }else {
                    customerVOList.stream().filter(s -> s.getId().equals(fcArExpense.getSettlementId())).findAny().ifPresent(customerVO -> wrapper.set(FcArExpense::getInvoiceRemark, customerVO.getInvoiceRemarkRuleConcat()));
                }
            }

            // 执行更新操作
            if (StrUtil.isNotBlank(wrapper.getSqlSet())){
                // The id condition is added only when the wrapper already has SET clauses, so rows
                // with nothing to change get no update and no log entry.
                wrapper.eq(FcArExpense::getId,fcArExpense.getId());
                fcArExpenseService.update(wrapper);
                InnerLog.addLog(fcArExpense.getId(),"应收费用--重新获取数据", InnerLogTypeEnum.FC_AR_EXPENSE.getCode(),null ,"重新获取数据");

            }

        }
    }

    private void covertWrapper(LambdaUpdateWrapper<FcArExpense> wrapper, CustomerInvoiceVO customerInvoiceVO) {
        // Copies 13 invoice columns from the customer invoice, the same 13 that setInvoiceNull
        // clears. The invoice type is stored as a string, so a non-null customer invoice must
        // carry a non-null type.
        if (customerInvoiceVO != null){
            // 发票类型
            wrapper.set(FcArExpense::getInvoiceHead, customerInvoiceVO.getInvoiceTitleType());
            // 单位电话
            wrapper.set(FcArExpense::getInvoicePhone, customerInvoiceVO.getInvoicePhone());
            //单位地址";
            wrapper.set(FcArExpense::getInvoiceAddress, customerInvoiceVO.getInvoiceAddress());
            //开票抬头";
            wrapper.set(FcArExpense::getInvoiceHeadName, customerInvoiceVO.getInvoiceTitle());
            //开户银行账户";
            wrapper.set(FcArExpense::getBankAccount, customerInvoiceVO.getBankAccount());
            //开户银行名称";
            wrapper.set(FcArExpense::getBankName, customerInvoiceVO.getBank());
            //邮箱
            wrapper.set(FcArExpense::getEmail, customerInvoiceVO.getEmail());
            //纳税人识别号";
            wrapper.set(FcArExpense::getTaxpayerNo, customerInvoiceVO.getTaxpayerIdentificationNo());
            //指定收件人名称";
            wrapper.set(FcArExpense::getInvoiceReceiverName, customerInvoiceVO.getReceiverName());
            //指定收件人电话";
            wrapper.set(FcArExpense::getInvoiceReceiverPhone, customerInvoiceVO.getReceiverPhone());
            //指定收件人地址";
            wrapper.set(FcArExpense::getInvoiceReceiverAddress, customerInvoiceVO.getReceiverAddress());
            //开票类型
            wrapper.set(FcArExpense::getInvoiceType, customerInvoiceVO.getInvoiceType().toString());
            wrapper.set(FcArExpense::getSettlementInvoiceId, customerInvoiceVO.getId());
        }else {
            // 置空
            setInvoiceNull(wrapper);
        }
    }

    private void covertInvoiceWrapper(LambdaUpdateWrapper<FcArExpense> wrapper, FcOutputInvoice fcOutputInvoice) {
        // Writes the same 13 columns from an output invoice; the invoice type comes from
        // invoiceLine and the settlement invoice id from the invoice's own settlementInvoiceId.
        if (fcOutputInvoice != null){
            // 发票类型
            wrapper.set(FcArExpense::getInvoiceHead, fcOutputInvoice.getInvoiceTitleType());
            // 单位电话
            wrapper.set(FcArExpense::getInvoicePhone, fcOutputInvoice.getInvoicePhone());
            //单位地址";
            wrapper.set(FcArExpense::getInvoiceAddress, fcOutputInvoice.getInvoiceAddress());
            //开票抬头";
            wrapper.set(FcArExpense::getInvoiceHeadName, fcOutputInvoice.getInvoiceTitle());
            //开户银行账户";
            wrapper.set(FcArExpense::getBankAccount, fcOutputInvoice.getBankAccount());
            //开户银行名称";
            wrapper.set(FcArExpense::getBankName, fcOutputInvoice.getBank());
            //邮箱
            wrapper.set(FcArExpense::getEmail, fcOutputInvoice.getEmail());
            //纳税人识别号";
            wrapper.set(FcArExpense::getTaxpayerNo, fcOutputInvoice.getTaxpayerIdentificationNo());
            //指定收件人名称";
            wrapper.set(FcArExpense::getInvoiceReceiverName, fcOutputInvoice.getReceiverName());
            //指定收件人电话";
            wrapper.set(FcArExpense::getInvoiceReceiverPhone, fcOutputInvoice.getReceiverPhone());
            //指定收件人地址";
            wrapper.set(FcArExpense::getInvoiceReceiverAddress, fcOutputInvoice.getReceiverAddress());
            //开票类型
            wrapper.set(FcArExpense::getInvoiceType, fcOutputInvoice.getInvoiceLine());
            wrapper.set(FcArExpense::getSettlementInvoiceId, fcOutputInvoice.getSettlementInvoiceId());
        }else {
            // 置空
            setInvoiceNull(wrapper);
        }
    }

    /**
     * 置空
     * @param wrapper
     */
    private void setInvoiceNull(LambdaUpdateWrapper<FcArExpense> wrapper) {
        // 发票类型
        wrapper.set(FcArExpense::getInvoiceHead, null);
        // 单位电话
        wrapper.set(FcArExpense::getInvoicePhone, null);
        //单位地址";
        wrapper.set(FcArExpense::getInvoiceAddress, null);
        //开票抬头";
        wrapper.set(FcArExpense::getInvoiceHeadName, null);
        //开户银行账户";
        wrapper.set(FcArExpense::getBankAccount, null);
        //开户银行名称";
        wrapper.set(FcArExpense::getBankName, null);
        //邮箱
        wrapper.set(FcArExpense::getEmail, null);
        //纳税人识别号";
        wrapper.set(FcArExpense::getTaxpayerNo, null);
        //指定收件人名称";
        wrapper.set(FcArExpense::getInvoiceReceiverName, null);
        //指定收件人电话";
        wrapper.set(FcArExpense::getInvoiceReceiverPhone, null);
        //指定收件人地址";
        wrapper.set(FcArExpense::getInvoiceReceiverAddress, null);
        //开票类型
        wrapper.set(FcArExpense::getInvoiceType, null);
        // Every column that covertWrapper and covertInvoiceWrapper write is set to null, so an
        // earlier invoice assignment does not survive a missing lookup result.
        wrapper.set(FcArExpense::getSettlementInvoiceId, null);
    }


    /**
     * 批量更新应收费用
     * @param fcArExpenseDTO
     */
    public void updateBatchArExpenseInvoice(FcArExpenseDTO fcArExpenseDTO) {
        fcArExpenseService.updateBatchArExpenseInvoice(fcArExpenseDTO);
    }


	public void updateArExpenseSalesman(List<FcArExpenseDTO> fcArExpenseDTOList) {
		// A null or zero divide size falls back to 1000. Example: 2500 DTOs with the default give
		// chunks of 1000, 1000 and 500, each with its own query and update.
		Integer divideSize = fcConfig.getDivideSize();
		divideSize = null == divideSize ? 0 : divideSize;
		divideSize = divideSize == 0 ? 1000 : divideSize;
		List<List<FcArExpenseDTO>> assignList = CommonUtil.assignList(fcArExpenseDTOList, divideSize);

		for (List<FcArExpenseDTO> fcArExpenseDTOS : assignList) {
			List<FcArExpense> fcArExpenseList = fcArExpenseService.queryBySourceBillNoAndSourceSku(fcArExpenseDTOS);
			List<FcArExpense> updateArExpenseList = new ArrayList<>();
			if (CollUtil.isNotEmpty(fcArExpenseList)) {
				//按来源单号+商品编码+子订单号+组合明细标识+费用项分组
				Map<String, List<FcArExpense>> listMap = fcArExpenseList.stream()
						.collect(Collectors.groupingBy(fcArExpense1 -> fcArExpense1.getSourceBillNo() + fcArExpense1.getSourceSkuCode() + fcArExpense1.getOid() + fcArExpense1.getIsCompositionDetails() + fcArExpense1.getMdmExpenseId()));
				// Stored rows are grouped by source bill, SKU, sub-order, composition flag and
				// expense id, joined without separators. Every DTO of the full input is then
				// matched against this chunk's groups, and DTOs with no rows here are skipped.
				for (FcArExpenseDTO fcArExpenseDTO : fcArExpenseDTOList) {
					String isCompositionDetails = fcArExpenseDTO.getIsCompositionDetails();
					if (StringUtil.isEmpty(isCompositionDetails)) {
						// An empty composition flag on the caller's DTO is replaced with the NO
						// value so its key matches rows stored with that flag.
						fcArExpenseDTO.setIsCompositionDetails(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
					}
					String key = fcArExpenseDTO.getSourceBillNo() + fcArExpenseDTO.getSourceSkuCode() + fcArExpenseDTO.getOid() + fcArExpenseDTO.getIsCompositionDetails() + fcArExpenseDTO.getMdmExpenseId();
					List<FcArExpense> fcArExpenses = listMap.get(key);
					if (CollUtil.isEmpty(fcArExpenses)) {
						continue;
					}
					for (FcArExpense fcArExpense : fcArExpenses) {
						// The sparse entity carries the id plus the fields getUpdateSalesman reads
						// (companies and invoice status) and the bill number and adjust flag used
						// below.
						FcArExpense updateExpense = new FcArExpense();
						updateExpense.setId(fcArExpense.getId());
						updateExpense.setBillNo(fcArExpense.getBillNo());
						updateExpense.setSaleCompanyId(fcArExpense.getSaleCompanyId());
						updateExpense.setSupplyCompanyId(fcArExpense.getSupplyCompanyId());
						updateExpense.setInternalRemark(fcArExpense.getInternalRemark());
						updateExpense.setInvoiceStatus(fcArExpense.getInvoiceStatus());
						updateExpense.setIsAdjust(fcArExpense.getIsAdjust());

						getUpdateSalesman(fcArExpenseDTO, updateExpense);
						updateArExpenseList.add(updateExpense);
					}
				}
				// Adjustment rows of adjusted expenses get the same salesman data as the expense
				// they adjust, matched through adjustSourceExpenseBillNo and the bill number.
				List<String> adjustExpenseBillNoList = updateArExpenseList.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
				if (CollUtil.isNotEmpty(adjustExpenseBillNoList)) {
					List<FcArExpense> adjustExpenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(adjustExpenseBillNoList);
					List<FcArExpenseDTO> expenseDTOList = BeanConvertUtil.convertList(updateArExpenseList, FcArExpenseDTO.class);
					for (FcArExpense adjustArExpense : adjustExpenseList) {
						for (FcArExpenseDTO updateFcArExpense : expenseDTOList) {
							if(StringUtils.equalsIgnoreCase(updateFcArExpense.getBillNo(), adjustArExpense.getAdjustSourceExpenseBillNo())) {
								FcArExpense updateAdjustArExpense = new FcArExpense();
								updateAdjustArExpense.setId(adjustArExpense.getId());
								updateAdjustArExpense.setSaleCompanyId(adjustArExpense.getSaleCompanyId());
								updateAdjustArExpense.setSupplyCompanyId(adjustArExpense.getSupplyCompanyId());
								updateAdjustArExpense.setInvoiceStatus(adjustArExpense.getInvoiceStatus());
								getUpdateSalesman(updateFcArExpense, updateAdjustArExpense);
								updateArExpenseList.add(updateAdjustArExpense);
							}
						}
					}
				}
			}
			if (CollUtil.isNotEmpty(updateArExpenseList)) {
				// Each chunk is written in its own batch update by id.
				fcArExpenseService.updateBatchById(updateArExpenseList);
			}
		}

	}

	/**
	 * Salesman, department, dealer, company and traffic fields are copied unconditionally. Sale
	 * and supply companies change only while the row's invoice status is "1".
	 */
	public void getUpdateSalesman(FcArExpenseDTO fcArExpenseDTO, FcArExpense updateExpense) {
		updateExpense.setOrgSalesmanId(fcArExpenseDTO.getOrgSalesmanId());
		updateExpense.setOrgSalesmanName(fcArExpenseDTO.getOrgSalesmanName());
		updateExpense.setOrgSalesmanThirdCode(fcArExpenseDTO.getOrgSalesmanThirdCode());
		updateExpense.setOrgSalesmanDeptId(fcArExpenseDTO.getOrgSalesmanDeptId());
		updateExpense.setOrgSalesmanDeptThirdCode(fcArExpenseDTO.getOrgSalesmanDeptThirdCode());
		updateExpense.setOrgSalesmanDeptName(fcArExpenseDTO.getOrgSalesmanDeptName());
		updateExpense.setOrgSalesmanCauseDeptId(fcArExpenseDTO.getOrgSalesmanCauseDeptId());
		updateExpense.setOrgSalesmanCauseDeptThirdCode(fcArExpenseDTO.getOrgSalesmanCauseDeptThirdCode());
		updateExpense.setOrgSalesmanCauseDeptName(fcArExpenseDTO.getOrgSalesmanCauseDeptName());
		updateExpense.setDealers(fcArExpenseDTO.getDealers());
		updateExpense.setDealersCode(fcArExpenseDTO.getDealersCode());
		updateExpense.setDealersDesc(fcArExpenseDTO.getDealersDesc());
		updateExpense.setYuncaiDealersId(fcArExpenseDTO.getYuncaiDealersId());
		updateExpense.setYuncaiDealersCode(fcArExpenseDTO.getYuncaiDealersCode());
		updateExpense.setYuncaiDealersDesc(fcArExpenseDTO.getYuncaiDealersDesc());
		updateExpense.setMdmBelongCompanyId(fcArExpenseDTO.getMdmBelongCompanyId());
		updateExpense.setMdmBelongCompanyName(fcArExpenseDTO.getMdmBelongCompanyName());
		updateExpense.setTrafficSources(fcArExpenseDTO.getTrafficSources());
		if ("1".equals(updateExpense.getInvoiceStatus())) {
			Long saleCompanyId = fcArExpenseDTO.getSaleCompanyId();
			Long supplyCompanyId = fcArExpenseDTO.getSupplyCompanyId();
			// A DTO company counts as a change only when it is non-null and differs from the
			// stored one, and only non-null DTO companies are copied.
			if ((saleCompanyId != null && !saleCompanyId.equals(updateExpense.getSaleCompanyId()))
					|| (supplyCompanyId != null && !supplyCompanyId.equals(updateExpense.getSupplyCompanyId()))) {
				if (saleCompanyId != null) {
					updateExpense.setSaleCompanyId(fcArExpenseDTO.getSaleCompanyId());
					updateExpense.setSaleCompanyName(fcArExpenseDTO.getSaleCompanyName());
				}
				if (supplyCompanyId != null) {
					updateExpense.setSupplyCompanyId(fcArExpenseDTO.getSupplyCompanyId());
					updateExpense.setSupplyCompanyName(fcArExpenseDTO.getSupplyCompanyName());
				}
				//销售公司与供货公司不同时标记为内部交易，待结算
				if (!updateExpense.getSaleCompanyId().equals(updateExpense.getSupplyCompanyId())) {
					// When the companies now differ, the row is marked internal and waiting for
					// settlement. When they match, the internal flags are left as they were.
					// Example: stored sale 1 and supply 1 with DTO supply 2 give supply 2,
					// isInternal YES and WAIT_SETTLEMENT.
					updateExpense.setIsInternal(FcCommonEnum.YesOrNoEnum.YES.getValue());
					updateExpense.setInternalStatus(FcArExpenseEnum.InternalStatusEnum.WAIT_SETTLEMENT.getValue());
				}
			}
		}
	}

	/**
	 * The incoming source bill type is replaced with the mapped code on the caller's DTO before
	 * the service updates by source bill number.
	 */
	public void updateArExpenseBySourceBillNo(FcArExpenseDTO fcArExpenseDTO) {
		String sourceBillType = fcArExpenseDTO.getSourceBillType();
		String type = salesReturnTypeAdapt(sourceBillType);
		fcArExpenseDTO.setSourceBillType(type);
		fcArExpenseService.updateArExpenseBySourceBillNo(fcArExpenseDTO);

	}

	private String salesReturnTypeAdapt(String type) {
		// "1" to "4" map to SourceBillTypeEnum codes, and any other value yields the literal text
		// 类型错误. A null type throws NullPointerException, since a switch on a null String does.
		switch (type) {
			case "1":
				return SourceBillTypeEnum.RETURN_REFUND.getCode();
			case "2":
				return SourceBillTypeEnum.EXCHANGE.getCode();
			case "3":
				return SourceBillTypeEnum.REPLENISHMENT_GOODS.getCode();
			case "4":
				return SourceBillTypeEnum.RETURN_MONEY.getCode();
			default:
				return "类型错误";
		}
	}

	/**
	 * 修改业务员信息
	 *
	 * @param dto
	 */
	public void updateFcArExpenseSalesman(UpdateFcArExpenseSalesmanDTO dto) {
		// Collects the ids of every row for the source bill, queried with an empty tid, plus the
		// adjustment rows of those flagged isAdjust "1", then updates them in one service call. No
		// rows means nothing is updated.
		List<FcArExpense> list = fcArExpenseService.queryBySourceBillNo(dto.getSourceBillNo(), "");
		if (CollUtil.isNotEmpty(list)) {
			List<String> billNoList = list.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			List<Long> ids = list.stream().map(FcArExpense::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(billNoList)) {
				List<FcArExpense> expenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(billNoList);
				if (CollUtil.isNotEmpty(expenseList)) {
					List<Long> expenseIds = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
					ids.addAll(expenseIds);
				}
			}
			dto.setIds(ids);
			fcArExpenseService.updateFcArExpenseSalesman(dto);
		}
	}

	/**
	 * 修改实际下单人
	 *
	 * @param dto
	 */
	public void updateFcArExpenseActualSingle(UpdateFcArExpenseActualSingleDTO dto) {
		// Any row whose invoice status is not "1" blocks the change. The message names the
		// after-sale bills when such rows come from source bill "3" or "22", and adds the
		// blue-invoice notice when only some of them do.
		List<FcArExpense> list = fcArExpenseService.queryByOcOrderInfoCode(dto.getSourceBillNo());
		if (CollUtil.isNotEmpty(list)) {
			List<FcArExpense> invoiceList = list.stream().filter(a -> !StringUtils.equalsIgnoreCase("1", a.getInvoiceStatus())).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(invoiceList)) {
				//找出其中来源为售后单的收款总单
				List<FcArExpense> returnInvoiceList = invoiceList.stream().filter(a -> StringUtils.equalsIgnoreCase("3", a.getSourceBill()) || StringUtils.equalsIgnoreCase("22", a.getSourceBill())).collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(returnInvoiceList)) {
					List<String> sourceBillNoList = returnInvoiceList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
					String errorMsg = "对应售后订单【" + String.join(",", sourceBillNoList) + "】已关联发票，无法再修改实际下单人";
					//筛选出来的收款总单全部来自售后单
					if (invoiceList.size() == returnInvoiceList.size()) {
						throw new IllegalArgumentException(errorMsg);
					} else {
						//部分筛选出来的收款总单不是售后单
						throw new IllegalArgumentException("已关联对应蓝票，无法再修改实际下单人" + "<br>" + errorMsg);
					}
				} else {
					//筛选出来的收款总单均不是售后单
					throw new IllegalArgumentException("已关联对应蓝票，无法再修改实际下单人");
				}
			}
			// Once allowed, the ids are collected the same way as for the salesman update: the
			// order's rows plus the adjustment rows of those flagged isAdjust "1".
			List<String> billNoList = list.stream().filter(o -> "1".equals(o.getIsAdjust())).map(FcArExpense::getBillNo).collect(Collectors.toList());
			List<Long> ids = list.stream().map(FcArExpense::getId).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(billNoList)) {
				List<FcArExpense> expenseList = fcArExpenseService.queryByAdjustSourceExpenseBillNoList(billNoList);
				if (CollUtil.isNotEmpty(expenseList)) {
					List<Long> expenseIds = expenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
					ids.addAll(expenseIds);
				}
			}
			dto.setIds(ids);
			fcArExpenseService.updateFcArExpenseActualSingle(dto);
		}
	}

	public List<FcArExpenseDTO> selectArExpenseList(ArExpenseQueryDTO dto) {
		// Each condition applies only when its value is present; with every filter empty, all
		// expense rows are returned.
		List<FcArExpense> fcArExpenseList = fcArExpenseService.list(new QueryWrapper<FcArExpense>().lambda()
				.in(CollUtil.isNotEmpty(dto.getSourceBillNoList()), FcArExpense::getSourceBillNo, dto.getSourceBillNoList())
				.eq(StringUtils.isNotBlank(dto.getPayer()), FcArExpense::getPayer, dto.getPayer())
				.eq(StringUtils.isNotBlank(dto.getPayerType()), FcArExpense::getPayerType, dto.getPayerType())
		);
		return BeanConvertUtil.convertList(fcArExpenseList, FcArExpenseDTO.class);
	}

	/**
	 * Multi-value filters are split first; settlement price uses the "4" variant of getValue, and
	 * the other amounts use the default one.
	 */
	public PageResult selectArExpenseListForAdjust(ArExpenseForAdjustQueryDTO dto) {
		//转换查询参数，拆分批量查询的值
		covertQueryDTO(dto);

		Page<FcArExpenseDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
		IPage<FcArExpenseDTO> iPage = fcArExpenseService.selectArExpenseListForAdjust(page, dto);
		List<FcArExpenseVO> fcArExpenseVOList = BeanConvertUtil.convertList(iPage.getRecords(), FcArExpenseVO.class);
		if (CollUtil.isNotEmpty(fcArExpenseVOList)) {
			fcArExpenseVOList.stream().forEach(a -> {
				a.setSettlementPrice(BigDecimalUtils.getValue(a.getSettlementPrice(), "4"));
				a.setSettlementMoney(BigDecimalUtils.getValue(a.getSettlementMoney()));
				a.setAlreadyAdjustMoney(BigDecimalUtils.getValue(a.getAlreadyAdjustMoney()));
				a.setPsCounterPrice(BigDecimalUtils.getValue(a.getPsCounterPrice()));
				a.setPsSupplyPrice(BigDecimalUtils.getValue(a.getPsSupplyPrice()));
				a.setOrderMoney(BigDecimalUtils.getValue(a.getOrderMoney()));
				a.setBeforeDiscountMoney(BigDecimalUtils.getValue(a.getBeforeDiscountMoney()));
				a.setDiscountMoney(BigDecimalUtils.getValue(a.getDiscountMoney()));
				a.setDiscount(BigDecimalUtils.getValue(a.getDiscount()));
			});
		}
		return new PageResult(dto.getPageNum(), dto.getPageSize(), page.getTotal()).setData(fcArExpenseVOList);
	}

	/**
	 * SKU code, warehouse third-party code and bar code get only a split list with no union flag;
	 * the other fields also set one.
	 */
	private void covertQueryDTO(ArExpenseForAdjustQueryDTO dto) {
		if (StringUtils.isNotBlank(dto.getSourceBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSourceBillNo());
			dto.setSourceBillNoList(queryParamDTO.getSplitList());
			dto.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getOcOrderInfoCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getOcOrderInfoCode());
			dto.setOcOrderInfoCodeList(queryParamDTO.getSplitList());
			dto.setOcOrderInfoCodeIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getCustomerOrderCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCustomerOrderCode());
			dto.setCustomerOrderCodeList(queryParamDTO.getSplitList());
			dto.setCustomerOrderCodeIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getBillNo());
			dto.setBillNoList(queryParamDTO.getSplitList());
			dto.setBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSalesBillNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSalesBillNo());
			dto.setSalesBillNoList(queryParamDTO.getSplitList());
			dto.setSalesBillNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSgInResultNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgInResultNo());
			dto.setSgInResultNoList(queryParamDTO.getSplitList());
			dto.setSgInResultNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getSgOutResultNo())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgOutResultNo());
			dto.setSgOutResultNoList(queryParamDTO.getSplitList());
			dto.setSgOutResultNoIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuName())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuName());
			dto.setPsSkuNameList(queryParamDTO.getSplitList());
			dto.setPsSkuNameIsUnion(queryParamDTO.getIsUnion());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
			dto.setPsSkuCodeList(queryParamDTO.getSplitList());
		}
		if (StringUtils.isNotBlank(dto.getPsSkuWmsThirdPlatformCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuWmsThirdPlatformCode());
			dto.setPsSkuWmsThirdPlatformCodeList(queryParamDTO.getSplitList());
		}
		if (StringUtils.isNotBlank(dto.getPsBarCode())) {
			CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsBarCode());
			dto.setPsBarCodeList(queryParamDTO.getSplitList());
		}
	}


	/**
	 * Rows with invoice status "3" are always excluded, and each other condition and SET clause
	 * applies only when its value is present. Settlement type 1 is required only when customer ids
	 * are given. With no brand, customer or invoice id, every row not in status "3" is updated.
	 */
	public void updateArExpenseBrandData(ArExpenseSaveDTO dto) {
		fcArExpenseService.update(new UpdateWrapper<FcArExpense>().lambda()
				.eq(ObjectUtils.isNotEmpty(dto.getBrandId()), FcArExpense::getPsBrandId, dto.getBrandId())
				.ne(FcArExpense::getInvoiceStatus, "3")
				.in(CollectionUtils.isNotEmpty(dto.getCustomerIds()), FcArExpense::getSettlementId, dto.getCustomerIds())
				.eq(CollectionUtils.isNotEmpty(dto.getCustomerIds()), FcArExpense::getSettlementType, 1)
				.eq(ObjectUtils.isNotEmpty(dto.getSettlementInvoiceId()), FcArExpense::getSettlementInvoiceId, dto.getSettlementInvoiceId())
				.set(ObjectUtils.isNotEmpty(dto.getIsMoneySampleInvoice()), FcArExpense::getIsMoneySampleInvoice, dto.getIsMoneySampleInvoice())
				.set(ObjectUtils.isNotEmpty(dto.getCustomerInvoiceRemark()), FcArExpense::getCustomerInvoiceRemark, dto.getCustomerInvoiceRemark())
                .set(ObjectUtils.isNotEmpty(dto.getInvoiceTitleType()), FcArExpense::getInvoiceHead, dto.getInvoiceTitleType())
                .set(StringUtils.isNotBlank(dto.getInvoiceTitle()), FcArExpense::getInvoiceHeadName, dto.getInvoiceTitle())
                .set(ObjectUtils.isNotEmpty(dto.getInvoiceType()), FcArExpense::getInvoiceType, dto.getInvoiceType())
                .set(StringUtils.isNotBlank(dto.getInvoiceAddress()), FcArExpense::getInvoiceAddress, dto.getInvoiceAddress())
                .set(StringUtils.isNotBlank(dto.getInvoicePhone()), FcArExpense::getInvoicePhone, dto.getInvoicePhone())
                .set(StringUtils.isNotBlank(dto.getBankAccount()), FcArExpense::getBankAccount, dto.getBankAccount())
                .set(StringUtils.isNotBlank(dto.getBank()), FcArExpense::getBankName, dto.getBank())
                .set(StringUtils.isNotBlank(dto.getEmail()), FcArExpense::getEmail, dto.getEmail())
                .set(StringUtils.isNotBlank(dto.getTaxpayerIdentificationNo()), FcArExpense::getTaxpayerNo, dto.getTaxpayerIdentificationNo())
				//收货人信息
				.set(StringUtils.isNotBlank(dto.getReceiverName()), FcArExpense::getInvoiceReceiverName, dto.getReceiverName())
				.set(StringUtils.isNotBlank(dto.getReceiverPhone()), FcArExpense::getInvoiceReceiverPhone, dto.getReceiverPhone())
				.set(StringUtils.isNotBlank(dto.getReceiverAddress()), FcArExpense::getInvoiceReceiverAddress, dto.getReceiverAddress())
		);
	}

    public void saveOrderInfoInvoice(FcOrderInfoInvoiceDTO dto) {
	    // A null DTO is ignored. The rows to update come from queryExpenseListForUpdateInvoice for
	    // the DTO's source bill number.
	    if(ObjectUtil.isNull(dto)){
	        return ;
        }
        List<FcArExpense> arExpenseList =fcArExpenseService.queryExpenseListForUpdateInvoice(dto.getSourceBillNo());
	    if(CollUtil.isNotEmpty(arExpenseList)){
            List<FcArExpense> list = new ArrayList<>();
            String invoiceRemark = getCusInvoiceRemark(arExpenseList.get(0));
            for (FcArExpense fcArExpense : arExpenseList) {
                FcArExpense expense = new FcArExpense();
                expense.setId(fcArExpense.getId());
                // isOrderInvoice is written with String.valueOf, so a null isInvoice is stored as
                // "null". The invoice details are copied only when the value is "1", while the
                // customer remark from the first row is written to every row.
                expense.setIsOrderInvoice(String.valueOf(dto.getIsInvoice()));
                if(StringUtils.equalsIgnoreCase("1",expense.getIsOrderInvoice())){
                    expense.setSettlementInvoiceId(dto.getCusInvoiceInfoId());
                    expense.setInvoiceRemark(dto.getRemark());
                    expense.setInvoiceHead(dto.getInvoiceHead());
                    expense.setInvoiceHeadName(dto.getInvoiceHeadName());
                    expense.setInvoiceType(String.valueOf(dto.getInvoiceType()));
                    expense.setInvoiceAddress(dto.getInvoiceAddress());
                    expense.setInvoicePhone(dto.getInvoicePhone());
                    expense.setBankAccount(dto.getBankAccount());
                    expense.setEmail(dto.getEmail());
                    expense.setTaxpayerNo(dto.getTaxpayerNo());
                    expense.setInvoiceReceiverName(dto.getReceiverName());
                    expense.setInvoiceReceiverPhone(dto.getReceiverPhone());
                    expense.setInvoiceReceiverAddress(dto.getReceiverAddress());
                }
                expense.setCustomerInvoiceRemark(invoiceRemark);
                list.add(expense);
            }
            fcArExpenseService.updateBatchById(list);
        }

    }

    /**
     * Returns an empty string unless the settlement type is "1" and a settlement id is set. Any
     * failure while calling the customer service is logged and swallowed, so the callers' saves
     * continue.
     */
    private String getCusInvoiceRemark(FcArExpense expense) {
        String cusInvoiceReamrk = "";
        if(ObjectUtil.isNotNull(expense.getSettlementId()) && StringUtils.equalsIgnoreCase("1",expense.getSettlementType())){
            try {
                ApiResponse<CustomerVO> response = cusAdapter.queryCustomerInfo(expense.getSettlementId());
                if(response.isSuccess()&& ObjectUtil.isNotNull(response.getContent())){
                    CustomerVO customerVO = response.getContent();
                    cusInvoiceReamrk  = customerVO.getInvoiceRemarkRuleConcat();
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.error("查询客户发票备注异常{}",e.getMessage());
            }
        }
        return cusInvoiceReamrk;
    }

    public void expenseResetCustomerData(ExpenseResetCustomerDTO dto) {
        // At least one reset flag must be set. The selected count is reported to the task before
        // any update, with zero when nothing matches.
        if(StringUtils.isEmpty(dto.getIsResetSettlementName()) && StringUtils.isEmpty(dto.getIsResetCusCustomerCategory())){
            throw new IllegalArgumentException("请选择重置类型数据");
        }
        covertQueryDTOForResetCustomerData(dto);
        List<FcArExpense> fcArExpenseList = fcArExpenseService.selectForExpenseResetCustomerData(dto);

        Long taskId = dto.getTaskId();
        if(taskId!=null){
            scAdapter.updateTask(taskId,CollUtil.isNotEmpty(fcArExpenseList)?fcArExpenseList.size():0L);
        }
        if (CollUtil.isNotEmpty(fcArExpenseList)){
            List<Long> settlementIds = fcArExpenseList.stream().map(FcArExpense::getSettlementId).distinct().collect(Collectors.toList());
            List<CustomerVO> customerVOList = cusAdapter.queryCustomerByIds(settlementIds);
            // Rows are grouped per settlement object and updated one group at a time with the
            // customer's current name and category. A customer missing from the lookup gets no
            // update but is still recorded as a success.
            Map<Long, List<FcArExpense>> listMap = fcArExpenseList.stream().collect(Collectors.groupingBy(FcArExpense::getSettlementId));
            listMap.forEach((settlementId,arExpenseList)->{
                try {
                    CustomerVO customerVO = customerVOList.stream().filter(a -> settlementId.equals(a.getId())).findAny().orElse(null);
                    List<Long> ids = arExpenseList.stream().map(FcArExpense::getId).collect(Collectors.toList());
                    if(null!=customerVO){
                        fcArExpenseService.expenseResetCustomerData(ids,dto,customerVO.getCustomerName(),customerVO.getCustomerCategory());
                    }
                    if(taskId!=null){
                        arExpenseList.stream().forEach(a->saveTaskDetail(taskId,FcCommonEnum.YesOrNoEnum.YES.getValue(),a.getId(),a.getBillNo(),""));
                    }
                }catch (Exception e){
                    // A failure affects only its own group: each row of that group is recorded as
                    // failed with the exception message, and the other groups continue.
                    e.printStackTrace();
                    if (log.isErrorEnabled()) {
                        log.error("更新客户信息失败{}",e.getMessage());
                    }
                    if(taskId!=null){
                        arExpenseList.stream().forEach(a->saveTaskDetail(taskId,FcCommonEnum.YesOrNoEnum.NO.getValue(),a.getId(),a.getBillNo(),e.getMessage()));
                    }
                }
            });
        }
    }
    private void saveTaskDetail(Long taskId, Integer taskStatus, Long billId, String billNo,
                                String message) {
        // Records one task detail per expense row, with the numeric bill id turned into a string.
        TaskDetailDTO detailDTO = new TaskDetailDTO();
        detailDTO.setSysTaskId(taskId);
        detailDTO.setBillId(""+billId);
        detailDTO.setBillNo(billNo);
        detailDTO.setStatus(taskStatus);
        detailDTO.setMessage(message);
        scAdapter.saveTaskDetail(detailDTO);
    }

    /**
     * Splits each non-blank filter into a list and union flag for the reset and
     * internal-settlement queries; SKU code and bar code get only a list.
     */
    private void covertQueryDTOForResetCustomerData(ExpenseResetCustomerDTO dto) {
        if(StringUtils.isNotBlank(dto.getSourceBillNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSourceBillNo());
            dto.setSourceBillNoList(queryParamDTO.getSplitList());
            dto.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSettlementCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSettlementCode());
            dto.setSettlementCodeList(queryParamDTO.getSplitList());
            dto.setSettlementCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSettlementName())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSettlementName());
            dto.setSettlementNameList(queryParamDTO.getSplitList());
            dto.setSettlementNameIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getOcOrderInfoCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getOcOrderInfoCode());
            dto.setOcOrderInfoCodeList(queryParamDTO.getSplitList());
            dto.setOcOrderInfoCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSgInResultNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgInResultNo());
            dto.setSgInResultNoList(queryParamDTO.getSplitList());
            dto.setSgInResultNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getSgOutResultNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSgOutResultNo());
            dto.setSgOutResultNoList(queryParamDTO.getSplitList());
            dto.setSgOutResultNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getFcOutputInvoiceNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getFcOutputInvoiceNo());
            dto.setFcOutputInvoiceNoList(queryParamDTO.getSplitList());
            dto.setFcOutputInvoiceNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getPsSpuCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSpuCode());
            dto.setPsSpuCodeList(queryParamDTO.getSplitList());
            dto.setPsSpuCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getPsSkuName())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuName());
            dto.setPsSkuNameList(queryParamDTO.getSplitList());
            dto.setPsSkuNameIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getPsSkuCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
            dto.setPsSkuCodeList(queryParamDTO.getSplitList());
        }
        if(StringUtils.isNotBlank(dto.getPsBarCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsBarCode());
            dto.setPsBarCodeList(queryParamDTO.getSplitList());
        }
        if(StringUtils.isNotBlank(dto.getAdjustSourceExpenseBillNo())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getAdjustSourceExpenseBillNo());
            dto.setAdjustSourceExpenseBillNoList(queryParamDTO.getSplitList());
            dto.setAdjustSourceExpenseBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if(StringUtils.isNotBlank(dto.getFcSalesBillCode())){
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getFcSalesBillCode());
            dto.setFcSalesBillCodeList(queryParamDTO.getSplitList());
            dto.setFcSalesBillCodeIsUnion(queryParamDTO.getIsUnion());
        }
    }



	/**
	 * 查询上次费用明细列表
	 * @PARAM [list]
	 **/
	public List<LastFcArExpenseVO> selectLastExpenseList(List<ArExpenseQueryDTO> list) {
		List<LastFcArExpenseVO> expenseVOList = new ArrayList<>();
		// Answers one entry per input item, in input order. The expense lookups run once per
		// settlement object, and only for items that have a settlement id and either a brand or a
		// SKU list.
		if(CollUtil.isNotEmpty(list)){
			//获取配置
			String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
			//按照结算对象分组
			Map<Long, List<ArExpenseQueryDTO>> brandMap = list.stream().filter(item -> item.getSettlementId() != null && (item.getPsBrandId()!=null || CollUtil.isNotEmpty(item.getPsSkuIdList()))).collect(Collectors.groupingBy(s -> s.getSettlementId()));
			// Results of all lookups are pooled into one list, and each input item then picks its
			// own matches from it by settlement id.
			List<FcArExpenseVO> fcArExpenseVOList = new ArrayList<>();
			for(List<ArExpenseQueryDTO> expenseQueryDTOList:brandMap.values()){
				// 品牌集合
				List<Long> brandIds = expenseQueryDTOList.stream().filter(item -> CollUtil.isEmpty(item.getPsSkuIdList())).map(ArExpenseQueryDTO::getPsBrandId).collect(Collectors.toList());
				//结算对象
				Long settlementId=expenseQueryDTOList.get(0).getSettlementId();
				//提报时间，提报时间为空则取当前时间
				String submitTime=expenseQueryDTOList.get(0).getSubmitTime();
				// The first item of each group supplies the submit time for the whole group, with
				// the current date when it is empty.
				if (StringUtil.isEmpty(submitTime)) {
					submitTime = DateUtil.getCurDate();
				}
				// Items without a SKU list are looked up by brand and items with one by SKU; the
				// configured MONTH_LAST_EXPENSE value is passed through to the service unchanged.
				if(CollUtil.isNotEmpty(brandIds)) {
					//按品牌查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseList(settlementId,
							null, value, brandIds, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
				List<ArExpenseQueryDTO> skuIdExpenseQueryDTOS = expenseQueryDTOList.stream().filter(item -> CollUtil.isNotEmpty(item.getPsSkuIdList())).collect(Collectors.toList());
				if(CollUtil.isNotEmpty(skuIdExpenseQueryDTOS)){
					List<Long> skuIds=new ArrayList<>();
					// All SKU ids of the group go into one lookup; ids repeated across items are
					// not removed.
					skuIdExpenseQueryDTOS.stream().forEach(a->skuIds.addAll(a.getPsSkuIdList()));
					//按sku查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseList(settlementId,
							skuIds, value, null, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
			}
			// isGlShow is "0" when matches were found and their expenses are attached, and "1"
			// otherwise, including when nothing was found for any item.
			for(ArExpenseQueryDTO queryDTO:list){
				LastFcArExpenseVO lastFcArExpenseVO=new LastFcArExpenseVO();
				BeanUtil.copyProperties(queryDTO,lastFcArExpenseVO);
				if(CollUtil.isNotEmpty(fcArExpenseVOList)) {
					if (CollUtil.isNotEmpty(queryDTO.getPsSkuIdList())) {
						List<FcArExpenseVO> expenseVOS=new ArrayList<>();
						for(Long skuId:queryDTO.getPsSkuIdList()) {
							// Each listed SKU adds its own matches. Example: SKUs [5, 6] against
							// pooled rows for SKU 5 only give those rows and isGlShow "0".
							List<FcArExpenseVO> arExpenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
									&& StringUtils.equalsIgnoreCase(String.valueOf(arExpense.getPsSkuId()),skuId.toString())
							).collect(Collectors.toList());
							if(CollUtil.isNotEmpty(arExpenseVOS)){
								expenseVOS.addAll(arExpenseVOS);
							}
						}
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					} else {
						List<FcArExpenseVO> expenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
								&& StringUtils.equalsIgnoreCase(String.valueOf(arExpense.getPsBrandId()),queryDTO.getPsBrandId().toString())
						).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					}
				}else{
					lastFcArExpenseVO.setIsGlShow("1");
				}
				expenseVOList.add(lastFcArExpenseVO);
			}
		}
		return expenseVOList;
	}

	/**
	 * 查询上次费用明细列表（PC端）
	 * @PARAM [list]
	 **/
	public List<LastFcArExpenseVO> selectLastExpenseListForPc(List<ArExpenseQueryDTO> list) {
		// Follows the same grouping, lookup and matching steps as selectLastExpenseList, but calls
		// the ForPc service queries.
		List<LastFcArExpenseVO> expenseVOList = new ArrayList<>();
		if(CollUtil.isNotEmpty(list)){
			//获取配置
			String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
			//按照结算对象分组
			Map<Long, List<ArExpenseQueryDTO>> brandMap = list.stream().filter(item -> item.getSettlementId() != null && (item.getPsBrandId()!=null || CollUtil.isNotEmpty(item.getPsSkuIdList()))).collect(Collectors.groupingBy(s -> s.getSettlementId()));
			List<FcArExpenseVO> fcArExpenseVOList = new ArrayList<>();
			for(List<ArExpenseQueryDTO> expenseQueryDTOList:brandMap.values()){
				// 品牌集合
				List<Long> brandIds = expenseQueryDTOList.stream().filter(item -> CollUtil.isEmpty(item.getPsSkuIdList())).map(ArExpenseQueryDTO::getPsBrandId).collect(Collectors.toList());
				//结算对象
				Long settlementId=expenseQueryDTOList.get(0).getSettlementId();
				//提报时间，提报时间为空则取当前时间
				String submitTime=expenseQueryDTOList.get(0).getSubmitTime();
				if (StringUtil.isEmpty(submitTime)) {
					submitTime = DateUtil.getCurDate();
				}
				if(CollUtil.isNotEmpty(brandIds)) {
					//按品牌查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseListForPc(settlementId,
							null, value, brandIds, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
				List<ArExpenseQueryDTO> skuIdExpenseQueryDTOS = expenseQueryDTOList.stream().filter(item -> CollUtil.isNotEmpty(item.getPsSkuIdList())).collect(Collectors.toList());
				if(CollUtil.isNotEmpty(skuIdExpenseQueryDTOS)){
					List<Long> skuIds=new ArrayList<>();
					skuIdExpenseQueryDTOS.stream().forEach(a->skuIds.addAll(a.getPsSkuIdList()));
					//按sku查询费用
					List<FcArExpenseVO> expenseVOS = fcArExpenseService.selectLastExpenseListForPc(settlementId,
							skuIds, value, null, submitTime);
					if (CollUtil.isNotEmpty(expenseVOS)) {
						fcArExpenseVOList.addAll(expenseVOS);
					}
				}
			}
			for(ArExpenseQueryDTO queryDTO:list){
				LastFcArExpenseVO lastFcArExpenseVO=new LastFcArExpenseVO();
				BeanUtil.copyProperties(queryDTO,lastFcArExpenseVO);
				if(CollUtil.isNotEmpty(fcArExpenseVOList)) {
					if (CollUtil.isNotEmpty(queryDTO.getPsSkuIdList())) {
						List<FcArExpenseVO> expenseVOS=new ArrayList<>();
						for(Long skuId:queryDTO.getPsSkuIdList()) {
							List<FcArExpenseVO> arExpenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
									&& StringUtils.equalsIgnoreCase(String.valueOf(arExpense.getPsSkuId()),skuId.toString())
							).collect(Collectors.toList());
							if(CollUtil.isNotEmpty(arExpenseVOS)){
								expenseVOS.addAll(arExpenseVOS);
							}
						}
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					} else {
						List<FcArExpenseVO> expenseVOS = fcArExpenseVOList.stream().filter(arExpense -> StringUtils.equalsIgnoreCase(arExpense.getSettlementId().toString(),queryDTO.getSettlementId().toString())
								&& StringUtils.equalsIgnoreCase(String.valueOf(arExpense.getPsBrandId()),queryDTO.getPsBrandId().toString())
						).collect(Collectors.toList());
						if (CollUtil.isNotEmpty(expenseVOS)) {
							lastFcArExpenseVO.setIsGlShow("0");
							lastFcArExpenseVO.setExpenseVOList(expenseVOS);
						} else {
							lastFcArExpenseVO.setIsGlShow("1");
						}
					}
				}else{
					lastFcArExpenseVO.setIsGlShow("1");
				}
				expenseVOList.add(lastFcArExpenseVO);
			}
		}
		return expenseVOList;
	}

	/**
	 * 查询上次品牌费用
	 * @PARAM [dto]
	 **/
	public List<FcArExpenseVO> selectLastBrandExpenseList(ArExpenseQueryDTO dto) {
		// The settlement object is required; the configured MONTH_LAST_EXPENSE value is passed
		// through to the service unchanged.
		Assert.isTrue(ObjectUtil.isNotNull(dto.getSettlementId()),"结算对象不能为空");
		//获取配置
		String value=mdmAdapter.selectMdmSystemConfig("MONTH_LAST_EXPENSE");
		return fcArExpenseService.selectLastBrandExpenseList(dto.getSettlementId(),value);
	}

	/**
	 * 查询sku费用
	 * @PARAM [dto]
	 **/
	public List<FcArExpenseVO> selectSkuExpenseList(ArExpenseQueryDTO dto) {
		// Requires a settlement object and a non-null SKU list, then stores the
		// MONTH_SELECT_SKU_EXPENSE config value on the DTO for the service.
		Assert.isTrue(ObjectUtil.isNotNull(dto.getSettlementId()), "结算对象不能为空");
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsSkuIdList()), "sku不能为空");
		//获取配置
		String value=mdmAdapter.selectMdmSystemConfig("MONTH_SELECT_SKU_EXPENSE");
		dto.setValue(value);
		return fcArExpenseService.selectSkuExpenseList(dto);
	}
	/**
	 * 查询sku销量
	 * @PARAM [dto]
	 **/
    public List<FcArExpenseVO> selectSkuSalesVolumeList(ArExpenseQueryDTO dto) {
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsStoreId()), "店铺不能为空");
		Assert.isTrue(ObjectUtil.isNotNull(dto.getPsSkuIdList()), "sku不能为空");
		Assert.isTrue(ObjectUtil.isNotNull(dto.getType()), "来源类型不能为空");
		// Type 1 reads the count_wholesale_sku_sales_volume config and any other type reads
		// count_agency_sku_sales_volume; the value rides on the DTO into the query.
		if(1==dto.getType()){
			//分销
			dto.setValue(mdmAdapter.selectMdmSystemConfig("count_wholesale_sku_sales_volume"));
		}else{
			//代销
			dto.setValue(mdmAdapter.selectMdmSystemConfig("count_agency_sku_sales_volume"));
		}
		return fcArExpenseService.selectSkuSalesVolumeList(dto);
    }
	/**
	 * 生成内部结算单
	 * @PARAM [dto]
	 **/
	public ApiResponse<Object> createInternal(ExpenseResetCustomerDTO dto) {
		List<Long> errorIds = Lists.newArrayList();
		List<FcBasicsBatchVO.ErrorMessage> errorMessageList = Lists.newArrayList();
		covertQueryDTOForResetCustomerData(dto);
		//查询总数量
		int count =fcArExpenseService.selectForInternalCount(dto);
		// More than 1000 matching rows are rejected before any row is loaded or processed.
		if (count > 1000) {
			throw new IllegalArgumentException("数据过多请重新选择！");
		}
		List<FcArExpense> fcArExpenseList = fcArExpenseService.selectForInternal(dto);
		for (FcArExpense item : fcArExpenseList) {
			try {
				String newInternalRemark = "";
				// isInternal 0 is refused, and null or -1 fall to the status error. Any other
				// value must have both companies set and different. Example: isInternal 1 with the
				// same sale and supply company gives the "相同" error.
				if (item.getIsInternal() != null && item.getIsInternal().equals(0)) {
					newInternalRemark += "不需要内部结算，不允许操作！";
				}else if(item.getIsInternal()!=null && !item.getIsInternal().equals(-1)){
					if(item.getSaleCompanyId()==null){
						newInternalRemark += "销售公司不能为空！";
					}else if(item.getSupplyCompanyId()==null){
						newInternalRemark += "供货公司不能为空！";
					}else if(item.getSupplyCompanyId().equals(item.getSaleCompanyId())){
						newInternalRemark += "供货公司和销售公司相同无法生成内部结算！";
					}
				}else{
					newInternalRemark = "是否生成内部结算状态异常，无法同步到内部应收";
				}
				// A row failing the checks is reported and skipped without changing its status.
				if(StringUtils.isNotEmpty(newInternalRemark)){
					errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" +newInternalRemark+"!"));
					errorIds.add(item.getId());
					continue;
				}
				// Success sets the internal status to 3. Failure sets it to 4 and appends the
				// response text to the internal remark. An exception affects only its own row.
				ApiResponse<FcArExpenseInternal> response = fcArExpenseInternalBiz.saveByArExpense(item);
				if(response.isSuccess()){
					updateInternalStatus(item,null,3);
				}else{
					updateInternalStatus(item,response.getDesc(),4);
					errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" +response.getDesc()+"!"));
					errorIds.add(item.getId());
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("内部结算生成失败{}", Throwables.getStackTraceAsString(e));
				}
				errorMessageList.add(new FcBasicsBatchVO.ErrorMessage(item.getId(), item.getBillNo(), "单据[" + item.getBillNo() + "]" + e.getMessage()+"!"));
				errorIds.add(item.getId());
			}
		}
		// Successes are counted as the queried count minus the errors.
		FcBasicsBatchVO vo = new FcBasicsBatchVO(errorIds, errorMessageList);
		vo.setErrorTotal(errorIds.size());
		vo.setSuccessTotal(count-vo.getErrorTotal());
		vo.setTotal(count);
		// With more than one error the batch VO comes back as a success carrying the details; with
		// exactly one the call fails with that row's message; with none it returns 操作成功！.
		if (errorIds.size() > 0) {
			if(errorIds.size()>1){
				return ApiResponse.success(vo);
			}else{
				return ApiResponse.failed(null, errorMessageList.get(0).getMessage());
			}
		} else {
			return ApiResponse.success("操作成功！");
		}
	}


	/**
	 * Writes only the id, status and optional remark through a sparse update. A remark is appended
	 * after a space unless the stored text already contains it, and the result is cut to 200
	 * characters. Example: stored "A" with remark "B" gives "A B".
	 */
	public void updateInternalStatus(FcArExpense item, String remark, Integer internalStatus) {
		FcArExpense update = new FcArExpense();
		update.setId(item.getId());
		if (StringUtils.isNotEmpty(remark)) {
			String internalRemark = item.getInternalRemark() == null ? "" : item.getInternalRemark();
			if (!internalRemark.contains(remark)) {
				internalRemark += " "+remark;
			}
			internalRemark = internalRemark.length() > 200 ? internalRemark.substring(0, 200) : internalRemark;
			update.setInternalRemark(internalRemark);
		}
		update.setInternalStatus(internalStatus);
		fcArExpenseService.updateById(update);
	}
}
