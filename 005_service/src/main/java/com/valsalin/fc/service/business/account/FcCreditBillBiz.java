/*
 * Manages credit bills on a credit-type fund sub-account. It groups qualifying account detail rows
 * into a bill, audits and un-audits bills, writes off received-payment registrations against a
 * bill, and confirms repayment by posting new account detail rows. Write operations lock the bill
 * id and the rows they touch, re-read the bills after locking, check status fields, then write and
 * add an inner log entry; the finally blocks release locks in the order they were taken. A bill is
 * audited through save or batchCheck, written off in saveRegisterDetail, and confirmed there or in
 * batchPayment, which calls createFtp; cancelCheck reverses an audited, unconfirmed bill. The
 * page, sum and tab-count queries turn the pay_serial_no and bill_no filters into a filter on bill
 * code before the dynamic grid API runs.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valsalin.dynamicform.api.impl.BaseDynamicTableApiImpl;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.dynamicform.model.request.QueryDynamicFormTabCountRequest;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountManageService;
import com.valsalin.fc.dao.repository.account.FcCreditBillService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillQueryDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillRegisterDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillRegisterSaveDTO;
import com.valsalin.fc.model.dto.account.FcCreditBillSaveDTO;
import com.valsalin.fc.model.dto.account.oa.IdsDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcCreditBill;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.fc.model.enums.account.PaymentsTypeEnum;
import com.valsalin.fc.model.enums.account.RepaymentConfirmStatusEnum;
import com.valsalin.fc.model.enums.account.RepaymentStatusEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.ConditionRelation;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 信用账单 专属BIZ
 * </p>
 *
 */
@Service
public class FcCreditBillBiz {

    /**
     * Used only by the catch blocks, which log failures other than IllegalArgumentException before
     * rethrowing them.
     */
    private static final Logger log = LoggerFactory.getLogger(FcCreditBillBiz.class);

    /**
     * 资金子账户
     */
    @Autowired
    private FcAccountManageDetailService fcAccountManageDetailService;
    /**
     * 账户管理
     */
    @Autowired
    private FcAccountManageService fcAccountManageService;
    /**
     * 账单明细
     */
    @Autowired
    private FcAccountFtpService fcAccountFtpService;
    /**
     * 信用账单
     */
    @Autowired
    private FcCreditBillService fcCreditBillService;

    /**
     * Called on a bill before each insert or update so its base system columns are filled in.
     */
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * id生成
     */
    @Autowired
    private IdSequenceGenerator idSequence;

    /**
     * Supplies the code given to each new bill in save; registrations and posted rows are later
     * matched to the bill through that code.
     */
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Supplies the current user, whose id and name are stamped on the bill as auditor or repayment
     * confirmer.
     */
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * Used here only through getSearchCondition, called with a condition list and a column name
     * such as pay_serial_no or bill_no.
     */
    @Autowired
    private FcAccountRechargeBiz fcAccountRechargeBiz;

    /**
     * Runs the grid, sum and tab-count queries after this class has rewritten their search
     * conditions.
     */
    @Autowired
    private BaseDynamicTableApiImpl baseDynamicTableApi;

    /**
     * 收款登记单明细
     */
    @Autowired
    private FcFrRegisterDetailService fcFrRegisterDetailService;

    /**
     * 收款登记单
     */
    @Autowired
    private FcFrRegisterService fcFrRegisterService;

    /**
     * 收款登记单
     */
    @Autowired
    private FcFrRegisterBiz fcFrRegisterBiz;

    /**
     * 账单明细
     */
    @Autowired
    private FcAccountFtpBiz accountFtpBiz;

    /**
     * Receives the validated write-off request, the bill and the summed verification amount in
     * saveRegisterDetail.
     */
    @Autowired
    private FcCreditRegisterBiz fcCreditRegisterBiz;

    /**
     * @param apiRequest 参数
     * @return
     */
    public Long save(ApiRequest<FcCreditBillSaveDTO> apiRequest) {
        // Creates or edits a credit bill from a list of account detail ids, and can audit it in
        // the same call. Locks are taken first on every detail id and then, when editing, on the
        // bill id, so two requests cannot attach the same row or change the same bill at once.
        // When the loaded bill is already audited, only its remark is saved. Returns the bill id,
        // new or existing.
        FcCreditBillSaveDTO dto = apiRequest.getJsonData();
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            for (Long id : dto.getFcAccountFtpIdList()) {
                // The key is the prefix plus the id with no separator; for example, id 42 gives
                // "fc:fc_credit_bill:fc_account_ftp42". Other code locking these rows has to build
                // the identical string for the locks to exclude each other.
                String lockKey = "fc:fc_credit_bill:fc_account_ftp" + id;
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "账单明细正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            if (dto.getId() != null) {
                // This is the same bill key that saveRegisterDetail, batchCheck, cancelCheck and
                // batchPayment lock, so writes to one bill id exclude one another across all of
                // them.
                String lockKey = "fc:fc_credit_bill" + dto.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "信用账单正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }

            // The sub-account is read and checked before the bill is loaded, so it is validated
            // even when the bill turns out to be audited and only the remark changes.
            FcAccountManageDetail fcAccountManageDetail = fcAccountManageDetailService.getById(dto.getFcAccountManageDetailId());
            Assert.notNull(fcAccountManageDetail, "资金子账户不存在");
            // Only a sub-account whose platform account name is exactly "信用账户" can carry credit
            // bills.
            Assert.isTrue("信用账户".equals(fcAccountManageDetail.getFcPlatformAccountName()), "资金子不是信用账户类型");
            // 校验账目明细
            List<FcAccountFtp> fcAccountFtpList = this.checkAccountFtp(dto, fcAccountManageDetail);
            // Replaced by the result of getRemoveFtp when the bill is unaudited. That result is
            // null for a new bill and holds the dropped rows for an existing one; otherwise the
            // list stays empty.
            List<FcAccountFtp> removeFcAccountFtpList = CollUtil.newArrayList();
            FcCreditBill fcCreditBill = null;
            // The detail rows are validated before this branch. A remark-only edit of an audited
            // bill therefore still fails if any listed row is invalid.
            if (dto.getId() != null) {
                fcCreditBill = fcCreditBillService.getById(dto.getId());
                Assert.notNull(fcCreditBill, "信用账单不存在");
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcCreditBill);
                // An audited bill is frozen apart from its remark: the method logs a save and
                // returns without touching amounts or detail links.
                if (FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(fcCreditBill.getCheckStatus())) {
                    fcCreditBill.setRemark(dto.getRemark());
                    fcCreditBillService.updateById(fcCreditBill);
                    InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                            InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "保存");
                    return fcCreditBill.getId();
                }
            } else {
                // A new bill starts unaudited, unconfirmed and unrepaid, with a code from
                // acquireBillNoUtil and an id from the sequence generator.
                fcCreditBill = new FcCreditBill();
                //账单编码
                fcCreditBill.setCode(acquireBillNoUtil.getCreditBillCode());
                fcCreditBill.setId(idSequence.generateId(FcCreditBill.class));
                fcCreditBill.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
                fcCreditBill.setRepaymentConfirmStatus(RepaymentConfirmStatusEnum.UNCONFIRMED.getCode());
                fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.UN_REPAYMENT.getCode());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcCreditBill);
            }
            fcCreditBill.setRemark(dto.getRemark());
            List<FcAccountFtp> accountFtps = CollUtil.newArrayList();
            // The header and total are recomputed from the current request only while the bill is
            // unaudited. This holds for every new bill and for an existing bill whose status is
            // unaudited.
            if (FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(fcCreditBill.getCheckStatus())) {
                FcAccountManage fcAccountManage = fcAccountManageService.getById(fcAccountManageDetail.getFcAccountManageId());

                // The account and sub-account ids stored here are what checkRegisterDetail and
                // createFtp later use to look up the account and sub-account.
                fcCreditBill.setFcAccountManageId(fcAccountManage.getId());
                fcCreditBill.setFcAccountManageNo(fcAccountManage.getAccountNo());
                fcCreditBill.setFcAccountManageName(fcAccountManage.getAccountName());
                fcCreditBill.setFcAccountManageDetailId(dto.getFcAccountManageDetailId());
                fcCreditBill.setFcSubAccount(fcAccountManageDetail.getSubAccount());
                fcCreditBill.setFcPlatformAccountName(fcAccountManageDetail.getFcPlatformAccountName());
                fcCreditBill.setCurrency(fcAccountManageDetail.getCurrency());
                //账单总金额=账单明细中收支金额合计取反
                BigDecimal totalAmount = fcAccountFtpList.stream().map(FcAccountFtp::getPaymentsAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                // The total is the negated sum of paymentsAmount. For example, an expense row of
                // -300 and a refund row of 50 sum to -250, so billTotalAmount is 250. If refunds
                // outweigh expenses the total is negative, which selects different write-off
                // limits and entry rules later. An empty id list gives zero.
                fcCreditBill.setBillTotalAmount(totalAmount.negate());
                for (FcAccountFtp fcAccountFtp : fcAccountFtpList) {
                    // Only the id, the bill link and the repayment status are set on these
                    // objects; their other fields stay null.
                    FcAccountFtp ftp = new FcAccountFtp();
                    ftp.setFcCreditBillId(fcCreditBill.getId());
                    ftp.setId(fcAccountFtp.getId());
                    ftp.setRepaymentStatus(RepaymentStatusEnum.UN_REPAYMENT.getCode());
                    accountFtps.add(ftp);
                }
                // These are rows linked to this bill but absent from the new id list; they are
                // handed to the service together with the new links.
                removeFcAccountFtpList = this.getRemoveFtp(dto);
            }
            // One service call persists the bill with both the new and the removed detail links.
            // The audit below is a separate update on top of it.
            fcCreditBillService.insert(fcCreditBill, accountFtps, removeFcAccountFtpList);
            // Auditing in the same call stamps the current user and time on the bill that was just
            // persisted.
            if (dto.getIsAudit()) {
                LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
                fcCreditBill.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
                // A zero-total bill has nothing to repay, so auditing also marks it repaid and
                // confirmed, and it skips write-off and confirmation. For example, an expense of
                // -100 and a refund of 100 give a total of 0.
                if (BigDecimalUtils.equal(fcCreditBill.getBillTotalAmount(), new BigDecimal("0"))) {
                    fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.REPAYMENT.getCode());
                    fcCreditBill.setRepaymentConfirmStatus(RepaymentConfirmStatusEnum.CONFIRMED.getCode());
                }
                fcCreditBill.setAuditTime(new Date());
                fcCreditBill.setAuditUserId(user.getUserId());
                fcCreditBill.setAuditUserName(user.getName());
                fcCreditBillService.updateById(fcCreditBill);
                InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "审核");
            } else {
                InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "保存");
            }
            return fcCreditBill.getId();
        } catch (Exception e) {
            // Spring's Assert throws IllegalArgumentException, so failed validations reach the
            // caller without an error log. Every other exception is logged, then rethrown
            // unchanged.
            if (!(e instanceof IllegalArgumentException)) {
                log.error("FcCreditBillBiz.save Error:", e);
            }
            throw e;
        } finally {
            // Locks are released in acquisition order, with each lock paired to its key by index.
            // If an acquisition throws, only the locks already in the list are released.
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * 获取从账单中移除的信息
     *
     * @param dto 参数
     * @return
     */
    private List<FcAccountFtp> getRemoveFtp(FcCreditBillSaveDTO dto) {
        // Finds rows still linked to this bill whose id is not in the request list. For example,
        // if rows 1, 2 and 3 are linked and the request lists 1 and 3, row 2 is returned. For a
        // new bill the method returns null.
        if (dto.getId() != null) {
            return fcAccountFtpService.list(new QueryWrapper<FcAccountFtp>()
                    .lambda()
                    .notIn(FcAccountFtp::getId, dto.getFcAccountFtpIdList())
                    .eq(FcAccountFtp::getFcCreditBillId, dto.getId()));
        }
        return null;
    }

    /**
     * 校验账单明细
     *
     * @param dto                   参数
     * @param fcAccountManageDetail
     * @return
     */
    private List<FcAccountFtp> checkAccountFtp(FcCreditBillSaveDTO dto, FcAccountManageDetail fcAccountManageDetail) {
        //账单明细id list
        List<Long> fcAccountFtpIdList = dto.getFcAccountFtpIdList();
        // Each id is loaded one by one, and the loop stops at the first failing check, so the
        // message names only that row.
        List<FcAccountFtp> fcAccountFtpList = new ArrayList<>();
        for (Long id : fcAccountFtpIdList) {
            FcAccountFtp fcAccountFtp = fcAccountFtpService.getById(id);
            Assert.notNull(fcAccountFtp, "账单明细不存在");
            // StrUtil.equals treats two nulls as equal, so a row and a sub-account that both lack
            // a currency pass this check.
            Assert.isTrue(StrUtil.equals(fcAccountFtp.getCurrency(), fcAccountManageDetail.getCurrency())
                    , fcAccountFtp.getBillNo() + "账单明细与资金子账户币别不一致");
            // The allowed rows are an expense with finance type BILL_EXCHANGE, or a revenue with
            // finance type REFUND. Java's && binds tighter than ||, which gives exactly these two
            // pairs.
            Assert.isTrue(StrUtil.equals(fcAccountFtp.getPaymentsType(), PaymentsTypeEnum.EXPENSE.getCode()) &&
                            StrUtil.equals(fcAccountFtp.getFinanceType(), PaymentsTypeEnum.BILL_EXCHANGE.getCode())
                            || StrUtil.equals(fcAccountFtp.getPaymentsType(), PaymentsTypeEnum.REVENUE.getCode()) &&
                            StrUtil.equals(fcAccountFtp.getFinanceType(), PaymentsTypeEnum.REFUND.getCode())
                    , "{收支类型=“支出”且 财务类型=“订单交易”}或 {收支类型=“收入”且 财务类型=“退款”}才可执行此操作");
            // A row may be linked to no bill or to the bill being edited. For a new bill
            // dto.getId() is null, so equals(null) is false and any row already linked elsewhere
            // is rejected.
            Assert.isTrue(fcAccountFtp.getFcCreditBillId() == null || fcAccountFtp.getFcCreditBillId().equals(dto.getId()),
                    fcAccountFtp.getBillNo() + "资金流水已关联过信用账单");
            fcAccountFtpList.add(fcAccountFtp);
        }
        return fcAccountFtpList;
    }

    /**
     * 保存收款登记明细（核销）
     *
     * @param apiRequest
     * @return
     */
    public Long saveRegisterDetail(ApiRequest<FcCreditBillRegisterSaveDTO> apiRequest) {
        // Records write-offs of received-payment registrations against a bill, and can confirm
        // repayment in the same call. The bill must be audited with repayment unconfirmed; for an
        // audited and confirmed bill, only the remark is saved.
        FcCreditBillRegisterSaveDTO dto = apiRequest.getJsonData();
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            // This is the same key used by save and the batch methods, and it is taken before the
            // per-registration locks.
            String lockKey = "fc:fc_credit_bill" + dto.getId();
            RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "信用账单正在被操作，请稍后重试！");
            lockKeyList.add(lockKey);
            lockList.add(lock);
            for (FcCreditBillRegisterDetailSaveDTO detailSaveDTO : dto.getFcCreditBillRegisterDetailList()) {
                // Each referenced registration is locked, so two bills cannot write off the same
                // registration at once.
                String key = "fc:fc_credit_bill:register_detail" + detailSaveDTO.getFcFrRegisterId();
                RedisReentrantLock redisReentrantLock = FcRedisLockUtil.lock(key, "实收流水正在被操作，请稍后重试！");
                lockKeyList.add(key);
                lockList.add(redisReentrantLock);
            }
            FcCreditBill fcCreditBill = fcCreditBillService.getById(dto.getId());
            Assert.notNull(fcCreditBill, "信用账单不存在");
            // A confirmed bill accepts only a remark change, which is logged as a save.
            if (FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(fcCreditBill.getCheckStatus())
                    && RepaymentConfirmStatusEnum.CONFIRMED.getCode().equals(fcCreditBill.getRepaymentConfirmStatus())) {
                fcCreditBill.setRemark(dto.getRemark());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcCreditBill);
                fcCreditBillService.updateById(fcCreditBill);
                InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "保存");
                return fcCreditBill.getId();
            }
            // Any other state, including unaudited, is rejected here before the registrations are
            // checked.
            Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(fcCreditBill.getCheckStatus())
                    && RepaymentConfirmStatusEnum.UNCONFIRMED.getCode().equals(fcCreditBill.getRepaymentConfirmStatus()), "信用账单已审核,还款未确认才可执行操作");
            // 校验核销流水
            this.checkRegisterDetail(dto.getFcCreditBillRegisterDetailList(), fcCreditBill);
            // 本次核销金额合计
            BigDecimal verificationMoneyAmount = dto.getFcCreditBillRegisterDetailList().stream()
                    .map(FcCreditBillRegisterDetailSaveDTO::getVerificationMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The verification sum is zero for an empty list. The allowed side depends on the sign
            // of the total: for a total of -100, sums of -80 or -100 pass and -120 fails; for a
            // total of 250, 200 passes and 300 fails.
            if (BigDecimalUtils.isNegative(fcCreditBill.getBillTotalAmount())) {
                Assert.isTrue(BigDecimalUtils.greaterEqual(verificationMoneyAmount, fcCreditBill.getBillTotalAmount()), "本次核销金额合计不能大于“账单总金额”");
            } else {
                Assert.isTrue(BigDecimalUtils.lessEqual(verificationMoneyAmount, fcCreditBill.getBillTotalAmount()), "本次核销金额合计不能大于“账单总金额”");
            }
            // The update receives the same bill object, and the confirmation check below reads
            // repaymentStatus from that object afterwards.
            fcCreditRegisterBiz.update(dto, fcCreditBill, verificationMoneyAmount);
            // Confirming in the same call also requires the repayment status to be repaid. On
            // success, paymentConfirmation writes its own log entry, so only the non-confirm
            // branch logs a save.
            if (dto.getIsRepaymentConfirm()) {
                Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(fcCreditBill.getCheckStatus())
                        && RepaymentConfirmStatusEnum.UNCONFIRMED.getCode().equals(fcCreditBill.getRepaymentConfirmStatus())
                        && RepaymentStatusEnum.REPAYMENT.getCode().equals(fcCreditBill.getRepaymentStatus()), "信用账单已审核,还款未确认,还款状态状态为“已还款”才可执行操作");
                paymentConfirmation(fcCreditBill);
            } else {
                InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "保存");
            }
            return fcCreditBill.getId();
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("FcCreditBillBiz.save Error:", e);
            }
            throw e;
        } finally {
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * 根据信用账单生成账目流水
     * 循环收款登记明细 根据收款登记和来源生成账目流水
     *
     * @param fcCreditBill
     * @return
     */
    private ApiResponse<Void> createFtp(FcCreditBill fcCreditBill) {
        // Builds the account detail rows posted at repayment confirmation: one row for the bill on
        // its own sub-account, then one row per registration detail on a received-pool
        // sub-account. All rows are sent together to batchCreateAccountFtp.
        List<FcAccountFtpDTO> dtoList = CollUtil.newArrayList();
        FcAccountManageDetail fcAccountManageDetail = fcAccountManageDetailService.getById(fcCreditBill.getFcAccountManageDetailId());
        FcAccountManage fcAccountManage = fcAccountManageService.getById(fcAccountManageDetail.getFcAccountManageId());
        FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
        // The bill's row carries the account's source id as a customer id or a company id,
        // depending on the account source.
        if (AccountSourceEnum.CUSTOMER.getCode().equals(fcAccountManage.getAccountSource())) {
            fcAccountFtpDTO.setCustomerId(fcAccountManage.getAccountSourceId());
        } else {
            fcAccountFtpDTO.setCompanyId(fcAccountManage.getAccountSourceId());
        }
        // 账单总金额为负数与非负数使用不同的入账规则
        if (BigDecimalUtils.isNegative(fcCreditBill.getBillTotalAmount())) {
            fcAccountFtpDTO.setEntryRegulationNo("RZGZ035");
        } else {
            fcAccountFtpDTO.setEntryRegulationNo("RZGZ021");
        }
        // The bill row's amount is the negated total; for example, a total of 250 posts -250.
        this.covertFtpDTO(fcCreditBill, dtoList, fcAccountManageDetail, fcAccountFtpDTO, fcCreditBill.getBillTotalAmount());
        // Registration details are matched to the bill where the source bill number equals the
        // bill code, excluding deleted ones. At least one must exist.
        List<FcFrRegisterDetail> fcFrRegisterDetails = fcFrRegisterDetailService.list(new QueryWrapper<FcFrRegisterDetail>()
                .lambda().eq(FcFrRegisterDetail::getSourceBillNo, fcCreditBill.getCode())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        Assert.isTrue(CollUtil.isNotEmpty(fcFrRegisterDetails), "实收流水不能为空");
        List<Long> frRegisterIdList = fcFrRegisterDetails.stream().map(FcFrRegisterDetail::getFrRegisterId).collect(Collectors.toList());
        // Registrations are fetched in one query by the details' register ids and matched to each
        // detail in memory below.
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.listByIds(frRegisterIdList);
        // A zero total counts as non-negative and takes the customer branch.
        if (!BigDecimalUtils.isNegative(fcCreditBill.getBillTotalAmount())) {
            // The customers' received-pool sub-accounts are fetched in one query and matched per
            // detail in memory. Each one must be enabled and in the bill's currency.
            List<Long> customerIdList = fcFrRegisterDetails.stream().map(FcFrRegisterDetail::getCusCustomerId).collect(Collectors.toList());
            // 查询客户的实收池子账户
            List<FcAccountManageDetail> fcAccountManageDetails = fcAccountManageDetailService.list(new QueryWrapper<FcAccountManageDetail>()
                    .lambda().eq(FcAccountManageDetail::getFcPlatformAccountName, "实收池")
                    .eq(FcAccountManageDetail::getCurrency, fcCreditBill.getCurrency())
                    .in(FcAccountManageDetail::getAccountSourceId, customerIdList)
                    .eq(FcAccountManageDetail::getAccountSource, AccountSourceEnum.CUSTOMER.getCode())
                    .eq(FcAccountManageDetail::getAccountStatus, EnableStatusEnum.ENABLE.getCode()));
            for (FcFrRegisterDetail fcFrRegisterDetail : fcFrRegisterDetails) {
                FcAccountFtpDTO dto = new FcAccountFtpDTO();
                // findAny with orElse(null) turns a missing pool or registration into an assertion
                // message naming the customer code.
                FcAccountManageDetail accountManageDetail = fcAccountManageDetails.stream()
                        .filter(item -> fcFrRegisterDetail.getCusCustomerId().equals(item.getAccountSourceId())).findAny().orElse(null);
                Assert.notNull(accountManageDetail, fcFrRegisterDetail.getCusCustomerCode() + "客户实收池子账户 未启用或不存在");
                FcFrRegister fcFrRegister = fcFrRegisters.stream()
                        .filter(item -> item.getId().equals(fcFrRegisterDetail.getFrRegisterId())).findAny().orElse(null);
                Assert.notNull(fcFrRegister, fcFrRegisterDetail.getCusCustomerCode() + "查无实收登记");
                // The customer id on each row is the bill account's source id. The detail's own
                // customer only selects the pool sub-account.
                dto.setCustomerId(fcAccountManage.getAccountSourceId());
                dto.setEntryRegulationNo("RZGZ020");
                dto.setFcFrRegisterNo(fcFrRegister.getBillNo());
                dto.setFcFrRegisterId(fcFrRegister.getId());
                dto.setSerialNo(fcFrRegister.getPaySerialNo());
                dto.setOppositeMessage(fcFrRegister.getPayer());
                dto.setPayType(fcFrRegister.getReceiptsType());
                dto.setPayWay(fcFrRegister.getReceiptsWay());
                // Each registration row's amount is its negated verificationMoney; for example,
                // 100 posts -100.
                this.covertFtpDTO(fcCreditBill, dtoList, accountManageDetail, dto, fcFrRegisterDetail.getVerificationMoney());
            }
        } else {
            // 查询所属企业的实收池子账户
            FcAccountManageDetail accountManageDetail = fcAccountManageDetailService.getOne(new QueryWrapper<FcAccountManageDetail>()
                    .lambda().eq(FcAccountManageDetail::getFcPlatformAccountName, "实收池")
                    .eq(FcAccountManageDetail::getCurrency, fcCreditBill.getCurrency())
                    .in(FcAccountManageDetail::getAccountSourceId, fcFrRegisters.get(0).getMdmBelongCompanyId())
                    .eq(FcAccountManageDetail::getAccountSource, AccountSourceEnum.COMPANY.getCode())
                    .eq(FcAccountManageDetail::getAccountStatus, EnableStatusEnum.ENABLE.getCode()));
            // For a negative total, a single company received-pool sub-account is used, chosen by
            // the company of the first registration loaded. getOne expects at most one match.
            Assert.notNull(accountManageDetail, "所属企业实收池子账户 未启用或不存在");
            for (FcFrRegisterDetail fcFrRegisterDetail : fcFrRegisterDetails) {
                FcAccountFtpDTO dto = new FcAccountFtpDTO();
                FcFrRegister fcFrRegister = fcFrRegisters.stream()
                        .filter(item -> item.getId().equals(fcFrRegisterDetail.getFrRegisterId())).findAny().orElse(null);
                Assert.notNull(fcFrRegister, fcFrRegisterDetail.getCusCustomerCode() + "查无实收登记");
                dto.setCustomerId(fcAccountManage.getAccountSourceId());
                dto.setEntryRegulationNo("RZGZ034");
                dto.setFcFrRegisterNo(fcFrRegister.getBillNo());
                dto.setFcFrRegisterId(fcFrRegister.getId());
                dto.setSerialNo(fcFrRegister.getPaySerialNo());
                // This branch takes the counterparty text from the registration's settlement
                // field, whereas the customer branch uses the payer.
                dto.setOppositeMessage(fcFrRegister.getSettlement());
                dto.setPayType(fcFrRegister.getReceiptsType());
                dto.setPayWay(fcFrRegister.getReceiptsWay());
                this.covertFtpDTO(fcCreditBill, dtoList, accountManageDetail, dto, fcFrRegisterDetail.getVerificationMoney());
            }
        }
        // The response is returned without being checked here; paymentConfirmation asserts that it
        // succeeded.
        return accountFtpBiz.batchCreateAccountFtp(dtoList);
    }

    /**
     * 收款登记单转化
     *
     * @param fcCreditBill
     * @param dtoList
     * @param fcAccountManageDetail
     * @param dto
     */
    private void covertFtpDTO(FcCreditBill fcCreditBill, List<FcAccountFtpDTO> dtoList, FcAccountManageDetail fcAccountManageDetail,
                              FcAccountFtpDTO dto, BigDecimal verificationMoney) {
        // Fills the fields shared by every posted row: the credit bill as source, the negated
        // amount, and the given sub-account's currency and id. The filled DTO is appended to
        // dtoList.
        dto.setSourceBillType(SourceBillTypeEnum.CREDIT_BILL.getCode());
        dto.setSourceBill(SourceBillEnum.CREDIT_BILL.getCode());
        dto.setSourceBillId(fcCreditBill.getId());
        dto.setSourceBillNo(fcCreditBill.getCode());
        // This is a sign flip: a verification of 100 becomes -100, and a bill total of -40 becomes
        // 40.
        dto.setAmount(verificationMoney.negate());
        dto.setCurrency(fcAccountManageDetail.getCurrency());
        dto.setSubAccountId(fcAccountManageDetail.getId());
        dto.setSubAccount(fcAccountManageDetail.getSubAccount());
        dtoList.add(dto);
    }

    /**
     * 校验收款登记明细
     * 1.实收流水所属公司要一致
     * 2.实收流水结算对象编码要等于账户编码
     * 3.实收流水结算对象类型为客户
     * 4.实收流水支付方式不能为"4"
     *
     * @param fcCreditBillRegisterDetailList
     * @param fcCreditBill
     */
    private void checkRegisterDetail(List<FcCreditBillRegisterDetailSaveDTO> fcCreditBillRegisterDetailList, FcCreditBill fcCreditBill) {
        // A null or empty list passes without any checks.
        if (CollUtil.isEmpty(fcCreditBillRegisterDetailList)) {
            return;
        }
        List<Long> fcFrRegisterIdList = fcCreditBillRegisterDetailList.stream().map(FcCreditBillRegisterDetailSaveDTO::getFcFrRegisterId).collect(Collectors.toList());
        // listByIds returns only the registrations that exist, so only those are checked; the
        // check fails only when none is found.
        List<FcFrRegister> fcFrRegisters = fcFrRegisterService.listByIds(fcFrRegisterIdList);
        Assert.isTrue(CollUtil.isNotEmpty(fcFrRegisters), "实收流水不存在");
        FcAccountManage fcAccountManage = fcAccountManageService.getById(fcCreditBill.getFcAccountManageId());
        // All found registrations must belong to exactly one company.
        List<Long> mdmBelongCompanyIdList = fcFrRegisters.stream().map(FcFrRegister::getMdmBelongCompanyId).distinct().collect(Collectors.toList());
        Assert.isTrue(mdmBelongCompanyIdList.size() == 1, "实时流水所属公司不一致, 不可执行此操作");
        // Each check collects the bill numbers of every failing registration, so one message lists
        // them all. The settlement number must equal the bill account's number.
        List<String> billNoList = fcFrRegisters.stream().filter(item -> !StrUtil.equals(fcAccountManage.getAccountNo(), item.getSettlementNo())).map(FcFrRegister::getBillNo).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(billNoList), billNoList.toString() + "实收流水结算对象编码要为账户编码");
        // The settlement type must be the customer value from the invoice settlement enum.
        List<String> settlementBillNoList = fcFrRegisters.stream().filter(item -> !FcOutputInvoiceEnum.SettlementTypeEnum.CUSTOMER.getValue().equals(item.getSettlementType())).map(FcFrRegister::getBillNo).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(settlementBillNoList), settlementBillNoList.toString() + "实收流水结算对象类型要为客户");
        // A receipts way of "4" is rejected; StrUtil.equals treats a null receipts way as not
        // equal, so it passes.
        List<String> receiptsWayBillNoList = fcFrRegisters.stream().filter(item -> StrUtil.equals("4", item.getReceiptsWay())).map(FcFrRegister::getBillNo).collect(Collectors.toList());
        Assert.isTrue(CollUtil.isEmpty(receiptsWayBillNoList), receiptsWayBillNoList.toString() + "实收流水支付方式必须为支付宝/微信/银行方式");
    }

    /**
     * 信用账单详情
     *
     * @param apiRequest 参数
     * @return
     */
    public FcCreditBillDTO detail(ApiRequest<Void> apiRequest) {
        // The id is compared after unboxing, and ids below 1 are rejected.
        Assert.isTrue(apiRequest.getDataId() >= 1L, "信用账单id不能为空");
        FcCreditBill fcCreditBill = fcCreditBillService.getById(apiRequest.getDataId());
        Assert.notNull(fcCreditBill, "信用账单不存在");
        FcCreditBillDTO dto = new FcCreditBillDTO();
        BeanConvertUtil.copyProperties(fcCreditBill, dto);

        // 账单明细
        List<FcAccountFtp> accountFtpList = fcAccountFtpService.list(new QueryWrapper<FcAccountFtp>()
                .lambda().eq(FcAccountFtp::getFcCreditBillId, fcCreditBill.getId())
                .eq(BaseDo::getIsDelete, Boolean.FALSE));
        // Detail rows currently linked to the bill, excluding deleted ones, are converted for
        // display.
        List<FcCreditBillAccountFtpDTO> fcAccountFtpDTOS = BeanConvertUtil.convertList(accountFtpList, FcCreditBillAccountFtpDTO.class);
        dto.setFcAccountFtpList(fcAccountFtpDTOS);
        // 关联实收流水
        List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterBiz.queryFrRegisterDetail(fcCreditBill.getCode());
        // Each registration shows the verificationMoney of the first entry in its expense list.
        // Registrations without entries keep the value they were returned with.
        for (FcFrRegisterDTO fcFrRegisterDTO : fcFrRegisterDTOList) {
            List<FcArExpenseQueryDTO> fcArExpenseQueryDTOList = fcFrRegisterDTO.getFcArExpenseQueryDTOList();
            if (CollUtil.isNotEmpty(fcArExpenseQueryDTOList)) {
                fcFrRegisterDTO.setVerificationMoney(fcArExpenseQueryDTOList.get(0).getVerificationMoney());
            }
        }
        dto.setFcFrRegisterList(fcFrRegisterDTOList);
        return dto;
    }

    /**
     * 批量删除信用账单信息
     *
     * @param apiRequest 参数
     */
    public void batchDelete(ApiRequest<IdsDTO> apiRequest) {
        // Only ids that exist and are unaudited are deleted. Audited or unknown ids in the request
        // are silently left out, and the call fails only when no id qualifies.
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "信用账单不存在");
        List<FcCreditBill> fcCreditBillList = fcCreditBillService.list(
                new QueryWrapper<FcCreditBill>()
                        .lambda()
                        .in(BaseDo::getId, apiRequest.getJsonData().getIds())
                        .eq(FcCreditBill::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue()));
        Assert.isTrue(CollUtil.isNotEmpty(fcCreditBillList), "信用账单不存在或不是未审核状态");
        fcCreditBillService.batchDelete(fcCreditBillList);
    }

    /**
     * 查询, 用于分页
     *
     * @param queryDataRequest 参数
     * @return
     */
    public ApiResponse<PageResponse<JSONObject>> selectPage(QueryDynamicFormDataRequest queryDataRequest) {
        // The business filters are rewritten in place before the paging defaults apply, so the
        // grid query sees only the code filter.
        getSearchCondition(queryDataRequest.getJsonData().getSearchCondition());
        CommonSearchRequest commonSearchRequest = queryDataRequest.getJsonData();
        // The page defaults to 1 with size 20 only when both index and size are missing; if one is
        // set, the other is left as given.
        if (commonSearchRequest.getPageIndex() == null && commonSearchRequest.getPageSize() == null) {
            commonSearchRequest.setPageIndex(1L);
            commonSearchRequest.setPageSize(20L);
        }
        return baseDynamicTableApi.queryGridDynamicFormData(queryDataRequest);
    }

    /**
     * 转换查询条件
     *
     * @param searchConditionList
     * @return
     */
    private FcCreditBillQueryDTO covertSearchCondition(List<SearchCondition> searchConditionList) {
        // Takes the pay_serial_no and bill_no conditions out of the list and turns each into a
        // value list plus a union flag for queryByNoCreditBill. Removing them mutates the caller's
        // list, so they do not reach the grid query.
        FcCreditBillQueryDTO fcCreditBillQueryDTO = new FcCreditBillQueryDTO();
        SearchCondition paySerialNoCondition = fcAccountRechargeBiz.getSearchCondition(searchConditionList, "pay_serial_no");
        if (paySerialNoCondition != null) {
            String searchValue = paySerialNoCondition.getSearchValue();
            // A comma-separated value is split into a list; for example, "P1,P2" gives [P1, P2].
            // An EQUALS search type sets the union flag to 1, and any other type sets it to 0.
            String[] split = searchValue.split(",");
            if (SearchType.EQUALS.equals(paySerialNoCondition.getSearchType())) {
                fcCreditBillQueryDTO.setPaySerialNoUnion(1);
            } else {
                fcCreditBillQueryDTO.setPaySerialNoUnion(0);
            }
            fcCreditBillQueryDTO.setPaySerialNoList(Arrays.asList(split));
            searchConditionList.remove(paySerialNoCondition);
        }
        SearchCondition billNoCondition = fcAccountRechargeBiz.getSearchCondition(searchConditionList, "bill_no");
        if (billNoCondition != null) {
            String searchValue = billNoCondition.getSearchValue();
            String[] split = searchValue.split(",");
            if (SearchType.EQUALS.equals(billNoCondition.getSearchType())) {
                fcCreditBillQueryDTO.setBillNoUnion(1);
            } else {
                fcCreditBillQueryDTO.setBillNoUnion(0);
            }
            fcCreditBillQueryDTO.setBillNoList(Arrays.asList(split));
            searchConditionList.remove(billNoCondition);
        }

        return fcCreditBillQueryDTO;
    }

    /**
     * 汇总查询
     *
     * @param queryDataRequest 参数
     * @return
     */
    public ApiResponse<JSONObject> selectSumPage(QueryDynamicFormDataRequest queryDataRequest) {
        // Applies the same condition rewrite as selectPage, but without the paging defaults.
        getSearchCondition(queryDataRequest.getJsonData().getSearchCondition());
        return baseDynamicTableApi.querySumGridDynamicFormData(queryDataRequest);
    }

    /**
     * 处理业务查询
     *
     * @param searchConditionList
     */
    private void getSearchCondition(List<SearchCondition> searchConditionList) {
        // When either list is set, the source bill numbers of the matching registration details
        // become a SET filter on code, joined by commas; for example, details from bills CB1 and
        // CB2 give "CB1,CB2". With no match, the filter value is -1. No filter is added when both
        // lists are empty.
        FcCreditBillQueryDTO creditBillQueryDTO = this.covertSearchCondition(searchConditionList);
        if (CollUtil.isNotEmpty(creditBillQueryDTO.getPaySerialNoList()) || CollUtil.isNotEmpty(creditBillQueryDTO.getBillNoList())) {
            List<FcFrRegisterDetail> fcFrRegisterDetails = fcFrRegisterDetailService.queryByNoCreditBill(creditBillQueryDTO);
            if (CollUtil.isEmpty(fcFrRegisterDetails)) {
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("code");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            } else {
                String sourceBillNoList = fcFrRegisterDetails.stream().map(FcFrRegisterDetail::getSourceBillNo).collect(Collectors.joining(","));
                SearchCondition searchCondition = new SearchCondition();
                searchCondition.setColumnName("code");
                searchCondition.setSearchValue(sourceBillNoList);
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
                searchConditionList.add(searchCondition);
            }
        }
    }

    /**
     * 审核信用账单
     *
     * @param apiRequest
     */
    public void batchCheck(ApiRequest<IdsDTO> apiRequest) {
        // Audits several bills at once. If any bill in the request is already audited, the whole
        // call fails and lists the codes.
        Assert.isTrue(CollUtil.isNotEmpty(apiRequest.getJsonData().getIds()), "信用账单不存在");
        // This read is replaced after locking by the re-read below, which is the one the checks
        // use.
        List<FcCreditBill> fcCreditBillList = fcCreditBillService.listByIds(apiRequest.getJsonData().getIds());
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            for (Long id : apiRequest.getJsonData().getIds()) {
                String lockKey = "fc:fc_credit_bill" + id;
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "信用账单正在被操作，请稍后重试！");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            // Re-reading under the locks means the status check sees any change made while the
            // locks were being awaited.
            fcCreditBillList = fcCreditBillService.listByIds(apiRequest.getJsonData().getIds());
            List<FcCreditBill> fcCreditBills = fcCreditBillList.stream()
                    .filter(item -> FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getCheckStatus()))
                    .collect(Collectors.toList());
            if (CollUtil.isNotEmpty(fcCreditBills)) {
                List<String> codeList = fcCreditBills.stream().map(FcCreditBill::getCode).collect(Collectors.toList());
                // Thrown as IllegalArgumentException, so the catch below treats it as a validation
                // failure and does not log it.
                throw new IllegalArgumentException(codeList.toString() + "已审核,不可重复操作");
            }
            // All bills in the batch get the same audit time.
            Date date = new Date();
            for (FcCreditBill fcCreditBill : fcCreditBillList) {
                LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
                fcCreditBill.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
                // As in save, a zero total marks the bill repaid and confirmed on audit.
                if (BigDecimalUtils.equal(fcCreditBill.getBillTotalAmount(), new BigDecimal("0"))) {
                    fcCreditBill.setRepaymentStatus(RepaymentStatusEnum.REPAYMENT.getCode());
                    fcCreditBill.setRepaymentConfirmStatus(RepaymentConfirmStatusEnum.CONFIRMED.getCode());
                }
                fcCreditBill.setAuditTime(date);
                fcCreditBill.setAuditUserId(user.getUserId());
                fcCreditBill.setAuditUserName(user.getName());
            }
            // All bills are written in one batch update, and the log entries are added only after
            // it.
            fcCreditBillService.updateBatchById(fcCreditBillList);
            for (FcCreditBill fcCreditBill : fcCreditBillList) {
                InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "审核");
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("FcCreditBillBiz.FcOutputInvoiceBiz.batchCheck Error:", e);
            }
            throw e;
        } finally {
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * 取消审核
     *
     * @param apiRequest
     */
    public void cancelCheck(ApiRequest<IdsDTO> apiRequest) {
        // Reverses the audit of bills that are audited with repayment unconfirmed. For each bill
        // it charges off the linked registrations, clears the audit fields and resets the
        // repayment status to unrepaid.
        IdsDTO idsDTO = apiRequest.getJsonData();
        List<FcCreditBill> fcCreditBillList = fcCreditBillService.listByIds(idsDTO.getIds());
        // Locks are taken only for the ids found here, and the call fails if none is found.
        Assert.isTrue(CollUtil.isNotEmpty(fcCreditBillList), "信用账单不存在");
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            for (FcCreditBill fcCreditBill : fcCreditBillList) {
                String lockKey = "fc:fc_credit_bill" + fcCreditBill.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "信用账单正在被操作,请稍后重试!");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            // Re-read under the locks; any bill that is not audited or is already confirmed fails
            // the call, with its code listed.
            fcCreditBillList = fcCreditBillService.listByIds(idsDTO.getIds());
            List<String> codeList = fcCreditBillList.stream()
                    .filter(item -> !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getCheckStatus()) ||
                            !RepaymentConfirmStatusEnum.UNCONFIRMED.getCode().equals(item.getRepaymentConfirmStatus()))
                    .map(FcCreditBill::getCode).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(codeList), codeList.toString() + "“账单审核状态”为“已审核”且“还款确认状态”为“未确认”时才可执行此操作");
            for (FcCreditBill creditBill : fcCreditBillList) {
                // 冲销关联的收款登记
                FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
                fcFrRegisterDTO.setSourceBillNo(creditBill.getCode());
                fcFrRegisterDTO.setSourceBillType(SourceBillTypeEnum.CREDIT_BILL.getCode());
                // Registrations are selected by the bill code as source bill number and by the
                // credit-bill source type.
                fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
                //取消审核
                LambdaUpdateWrapper<FcCreditBill> wrapper = new LambdaUpdateWrapper<>();
                wrapper.eq(BaseDo::getId, creditBill.getId());
                wrapper.set(FcCreditBill::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
                wrapper.set(FcCreditBill::getAuditTime, null);
                wrapper.set(FcCreditBill::getAuditUserId, null);
                wrapper.set(FcCreditBill::getAuditUserName, null);
                //还款状态重置
                wrapper.set(FcCreditBill::getRepaymentStatus, RepaymentStatusEnum.UN_REPAYMENT.getCode());
                fcCreditBillService.update(wrapper);
                InnerLog.addLog(creditBill.getId(), "信用账单",
                        InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "取消审核");
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcCreditBillBiz.cancelCheck Error:", e);
            }
            throw e;
        } finally {
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * 批量还款确认
     *
     * @param apiRequest
     */
    public void batchPayment(ApiRequest<IdsDTO> apiRequest) {
        // Confirms repayment for bills that are audited, unconfirmed and already repaid, posting
        // ledger rows for each through paymentConfirmation.
        IdsDTO idsDTO = apiRequest.getJsonData();
        List<FcCreditBill> fcCreditBillList = fcCreditBillService.listByIds(idsDTO.getIds());
        Assert.isTrue(CollUtil.isNotEmpty(fcCreditBillList), "信用账单不存在");
        List<String> lockKeyList = new ArrayList<>();
        List<RedisReentrantLock> lockList = new ArrayList<>();
        try {
            for (FcCreditBill fcCreditBill : fcCreditBillList) {
                String lockKey = "fc:fc_credit_bill" + fcCreditBill.getId();
                RedisReentrantLock lock = FcRedisLockUtil.lock(lockKey, "信用账单正在被操作,请稍后重试!");
                lockKeyList.add(lockKey);
                lockList.add(lock);
            }
            // Re-read under the locks; any bill failing one of the three status checks fails the
            // whole call before anything is posted.
            fcCreditBillList = fcCreditBillService.listByIds(idsDTO.getIds());
            List<String> codeList = fcCreditBillList.stream()
                    .filter(item -> !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getCheckStatus())
                            || !RepaymentConfirmStatusEnum.UNCONFIRMED.getCode().equals(item.getRepaymentConfirmStatus())
                            || !RepaymentStatusEnum.REPAYMENT.getCode().equals(item.getRepaymentStatus()))
                    .map(FcCreditBill::getCode).collect(Collectors.toList());
            Assert.isTrue(CollUtil.isEmpty(codeList), codeList.toString() + "信用账单已审核,还款未确认,还款状态状态为“已还款”才可执行操作");
            // Bills are confirmed one after another, and a failure stops the loop at that bill.
            for (FcCreditBill fcCreditBill : fcCreditBillList) {
                this.paymentConfirmation(fcCreditBill);
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) {
                log.error("Invoice.FcCreditBillBiz.cancelCheck Error:", e);
            }
            throw e;
        } finally {
            if (CollUtil.isNotEmpty(lockList)) {
                for (int i = 0; i < lockList.size(); i++) {
                    FcRedisLockUtil.unlock(lockList.get(i), lockKeyList.get(i), log, this.getClass().getName());
                }
            }
        }
    }

    /**
     * 还款确认
     *
     * @param fcCreditBill
     */
    private void paymentConfirmation(FcCreditBill fcCreditBill) {
        // Posting comes first, and the bill is marked confirmed only after batchCreateAccountFtp
        // reports success. A failure throws with the response's desc as the message.
        ApiResponse<Void> apiResponse = this.createFtp(fcCreditBill);
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        fcCreditBill.setRepaymentConfirmStatus(RepaymentConfirmStatusEnum.CONFIRMED.getCode());
        fcCreditBill.setRepaymentConfirmTime(new Date());
        fcCreditBill.setRepaymentConfirmUserId(user.getUserId());
        fcCreditBill.setRepaymentConfirmUserName(user.getName());
        // The confirmation time and user are set on the passed object, which is then stamped with
        // the update system values before the write.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcCreditBill);
        fcCreditBillService.updateById(fcCreditBill);
        InnerLog.addLog(fcCreditBill.getId(), "信用账单",
                InnerLogTypeEnum.FC_CREDIT_BILL.getCode(), null, "还款确认");
    }

    /**
     * 查询页签数量
     *
     * @param queryDataRequest 参数
     * @return
     */
    public ApiResponse<PageResponse<Long>> selectTableNum(QueryDynamicFormTabCountRequest queryDataRequest) {
        // Applies the code-filter rewrite to every tab before the counts are taken.
        this.getSearchConditionList(queryDataRequest.getCommonSearchRequestList());
        return baseDynamicTableApi.queryTabGridCount(queryDataRequest);
    }

    /**
     * 处理各页签的业务查询条件
     *
     * @param commonSearchRequestList
     */
    private void getSearchConditionList(List<CommonSearchRequest> commonSearchRequestList) {
        // The filters are read from the first tab only, which also removes them from that tab, so
        // the list must hold at least one tab. The loop then removes the same two conditions from
        // every tab.
        FcCreditBillQueryDTO creditBillQueryDTO = covertSearchCondition(commonSearchRequestList.get(0).getSearchCondition());
        for (CommonSearchRequest commonSearchRequest : commonSearchRequestList) {
            SearchCondition paySerialNoCondition = fcAccountRechargeBiz.getSearchCondition(commonSearchRequest.getSearchCondition(), "pay_serial_no");
            if (paySerialNoCondition != null) {
                commonSearchRequest.getSearchCondition().remove(paySerialNoCondition);
            }
            SearchCondition billNoCondition = fcAccountRechargeBiz.getSearchCondition(commonSearchRequest.getSearchCondition(), "bill_no");
            if (billNoCondition != null) {
                commonSearchRequest.getSearchCondition().remove(billNoCondition);
            }
        }
        // One condition object is built, and the same instance is added to every tab. It stays
        // without a column name when neither list is set, and the method then returns without
        // adding anything.
        SearchCondition searchCondition = new SearchCondition();
        if (CollUtil.isNotEmpty(creditBillQueryDTO.getPaySerialNoList()) || CollUtil.isNotEmpty(creditBillQueryDTO.getBillNoList())) {
            List<FcFrRegisterDetail> fcFrRegisterDetails = fcFrRegisterDetailService.queryByNoCreditBill(creditBillQueryDTO);
            if (CollUtil.isEmpty(fcFrRegisterDetails)) {
                searchCondition.setColumnName("code");
                searchCondition.setSearchValue("-1");
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
            } else {
                String sourceBillNoList = fcFrRegisterDetails.stream().map(FcFrRegisterDetail::getSourceBillNo).collect(Collectors.joining(","));
                searchCondition.setColumnName("code");
                searchCondition.setSearchValue(sourceBillNoList);
                searchCondition.setSearchType(SearchType.SET);
                searchCondition.setPreConditionRelation(ConditionRelation.AND);
            }
        }
        if (StrUtil.isBlank(searchCondition.getColumnName())) {
            return;
        }
        for (CommonSearchRequest commonSearchRequest : commonSearchRequestList) {
            commonSearchRequest.getSearchCondition().add(searchCondition);
        }
    }
}
