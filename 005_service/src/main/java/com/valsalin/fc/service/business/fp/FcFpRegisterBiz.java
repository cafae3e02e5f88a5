/*
 * Manages actual-payment registers and their detail rows through a lifecycle: loading one register
 * with its attachments and details, confirming and unconfirming, auditing and unauditing whole
 * registers or single detail rows, and soft-deleting. Each batch operation first loads the current
 * rows through getFcFpRegisterList and checks every row. If any row is in the wrong state,
 * Spring's Assert throws an IllegalArgumentException before anything is written. Audit and
 * cancel-audit build MyBatis-Plus update wrappers for the register table and the detail table and
 * pass both to updateRegisterAndDetail in one call, with null meaning that table is left alone. A
 * register normally moves from unconfirmed to confirmed to audited, and each reverse step is
 * accepted only from the state after it.
 */
package com.valsalin.fc.service.business.fp;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.fp.FcFpRegisterDetailVO;
import com.valsalin.fc.api.model.vo.fp.FcFpRegisterQueryVO;
import com.valsalin.fc.api.model.vo.fp.FcFpRegisterVO;
import com.valsalin.fc.api.model.vo.fr.FcRegisterFileVO;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.model.dto.fp.FcFpRegisterAuditDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterCommonDTO;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 实付登记 业务类
 * </p>
 *
 */
@Service
public class FcFpRegisterBiz {

    private static final Logger log = LoggerFactory.getLogger(FcFpRegisterBiz.class);

    private final FcFpRegisterService fpRegisterService;
    /**
     * Fills the system update values on each partial register entity that confirm and
     * cancel-confirm send to updateBatchById.
     */
    private final BaseDaoInitialService baseDaoInitialService;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final FcFpRegisterDetailService fpRegisterDetailService;
    private final FcRegisterFileService registerFileService;
    private final FcInputInvoiceExpenseDetailService expenseDetailService;
    /**
     * Shared with the save flow: audit uses it to turn uploaded file DTOs into attachment
     * entities, and delete uses it to remove registers that still have detail rows.
     */
    private final FcFpRegisterSaveBiz registerSaveBiz;

    public FcFpRegisterBiz(FcFpRegisterService fpRegisterService, BaseDaoInitialService baseDaoInitialService, GateWayWebAuthService gateWayWebAuthService, FcFpRegisterDetailService fpRegisterDetailService, FcRegisterFileService registerFileService, FcInputInvoiceExpenseDetailService expenseDetailService, FcFpRegisterSaveBiz registerSaveBiz) {
        this.fpRegisterService = fpRegisterService;
        this.baseDaoInitialService = baseDaoInitialService;
        this.gateWayWebAuthService = gateWayWebAuthService;
        this.fpRegisterDetailService = fpRegisterDetailService;
        this.registerFileService = registerFileService;
        this.expenseDetailService = expenseDetailService;
        this.registerSaveBiz = registerSaveBiz;
    }

    /**
     * 实付登记详情
     *
     * @param id
     * @return ApiResponse<FcFpRegisterQueryVO>
     */
    public ApiResponse<FcFpRegisterQueryVO> queryDetail(Long id) {
        // The guard skips the log call when debug is off; the id is logged before validation, so a
        // null id is logged too.
        if (log.isDebugEnabled()) {
            log.debug("实付登记获取详情入参:{}", id);
        }
        // This read path returns a failed ApiResponse for bad input, whereas the batch methods
        // below throw through Assert.
        if (id == null) {
            return ApiResponse.failed("实付登记id不能为空！");
        }
        // 获取实付登记
        FcFpRegister register = fpRegisterService.getById(id);
        // An id with no row, for example after a delete, gives a failed response instead of an
        // empty VO.
        if (register == null) {
            return ApiResponse.failed("当前记录已不存在！");
        }
        FcFpRegisterVO fpRegisterVO = new FcFpRegisterVO();
        // Fields are copied onto the VO by matching property names, so any register column without
        // a same-named VO property is not returned.
        BeanConvertUtil.copyProperties(register, fpRegisterVO);
        // 组装
        FcFpRegisterQueryVO queryVO = new FcFpRegisterQueryVO();
        queryVO.setFpRegisterVO(fpRegisterVO);

        // 获取附件列表
        LambdaQueryWrapper<FcRegisterFile> fileQueryWrapper = new LambdaQueryWrapper<>();
        // Attachments are keyed by register id together with the business type below.
        fileQueryWrapper.eq(FcRegisterFile::getBusinessId, id);
        // Business type FP_REGISTER marks attachments of these registers; delete uses the same
        // value, so both must agree.
        fileQueryWrapper.eq(FcRegisterFile::getBusinessType, BusinessTypeEnum.FP_REGISTER.getCode());
        List<FcRegisterFile> fileList = registerFileService.list(fileQueryWrapper);
        // With no attachments the file list is not set on the VO, rather than set to an empty
        // list.
        if (CollectionUtils.isNotEmpty(fileList)) {
            queryVO.setFileVOList(BeanConvertUtil.convertList(fileList, FcRegisterFileVO.class));
        }
        // 获取实付登记明细列表
        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        // Detail rows are looked up by their parent register id.
        queryWrapper.eq(FcFpRegisterDetail::getFcFpRegisterId, id);
        List<FcFpRegisterDetail> detailList = fpRegisterDetailService.list(queryWrapper);
        if (CollectionUtils.isNotEmpty(detailList)) {
            // Every linked expense-detail id is collected so that all invoice expense rows come
            // back in one IN query instead of one query per detail.
            List<Long> invoiceDetailIds = detailList.stream().map(FcFpRegisterDetail::getFcInputInvoiceExpenseDetailId).collect(Collectors.toList());
            LambdaQueryWrapper<FcInputInvoiceExpenseDetail> queryWrapper2 = new LambdaQueryWrapper<>();
            queryWrapper2.in(BaseDo::getId, invoiceDetailIds);
            List<FcInputInvoiceExpenseDetail> invoiceDetailList = expenseDetailService.list(queryWrapper2);
            // The id-to-row map lets each detail find its expense row in constant time inside the
            // loop.
            Map<Long, FcInputInvoiceExpenseDetail> invoiceDetailMap = invoiceDetailList.stream().collect(Collectors.toMap(BaseDo::getId, Function.identity()));
            for (FcFpRegisterDetail detail : detailList) {
                // Worked example: with notPayMoney 300 and theVerificationMoney 200 the detail
                // shows 500, the amount still open before this register's write-off. The value is
                // set only on the in-memory entity before conversion, and nothing here writes it
                // back to the database.
                FcInputInvoiceExpenseDetail expenseDetail = invoiceDetailMap.get(detail.getFcInputInvoiceExpenseDetailId());
                // 核销金额=未付金额+本次核销金额
                detail.setVerificationMoney(expenseDetail.getNotPayMoney().add(detail.getTheVerificationMoney()));
            }
            // The VO list is built after the loop, so it carries the computed verification
            // amounts.
            queryVO.setDetailVOList(BeanConvertUtil.convertList(detailList, FcFpRegisterDetailVO.class));
        }
        return ApiResponse.success(queryVO);
    }

    @LogAnnotation
    public void batchConfirm(List<Long> ids) {
        if (log.isDebugEnabled()) {
            log.debug("实付登记列表确认入参:{}", ids);
        }
        // A null or empty list throws before any query runs.
        Assert.isTrue(CollectionUtils.isNotEmpty(ids), "入参不能为空！");
        // 查询数据校验
        List<FcFpRegister> registerList = getFcFpRegisterList(ids);
        // 确认状态为是，不允许进行确认操作
        long confirmCount = registerList.stream().filter(item -> FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(item.getConfirmStatus())).count();
        // One already-confirmed register anywhere in the batch rejects the whole call, and nothing
        // is written.
        Assert.isTrue(confirmCount <= 0, "当前数据中包含已确认的实付登记单，不允许确认！");
        List<FcFpRegister> updateList = Lists.newArrayList();
        // Validation and building the updates share one loop. A failing assertion part-way through
        // throws before updateBatchById, so earlier registers in the batch are not written either.
        for (FcFpRegister register : registerList) {
            // 付款类型为应付，核销状态不是已核销，不允许确认
            boolean flag = FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue().equals(register.getPayType()) && !FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_YES.getValue().equals(register.getChargeOffStatus());
            // Example: an accounts-payable register whose charge-off status is anything other than
            // charged-off is rejected. A register of any other pay type passes whatever its
            // charge-off status.
            Assert.isTrue(!flag, register.getBillNo() + "付款类型为应付，核销状态不是“已核销”，不允许确认！");
            // A new entity holding only the id, the new status and the system update values is
            // sent, rather than the row loaded above.
            FcFpRegister updateRegister = new FcFpRegister();
            updateRegister.setId(register.getId());
            updateRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
            this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateRegister);
            updateList.add(updateRegister);
        }
        // All registers in the batch are written in one batch call after every register has
        // passed.
        fpRegisterService.updateBatchById(updateList);

        // 日志
        for (Long id : ids) {
            // One log entry is written per requested id, after the update.
            InnerLog.addLog(id, "确认", InnerLogTypeEnum.FC_FP_REGISTER.getCode(), null, "确认");
        }
    }

    /**
     * 实付登记取消确认
     */
    @LogAnnotation
    public void batchCancelConfirm(List<Long> ids) {
        if (log.isDebugEnabled()) {
            log.debug("实付登记列表取消确认入参:{}", ids);
        }
        // A null or empty list throws before any query runs.
        Assert.isTrue(CollectionUtils.isNotEmpty(ids), "入参不能为空！");
        // 查询数据校验
        List<FcFpRegister> registerList = getFcFpRegisterList(ids);
        // 确认状态不为是，或者审核状态不为未审核，不允许进行取消确认操作
        long count = registerList.stream().filter(item -> !FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(item.getConfirmStatus()) || !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(item.getCheckStatus())).count();
        // Both conditions must hold for every row. An audited register must have its audit
        // cancelled before it can be unconfirmed.
        Assert.isTrue(count <= 0, "只有已确认未审核的记录才允许取消确认！");
        // 有关联付款申请单的不允许取消确认
        List<String> applyNos = registerList.stream().map(FcFpRegister::getPaymentApplyNo).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        // One register linked to a payment application (a non-empty apply number) blocks the
        // entire batch.
        Assert.isTrue(CollectionUtils.isEmpty(applyNos),  "有关联付款申请单时，不允许取消确认！");
        List<FcFpRegister> updateList = Lists.newArrayList();
        // Only the checks above can reject the batch, so this loop just builds the status-reset
        // entities.
        for (FcFpRegister register : registerList) {
            FcFpRegister updateRegister = new FcFpRegister();
            updateRegister.setId(register.getId());
            updateRegister.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateRegister);
            updateList.add(updateRegister);
        }
        // The whole batch is written together, only after every check has passed.
        fpRegisterService.updateBatchById(updateList);

        // 日志
        for (Long id : ids) {
            // Log entries use the requested ids, the same ids the update was built from.
            InnerLog.addLog(id, "取消确认", InnerLogTypeEnum.FC_FP_REGISTER.getCode(), null, "取消确认");
        }
    }

    /**
     * 实付登记审核
     */
    @LogAnnotation
    public void batchAudit(Boolean isMainAudit, FcFpRegisterAuditDTO auditDTO) {
        // isMainAudit selects the mode. When true, auditDTO ids are register ids. When false, they
        // are detail-row ids, and only the detail table is written.
        if (log.isDebugEnabled()) {
            log.debug("实付登记列表审核入参:{}", auditDTO);
        }
        Assert.isTrue(CollectionUtils.isNotEmpty(auditDTO.getIds()), "入参不能为空！");
        // The current user becomes both auditor and updater. The user id is parsed with
        // Long.valueOf, so a non-numeric id throws NumberFormatException.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        // 主表审核，直接修改主表的审核状态
        LambdaUpdateWrapper<FcFpRegister> mainUpdateWrapper = null;
        // 附件
        List<FcRegisterFile> fcRegisterFileList = null;
        // ids ends up holding either the register ids whose detail rows are audited or the
        // detail-row ids themselves, depending on the mode.
        List<Long> ids;
        if (isMainAudit) {
            List<FcFpRegister> registerList = getFcFpRegisterList(auditDTO.getIds());
            // This is the same check as cancel-confirm: every register must be confirmed and not
            // yet audited.
            long count = registerList.stream().filter(item -> !FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(item.getConfirmStatus()) || !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(item.getCheckStatus())).count();
            Assert.isTrue(count <= 0, "只有已确认未审核的记录才允许审核！");
            // 主表中审核条件：确认状态为是，审核状态为未审核
            mainUpdateWrapper = new LambdaUpdateWrapper<>();
            // The audit and update columns are set explicitly on the wrapper, because this path
            // sends no entity through initialUpdateBaseDaoSystemValue.
            mainUpdateWrapper.set(FcFpRegister::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
            mainUpdateWrapper.set(FcFpRegister::getCheckUserId, Long.valueOf(userInfo.getUserId()));
            mainUpdateWrapper.set(FcFpRegister::getCheckUserName, userInfo.getName());
            mainUpdateWrapper.set(FcFpRegister::getCheckTime, new Date());
            mainUpdateWrapper.set(BaseDo::getUpdateUserId, Long.valueOf(userInfo.getUserId()));
            mainUpdateWrapper.set(BaseDo::getUpdateUserName, userInfo.getName());
            mainUpdateWrapper.set(BaseDo::getUpdateTime, new Date());
            // 单条审核时更新备注、付款信息及附件
            if (auditDTO.getIds().size() == 1) {
                mainUpdateWrapper.set(StringUtils.isNotEmpty(auditDTO.getRemark()), FcFpRegister::getRemark, auditDTO.getRemark());
                mainUpdateWrapper.set(auditDTO.getPayTime() != null, FcFpRegister::getPayTime, auditDTO.getPayTime());
                mainUpdateWrapper.set(StringUtils.isNotEmpty(auditDTO.getCardNo()), FcFpRegister::getCardNo, auditDTO.getCardNo());
                mainUpdateWrapper.set(StringUtils.isNotEmpty(auditDTO.getBank()), FcFpRegister::getBank, auditDTO.getBank());
                mainUpdateWrapper.set(StringUtils.isNotEmpty(auditDTO.getPaySerialNo()), FcFpRegister::getPaySerialNo, auditDTO.getPaySerialNo());
                // The converted attachments are passed on to updateRegisterAndDetail together with
                // the wrappers.
                if (CollectionUtils.isNotEmpty(auditDTO.getFileDTOList())) {
                    // 处理文件信息
                    fcRegisterFileList = registerSaveBiz.dealRegisterFileItem(auditDTO.getIds().get(0), auditDTO.getFileDTOList());
                }
            }
            // Only accounts-payable registers also get their detail rows audited. A batch made up
            // only of prepayments leaves ids empty, so only the register table changes.
            mainUpdateWrapper.in(FcFpRegister::getId, auditDTO.getIds());
            // 应付款需要再审核明细
            ids = registerList.stream().filter(item -> FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue().equals(item.getPayType())).map(FcFpRegister::getId).collect(Collectors.toList());
        } else {
            // In detail mode the register wrapper stays null, so the register table is not
            // changed.
            ids = auditDTO.getIds();
        }
        // 修改存在的明细信息
        LambdaUpdateWrapper<FcFpRegisterDetail> itemUpdateWrapper = null;
        // Empty ids leave itemUpdateWrapper null, and the detail table is then left alone.
        if (CollectionUtils.isNotEmpty(ids)) {
            itemUpdateWrapper = new LambdaUpdateWrapper<>();
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckUserId, Long.valueOf(userInfo.getUserId()));
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckUserName, userInfo.getName());
            // A check time supplied in the DTO takes precedence over the current time.
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckTime, auditDTO.getCheckTime() != null ? auditDTO.getCheckTime() : new Date());
            // Exactly one of the two IN conditions applies. For example, in register mode ids [5]
            // matches every detail whose parent is register 5, and in detail mode it matches only
            // detail row 5.
            itemUpdateWrapper.in(isMainAudit, FcFpRegisterDetail::getFcFpRegisterId, ids);
            itemUpdateWrapper.in(!isMainAudit, FcFpRegisterDetail::getId, ids);
        }

        // 接口统一修改
        fpRegisterService.updateRegisterAndDetail(mainUpdateWrapper, itemUpdateWrapper, fcRegisterFileList);

        // 日志
        if (isMainAudit) {
            // Only register-level audits write an InnerLog entry; detail-level audits write none.
            for (Long id : auditDTO.getIds()) {
                InnerLog.addLog(id, "审核", InnerLogTypeEnum.FC_FP_REGISTER.getCode(), null, "审核");
            }
        }
    }

    /**
     * 实付登记取消审核
     */
    @LogAnnotation
    public void batchCancelAudit(List<Long> ids, Boolean isMainAudit) {
        if (log.isDebugEnabled()) {
            log.debug("实付登记列表取消审核入参:{}", ids);
        }
        // A null or empty list throws before any query runs.
        Assert.isTrue(CollectionUtils.isNotEmpty(ids), "入参不能为空！");
        // The original register ids are kept for logging, because ids is reassigned below to the
        // accounts-payable subset.
        List<Long> logIds = ids;
        LambdaUpdateWrapper<FcFpRegister> mainUpdateWrapper = null;
        if (isMainAudit) {
            List<FcFpRegister> registerList = getFcFpRegisterList(ids);
            // Only the audit status is checked here; the confirm status is not.
            long count1 = registerList.stream().filter(item -> !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getCheckStatus())).count();
            Assert.isTrue(count1 <= 0, "只有已审核的记录才允许取消审核！");

            //检查预付款是否有明细存在
            registerList.forEach(item -> {
                // Each prepayment register is queried on its own. A prepayment register that has
                // any detail row blocks the whole batch, because those rows have to be handled
                // through detail-level cancel first.
                if (FcFpRegisterEnum.PayTypeEnum.PREPAYMENTS.getValue().equals(item.getPayType())) {
                    List<FcFpRegisterDetail> detailList = fpRegisterDetailService.list(new QueryWrapper<FcFpRegisterDetail>().lambda().eq(FcFpRegisterDetail::getFcFpRegisterId, item.getId()));
                    Assert.isTrue(CollectionUtils.isEmpty(detailList), "付款类型为预付时，明细中有数据不允许取消审核，请检查！");
                }
            });

            // The current user is recorded only as the updater; the auditor fields are cleared
            // below.
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            mainUpdateWrapper = new LambdaUpdateWrapper<>();
            mainUpdateWrapper.set(FcFpRegister::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
            // Setting null through the update wrapper writes NULL to these columns, so the
            // previous auditor and time are erased.
            mainUpdateWrapper.set(FcFpRegister::getCheckUserId, null);
            mainUpdateWrapper.set(FcFpRegister::getCheckUserName, null);
            mainUpdateWrapper.set(FcFpRegister::getCheckTime, null);
            mainUpdateWrapper.set(BaseDo::getUpdateUserId, Long.valueOf(userInfo.getUserId()));
            mainUpdateWrapper.set(BaseDo::getUpdateUserName, userInfo.getName());
            mainUpdateWrapper.set(BaseDo::getUpdateTime, new Date());
            // The IN condition uses the full original id list, before ids is reassigned below.
            mainUpdateWrapper.in(FcFpRegister::getId, ids);
            // 应付款需要再取消审核明细
            ids = registerList.stream().filter(item -> FcFpRegisterEnum.PayTypeEnum.ACCOUNTS_PAYABLE.getValue().equals(item.getPayType())).map(FcFpRegister::getId).collect(Collectors.toList());
        } else {
            //查询明细
            List<FcFpRegisterDetail> detailList = fpRegisterDetailService.list(new QueryWrapper<FcFpRegisterDetail>().lambda().in(FcFpRegisterDetail::getId, ids));
            // In detail mode ids are detail-row ids, and if none of them still exists the call is
            // rejected.
            Assert.isTrue(CollectionUtils.isNotEmpty(detailList), "当前所选记录已不存在，请刷新页面！");
            //必须审核才能取消
            long count = detailList.stream().filter(item -> !FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getChargeOffCheckStatus())).count();
            // Every selected detail row must currently be audited. A single unaudited row rejects
            // the batch.
            Assert.isTrue(count <= 0, "所选记录中包含未审核的记录，请检查！");
            // Grouping by parent id and keeping the key set yields each owning register id once.
            Set<Long> registerIds = detailList.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcFpRegisterId)).keySet();
            List<FcFpRegister> registerList = fpRegisterService.list(new QueryWrapper<FcFpRegister>().lambda().in(FcFpRegister::getId, new ArrayList<>(registerIds)));
            Assert.isTrue(CollectionUtils.isNotEmpty(registerList), "找不到实付核销明细对应的实付登记信息，请检查！");
            // Detail-level cancel is allowed only under prepayment registers. Example: two
            // details, one under a prepayment register and one under an accounts-payable register,
            // give errorCount 1 and are rejected.
            long errorCount = registerList.stream().filter(item -> !FcFpRegisterEnum.PayTypeEnum.PREPAYMENTS.getValue().equals(item.getPayType())).count();
            Assert.isTrue(errorCount <= 0, "只能对预付实付取消审核，所选记录中包含应付的记录，请检查！");
        }
        // 修改存在的明细信息
        LambdaUpdateWrapper<FcFpRegisterDetail> itemUpdateWrapper = null;
        // In register mode ids now holds only the accounts-payable register ids. If none remain,
        // the detail table is left alone.
        if (CollectionUtils.isNotEmpty(ids)) {
            itemUpdateWrapper = new LambdaUpdateWrapper<>();
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckUserId, null);
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckUserName, null);
            itemUpdateWrapper.set(FcFpRegisterDetail::getChargeOffCheckTime, null);
            // As in audit, the mode decides whether ids are matched against the parent register id
            // or the detail-row id.
            itemUpdateWrapper.in(isMainAudit, FcFpRegisterDetail::getFcFpRegisterId, ids);
            itemUpdateWrapper.in(!isMainAudit, FcFpRegisterDetail::getId, ids);
        }

        // 接口统一修改
        fpRegisterService.updateRegisterAndDetail(mainUpdateWrapper, itemUpdateWrapper, null);

        // 日志
        if (isMainAudit) {
            // logIds still holds every requested register id, including prepayment registers that
            // were filtered out of ids.
            for (Long id : logIds) {
                InnerLog.addLog(id, "取消审核", InnerLogTypeEnum.FC_FP_REGISTER.getCode(), null, "取消审核");
            }
        }
    }

    /**
     * 实付登记列表删除
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(List<Long> ids) {
        // The whole method runs in one transaction that rolls back on any exception, so the detail
        // removals, the soft delete and the attachment removal commit together or not at all.
        if (log.isDebugEnabled()) {
            log.debug("实付登记列表删除入参:{}", ids);
        }
        // A null or empty list throws before any query runs.
        Assert.isTrue(CollectionUtils.isNotEmpty(ids), "入参不能为空！");
        // 查询数据校验
        List<FcFpRegister> registerList = getFcFpRegisterList(ids);
        // The check uses the confirm status, as the message says: a record may be deleted only
        // while it is unconfirmed and was created by hand.
        long count = registerList.stream().filter(item -> !FcApExpenseEnum.SourceBillEnum.CREATE_BY_HAND.getValue().equals(item.getSourceBill()) || !FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(item.getConfirmStatus())).count();
        Assert.isTrue(count <= 0, "来源单据为手工创建且确认状态为未确认时才允许删除！");
        // 没有详情数据的直接删除主表
        List<Long> detailEmpty = Lists.newArrayList();
        // 有详情数据走多次的删除方法
        LambdaQueryWrapper<FcFpRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        // One query fetches the detail rows of every requested register.
        queryWrapper.in(FcFpRegisterDetail::getFcFpRegisterId, ids);
        List<FcFpRegisterDetail> detailList = fpRegisterDetailService.list(queryWrapper);
        // Grouping by parent id lets each register find its own detail rows in the loop below.
        Map<Long, List<FcFpRegisterDetail>> detailMap = detailList.stream().collect(Collectors.groupingBy(FcFpRegisterDetail::getFcFpRegisterId));
        for (FcFpRegister register : registerList) {
            List<FcFpRegisterDetail> registerDetailList = detailMap.get(register.getId());
            // A register that has detail rows is passed to removeDetail with its settlement id and
            // all its detail-row ids, and is not added to the direct soft-delete list.
            if (CollectionUtils.isNotEmpty(registerDetailList)) {
                FcFpRegisterCommonDTO commonDTO = new FcFpRegisterCommonDTO();
                commonDTO.setSettlementId(register.getSettlementId());
                commonDTO.setIds(registerDetailList.stream().map(FcFpRegisterDetail::getId).collect(Collectors.toList()));
                registerSaveBiz.removeDetail(true, commonDTO);
                continue;
            }
            // Only registers without detail rows reach this point.
            detailEmpty.add(register.getId());
        }
        // Registers without detail rows are flagged deleted in one update. Afterwards the
        // attachment rows of every requested id are removed, whichever branch each register took.
        if (CollectionUtils.isNotEmpty(detailEmpty)) {
            LambdaUpdateWrapper<FcFpRegister> updateWrapper = new LambdaUpdateWrapper<>();
            // The row is marked with the delete flag rather than physically removed.
            updateWrapper.set(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.YES.getValue());
            updateWrapper.in(FcFpRegister::getId, detailEmpty);
            fpRegisterService.update(updateWrapper);
        }
        // 删除附件
        registerFileService.remove(new LambdaQueryWrapper<FcRegisterFile>().eq(FcRegisterFile::getBusinessType, BusinessTypeEnum.FP_REGISTER.getCode()).in(FcRegisterFile::getBusinessId, ids));
    }

    /**
     * 查询数据校验
     */
    private List<FcFpRegister> getFcFpRegisterList(List<Long> ids) {
        // selectBatchIds returns only the rows that exist. With ids [1, 2] where 2 is gone, the
        // list holds just register 1, and the callers check and update that row alone.
        List<FcFpRegister> registerList = fpRegisterService.getBaseMapper().selectBatchIds(ids);
        // Only an entirely empty result is rejected, with one shared message for every caller.
        Assert.isTrue(!CollectionUtils.isEmpty(registerList), "当前数据查询为空，请检查！");
        return registerList;
    }

}
