/*
 * Registers actual payments against invoiced expense details and payable expenses, then writes the
 * resulting paid and unpaid amounts and statuses back onto invoice details, invoices and expenses.
 * saveFpRegister runs checkDTO, which validates and normalises the request, and then saveBill.
 * saveBill builds the register and its detail rows and recomputes each touched invoice detail,
 * invoice and expense from the incoming amounts plus amounts stored on other register rows, then
 * passes everything to fpRegisterService.handleVerification. removeDetail reverses this for
 * selected rows. autoVerification spreads invoiced details over a new payable register, open
 * prepayment registers and a deduction register, each through saveBill. saveFpRegister,
 * removeDetail and autoVerification all lock on "fc:settlement:" plus the settlement id.
 */
package com.valsalin.fc.service.business.fp;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.fp.FcFpCommonVO;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.dao.repository.impl.FcFpRegisterServiceImpl;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.model.dto.fp.FcFpRegisterCommonDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterDetailDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterSaveDTO;
import com.valsalin.fc.model.dto.fp.FcInvoiceAutoVerificationDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcApExpenseEnum.PayStatusEnum;
import com.valsalin.fc.model.enums.FcApExpenseEnum.SourceBillEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.ApExpenseSource;
import com.valsalin.fc.model.enums.FcCommonEnum.CheckStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.ConfirmStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.PayWayEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

import static com.valsalin.fc.model.enums.FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO;
import static com.valsalin.fc.model.enums.FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_PART;
import static com.valsalin.fc.model.enums.FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_YES;
import static com.valsalin.fc.model.enums.FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES;

/**
 * 实付登记保存
 */
@Slf4j
@Service
public class FcFpRegisterSaveBiz {

    /**
     * Persists the assembled result: handleVerification after a save and removeDetail after a
     * removal. It also answers the register lookups by id and the prepayment list queries.
     */
    private final FcFpRegisterServiceImpl fpRegisterService;
    /**
     * Reads stored register detail rows, both to find rows being removed and to sum amounts
     * already registered on other rows.
     */
    private final FcFpRegisterDetailService fpRegisterDetailService;
    /**
     * Supplies ids for new registers, detail rows and file rows before anything is written.
     * saveBill can therefore return the new register id without waiting for persistence.
     */
    private final IdSequenceGenerator idSequenceGenerator;
    /**
     * Produces the bill number for newly created registers; saveBill asks it for the
     * "FcFpRegisterBillNo" sequence with the "SF" prefix.
     */
    private final AcquireBillNoUtil billNoUtil;
    /**
     * Source of the invoiced expense detail rows whose unpaid amounts drive both validation and
     * the write-back.
     */
    private final FcInputInvoiceExpenseDetailService expenseDetailService;
    /**
     * Stamps the system columns (operator and timestamps) on every entity that is inserted or
     * updated here, using the operator built from the current login user.
     */
    private final BaseDaoInitialService baseDaoInitialService;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final FcInputInvoiceService fcInputInvoiceService;
    private final FcApExpenseService fcApExpenseService;
    /**
     * Used instead of fcApExpenseService when the settlement object resolves to the internal
     * expense source, so expense rows come from the internal table.
     */
    private final FcApExpenseInternalService fcApExpenseInternalService;
    private final MdmAdapter mdmAdapter;

    /**
     * All collaborators arrive through the constructor, so the fields stay final and the bean
     * cannot be built without them.
     */
    public FcFpRegisterSaveBiz(FcFpRegisterServiceImpl fpRegisterService, FcFpRegisterDetailService fpRegisterDetailService,
                               IdSequenceGenerator idSequenceGenerator, AcquireBillNoUtil billNoUtil,
                               FcInputInvoiceExpenseDetailService expenseDetailService, BaseDaoInitialService baseDaoInitialService,
                               GateWayWebAuthService gateWayWebAuthService, FcInputInvoiceService fcInputInvoiceService,
                               FcApExpenseService fcApExpenseService, MdmAdapter mdmAdapter,
                               FcApExpenseInternalService fcApExpenseInternalService) {
        this.fpRegisterService = fpRegisterService;
        this.fpRegisterDetailService = fpRegisterDetailService;
        this.idSequenceGenerator = idSequenceGenerator;
        this.billNoUtil = billNoUtil;
        this.expenseDetailService = expenseDetailService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.fcInputInvoiceService = fcInputInvoiceService;
        this.fcApExpenseService = fcApExpenseService;
        this.mdmAdapter = mdmAdapter;
        this.fcApExpenseInternalService = fcApExpenseInternalService;
    }

    /**
     * Entry point for a manual save. It takes the settlement lock, runs checkDTO, and saves only
     * if the check passes. Any exception is turned into a failed response carrying the exception
     * message instead of being thrown. The lock is released in finally on every path. The inner
     * log entry is written only after a successful save, outside the locked section.
     */
    @LogAnnotation
    public ApiResponse<String> saveFpRegister(FcFpRegisterSaveDTO saveDto) {
        if (log.isDebugEnabled()) {
            log.debug("实付登记保存入参:{}", JSON.toJSONString(saveDto));
        }
        // The key depends only on the settlement object, so two saves on different registers of
        // the same settlement object still exclude each other. It is built before the try block,
        // so a request without a register DTO throws instead of returning a failed response.
        String lockKey = "fc:settlement:" + saveDto.getRegisterDTO().getSettlementId();
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前结算对象正在操作中，请稍后重试...");
        String id;
        try {
            //校验&参数处理
            ApiResponse<String> checkResponse = this.checkDTO(saveDto);
            if (!checkResponse.isSuccess()) {
                return checkResponse;
            }
            //保存
            id = this.saveBill(saveDto);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("实付登记保存异常:{}", Throwables.getStackTraceAsString(e));
            return ApiResponse.failed(e.getMessage());
        } finally {
            // Runs on the early return after a failed check as well as after success or an
            // exception, so the lock is never left held by this method.
            FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
        }
        // The id string returned by saveBill is parsed back to a Long, since the log is keyed by
        // the numeric register id.
        InnerLog.addLog(Long.valueOf(id), "保存", InnerLogTypeEnum.FC_FP_REGISTER.getCode(), null, "保存");
        return ApiResponse.success(id);
    }

    /**
     * Public so that auto verification can call it through the Spring proxy. It turns the DTO into
     * a register entity, decides insert or update from the id, and, when details are present,
     * recomputes verification amounts, detail rows, invoice details, invoices and expenses before
     * one persistence call. It returns the register id as a string. It takes no lock itself;
     * callers hold the settlement lock.
     */
    public String saveBill(FcFpRegisterSaveDTO saveDto) {
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        BizOperatorInfo operatorInfo = new BizOperatorInfo();
        BeanConvertUtil.copyProperties(userInfo, operatorInfo);
        FcFpRegister register = new FcFpRegister();
        BeanConvertUtil.copyProperties(saveDto.getRegisterDTO(), register);
        Long id = saveDto.getRegisterDTO().getId();
        boolean isUpdate = true;
        // Both null and -1 mean a new register. The auto-verification builders set -1 explicitly
        // to force the insert branch, while registers passed back in from prepayment verification
        // keep their real id and are updated.
        if (id != null && id != -1L) {
            //修改
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(register, operatorInfo);
        } else {
            //新增
            isUpdate = false;
            // The id is generated here, not by the database, because fileList and the detail rows
            // below need the register id before anything is saved.
            id = idSequenceGenerator.generateId(FcFpRegister.class);
            register.setId(id);
            register.setBillNo(billNoUtil.getBillNo("FcFpRegisterBillNo", "SF"));
            // An empty source bill means the register was entered by hand. Auto verification sets
            // this value explicitly as well.
            if (StringUtils.isEmpty(register.getSourceBill())) {
                register.setSourceBill(SourceBillEnum.CREATE_BY_HAND.getValue());
            }
            // The supplier category is resolved only on insert; an update keeps whatever category
            // the DTO carried.
            register.setSupplierCategory(mdmAdapter.getSupplierCategory(register.getSettlementType(), register.getSettlementId()));
            register.setCreateTime(new Date());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(register, operatorInfo);
        }
        register.setUpdateTime(new Date());
        // Defaults used when the request has no detail rows: nothing is verified, so the whole
        // payment and deduction stay unverified. For example, payMoney 1000 and deductionMoney 0
        // give 1000 and 0. verificationStatus overwrites both when details exist.
        register.setShouldUnVerificationMoney(register.getPayMoney());
        register.setTallyUnVerificationMoney(register.getDeductionMoney());
        List<FcFpRegisterDetail> registerDetailList = null;
        List<FcInputInvoiceExpenseDetail> invoiceDetailList = null;
        List<FcApExpense> expenseList = null;
        // Every file DTO becomes a new file row with a fresh id on each save. The list is null
        // when the request has no files.
        List<FcRegisterFile> fileList = dealRegisterFileItem(register.getId(), saveDto.getFileDTOList());
        List<FcFpRegisterDetailDTO> detailDtoList = saveDto.getDetailDtoList();
        // Resolved once and reused. It decides which expense table is read, filters the stored
        // payment rows for expenses, and is stamped on every detail row.
        ApExpenseSource source = mdmAdapter.getApExpenseSource(register.getSettlementType(), register.getSettlementId());
        if (CollectionUtils.isNotEmpty(detailDtoList)) {
            // Called here as well as in checkDTO because prepayment and payable auto verification
            // reach saveBill without checkDTO. It keeps verificationMoney in step with the unpaid
            // amounts currently in the database.
            refreshVerificationMoney(detailDtoList);
            //计算各金额的核销状态
            BigDecimal totalPositive = detailDtoList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) > 0).map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalNegative = detailDtoList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            verificationStatus(register, totalPositive, totalNegative);

            //实付登记明细操作
            registerDetailList = Lists.newArrayList();
            // Fills registerDetailList in place, assigning ids and the register id to rows whose
            // id is null or -1.
            getRegisterDetail(operatorInfo, register.getId(), detailDtoList, registerDetailList);

            //原实付登记明细
            List<Long> itemIds = detailDtoList.stream().filter(o -> o.getId() != null && o.getId() > 0).map(FcFpRegisterDetailDTO::getId).collect(Collectors.toList());

            //进项发票及明细
            List<FcInputInvoice> invoiceList = Lists.newArrayList();
            invoiceDetailList = Lists.newArrayList();
            // Kept as a list and may contain repeats when several rows point at one invoice
            // detail. The query uses it with IN, so each detail is still read once.
            List<Long> invoiceDetailIdList = detailDtoList.stream().map(FcFpRegisterDetailDTO::getFcInputInvoiceExpenseDetailId).collect(Collectors.toList());
            Set<Long> invoiceIds = detailDtoList.stream().map(FcFpRegisterDetailDTO::getFcInputInvoiceId).collect(Collectors.toSet());
            // false means zero-settlement invoice details are written back as paid. The removal
            // path passes true so the same details return to unpaid.
            getInvoiceAndItem(operatorInfo, detailDtoList, new ArrayList<>(invoiceIds), invoiceDetailIdList, itemIds, invoiceList, invoiceDetailList, false);

            //费用
            expenseList = Lists.newArrayList();
            Set<Long> expenseIds = detailDtoList.stream().map(FcFpRegisterDetailDTO::getFcApExpenseId).collect(Collectors.toSet());
            // Recomputes each referenced expense's paid and unpaid amounts and its pay status,
            // with the same stored-versus-incoming rule used for invoice details.
            getApExpense(operatorInfo, detailDtoList, new ArrayList<>(expenseIds), itemIds, expenseList, false, source);

        }
        // registerDetailList is still null when the request had no details, so the source and
        // brand names are only set when rows exist.
        if (CollectionUtils.isNotEmpty(registerDetailList)) {
            registerDetailList.forEach(o -> o.setFcApExpenseSource(source.getCode()));
            // Duplicate brand names are collapsed before joining with commas, so a register whose
            // rows share one brand stores that name once.
            register.setPsBrandNames(registerDetailList.stream().map(FcFpRegisterDetail::getPsBrandName).distinct().collect(Collectors.joining(",")));
        }
        // One call hands over the header, detail rows, files, invoice details and expenses.
        // isUpdate tells the service whether the header is inserted or updated.
        fpRegisterService.handleVerification(isUpdate, register, registerDetailList, fileList, null,
                invoiceDetailList, expenseList, source);
        return id.toString();
    }

    /**
     * Removes selected detail rows from a register under the settlement lock. Rows already
     * charge-off checked block the removal. The register's amounts and status are recomputed from
     * the rows that remain. Affected invoice details and expenses are recomputed from other stored
     * rows only, with isRemoveDetail true. Assertion failures and any other exception reach the
     * caller as IllegalArgumentException. isMainDel additionally marks the register deleted.
     */
    public FcFpCommonVO removeDetail(Boolean isMainDel, FcFpRegisterCommonDTO commonDTO) {
        if (log.isDebugEnabled()) {
            log.debug("移除已开票费用明细入参:{}", JSON.toJSONString(commonDTO));
        }
        // These assertions run before the lock is taken, so a bad request fails without touching
        // Redis.
        Assert.isTrue(commonDTO != null, "入参不能为空！");
        Assert.isTrue(commonDTO.getSettlementId() != null, "结算对象不能为空！");
        Assert.isTrue(CollectionUtils.isNotEmpty(commonDTO.getIds()), "请选择费用明细数据！");
        FcFpCommonVO fcFpCommonVO = new FcFpCommonVO();
        //获取分布式锁
        String lockKey = "fc:settlement:" + commonDTO.getSettlementId();
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前结算对象正在操作中，请稍后重试...");
        try {
            LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(FcFpRegisterDetail::getId, commonDTO.getIds());
            List<FcFpRegisterDetail> detailList = fpRegisterDetailService.list(queryWrapper);
            // Guards against ids that were deleted in the meantime. Without it, get(0) below would
            // fail on an empty list.
            Assert.isTrue(CollectionUtils.isNotEmpty(detailList), "当前所选费用明细已不存在，请检查！");
            // Counts rows whose charge-off check status equals CHECK_STATUS_YES. Any such row
            // rejects the whole request, so a partial removal never happens.
            long count = detailList.stream().filter(o1 -> CHECK_STATUS_YES.getValue().equals(o1.getChargeOffCheckStatus())).count();
            Assert.isTrue(count <= 0, "当前所选明细中包含已核销审核的记录，不允许移除费用！");
            //实付登记数据
            fcFpCommonVO.setRegisterId(detailList.get(0).getFcFpRegisterId());
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            BizOperatorInfo operatorInfo = new BizOperatorInfo();
            BeanConvertUtil.copyProperties(userInfo, operatorInfo);
            List<Long> itemIds = detailList.stream().map(FcFpRegisterDetail::getId).collect(Collectors.toList());
            FcFpRegister register = this.queryFcFpRegisterById(detailList.get(0).getFcFpRegisterId());
            // Builds a sparse update holding only the id, amounts, status and system fields,
            // computed from the rows that are not being removed.
            FcFpRegister registerUpdate = getFcFpRegisterUpdate(operatorInfo, itemIds, isMainDel, register);
            fcFpCommonVO.setChargeOffStatus(registerUpdate.getChargeOffStatus());

            //进项发票及明细
            List<FcInputInvoice> invoiceList = Lists.newArrayList();
            List<FcInputInvoiceExpenseDetail> invoiceDetailList = Lists.newArrayList();
            List<Long> invoiceDetailIdList = detailList.stream().map(FcFpRegisterDetail::getFcInputInvoiceExpenseDetailId).collect(Collectors.toList());
            Set<Long> invoiceIds = detailList.stream().map(FcFpRegisterDetail::getFcInputInvoiceId).collect(Collectors.toSet());
            // With no incoming DTOs each invoice detail's new payMoney is just the sum stored on
            // other rows. For example, detail amount 800 with another register row paid 200 gives
            // payMoney 200, notPay 600 and PART_PAY.
            getInvoiceAndItem(operatorInfo, null, new ArrayList<>(invoiceIds), invoiceDetailIdList, itemIds, invoiceList, invoiceDetailList, true);

            //费用
            List<FcApExpense> expenseList = Lists.newArrayList();
            Set<Long> expenseIds = detailList.stream().map(FcFpRegisterDetail::getFcApExpenseId).collect(Collectors.toSet());
            ApExpenseSource source = mdmAdapter.getApExpenseSource(register.getSettlementType(), register.getSettlementId());
            // The expense source is resolved from the register's settlement, so internal expenses
            // are read from the internal table here as in saveBill.
            getApExpense(operatorInfo, null, new ArrayList<>(expenseIds), itemIds, expenseList, true, source);

            //处理对账核销信息
            fpRegisterService.removeDetail(registerUpdate, itemIds, null, invoiceDetailList, expenseList);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("删除费用明细时异常:{}", Throwables.getStackTraceAsString(e));
            // Every failure is rethrown as IllegalArgumentException with the original message,
            // after being logged with its stack trace.
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            //释放锁
            FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
        }
        return fcFpCommonVO;
    }

    /**
     * Returns how much prepayment is still available for verification on a settlement object,
     * company, currency and internal flag. It sums shouldUnVerificationMoney over the matching
     * open prepayment registers and rounds up to two decimals. For example, 100.001 plus 50 gives
     * 150.01, and no matching register gives 0.00. Missing inputs give a failed response instead
     * of an exception.
     */
    public ApiResponse<BigDecimal> queryShouldUnVerificationMoney(FcInvoiceAutoVerificationDTO dto) {
        if (dto == null || dto.getSettlementId() == null) {
            return ApiResponse.failed("结算对象不能为空！");
        }
        if (dto.getMdmBelongCompanyId() == null) {
            return ApiResponse.failed("所属公司不能为空！");
        }
        if (StringUtils.isEmpty(dto.getCurrency())) {
            return ApiResponse.failed("币别不能为空！");
        }
        if (dto.getIsInternal() == null) {
            return ApiResponse.failed("是否内部结算不能为空！");
        }
        List<FcFpRegister> registerList = queryRegisterByPrepayments(dto.getSettlementId(), dto.getMdmBelongCompanyId(), dto.getCurrency(), dto.getIsInternal());
        if (CollectionUtils.isNotEmpty(registerList)) {
            return ApiResponse.success(registerList.stream().map(FcFpRegister::getShouldUnVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.UP));
        }
        return ApiResponse.success(BigDecimal.ZERO.setScale(2, RoundingMode.UP));
    }

    /**
     * 已开票费用自动核销
     *
     * @param autoVerificationDTO autoVerificationDTO
     * @return ApiResponse<String>
     */
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<String> autoVerification(FcInvoiceAutoVerificationDTO autoVerificationDTO) {
        if (log.isDebugEnabled()) {
            log.debug("已开票费用自动核销入参:{}", JSON.toJSONString(autoVerificationDTO));
        }
        //入参校验
        ApiResponse<String> response = checkAutoVerificationDTO(autoVerificationDTO);
        if (!response.isSuccess()) {
            return response;
        }
        //是否内部结算
        Integer isInternal = autoVerificationDTO.getIsInternal();
        //获取分布式锁
        String lockKey = "fc:settlement:" + response.getContent();
        RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "当前结算对象正在操作中，请稍后重试...");
        try {
            //核销处理  先应付款-->再预付款-->扣款
            BigDecimal prepayVerificationMoney = autoVerificationDTO.getPrepayVerificationMoney();
            //已开票费用明细
            List<Long> itemIdList = autoVerificationDTO.getItemIdList();
            // Re-read from the database inside the lock. The query orders by invoice date
            // ascending, so older invoices are consumed first in each step.
            List<FcInputInvoiceExpenseDetail> detailList = queryInvoiceDetailListByIds(itemIdList);
            if (log.isDebugEnabled()) {
                log.debug("自动核销step1, detailList:{}", JSON.toJSONString(detailList));
            }
            // Fully paid details take part in no step, so they neither add to the totals nor
            // receive new register rows.
            detailList = detailList.stream().filter(o -> !PayStatusEnum.PAID.getValue().equals(o.getPayStatus())).collect(Collectors.toList());
            //已开票未核销金额
            BigDecimal kpNotVerificationMoney = detailList.stream().map(FcInputInvoiceExpenseDetail::getNotPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            Assert.isTrue(kpNotVerificationMoney.compareTo(BigDecimal.ZERO) >= 0, "已开票明细未付金额合计不能小于零！");
            // Prepayment can cover at most the net unpaid total. Otherwise the payable amount
            // below would turn negative.
            Assert.isTrue(prepayVerificationMoney.compareTo(kpNotVerificationMoney) <= 0, "预付核销金额不能大于已开票未核销金额！");
            //扣款
            BigDecimal deductionMoney = detailList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).map(FcInputInvoiceExpenseDetail::getNotPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add);

            //可用核销金额
            BigDecimal payablePaidMoney = kpNotVerificationMoney.subtract(prepayVerificationMoney);

            //获取代理对象，解决事务失效问题
            FcFpRegisterSaveBiz bean = ApplicationContextHelper.getBean(FcFpRegisterSaveBiz.class);
            //应付款核销
            if (payablePaidMoney.compareTo(BigDecimal.ZERO) > 0) {
                // In the example, row A (1000) receives 900 and keeps 100 unpaid in memory, and B
                // and C are left untouched.
                detailList = bean.payablePaidVerification(bean, detailList, payablePaidMoney, isInternal);
            }
            //预付核销
            if (prepayVerificationMoney.compareTo(BigDecimal.ZERO) > 0) {
                // Called on this rather than on bean, so it runs inside the outer transaction
                // without a separate proxy boundary. Continuing the example, A's remaining 100 is
                // taken in full, and B gets 300 and keeps 200 unpaid.
                detailList = prepayVerification(bean, detailList, prepayVerificationMoney, isInternal);
            }
            //扣款
            if (deductionMoney.negate().compareTo(BigDecimal.ZERO) > 0) {
                bean.deductionVerification(bean, detailList, deductionMoney, isInternal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("已开票费用自动核销异常:{}", Throwables.getStackTraceAsString(e));
            // Rethrowing, instead of returning a failed response, lets the @Transactional boundary
            // roll back all registers written by the earlier steps.
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            //释放锁，存在事务时在事务结束后释放
            FcRedisLockUtil.unlockAfterTransaction(lock, lockKey, log, this.getClass().getName());
        }
        return ApiResponse.success();
    }

    /**
     * Spends prepayVerificationMoney over open prepayment registers, oldest payTime first. Each
     * register receives at most its own unverified amount. That budget is spread over the positive
     * details in list order, and partly consumed details keep their remainder for the next
     * register. The register's existing detail rows are merged in, and it is saved through
     * saveBill as an update. The detail list must be non-empty, since header criteria come from
     * its first element.
     */
    @Transactional(rollbackFor = Exception.class)
    public List<FcInputInvoiceExpenseDetail> prepayVerification(FcFpRegisterSaveBiz bean, List<FcInputInvoiceExpenseDetail> detailList,
                                                                BigDecimal prepayVerificationMoney, Integer isInternal) {
        //查询符合条件的预付单
        List<FcFpRegister> registerList = eligibilityFpRegister(detailList.get(0), prepayVerificationMoney, isInternal);
        if (log.isDebugEnabled()) {
            log.debug("符合条件的预付单:{}", JSON.toJSONString(registerList));
        }
        // Sorted in memory by pay time ascending so the oldest prepayment is spent first.
        registerList = registerList.stream().sorted(Comparator.comparing(FcFpRegister::getPayTime)).collect(Collectors.toList());
        //遍历预付登记单的应付未核销金额
        for (FcFpRegister register : registerList) {
            if (prepayVerificationMoney.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            BigDecimal shouldUnVerificationMoney;
            //预付单的应付未核销金额
            shouldUnVerificationMoney = register.getShouldUnVerificationMoney();
            // The budget for this register is the smaller of the remaining prepay amount and the
            // register's open amount. For example, prepay 400 against open amounts 250 and 300
            // gives budgets 250 and then 150, leaving prepay at zero.
            if (prepayVerificationMoney.compareTo(shouldUnVerificationMoney) >= 0) {
                prepayVerificationMoney = prepayVerificationMoney.subtract(shouldUnVerificationMoney);
            } else {
                shouldUnVerificationMoney = prepayVerificationMoney;
                prepayVerificationMoney = BigDecimal.ZERO;
            }
            List<FcFpRegisterDetailDTO> detailDTOList = Lists.newArrayList();
            List<FcInputInvoiceExpenseDetail> removeDetail = Lists.newArrayList();
            for (FcInputInvoiceExpenseDetail expenseDetail : detailList) {
                //扣款明细
                if (expenseDetail.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0) {
                    continue;
                }
                //金额为零的记录
                if (isZero(expenseDetail.getSettlementMoney(), expenseDetail.getNotPayMoney())) {
                    FcFpRegisterDetailDTO detailDTO = zeroRegisterDetail(expenseDetail);
                    detailDTOList.add(detailDTO);
                    removeDetail.add(expenseDetail);
                    continue;
                }
                //剩余核销额为0
                if (shouldUnVerificationMoney.compareTo(BigDecimal.ZERO) <= 0) {
                    break;
                }
                //封装实付登记明细记录
                FcFpRegisterDetailDTO detailDTO = new FcFpRegisterDetailDTO();
                BeanConvertUtil.copyProperties(expenseDetail, detailDTO);
                detailDTO.setId(-1L);
                detailDTO.setFcFpRegisterId(register.getId());
                detailDTO.setFcInputInvoiceExpenseDetailId(expenseDetail.getId());
                detailDTO.setInvoiceMoney(expenseDetail.getDetailInvoiceMoney());
                BigDecimal notPayMoney = expenseDetail.getNotPayMoney();
                //核销
                if (shouldUnVerificationMoney.compareTo(notPayMoney) >= 0) {
                    shouldUnVerificationMoney = shouldUnVerificationMoney.subtract(notPayMoney);
                    detailDTO.setTheVerificationMoney(notPayMoney);
                    removeDetail.add(expenseDetail);
                } else {
                    detailDTO.setTheVerificationMoney(shouldUnVerificationMoney);
                    //更新外层明细的未付金额
                    expenseDetail.setNotPayMoney(notPayMoney.subtract(shouldUnVerificationMoney));
                    shouldUnVerificationMoney = BigDecimal.ZERO;
                }
                //重置对账复核
                resetChargeOffInfo(detailDTO);
                detailDTOList.add(detailDTO);
            }
            //获取当前预付单下的已存在的实付登记明细，合并后保存
            List<FcFpRegisterDetail> registerDetailList = queryFcFpRegisterDetailList(register.getId(), null);
            if (CollectionUtils.isNotEmpty(registerDetailList)) {
                detailDTOList.addAll(BeanConvertUtil.convertList(registerDetailList, FcFpRegisterDetailDTO.class));
            }
            //保存
            FcFpRegisterSaveDTO saveDto = new FcFpRegisterSaveDTO();
            FcFpRegisterDTO registerDTO = new FcFpRegisterDTO();
            BeanConvertUtil.copyProperties(register, registerDTO);
            saveDto.setRegisterDTO(registerDTO);
            saveDto.setDetailDtoList(detailDTOList);
            // The register DTO carries the register's real id, so saveBill takes the update branch
            // and verificationStatus recomputes the open amount from all merged rows.
            bean.saveBill(saveDto);
            if (CollectionUtils.isNotEmpty(removeDetail)) {
                // Fully consumed and zero-amount details leave the list here, once the register
                // has been saved.
                detailList.removeAll(removeDetail);
            }
        }
        return detailList;
    }

    /**
     * Creates one new payable register (id -1, so saveBill inserts it) paying payablePaidMoney by
     * bank transfer. Its settlement, company and currency come from the first detail, which
     * checkAutoVerificationDTO guarantees is shared by all details. The amount is spread over the
     * positive details in list order, the list is shrunk as in prepayment verification, and the
     * remaining list is returned.
     */
    @Transactional(rollbackFor = Exception.class)
    public List<FcInputInvoiceExpenseDetail> payablePaidVerification(FcFpRegisterSaveBiz bean, List<FcInputInvoiceExpenseDetail> detailList,
                                                                     BigDecimal payablePaidMoney, Integer isInternal) {
        //封装实付登记表数据
        FcFpRegisterDTO register = new FcFpRegisterDTO();
        register.setId(-1L);
        register.setSourceBill(SourceBillEnum.CREATE_BY_HAND.getValue());
        register.setSettlementType(detailList.get(0).getSettlementType());
        register.setSettlementId(detailList.get(0).getSettlementId());
        register.setSettlementCode(detailList.get(0).getSettlementCode());
        register.setSettlementName(detailList.get(0).getSettlementName());
        register.setMdmBelongCompanyId(detailList.get(0).getMdmBelongCompanyId());
        register.setMdmBelongCompanyName(detailList.get(0).getMdmBelongCompanyName());
        register.setCurrency(detailList.get(0).getCurrency());
        register.setConfirmStatus(ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        register.setCheckStatus(CheckStatusEnum.CHECK_STATUS_NO.getValue());
        register.setPayType(FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue());
        register.setPayWay(PayWayEnum.BANK_PAY.getValue());
        register.setPayTime(new Date());
        BigDecimal payMoney = payablePaidMoney;
        register.setPayMoney(payMoney);
        register.setDeductionMoney(BigDecimal.ZERO);
        register.setRemark("由自动核销生成！");
        //是否内部结算
        register.setIsInternal(isInternal);
        // Company accounts are queried with the literal argument "2". The first result supplies
        // card number and bank, so an empty result fails at get(0) and rolls the whole auto
        // verification back.
        List<CompanyAccountVO> accountVOList = mdmAdapter.queryCompanyList(detailList.get(0).getMdmBelongCompanyId(),
                "2");
        //只取第一个
        CompanyAccountVO companyAccountVO = accountVOList.get(0);
        register.setCardNo(companyAccountVO.getAccount());
        register.setBank(companyAccountVO.getBank());
        List<FcFpRegisterDetailDTO> detailDTOList = Lists.newArrayList();
        List<FcInputInvoiceExpenseDetail> removeDetail = Lists.newArrayList();
        for (FcInputInvoiceExpenseDetail expenseDetail : detailList) {
            //扣款明细
            if (expenseDetail.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0) {
                continue;
            }
            //金额为零的记录
            if (isZero(expenseDetail.getSettlementMoney(), expenseDetail.getNotPayMoney())) {
                FcFpRegisterDetailDTO detailDTO = zeroRegisterDetail(expenseDetail);
                detailDTOList.add(detailDTO);
                removeDetail.add(expenseDetail);
                continue;
            }
            //剩余核销额为0
            if (payablePaidMoney.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            FcFpRegisterDetailDTO detailDTO = new FcFpRegisterDetailDTO();
            BeanConvertUtil.copyProperties(expenseDetail, detailDTO);
            detailDTO.setId(-1L);
            detailDTO.setFcInputInvoiceExpenseDetailId(expenseDetail.getId());
            detailDTO.setInvoiceMoney(expenseDetail.getDetailInvoiceMoney());
            //该明细未付金额
            BigDecimal notPayMoney = expenseDetail.getNotPayMoney();
            //核销此条明细的未付金额
            if (payablePaidMoney.compareTo(notPayMoney) >= 0) {
                payablePaidMoney = payablePaidMoney.subtract(notPayMoney);
                detailDTO.setTheVerificationMoney(notPayMoney);
                removeDetail.add(expenseDetail);
            } else {
                detailDTO.setTheVerificationMoney(payablePaidMoney);
                //更新外层明细的未付金额
                expenseDetail.setNotPayMoney(notPayMoney.subtract(payablePaidMoney));
                payablePaidMoney = BigDecimal.ZERO;
            }
            //重置对账复核
            resetChargeOffInfo(detailDTO);
            detailDTOList.add(detailDTO);
        }
        //保存
        FcFpRegisterSaveDTO saveDto = new FcFpRegisterSaveDTO();
        saveDto.setRegisterDTO(register);
        saveDto.setDetailDtoList(detailDTOList);
        // Called through the proxy; the register id is -1, so this inserts a new register with a
        // fresh bill number.
        bean.saveBill(saveDto);
        if (CollectionUtils.isNotEmpty(removeDetail)) {
            detailList.removeAll(removeDetail);
        }
        return detailList;
    }

    /**
     * Builds a register row for a detail whose settlement and unpaid amounts are both zero. It is
     * verified at its zero unpaid amount, so it adds nothing to any total. No register id is set
     * because getRegisterDetail assigns it to rows with id -1.
     */
    private FcFpRegisterDetailDTO zeroRegisterDetail(FcInputInvoiceExpenseDetail expenseDetail) {
        FcFpRegisterDetailDTO detailDTO = new FcFpRegisterDetailDTO();
        BeanConvertUtil.copyProperties(expenseDetail, detailDTO);
        detailDTO.setId(-1L);
        detailDTO.setFcInputInvoiceExpenseDetailId(expenseDetail.getId());
        detailDTO.setInvoiceMoney(expenseDetail.getDetailInvoiceMoney());
        detailDTO.setTheVerificationMoney(expenseDetail.getNotPayMoney());
        //重置对账复核
        resetChargeOffInfo(detailDTO);
        return detailDTO;
    }

    /**
     * Creates one new credit-deduction register with payMoney 0 and deductionMoney equal to the
     * absolute sum of negative unpaid amounts. Every remaining detail, positive or negative, is
     * attached and verified at its full unpaid amount. With the remaining positive 200 and
     * negative -200, verificationStatus gets should 0+200-200=0 and tally -200-(-200)=0, so the
     * register is marked fully charged off.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deductionVerification(FcFpRegisterSaveBiz bean, List<FcInputInvoiceExpenseDetail> detailList, BigDecimal deductionMoney,
                                      Integer isInternal) {
        //封装实付登记表数据
        FcFpRegisterDTO register = new FcFpRegisterDTO();
        register.setId(-1L);
        register.setSourceBill(SourceBillEnum.CREATE_BY_HAND.getValue());
        register.setSettlementType(detailList.get(0).getSettlementType());
        register.setSettlementId(detailList.get(0).getSettlementId());
        register.setSettlementCode(detailList.get(0).getSettlementCode());
        register.setSettlementName(detailList.get(0).getSettlementName());
        register.setMdmBelongCompanyId(detailList.get(0).getMdmBelongCompanyId());
        register.setMdmBelongCompanyName(detailList.get(0).getMdmBelongCompanyName());
        register.setCurrency(detailList.get(0).getCurrency());
        register.setConfirmStatus(ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        register.setCheckStatus(CheckStatusEnum.CHECK_STATUS_NO.getValue());
        register.setPayType(FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue());
        register.setPayWay(PayWayEnum.CREDIT_DEDUCTION.getValue());
        register.setPayTime(new Date());
        register.setPayMoney(BigDecimal.ZERO);
        register.setDeductionMoney(deductionMoney.negate());
        register.setRemark("由自动核销生成！");
        register.setIsInternal(isInternal);
        List<FcFpRegisterDetailDTO> detailDTOList = Lists.newArrayList();
        for (FcInputInvoiceExpenseDetail expenseDetail : detailList) {
            FcFpRegisterDetailDTO detailDTO = new FcFpRegisterDetailDTO();
            BeanConvertUtil.copyProperties(expenseDetail, detailDTO);
            detailDTO.setId(-1L);
            detailDTO.setFcInputInvoiceExpenseDetailId(expenseDetail.getId());
            detailDTO.setInvoiceMoney(expenseDetail.getDetailInvoiceMoney());
            detailDTO.setTheVerificationMoney(expenseDetail.getNotPayMoney());
            //重置对账复核
            resetChargeOffInfo(detailDTO);
            detailDTOList.add(detailDTO);
        }
        //保存
        FcFpRegisterSaveDTO saveDto = new FcFpRegisterSaveDTO();
        saveDto.setRegisterDTO(register);
        saveDto.setDetailDtoList(detailDTOList);
        bean.saveBill(saveDto);
    }

    /**
     * True only when both amounts compare equal to zero, so 0.00 counts as zero regardless of
     * scale.
     */
    private boolean isZero(BigDecimal settlementMoney, BigDecimal notPayMoney) {
        return settlementMoney.compareTo(BigDecimal.ZERO) == 0 && notPayMoney.compareTo(BigDecimal.ZERO) == 0;
    }

    private void resetChargeOffInfo(FcFpRegisterDetailDTO detailDTO) {
        detailDTO.setChargeOffCheckStatus(CheckStatusEnum.CHECK_STATUS_NO.getValue());
        detailDTO.setChargeOffCheckTime(null);
        detailDTO.setChargeOffCheckUserId(null);
        detailDTO.setChargeOffCheckUserName(null);
    }

    /**
     * Loads open prepayment registers for the detail's settlement, company and currency and the
     * given internal flag. It asserts there is at least one and that their open amounts, summed
     * and rounded up to two decimals, cover the requested prepay amount. For example, open 150.004
     * against a request of 150.01 passes, because the total rounds up to 150.01.
     */
    private List<FcFpRegister> eligibilityFpRegister(FcInputInvoiceExpenseDetail detail, BigDecimal prepayVerificationMoney, Integer isInternal) {
        List<FcFpRegister> registerList = queryRegisterByPrepayments(detail.getSettlementId(), detail.getMdmBelongCompanyId(), detail.getCurrency(), isInternal);
        Assert.isTrue(CollectionUtils.isNotEmpty(registerList), "没有查到符合条件的预付实付登记单！");
        BigDecimal totMoney = registerList.stream().map(FcFpRegister::getShouldUnVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.UP);
        Assert.isTrue(prepayVerificationMoney.compareTo(totMoney) <= 0, "符合条件的预付实付单的应付未核销金额[" + totMoney + "]不够核销，请检查！");
        return registerList;
    }

    /**
     * 发票+费用明细入参校验
     *
     * @param dto dto
     * @return ApiResponse<String>
     */
    private ApiResponse<String> checkAutoVerificationDTO(FcInvoiceAutoVerificationDTO dto) {
        if (dto.getIsInternal() == null) {
            return ApiResponse.failed("是否内部结算不能为空！");
        }
        if (dto.getPrepayVerificationMoney() == null) {
            return ApiResponse.failed("入参预付核销金额不能为空！");
        }
        if (CollectionUtils.isEmpty(dto.getItemIdList())) {
            return ApiResponse.failed("入参已开票费用明细不能为空！");
        }
        //已开票费用明细
        List<FcInputInvoiceExpenseDetail> detailList = queryInvoiceDetailListByIds(dto.getItemIdList());
        if (CollectionUtils.isEmpty(detailList)) {
            return ApiResponse.failed("当前所选已开票费用明细已不存在，请刷新页面！");
        }
        // Any item not yet charge-off checked rejects the request, so only checked details can be
        // verified automatically.
        long count = detailList.stream().filter(o -> !CHECK_STATUS_YES.getValue().equals(o.getChargeOffCheckStatus())).count();
        if (count > 0) {
            return ApiResponse.failed("当前所选已开票费用明细中包含未审核的记录，请刷新页面！");
        }
        // The three distinct-count checks let the payable and deduction builders copy header
        // fields from the first detail for all of them.
        if (detailList.stream().map(FcInputInvoiceExpenseDetail::getSettlementId).distinct().count() > 1) {
            return ApiResponse.failed("当前所选已开票费用明细中包含不同【结算对象】的记录，请检查！");
        }
        if (detailList.stream().map(FcInputInvoiceExpenseDetail::getMdmBelongCompanyId).distinct().count() > 1) {
            return ApiResponse.failed("当前所选已开票费用明细中包含不同【所属公司】的记录，请检查！");
        }
        if (detailList.stream().map(FcInputInvoiceExpenseDetail::getCurrency).distinct().count() > 1) {
            return ApiResponse.failed("当前所选已开票费用明细中包含不同【币别】的记录，请检查！");
        }
        if (BigDecimalUtils.equal(dto.getKpNotVerificationMoney(), BigDecimal.ZERO) && BigDecimalUtils.equal(dto.getDeductionMoney(), BigDecimal.ZERO)) {
            return ApiResponse.failed("已开票未核销金额和挂账抵扣金额同时为零，无法执行核销！");
        }
        return ApiResponse.success(detailList.get(0).getSettlementId().toString());
    }

    /**
     * Builds the register update used by removeDetail. It copies the id and amounts, sums the
     * verified amounts of the register's rows excluding those being removed (split by settlement
     * sign), and runs verificationStatus on them. For example, payMoney 1000 with 600 remaining
     * positive verification gives should 400 and partial status.
     */
    private FcFpRegister getFcFpRegisterUpdate(BizOperatorInfo operatorInfo, List<Long> itemIds, Boolean isMainDel, FcFpRegister register) {
        FcFpRegister updateRegister = new FcFpRegister();
        updateRegister.setId(register.getId());
        updateRegister.setPayMoney(register.getPayMoney());
        updateRegister.setDeductionMoney(register.getDeductionMoney());

        BigDecimal totalPositive = BigDecimal.ZERO;
        BigDecimal totalNegative = BigDecimal.ZERO;
        List<FcFpRegisterDetail> detailList = queryFcFpRegisterDetailList(register.getId(), itemIds);
        if (CollectionUtils.isNotEmpty(detailList)) {
            totalPositive = detailList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) > 0).map(FcFpRegisterDetail::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            totalNegative = detailList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).map(FcFpRegisterDetail::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        //计算各金额的核销状态
        verificationStatus(updateRegister, totalPositive, totalNegative);
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateRegister, operatorInfo);
        // When the whole register is being removed, the same update also sets the delete flag, so
        // one write both recomputes and deletes.
        if (isMainDel) {
            updateRegister.setIsDelete(YesOrNoEnum.YES.getValue());
        }
        return updateRegister;
    }

    /**
     * 处理附件项
     * 功能描述：单据附件上传文件
     */
    List<FcRegisterFile> dealRegisterFileItem(Long registerId, List<FcRegisterFileDTO> voList) {
        List<FcRegisterFile> list = null;
        if (CollectionUtils.isNotEmpty(voList)) {
            list = Lists.newArrayList();
            for (FcRegisterFileDTO fileVO : voList) {
                FcRegisterFile file = new FcRegisterFile();
                BeanConvertUtil.copyProperties(fileVO, file);
                file.setId(idSequenceGenerator.generateId(FcRegisterFile.class));
                file.setBusinessType(BusinessTypeEnum.FP_REGISTER.getCode());
                file.setBusinessId(registerId);
                file.setCreateTime(new Date());
                file.setUpdateTime(new Date());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(file);
                list.add(file);
            }
        }
        return list;
    }

    /**
     * 计算各金额的核销状态
     *
     * @param register      register
     * @param totalPositive totalPositive
     * @param totalNegative totalNegative
     */
    private void verificationStatus(FcFpRegister register, BigDecimal totalPositive, BigDecimal totalNegative) {
        BigDecimal payMoney = register.getPayMoney();
        BigDecimal deductionMoney = register.getDeductionMoney();
        if (PayWayEnum.CREDIT_DEDUCTION.getValue().equals(register.getPayWay())) {
            register.setShouldUnVerificationMoney(payMoney.add(deductionMoney).subtract(totalPositive));
            register.setTallyUnVerificationMoney(deductionMoney.negate().subtract(totalNegative));
        } else {
            //应付未核销金额
            register.setShouldUnVerificationMoney(payMoney.subtract(totalPositive).subtract(totalNegative));
            //挂账抵扣未核销金额
            register.setTallyUnVerificationMoney(BigDecimal.ZERO);
        }

        //保存时 获取对账核销状态
        if (register.getShouldUnVerificationMoney().compareTo(BigDecimal.ZERO) == 0 && register.getTallyUnVerificationMoney().compareTo(BigDecimal.ZERO) == 0) {
            //全部核销
            register.setChargeOffStatus(CHARGE_OFF_STATUS_YES.getValue());
        } else {
            // For credit deduction, the status stays unverified only while both open amounts still
            // equal the full deduction. For example, deduction 300 with no rows gives should 300
            // and |tally| 300, so not verified. Positive 200 and negative -100 give should 100 and
            // tally -200, so partial.
            boolean flagDeduction = register.getShouldUnVerificationMoney().compareTo(register.getDeductionMoney()) != 0 || register.getTallyUnVerificationMoney().abs().compareTo(register.getDeductionMoney()) != 0;
            if (PayWayEnum.CREDIT_DEDUCTION.getValue().equals(register.getPayWay()) && flagDeduction) {
                //部分核销
                register.setChargeOffStatus(CHARGE_OFF_STATUS_PART.getValue());
            } else if (PayWayEnum.CREDIT_DEDUCTION.getValue().equals(register.getPayWay()) == false && register.getShouldUnVerificationMoney().compareTo(register.getPayMoney()) != 0) {
                //部分核销
                register.setChargeOffStatus(CHARGE_OFF_STATUS_PART.getValue());
            } else {
                //未核销
                register.setChargeOffStatus(CHARGE_OFF_STATUS_NO.getValue());
            }
        }
    }

    /**
     * Validates a manual save and normalises it in place: missing money fields are defaulted, new
     * rows are reset and verification money is refreshed. The first failed rule returns a failed
     * response, and success has no content. Prepayment with credit deduction is rejected. Credit
     * deduction requires payMoney zero; other pay ways require payMoney and force deductionMoney
     * to zero. Detail sign and total rules then depend on pay type and pay way.
     */
    private ApiResponse<String> checkDTO(FcFpRegisterSaveDTO saveDto) {
        FcFpRegisterDTO registerDTO = saveDto.getRegisterDTO();
        boolean flag = FcFpRegisterEnum.PayTypeEnum.PREPAYMENTS.getValue().equals(registerDTO.getPayType())
                && PayWayEnum.CREDIT_DEDUCTION.getValue().equals(registerDTO.getPayWay());

        if (flag) {
            return ApiResponse.failed("”付款类型”为”预付”时不可选择”挂账抵扣”,请检查！");
        }
        if (PayWayEnum.CREDIT_DEDUCTION.getValue().equals(registerDTO.getPayWay())) {
            if (registerDTO.getPayMoney() != null) {
                if (registerDTO.getPayMoney().compareTo(BigDecimal.ZERO) != 0) {
                    return ApiResponse.failed("支付方式为“挂账抵扣”时,实付金额要为0");
                }
                if (registerDTO.getDeductionMoney() == null) {
                    return ApiResponse.failed("支付方式为“挂账抵扣”时“挂账抵扣金额“必填");
                }
            } else {
                // A missing payMoney under credit deduction is defaulted to zero so the amount
                // arithmetic in saveBill never sees null.
                registerDTO.setPayMoney(BigDecimal.ZERO);
            }
        } else {
            if (registerDTO.getPayMoney() == null) {
                return ApiResponse.failed("支付方式不为“挂账抵扣”时,实付金额不能为空！");
            }
            if (registerDTO.getDeductionMoney() != null) {
                if (registerDTO.getDeductionMoney().compareTo(BigDecimal.ZERO) != 0) {
                    return ApiResponse.failed("支付方式不为“挂账抵扣”时,挂账抵扣金额要为0");
                }
            }
            // Forcing zero means a null deduction amount on a non-deduction register is stored as
            // 0.
            registerDTO.setDeductionMoney(BigDecimal.ZERO);
        }
        List<FcFpRegisterDetailDTO> detailDtoList = saveDto.getDetailDtoList();
        //校验费用明细数据
        if (CollectionUtils.isNotEmpty(detailDtoList)) {
            //新增的明细重置对账复核状态
            this.resetChargeOffInfo(detailDtoList);
            //刷新核销金额
            refreshVerificationMoney(detailDtoList);
            //本次核销金额校验
            if (detailDtoList.stream().anyMatch(o -> o.getTheVerificationMoney() == null)) {
                return ApiResponse.failed("明细本次核销金额有误，请检查！");
            }
            //预付
            if (FcFpRegisterEnum.PayTypeEnum.PREPAYMENTS.getValue().equals(registerDTO.getPayType())) {
                long count2 = detailDtoList.stream().filter(o2 -> o2.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).count();
                if (count2 > 0) {
                    return ApiResponse.failed("预付类型，明细不允许选择结算金额为负数的记录！");
                }
            } else if (FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue().equals(registerDTO.getPayType())) {
                //应付 支付方式不为挂账抵扣
                if (!PayWayEnum.CREDIT_DEDUCTION.getValue().equals(registerDTO.getPayWay())) {
                    //并且 实付金额大于零的 不允许负数的明细
                    if (registerDTO.getPayMoney().compareTo(BigDecimal.ZERO) > 0) {
                        long count3 = detailDtoList.stream().filter(o2 -> o2.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).count();
                        if (count3 > 0) {
                            return ApiResponse.failed("付款方式不为挂账抵扣并且实付金额大于零时，明细不允许选择结算金额为负数的记录！");
                        }
                    } else {
                        long count4 = detailDtoList.stream().filter(o2 -> o2.getSettlementMoney().compareTo(BigDecimal.ZERO) > 0).count();
                        if (count4 > 0) {
                            return ApiResponse.failed("付款方式不为挂账抵扣并且实付金额小于零时，明细不允许选择结算金额为正数的记录！");
                        }
                    }
                    //本次明细的核销金额和不能大于支付金额
                    BigDecimal reduce = detailDtoList.stream().map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                    if (reduce.abs().compareTo(registerDTO.getPayMoney().abs()) > 0) {
                        return ApiResponse.failed("付款方式不为挂账抵扣时，明细本次核销金额之和不能大于实付金额！");
                    }
                } else {
                    //支付方式为挂账抵扣
                    //正数本次核销金额之和不能大于【挂账抵扣金额】
                    BigDecimal totalPositive = detailDtoList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) > 0).map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                    if (totalPositive.compareTo(registerDTO.getDeductionMoney()) > 0) {
                        return ApiResponse.failed("支付方式为挂账抵扣时，明细正数的本次核销金额之和不能大于挂账抵扣金额！");
                    }
                    //负数本次核销金额之和的绝对值不能大于【挂账抵扣金额】
                    BigDecimal totalNegative = detailDtoList.stream().filter(o -> o.getSettlementMoney().compareTo(BigDecimal.ZERO) < 0).map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add).negate();
                    if (totalNegative.compareTo(registerDTO.getDeductionMoney()) > 0) {
                        return ApiResponse.failed("支付方式为挂账抵扣时，明细负数的本次核销金额之和的绝对值不能大于挂账抵扣金额！");
                    }
                }
            }
        }

        return ApiResponse.success();
    }

    /**
     * 刷新核销金额
     *
     * @param detailDtoList detailDtoList
     */
    private void refreshVerificationMoney(List<FcFpRegisterDetailDTO> detailDtoList) {
        List<Long> invoiceDetailIds = detailDtoList.stream().map(FcFpRegisterDetailDTO::getFcInputInvoiceExpenseDetailId).collect(Collectors.toList());
        List<FcInputInvoiceExpenseDetail> invoiceDetailList = queryInvoiceDetailListByIds(invoiceDetailIds);
        Map<Long, FcInputInvoiceExpenseDetail> invoiceDetailMap = invoiceDetailList.stream().collect(Collectors.toMap(BaseDo::getId, Function.identity()));
        for (FcFpRegisterDetailDTO detail : detailDtoList) {
            FcInputInvoiceExpenseDetail expenseDetail = invoiceDetailMap.get(detail.getFcInputInvoiceExpenseDetailId());
            BigDecimal verificationMoney;
            if (detail.getId() != null && detail.getId() != -1L) {
                //修改时，当前费用对应的本次核销金额需要加上
                //费用核销金额=修改时，当前费用对应的未付金额+该费用在此时的【本次核销金额】
                verificationMoney = expenseDetail.getNotPayMoney().add(detail.getTheVerificationMoney());
            } else {
                //费用核销金额=费用信息的未付金额
                verificationMoney = expenseDetail.getNotPayMoney();
            }
            //保存本次核销id等于-1的发票+明细时，当前明细未付金额跟随数据库动态变化
            detail.setVerificationMoney(verificationMoney);
        }
    }

    /**
     * 重置对账复核
     *
     * @param detailDtoList detailDtoList
     */
    private void resetChargeOffInfo(List<FcFpRegisterDetailDTO> detailDtoList) {
        detailDtoList.forEach(o -> {
            if (o.getId() == null || o.getId() == -1) {
                //重置对账复核
                o.setChargeOffCheckStatus(null);
                o.setChargeOffCheckTime(null);
                o.setChargeOffCheckUserId(null);
                o.setChargeOffCheckUserName(null);
            }
        });
    }

    /**
     * 保存实付登记明细
     *
     * @param operatorInfo     operatorInfo
     * @param registerId       registerId
     * @param detailDtoList    detailDtoList
     * @param registerDetailList registerDetailList
     */
    private void getRegisterDetail(BizOperatorInfo operatorInfo, Long registerId, List<FcFpRegisterDetailDTO> detailDtoList,
                                   List<FcFpRegisterDetail> registerDetailList) {
        for (FcFpRegisterDetailDTO detailDTO : detailDtoList) {
            FcFpRegisterDetail registerDetail = new FcFpRegisterDetail();
            BeanConvertUtil.copyProperties(detailDTO, registerDetail);
            if (registerDetail.getId() != null && registerDetail.getId() != -1L) {
                //修改
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(registerDetail, operatorInfo);
            } else {
                //新增
                registerDetail.setId(idSequenceGenerator.generateId(FcFpRegisterDetail.class));
                registerDetail.setFcFpRegisterId(registerId);
                //对账复核状态
                registerDetail.setChargeOffCheckStatus(CheckStatusEnum.CHECK_STATUS_NO.getValue());
                registerDetail.setCreateTime(new Date());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(registerDetail, operatorInfo);
            }
            registerDetail.setUpdateTime(new Date());
            //实付金额
            registerDetail.setPayMoney(registerDetail.getTheVerificationMoney());
            //未付金额
            registerDetail.setNotPayMoney(registerDetail.getVerificationMoney().subtract(registerDetail.getTheVerificationMoney()));
            registerDetailList.add(registerDetail);
        }
    }

    /**
     * 主子表保存参数处理
     *
     * @param operatorInfo     operatorInfo
     * @param detailDtoList    detailDtoList
     * @param invoiceIds       invoiceIds
     * @param invoiceDetailIdList invoiceDetailIdList
     * @param itemIds          itemIds
     * @param invoiceList      invoiceList
     * @param invoiceDetailList invoiceDetailList
     * @param isRemoveDetail   是否移除费用（结算金额为零的明细，移除时回写为未付款，否则回写为已付款）
     */
    private void getInvoiceAndItem(BizOperatorInfo operatorInfo, List<FcFpRegisterDetailDTO> detailDtoList, List<Long> invoiceIds,
                                   List<Long> invoiceDetailIdList, List<Long> itemIds,
                                   List<FcInputInvoice> invoiceList, List<FcInputInvoiceExpenseDetail> invoiceDetailList, boolean isRemoveDetail) {
        //原实付登记明细按照进项发票明细id分组
        Map<Long, List<FcFpRegisterDetail>> payRecord = queryInvoiceByPayRecord(itemIds, null, invoiceDetailIdList, null, null);
        //入参的实付登记明细数据按照明细id分组
        Map<Long, List<FcFpRegisterDetailDTO>> invoiceDetailMap = null;
        if (CollectionUtils.isNotEmpty(detailDtoList)) {
            invoiceDetailMap = detailDtoList.stream().collect(Collectors.groupingBy(FcFpRegisterDetailDTO::getFcInputInvoiceExpenseDetailId));
        }
        //修改进项发票明细信息
        List<FcInputInvoiceExpenseDetail> invoiceExpenseDetailList = queryInvoiceDetailListByIds(invoiceDetailIdList);
        for (FcInputInvoiceExpenseDetail expenseDetail : invoiceExpenseDetailList) {
            FcInputInvoiceExpenseDetail invoiceExpenseDetail = new FcInputInvoiceExpenseDetail();
            invoiceExpenseDetail.setId(expenseDetail.getId());
            BigDecimal theVerificationMoney = BigDecimal.ZERO;
            //入参中当前进项发票明细数据的金额之和
            if (MapUtils.isNotEmpty(invoiceDetailMap)) {
                // Every queried detail id came from detailDtoList, so when the map is present each
                // id has a group. The group's verified amounts are summed.
                theVerificationMoney = invoiceDetailMap.get(expenseDetail.getId()).stream().map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            }
            if (MapUtils.isNotEmpty(payRecord) && CollectionUtils.isNotEmpty(payRecord.get(expenseDetail.getId()))) {
                //原数据库记录的已登记的金额
                BigDecimal oldPayMoney = payRecord.get(expenseDetail.getId()).stream().map(FcFpRegisterDetail::getPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                theVerificationMoney = theVerificationMoney.add(oldPayMoney);
            }
            //跟新发票明细实付金额
            invoiceExpenseDetail.setPayMoney(theVerificationMoney);
            //跟新发票明细未付金额
            invoiceExpenseDetail.setNotPayMoney(expenseDetail.getDetailInvoiceMoney().subtract(theVerificationMoney));
            //跟新发票明细未付状态
            String payStatus = PayStatusEnum.UN_PAY.getValue();
            if (invoiceExpenseDetail.getNotPayMoney().compareTo(BigDecimal.ZERO) == 0) {
                payStatus = PayStatusEnum.PAID.getValue();
            } else if (expenseDetail.getDetailInvoiceMoney().compareTo(invoiceExpenseDetail.getNotPayMoney()) != 0) {
                payStatus = PayStatusEnum.PART_PAY.getValue();
            }
            // Zero-settlement details skip the amount rule: they are paid after a save and unpaid
            // after a removal, since their amounts cannot show the difference.
            if (expenseDetail.getSettlementMoney().compareTo(BigDecimal.ZERO) == 0) {
                //移除费用状态为未付款，其余为已付款
                if (isRemoveDetail) {
                    payStatus = PayStatusEnum.UN_PAY.getValue();
                } else {
                    payStatus = PayStatusEnum.PAID.getValue();
                }
            }
            invoiceExpenseDetail.setPayStatus(payStatus);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(invoiceExpenseDetail, operatorInfo);
            invoiceDetailList.add(invoiceExpenseDetail);
        }

        //原实付登记明细按照进项发票id分组
        Map<Long, List<FcFpRegisterDetail>> invoiceByPayRecord = queryInvoiceByPayRecord(itemIds, invoiceIds, null, null, null);
        //入参的实付登记明细数据按照进项发票id分组
        Map<Long, List<FcFpRegisterDetailDTO>> invoiceMap = null;
        if (CollectionUtils.isNotEmpty(detailDtoList)) {
            invoiceMap = detailDtoList.stream().collect(Collectors.groupingBy(FcFpRegisterDetailDTO::getFcInputInvoiceId));
        }
        //修改进项发票信息
        List<FcInputInvoice> inputInvoices = queryInvoiceByIds(invoiceIds);
        for (FcInputInvoice inputInvoice : inputInvoices) {
            FcInputInvoice updateInvoice = new FcInputInvoice();
            updateInvoice.setId(inputInvoice.getId());
            BigDecimal totTheVerificationMoney = BigDecimal.ZERO;
            if (MapUtils.isNotEmpty(invoiceMap)) {
                totTheVerificationMoney = invoiceMap.get(inputInvoice.getId()).stream().map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            }
            if (MapUtils.isNotEmpty(invoiceByPayRecord) && CollectionUtils.isNotEmpty(invoiceByPayRecord.get(inputInvoice.getId()))) {
                //数据库记录的已登记的金额
                BigDecimal oldPayMoney = invoiceByPayRecord.get(inputInvoice.getId()).stream().map(FcFpRegisterDetail::getPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                totTheVerificationMoney = totTheVerificationMoney.add(oldPayMoney);
            }

            updateInvoice.setVerificationMoney(totTheVerificationMoney);
            //是否核销
            String verificationStatus;
            // For example, invoice amount 2000 gives: verified 0, not charged off; verified 2000,
            // fully charged off; verified 800, partly charged off.
            if (totTheVerificationMoney.compareTo(BigDecimal.ZERO) == 0) {
                verificationStatus = CHARGE_OFF_STATUS_NO.getValue();
            } else if (inputInvoice.getInvoiceMoney().compareTo(totTheVerificationMoney) == 0) {
                verificationStatus = CHARGE_OFF_STATUS_YES.getValue();
            } else {
                verificationStatus = CHARGE_OFF_STATUS_PART.getValue();
            }
            updateInvoice.setVerificationStatus(verificationStatus);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateInvoice, operatorInfo);
            invoiceList.add(updateInvoice);
        }
    }

    /**
     * Recomputes each referenced expense the same way as invoice details, using the expense's
     * settlementMoney as the base. Stored rows are counted only when their expense source matches,
     * so internal and external expenses with the same id are not mixed. Updates are sparse
     * entities appended to expenseList.
     */
    private void getApExpense(BizOperatorInfo operatorInfo, List<FcFpRegisterDetailDTO> detailDtoList, List<Long> expenseIds,
                              List<Long> itemIds, List<FcApExpense> expenseList, boolean isRemoveDetail, ApExpenseSource source) {
        //原实付登记明细
        Map<Long, List<FcFpRegisterDetail>> payRecord = queryInvoiceByPayRecord(itemIds, null, null, expenseIds, source);
        //入参的实付登记明细
        Map<Long, List<FcFpRegisterDetailDTO>> expenseMap = null;
        if (CollectionUtils.isNotEmpty(detailDtoList)) {
            expenseMap = detailDtoList.stream().collect(Collectors.groupingBy(FcFpRegisterDetailDTO::getFcApExpenseId));
        }
        //修改费用信息
        List<FcApExpense> apExpenseList = queryApExpenseByIds(expenseIds, source);
        for (FcApExpense expense : apExpenseList) {
            FcApExpense apExpense = new FcApExpense();
            Long expenseId = expense.getId();
            apExpense.setId(expenseId);
            BigDecimal totTheVerificationMoney = BigDecimal.ZERO;
            if (MapUtils.isNotEmpty(expenseMap)) {
                totTheVerificationMoney = expenseMap.get(expenseId).stream().map(FcFpRegisterDetailDTO::getTheVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            }
            if (MapUtils.isNotEmpty(payRecord) && CollectionUtils.isNotEmpty(payRecord.get(expenseId))) {
                //数据库记录的已登记的金额
                BigDecimal oldPayMoney = payRecord.get(expenseId).stream().map(FcFpRegisterDetail::getPayMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
                totTheVerificationMoney = totTheVerificationMoney.add(oldPayMoney);
            }
            //跟新费用实付金额
            apExpense.setPayMoney(totTheVerificationMoney);
            //跟新费用未付金额
            BigDecimal settlementMoney = expense.getSettlementMoney();
            apExpense.setNotPayMoney(settlementMoney.subtract(totTheVerificationMoney));
            //跟新费用未付状态
            String payStatus;
            // For example, settlement 800 gives: paid 0, unpaid; paid 300, partly paid; paid 800,
            // paid. The non-zero test keeps a zero settlement from counting as unpaid here; the
            // override below decides that case.
            if (settlementMoney.compareTo(BigDecimal.ZERO) != 0 && settlementMoney.compareTo(apExpense.getNotPayMoney()) == 0) {
                payStatus = PayStatusEnum.UN_PAY.getValue();
            } else if (settlementMoney.compareTo(totTheVerificationMoney) != 0) {
                payStatus = PayStatusEnum.PART_PAY.getValue();
            } else {
                payStatus = PayStatusEnum.PAID.getValue();
            }

            if (expense.getSettlementMoney().compareTo(BigDecimal.ZERO) == 0) {
                //移除费用状态为未付款，其余为已付款
                if (isRemoveDetail) {
                    payStatus = PayStatusEnum.UN_PAY.getValue();
                } else {
                    payStatus = PayStatusEnum.PAID.getValue();
                }
            }

            apExpense.setPayStatus(payStatus);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(apExpense, operatorInfo);
            expenseList.add(apExpense);
        }
    }

    /**
     * Loads stored register rows matching whichever id lists are non-empty, excluding the rows in
     * itemIds, and optionally filtered by expense source. It groups them by the first non-empty
     * list in this order: invoice ids, invoice detail ids, expense ids. Each caller passes exactly
     * one list. It returns null, not an empty map, when nothing matches, which is why callers test
     * with MapUtils.isNotEmpty.
     */
    private Map<Long, List<FcFpRegisterDetail>> queryInvoiceByPayRecord(List<Long> itemIds, List<Long> invoiceIdList, List<Long> invoiceDetailIdList,
                                                                        List<Long> apExpenseIdList, ApExpenseSource source) {
        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(CollectionUtils.isNotEmpty(invoiceIdList), FcFpRegisterDetail::getFcInputInvoiceId, invoiceIdList);
        queryWrapper.in(CollectionUtils.isNotEmpty(invoiceDetailIdList), FcFpRegisterDetail::getFcInputInvoiceExpenseDetailId, invoiceDetailIdList);
        queryWrapper.in(CollectionUtils.isNotEmpty(apExpenseIdList), FcFpRegisterDetail::getFcApExpenseId, apExpenseIdList);
        queryWrapper.notIn(CollectionUtils.isNotEmpty(itemIds), FcFpRegisterDetail::getId, itemIds);
        if (source != null) {
            queryWrapper.eq(FcFpRegisterDetail::getFcApExpenseSource, source.getCode());
        }
        List<FcFpRegisterDetail> list = fpRegisterDetailService.list(queryWrapper);
        Map<Long, List<FcFpRegisterDetail>> listMap = null;
        if (CollectionUtils.isNotEmpty(list)) {
            if (CollectionUtils.isNotEmpty(invoiceIdList)) {
                //key为invoiceId
                listMap = list.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcInputInvoiceId));
            } else if (CollectionUtils.isNotEmpty(invoiceDetailIdList)) {
                //key为invoiceDetailId
                listMap = list.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcInputInvoiceExpenseDetailId));
            } else if (CollectionUtils.isNotEmpty(apExpenseIdList)) {
                //key为expenseId
                listMap = list.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcApExpenseId));
            }
        }
        return listMap;
    }

    /**
     * The ascending invoice-date order is what makes auto verification consume older invoices
     * first. Callers that only need lookups are unaffected by it.
     */
    private List<FcInputInvoiceExpenseDetail> queryInvoiceDetailListByIds(List<Long> invoiceDetailIds) {
        LambdaQueryWrapper<FcInputInvoiceExpenseDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BaseDo::getId, invoiceDetailIds);
        queryWrapper.orderByAsc(FcInputInvoiceExpenseDetail::getInvoiceDate);
        return expenseDetailService.list(queryWrapper);
    }

    private List<FcInputInvoice> queryInvoiceByIds(List<Long> invoiceIds) {
        LambdaQueryWrapper<FcInputInvoice> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BaseDo::getId, invoiceIds);
        return fcInputInvoiceService.list(queryWrapper);
    }

    /**
     * Internal expenses are read from the internal table and converted to FcApExpense, so
     * getApExpense handles both sources with one code path.
     */
    private List<FcApExpense> queryApExpenseByIds(List<Long> expenseIds, ApExpenseSource source) {
        if (ApExpenseSource.INTERNAL.equals(source)) {
            LambdaQueryWrapper<FcApExpenseInternal> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(FcApExpenseInternal::getId, expenseIds);
            List<FcApExpenseInternal> list = fcApExpenseInternalService.list(queryWrapper);
            return BeanConvertUtil.convertList(list, FcApExpense.class);
        } else {
            LambdaQueryWrapper<FcApExpense> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(FcApExpense::getId, expenseIds);
            return fcApExpenseService.list(queryWrapper);
        }
    }

    private FcFpRegister queryFcFpRegisterById(Long id) {
        LambdaQueryWrapper<FcFpRegister> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcFpRegister::getId, id);
        return fpRegisterService.getById(id);
    }

    /**
     * With null or empty itemIds the exclusion is skipped and every row of the register is
     * returned. prepayVerification relies on this when merging existing rows.
     */
    private List<FcFpRegisterDetail> queryFcFpRegisterDetailList(Long registerId, List<Long> itemIds) {
        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcFpRegisterDetail::getFcFpRegisterId, registerId);
        queryWrapper.notIn(CollectionUtils.isNotEmpty(itemIds), FcFpRegisterDetail::getId, itemIds);
        return fpRegisterDetailService.list(queryWrapper);
    }

    /**
     * Open prepayment registers: same settlement object, company, currency and internal flag, not
     * fully charged off, a positive unverified amount, not deleted, and audited. Both the
     * available-amount query and auto verification use this one definition, so they agree.
     */
    private List<FcFpRegister> queryRegisterByPrepayments(Long settlementId, Long mdmBelongCompanyId, String currency, Integer isInternal) {
        LambdaQueryWrapper<FcFpRegister> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcFpRegister::getSettlementId, settlementId);
        queryWrapper.eq(FcFpRegister::getMdmBelongCompanyId, mdmBelongCompanyId);
        queryWrapper.eq(FcFpRegister::getCurrency, currency);
        queryWrapper.eq(FcFpRegister::getPayType, FcFpRegisterEnum.PayTypeEnum.PREPAYMENTS.getValue());
        queryWrapper.ne(FcFpRegister::getChargeOffStatus, CHARGE_OFF_STATUS_YES.getValue());
        queryWrapper.gt(FcFpRegister::getShouldUnVerificationMoney, BigDecimal.ZERO);
        queryWrapper.eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue());
        queryWrapper.eq(FcFpRegister::getCheckStatus, CHECK_STATUS_YES.getValue());
        queryWrapper.eq(FcFpRegister::getIsInternal, isInternal);
        return fpRegisterService.list(queryWrapper);
    }
}
