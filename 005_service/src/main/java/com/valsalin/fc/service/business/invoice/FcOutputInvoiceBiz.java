package com.valsalin.fc.service.business.invoice;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcArExpenseRuleService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.ps.PsAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.config.FcConfig;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.mdm.api.model.vo.supplier.SupplierInvoiceVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcOutputInvoiceBiz {
    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceBiz.class);
    @Autowired
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private IdSequenceGenerator idSequence;
    @Autowired
    private CusAdapter cusAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private FcOutputInvoiceExpenseDetailBiz fcOutputInvoiceExpenseDetailBiz;
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    @Autowired
    private TicAdapter ticAdapter;
    @Autowired
    private FcOutputInvoiceNnDetailBiz fcOutputInvoiceNnDetailBiz;
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    @Autowired
    private FcConfig fcConfig;
    @Autowired
    private FcArExpenseService fcArExpenseService;
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;
    @Autowired
    private NnBiz nnBiz;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private FcOrderInfoInvoiceService fcOrderInfoInvoiceService;
    @Autowired
    private FcArExpenseRuleService fcArExpenseRuleService;
    @Autowired
    private PsAdapter psAdapter;
    @Autowired
    private FcOrderInvoiceApplyService fcOrderInvoiceApplyService;
    @Autowired
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;
    @Autowired
    private MqProducerHelper mqProducerHelper;
    @Autowired
    private FcPropertyConfig fcPropertyConfig;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;
    @Autowired
    private FcOutputInvoiceFinancialConfirmBiz fcOutputInvoiceFinancialConfirmBiz;

    @LogAnnotation
    public ApiResponse<Long> save(FcOutputInvoiceSaveDTO dto) {
        //查询费用名称
        SystemConfigVO systemConfigVO = mdmAdapter.queryBySystemConfigKeyCode("FC_AR_EXPENSE_NAME");
        Assert.notNull(systemConfigVO, "查询费用名称失败");
        // The configured expense names are comma-separated and copied into a mutable list, because
        // later checks and detail conversion receive this list.
        List<String> expenseNameList = new ArrayList<>(Arrays.asList(systemConfigVO.getValue().split(",")));
        //查询失败原因
        SystemConfigVO failMsg = mdmAdapter.queryBySystemConfigKeyCode("INVOICE_FAIL_MSG");
        Assert.notNull(failMsg, "查询失败原因错误");
        //加锁
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        // Locks are taken first on every receivable expense in the request, then on the invoice
        // itself when editing. A request holding any of these keys fails fast with the given
        // message instead of waiting.
        try {
            for (FcOutputInvoiceDetailSaveDTO fcOutputInvoiceDetailSaveDTO : dto.getOutputInvoiceDetailList()) {
                String lockKey = "fc:fc_ar_expense:" + fcOutputInvoiceDetailSaveDTO.getFcArExpenseId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "应收费用正在被操作，请稍后重试！");
                // The key and lock lists grow together, so index i in one always matches index i
                // in the other when unlocking in the finally block.
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            if (dto.getId() != null) {
                String lockKey = "fc:output_invoice:id:" + dto.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "发票正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            FcOutputInvoice fcOutputInvoice = new FcOutputInvoice();
            if (dto.getId() != null) {
                // When editing, the stored invoice must exist and not be deleted before any
                // settlement data is merged into the request.
                fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
                Assert.isTrue(fcOutputInvoice != null, "销项发票不存在");
                Assert.isTrue(IsDeleteEnum.DISABLE.getCode().equals(fcOutputInvoice.getIsDelete()), "销项发票不存在");
            }
            //结算对象编号
            String settlementNo = "";
            String settlement = "";
            Long mdmDepartmentId = null;
            String mdmDepartmentName = null;
            if (FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(dto.getSettlementType())) {
                //查询客户信息
                ApiResponse<CustomerVO> customerVOApiResponse = cusAdapter.queryCustomerInfo(dto.getSettlementId());
                Assert.isTrue(customerVOApiResponse.isSuccess(), customerVOApiResponse.getDesc());
                CustomerVO customerVO = customerVOApiResponse.getContent();
                Assert.notNull(customerVO, "查询客户信息失败");
                settlementNo = customerVO.getCustomerCode();
                settlement = customerVO.getCustomerName();
                mdmDepartmentId = customerVO.getMdmDepartmentId();
                mdmDepartmentName = customerVO.getMdmDepartmentName();
                // The internal flag is always derived from the customer category and is never
                // taken from the request.
                if (StrUtil.equals(customerVO.getCustomerCategory(), "A10")) {
                    dto.setIsInternal(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                } else {
                    dto.setIsInternal(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                }

                //如果发票信息被修改,覆盖修改发票信息
                if (dto.getId() == null || !dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    //查询客户发票信息
                    CustomerInvoiceVO customerInvoiceVO = cusAdapter.queryCustomerInvoiceById(dto.getSettlementInvoiceId());
                    Assert.notNull(customerInvoiceVO, "查询客户发票信息失败");
                    BeanUtils.copyProperties(customerInvoiceVO, dto, "id", "invoiceType");
                    dto.setInvoiceLine(customerInvoiceVO.getInvoiceType().toString());
                    dto.setInvoiceTitleType(customerInvoiceVO.getInvoiceTitleType().toString());
                }
                //结算发票未修改时，沿用原发票的信息
                if (dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    BeanUtils.copyProperties(fcOutputInvoice, dto, "mdmBelongCompanyId", "mdmBelongCompanyName",
                            "id", "settlementType", "settlementId", "invoiceType", "settlementInvoiceId", "blueInvoiceId",
                            "invoiceRemark", "remark", "currencyType", "billInfoNo", "isDeduction", "invoiceRule",
                            "checker", "isManual", "isVirtual", "apportionRule", "clerk", "isBuyerApplyConfirmationForm","isInternal");
                }
            } else {
                //查询供应商信息
                SupplierDTO supplierDTO = new SupplierDTO();
                supplierDTO.setId(dto.getSettlementId());
                SupplierVO supplierVO = mdmAdapter.selectSupplierVO(supplierDTO);
                Assert.notNull(supplierVO, "查询供应商信息失败");
                settlementNo = supplierVO.getSupplierCode();
                settlement = supplierVO.getSupplierName();

                //如果发票信息被修改,覆盖修改发票信息
                if (dto.getId() == null || !dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    //查询供应商发票信息
                    List<SupplierInvoiceVO> supplierInvoiceVOList = mdmAdapter.queryBySupplierInvoiceIds(CollUtil.newArrayList(dto.getSettlementInvoiceId()));
                    Assert.isTrue(CollUtil.isNotEmpty(supplierInvoiceVOList), "查询供应商发票失败");
                    BeanUtils.copyProperties(supplierInvoiceVOList.get(0), dto, "id", "invoiceType");
                    SupplierInvoiceVO supplierInvoiceVO = supplierInvoiceVOList.get(0);
                    dto.setInvoiceLine(supplierInvoiceVO.getInvoiceType());
                    // A blank title type from the supplier profile leaves the request's own value
                    // in place.
                    if(StrUtil.isNotBlank(supplierInvoiceVO.getInvoiceTitleType())){
                        dto.setInvoiceTitleType(supplierInvoiceVO.getInvoiceTitleType());
                    }
                }
                //结算发票未修改时，沿用原发票的信息
                if (dto.getSettlementInvoiceId().equals(fcOutputInvoice.getSettlementInvoiceId())) {
                    // Unlike the customer branch, the stored red invoice type is also kept from
                    // the request here.
                    BeanUtils.copyProperties(fcOutputInvoice, dto, "mdmBelongCompanyId", "mdmBelongCompanyName",
                            "id", "settlementType", "redInvoiceType", "settlementId", "invoiceType", "settlementInvoiceId", "blueInvoiceId",
                            "invoiceRemark", "remark", "currencyType", "billInfoNo", "isDeduction", "invoiceRule",
                            "checker", "isManual", "isVirtual", "apportionRule", "clerk", "isBuyerApplyConfirmationForm","isInternal");
                }
            }
            // Validation runs only after the settlement data is merged, so it checks the final
            // field values.
            checkParams(dto);
            List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceExpenseDetailBiz.checkArExpenseSave(settlementNo, dto, expenseNameList, fcOutputInvoice);
            //校验参数
            fcOutputInvoiceNnDetailBiz.checkNnDetailSave(dto);
            //记录原蓝字发票ID
            Long blueInvoiceId = fcOutputInvoice.getBlueInvoiceId();
            if (dto.getId() != null) {
                // The invoice is reloaded here, so the status checks below see the current stored
                // state.
                fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
                // A fully reversed red invoice is handled by its own save path and returns at
                // once.
                if (FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                    return ApiResponse.success(saveAllRedInvoice(fcOutputInvoice, dto));
                }
                //已开票、开票中、红冲、开票失败或已申请、申请中等状态时只修改备注
                if (FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_ING.getValue().equals(fcOutputInvoice.getStatus()) ||
                        FcOutputInvoiceEnum.InvoiceStatusEnum.RED_RUSH.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue().equals(fcOutputInvoice.getStatus()) ||
                        FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.SIX.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.SEVEN.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.EIGHT.getValue().equals(fcOutputInvoice.getBillStatus()) || FcOutputInvoiceEnum.InvoiceBillStatusEnum.TEN.getValue().equals(fcOutputInvoice.getBillStatus())
                        || FcOutputInvoiceEnum.InvoiceBillStatusEnum.ELEVEN.getValue().equals(fcOutputInvoice.getBillStatus())
                ) {
                    fcOutputInvoice.setRemark(dto.getRemark());
                    fcOutputInvoiceService.updateById(fcOutputInvoice);
                    InnerLog.addLog(dto.getId(),"销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"保存");
                    return ApiResponse.success(dto.getId());
                } else {
                    blueInvoiceId = fcOutputInvoice.getBlueInvoiceId();
                    //所属公司、蓝字发票、结算对象修改时，不能带有已有明细
                    if (!dto.getMdmBelongCompanyId().equals(fcOutputInvoice.getMdmBelongCompanyId())
                            || (dto.getBlueInvoiceId() != null && !dto.getBlueInvoiceId().equals(fcOutputInvoice.getBlueInvoiceId()))
                            || (dto.getSettlementType().equals(fcOutputInvoice.getSettlementType()) && !dto.getSettlementId().equals(fcOutputInvoice.getSettlementId()))) {

                        //明细不能有id，有id则表示编辑
                        List<FcOutputInvoiceDetailSaveDTO> fcOutputInvoiceDetailSaves = dto.getOutputInvoiceDetailList()
                                .stream().filter(detail -> detail.getId() != null)
                                .collect(Collectors.toList());
                        Assert.isTrue(CollUtil.isEmpty(fcOutputInvoiceDetailSaves), "已有应收费用明细不可编辑结算对象或蓝票发票号码");
                    }
                }
                //修改基础信息
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcOutputInvoice);
            } else {
                // A new invoice always starts as a manual, not-yet-invoiced record with a
                // generated id and bill code.
                fcOutputInvoice.setId(idSequence.generateId(FcOutputInvoice.class));
                fcOutputInvoice.setCode(acquireBillNoUtil.getOutputInvoiceCode());
                //销项发票来源
                fcOutputInvoice.setInvoiceSource(FcOutputInvoiceEnum.InvoiceSourceEnum.MANUAL.getValue());
                //开票状态
                fcOutputInvoice.setStatus(FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
                //是否为手工创建
                fcOutputInvoice.setIsManual(dto.getIsManual());
                fcOutputInvoice.setIsVirtual(dto.getIsVirtual());
                //红字发票设置红冲类型及申请状态
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(dto.getInvoiceType())) {
                    fcOutputInvoice.setRedInvoiceType(FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_PORTION.getValue());
                    if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                        fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                    } else if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod()) && FcOutputInvoiceEnum.InvoiceLineEnum.VAT_SPECIAL_INVOICE.getValue().equals(dto.getInvoiceLine())) {
                        fcOutputInvoice.setBillStatus(FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue());
                    }
                }

                //初始化基础信息
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcOutputInvoice);
            }
            fcOutputInvoice.setRemark(dto.getRemark());
            // The bill info number is kept only when it is actually required: a buyer-applied
            // confirmation form under method TWO, or a deduction copy under method ONE.
            if (FcOutputInvoiceEnum.InvoiceBillStatusEnum.NOT_APPLY.getValue().equals(fcOutputInvoice.getBillStatus())) {
                if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.TWO.getValue(), dto.getInvoicingMethod())) {
                    fcOutputInvoice.setIsBuyerApplyConfirmationForm(dto.getIsBuyerApplyConfirmationForm());
                    if (FcCommonEnum.YesOrNoEnum.YES.getValue().toString().equals(dto.getIsBuyerApplyConfirmationForm())) {
                        fcOutputInvoice.setBillInfoNo(dto.getBillInfoNo());
                    }
                } else if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), dto.getInvoicingMethod())) {
                    //是否勾选抵扣联
                    fcOutputInvoice.setIsDeduction(dto.getIsDeduction());
                    if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(dto.getIsDeduction())) {
                        fcOutputInvoice.setBillInfoNo(dto.getBillInfoNo());
                    }
                }
            }
            List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = null;
            List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails = null;
            //发票集合,用于后续修改冲红金额
            List<FcOutputInvoice> fcOutputInvoices = CollUtil.newArrayList(fcOutputInvoice);
            // These are the source bill numbers of details removed in this edit. They are passed
            // to covertMq, and the list stays empty for new invoices.
            List<String> removeNo = CollUtil.newArrayList();
            //已申请、申请中时不修改发票信息
            if ((FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue().equals(fcOutputInvoice.getStatus()) || FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus()))
                    && !FcOutputInvoiceEnum.InvoiceBillStatusEnum.HAVE_APPLIED.getValue().equals(fcOutputInvoice.getBillStatus()) && !FcOutputInvoiceEnum.InvoiceBillStatusEnum.APPLYING.getValue().equals(fcOutputInvoice.getBillStatus())) {
                if (!FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(fcOutputInvoice.getRedInvoiceType())) {
                    // Everything except id is copied from the request. The looked-up settlement
                    // name, code and department then override whatever the request carried.
                    BeanUtils.copyProperties(dto, fcOutputInvoice, "id");
                    fcOutputInvoice.setSettlement(settlement);
                    fcOutputInvoice.setSettlementNo(settlementNo);
                    fcOutputInvoice.setMdmDepartmentId(mdmDepartmentId);
                    fcOutputInvoice.setMdmDepartmentName(mdmDepartmentName);
                    //红字发票赋值蓝字发票号码和发票代码
                    if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(dto.getInvoiceType())) {
                        FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(dto.getBlueInvoiceId());
                        //发票代码
                        fcOutputInvoice.setBlueInvoiceCode(blueFcOutputInvoice.getInvoiceCode());
                        //发票号码
                        fcOutputInvoice.setBlueInvoiceNo(blueFcOutputInvoice.getInvoiceNo());
                    }
                }
                //修改发票时，收集被移除明细对应的来源单号
                if (dto.getId() != null) {
                    // Stored details whose ids are absent from the request count as removed. When
                    // the request has no detail ids, the notIn condition is skipped, so every
                    // stored detail counts as removed.
                    List<Long> idList = dto.getOutputInvoiceDetailList().stream().filter(item -> ObjectUtil.isNotNull(item.getId())).map(FcOutputInvoiceDetailSaveDTO::getId).collect(Collectors.toList());
                    List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetailList = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getId())
                            .notIn(CollUtil.isNotEmpty(idList), BaseDo::getId, idList)
                            .eq(FcOutputInvoiceExpenseDetail::getIsDelete, false));
                    if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetailList)) {
                        List<Long> fcArExpenseIdList = fcOutputInvoiceExpenseDetailList.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
                        List<FcArExpense> fcArExpenseList = fcArExpenseService.listByIds(fcArExpenseIdList);
                        if (CollUtil.isNotEmpty(fcArExpenseList)) {
                            removeNo = fcArExpenseList.stream().map(FcArExpense::getSourceBillNo).distinct().collect(Collectors.toList());
                        }
                    }
                }
                //销项发票明细保存集合
                fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailBiz.covertSave(dto.getOutputInvoiceDetailList(), fcOutputInvoice, false);
                //归集需要分摊的负数应收费用
                List<FcOutputInvoiceDetailSaveDTO> ftDetailSaveDTOS = CollUtil.newArrayList();
                //按分摊规则拆出负数费用（应收货款、应收配送服务费除外），不参与生成商品明细
                if (FcOutputInvoiceEnum.ApportionRuleEnum.ONE.getValue().equals(dto.getApportionRule())) {
                    ftDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(item -> BigDecimalUtils.isNegative(item.getSettlementMoney()) && !StrUtil.equals(item.getMdmExpenseName(), "应收货款") && !StrUtil.equals(item.getMdmExpenseName(), "应收配送服务费")).collect(Collectors.toList());
                    List<Long> idList = ftDetailSaveDTOS.stream().map(FcOutputInvoiceDetailSaveDTO::getFcArExpenseId).collect(Collectors.toList());
                    if (CollUtil.isNotEmpty(idList)) {
                        fcOutputInvoiceDetailSaveDTOS = fcOutputInvoiceDetailSaveDTOS.stream().filter(item -> !idList.contains(item.getFcArExpenseId())).collect(Collectors.toList());
                    }
                }
                //是否存在需要分摊的费用
                Boolean isApportionRule = Boolean.FALSE;
                if (CollUtil.isNotEmpty(ftDetailSaveDTOS)) {
                    isApportionRule = Boolean.TRUE;
                }
                //发票商品明细保存集合
                List<FcOutputInvoiceNnDetail> outputInvoiceNnDetails = CollUtil.newArrayList();
                // For a red invoice, the blue invoice's item details are passed in so the red
                // items can be built from them.
                if (fcOutputInvoice.getBlueInvoiceId() != null) {
                    outputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getBlueInvoiceId()));
                }
                fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailBiz.covertSave(fcOutputInvoiceDetailSaveDTOS, fcOutputInvoice, dto.getInvoiceRule(), dto, expenseNameList, isApportionRule, false, outputInvoiceNnDetails);
                //有需要分摊的费用且开票规则不为空时，分摊到商品明细
                if (CollUtil.isNotEmpty(ftDetailSaveDTOS) && StrUtil.isNotBlank(dto.getInvoiceRule())) {
                    fcOutputInvoiceNnDetailBiz.apportion(fcOutputInvoiceNnDetails, ftDetailSaveDTOS, dto.getInvoiceRule());
                }
                fcOutputInvoiceNnDetailBiz.covertOrderNumber(fcOutputInvoiceNnDetails);
                //获取发票金额
                BigDecimal totalInvoiceMoney = fcOutputInvoiceExpenseDetails.stream().filter(s -> s.getInvoiceMoney() != null).map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                fcOutputInvoice.setInvoiceMoney(totalInvoiceMoney);
                //如果为蓝字发票，开票金额必须大于0
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(dto.getInvoiceType())) {
                    Assert.isTrue(BigDecimalUtils.greaterThan(totalInvoiceMoney, new BigDecimal("0")), "开票金额必须大于0");
                }
                if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(fcOutputInvoice.getInvoiceType())) {
                    // The blue invoice tracks how much can still be reversed. For example, a blue
                    // amount of 100 is stored as -100, and a red invoice of -30 moves it to -70.
                    // Editing that red invoice to -50 first adds back the stored -30, giving -100,
                    // then subtracts -50, giving -50.
                    FcOutputInvoice blueFcOutputInvoice = fcOutputInvoiceService.getById(dto.getBlueInvoiceId());
                    //修改时 将原开票金额 重新加回 蓝字发票的不可红冲金额
                    if (dto.getId() != null) {
                        List<FcOutputInvoiceExpenseDetail> outputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>()
                                .lambda()
                                .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, dto.getId())
                                .eq(FcOutputInvoiceExpenseDetail::getIsDelete, false)
                        );
                        BigDecimal invoiceMoney = outputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getInvoiceMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                        blueFcOutputInvoice.setNotRedDeductibleMoney(blueFcOutputInvoice.getNotRedDeductibleMoney().add(invoiceMoney));
                        //蓝票号码改变
                        if (!dto.getBlueInvoiceId().equals(blueInvoiceId)) {
                            FcOutputInvoice outputInvoice = fcOutputInvoiceService.getById(blueInvoiceId);
                            outputInvoice.setNotRedDeductibleMoney(outputInvoice.getNotRedDeductibleMoney().add(invoiceMoney));
                            fcOutputInvoices.add(outputInvoice);
                        }
                    }
                    blueFcOutputInvoice.setNotRedDeductibleMoney(blueFcOutputInvoice.getNotRedDeductibleMoney().subtract(totalInvoiceMoney));
                    fcOutputInvoices.add(blueFcOutputInvoice);
                } else {
                    //不可红冲金额为开票金额取负
                    fcOutputInvoice.setNotRedDeductibleMoney(totalInvoiceMoney.negate());
                }
            }
            // The save is written before the apply step, so the save is kept even if applying
            // fails afterward.
            fcOutputInvoiceService.save(fcOutputInvoices, fcOutputInvoiceExpenseDetails, fcOutputInvoiceNnDetails);
            //判断是否申请开票
            try {
                if (dto.getIsApply().equals(1)) {
                    //重新查询发票及商品明细
                    fcOutputInvoice = fcOutputInvoiceService.getById(fcOutputInvoice.getId());
                    fcOutputInvoiceNnDetails = fcOutputInvoiceNnDetailService.list(new QueryWrapper<FcOutputInvoiceNnDetail>()
                            .lambda()
                            .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                            .eq(FcOutputInvoiceNnDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue()));
                    //校验申请开票所对应数据
                    checkBillingInvoiceParams(fcOutputInvoice, fcOutputInvoiceNnDetails);
                    InnerLog.addLog(fcOutputInvoice.getId(),"销项发票--申请开票", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"申请开票");
                    billingInvoice(fcOutputInvoice, fcOutputInvoiceNnDetails);
                }else{
                    InnerLog.addLog(fcOutputInvoice.getId(),"销项发票--保存", InnerLogTypeEnum.FC_OUTPUT_INVOICE.getCode(),null,"保存");
                }
            }catch (Exception e) {
                return ApiResponse.failed(fcOutputInvoice.getId(), "800", e.getMessage());
            }
            // This persists any status or message set while applying.
            fcOutputInvoiceService.updateById(fcOutputInvoice);
            covertMq(CollUtil.newArrayList(fcOutputInvoice), removeNo);
            // Applying can end in APPLY_FAIL without throwing. The caller then gets a failed
            // response carrying the stored message and the saved id.
            if(dto.getIsApply().equals(1) && FcOutputInvoiceEnum.InvoiceStatusEnum.APPLY_FAIL.getValue().equals(fcOutputInvoice.getStatus())){
                return ApiResponse.failed(fcOutputInvoice.getId(), "800", fcOutputInvoice.getNnMsg());
            }else {
                return ApiResponse.success(fcOutputInvoice.getId());
            }
        } catch (Exception e) {
            // IllegalArgumentException comes from the Assert checks and carries a user-facing
            // message, so it is rethrown without an error log.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcOutputInvoiceBiz.billingInvoice Error:", e);

            }
            throw e;
        } finally {
            //解锁并移除
            if (CollUtil.isNotEmpty(lockList)) {
                // Only the locks actually acquired are in the list, so a failure partway through
                // locking still releases the earlier ones.
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }

    }
}
