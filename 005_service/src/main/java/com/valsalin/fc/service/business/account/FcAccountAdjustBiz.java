/*
 * Saves, reads and removes account adjustment bills, each a header row (FcAccountAdjust) with
 * detail lines that each point at a sub-account row (FcAccountManageDetail) and carry a non-zero
 * adjustment amount. save runs checkParam first, inserts or updates the header, checks that the
 * header's platform account type allows adjustment, checks negative amounts against each
 * sub-account's available balance, and then writes the lines through saveDetail on the container
 * bean. Editing lines, deleting bills and removing lines are allowed only while a bill is waiting
 * for audit or has been rejected. detail reads a header with its non-deleted lines, and delete
 * marks headers as deleted instead of removing them.
 */
package com.valsalin.fc.service.business.account;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.account.FcAccountAdjustBillVO;
import com.valsalin.fc.api.model.vo.account.FcAccountAdjustDetailVO;
import com.valsalin.fc.api.model.vo.account.FcAccountAdjustVO;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.dto.account.FcAccountAdjustBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountAdjustDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.framework.util.BeanConvertUtil;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.Assert;

/**
 * 账户调账表
 *
 */
@Service
public class FcAccountAdjustBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountAdjustBiz.class);

    /**
     * Supplies the ids for new headers in save and for new detail lines in saveDetail.
     */
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcAccountAdjustService accountAdjustService;
    @Resource
    private FcAccountAdjustDetailService accountAdjustDetailService;
    @Resource
    private FcAccountManageDetailService manageDetailService;
    @Resource
    private FcPlatformAccountService fcPlatformAccountService;

    /**
     * Creates the bill when the header id is null or -1, and otherwise edits it. Validation
     * failures before any write come back as failed responses. A failed balance check marks the
     * transaction rollback-only. Any exception is rethrown, so the header write is undone with it.
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Long> save(FcAccountAdjustBillSaveDTO dto) {
        ApiResponse<Long> response = checkParam(dto);
        if (!response.isSuccess()) {
            return response;
        }
        if (log.isDebugEnabled()) {
            log.debug("账户调账保存入参:{}", JSON.toJSONString(dto));
        }
        // The same null-or--1 test as in checkParam and saveDetail decides between insert and
        // update.
        Long id = dto.getAccountAdjust().getId();
        //是否跳过明细保存
        boolean detailEmpty = CollectionUtils.isEmpty(dto.getDetailList());
        // Every exception in this block, including the AssertUtils checks, is logged and rethrown
        // as an IllegalArgumentException prefixed with "系统异常！". Being unchecked, it rolls back the
        // header insert or update done earlier in the same transaction.
        try {
            if (id == null || id == -1L) {
                //新增
                FcAccountAdjust accountAdjust = new FcAccountAdjust();
                BeanConvertUtil.copyProperties(dto.getAccountAdjust(), accountAdjust);
                // A new bill starts in WAIT_AUDIT, which is one of the two states in which later
                // edits, deletes and line removals are allowed.
                id = idSequenceGenerator.generateId(FcAccountAdjust.class);
                accountAdjust.setId(id);
                accountAdjust.setBillNo(acquireBillNoUtil.getBillNo("accountAdjustBillNo", "ZHTZ"));
                accountAdjust.setCheckStatus(CheckStatusEnum.WAIT_AUDIT.getCode());
                //初始化新增保存系统值
                baseDaoInitialService.initialInsertBaseDaoSystemValue(accountAdjust);
                accountAdjustService.save(accountAdjust);
                //日志
                InnerLog.addLog(id, "新增调账单", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "新增");
            } else {
                //编辑
                FcAccountAdjust accountAdjust = accountAdjustService.getById(id);
                // Returning here writes nothing, so no rollback is needed.
                if (accountAdjust == null) {
                    return ApiResponse.failed("当前调账单已不存在，请刷新界面！");
                }
                // The account type may change only if no submitted line has an id above 0. For
                // example, switching type with lines whose ids are all -1 passes, but one line
                // with id 42 blocks the change.
                if (!accountAdjust.getAccountTypeId().equals(dto.getAccountAdjust().getAccountTypeId()) &&
                        !detailEmpty && dto.getDetailList().stream().anyMatch(o -> o.getId() != null && o.getId() > 0)) {
                    return ApiResponse.failed("有明细时不可修改调账账户类型！");
                }
                // In any status other than WAIT_AUDIT or REJECT_AUDIT, the header's type and
                // remark are still updated below, but forcing detailEmpty to true skips the line
                // checks and saveDetail.
                String checkStatus = accountAdjust.getCheckStatus();
                if (!CheckStatusEnum.WAIT_AUDIT.getCode().equals(checkStatus) && !CheckStatusEnum.REJECT_AUDIT.getCode().equals(checkStatus)) {
                    detailEmpty = true;
                }
                // Only the id, account type, remark and system fields are set, so updateById
                // leaves the bill number and check status as they are.
                FcAccountAdjust adjust = new FcAccountAdjust();
                adjust.setId(id);
                adjust.setAccountTypeId(dto.getAccountAdjust().getAccountTypeId());
                adjust.setRemark(dto.getAccountAdjust().getRemark());
                //初始化修改保存的系统值
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
                accountAdjustService.updateById(adjust);
                //日志
                InnerLog.addLog(id, "编辑调账单", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "编辑");
            }
            //主表与明细账户类型校验
            Long accountTypeId = dto.getAccountAdjust().getAccountTypeId();
            FcPlatformAccount platformAccount = fcPlatformAccountService.getById(accountTypeId);
            AssertUtils.isFalse(platformAccount == null, "账户类型不存在，请检查账户类型配置！");
            // Only the NO value blocks adjustment; any other isAdjustment value, null included,
            // passes.
            AssertUtils.isFalse(FcCommonEnum.YesOrNoStrEnum.NO.getValue().equals(platformAccount.getIsAdjustment()),
                    "当前账户类型【" + platformAccount.getCode() + "】不允许调账，请检查！");
            //明细不为空
            if (!detailEmpty) {
                // Every line must carry the header's platform account id, so lines of another type
                // cannot be saved under this bill.
                AssertUtils.isFalse(dto.getDetailList().stream().anyMatch(o -> !accountTypeId.equals(o.getFcPlatformAccountId())),
                        "明细账户类型和主表不一致，请检查！");
                // This only returns a failed response; it does not throw. The header insert or
                // update above has already run, so the transaction is marked for rollback.
                ApiResponse<Long> apiResponse = checkSubAccountAmount(dto.getDetailList());
                if (!apiResponse.isSuccess()) {
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return apiResponse;
                }
                //通过容器中的代理对象保存明细
                FcAccountAdjustBiz bean = ApplicationContextHelper.getBean(FcAccountAdjustBiz.class);
                bean.saveDetail(id, dto.getDetailList());
            }
        } catch (Exception e) {
            log.error("账户调账保存异常:{}", AssertUtils.getExceptionMsg(e));
            throw new IllegalArgumentException("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(id);
    }

    /**
     * 校验可用余额
     */
    private ApiResponse<Long> checkSubAccountAmount(List<FcAccountAdjustDetailSaveDTO> detailList) {
        // The balance check reads all referenced sub-accounts in one IN query and keys them by id.
        // Ids with no matching row are skipped without an error.
        if (CollectionUtils.isNotEmpty(detailList)) {
            //账户
            List<Long> collect = detailList.stream().map(FcAccountAdjustDetailSaveDTO::getFcAccountManageDetailId).collect(Collectors.toList());
            List<FcAccountManageDetail> manageDetails = manageDetailService.list(Wrappers.lambdaQuery(FcAccountManageDetail.class)
                    .in(FcAccountManageDetail::getId, collect));
            Map<Long, FcAccountManageDetail> detailMap = manageDetails.stream().collect(Collectors.toMap(FcAccountManageDetail::getId, Function.identity()));
            StringBuilder errorMsg = new StringBuilder();
            // Each line is checked on its own and amounts are not summed per sub-account. With 100
            // available, two lines of -60 each pass, while a single line of -150 fails.
            detailList.forEach(o -> {
                //减少调账
                FcAccountManageDetail manageDetail = detailMap.get(o.getFcAccountManageDetailId());
                // Only decreases are checked. For example, -30 against 50 available passes, and
                // any positive amount passes whatever the balance.
                if (manageDetail != null && o.getAdjustAmount().compareTo(BigDecimal.ZERO) < 0 &&
                        o.getAdjustAmount().abs().compareTo(manageDetail.getAvailAmount()) > 0) {
                    errorMsg.append("子账户(").append(manageDetail.getSubAccount()).append(")")
                            .append("可用余额(").append(manageDetail.getAvailAmount()).append(")")
                            .append("不足！<br/>");
                }
            });
            // All failing sub-accounts are reported in one message, joined by <br/>.
            if (StringUtils.isNotEmpty(errorMsg.toString())) {
                return ApiResponse.failed(errorMsg.toString());
            }
        }
        return ApiResponse.success();
    }

    /**
     * Builds the bill view from the header and its lines, using only lines whose isDelete is NO. A
     * bill without lines is returned with its detail list left unset. Exceptions become failed
     * responses rather than being thrown.
     */
    public ApiResponse<FcAccountAdjustBillVO> detail(FcAccountCommonDTO dto) {
        if (dto == null || dto.getId() == null) {
            return ApiResponse.failed("入参不能为空！");
        }
        FcAccountAdjustBillVO billVO = new FcAccountAdjustBillVO();
        try {
            FcAccountAdjust accountAdjust = accountAdjustService.getById(dto.getId());
            if (accountAdjust == null) {
                return ApiResponse.failed("当前记录已不存在，请刷新页面！");
            }
            FcAccountAdjustVO adjustVO = new FcAccountAdjustVO();
            BeanConvertUtil.copyProperties(accountAdjust, adjustVO);
            // Sets the account type id explicitly after the generic property copy.
            adjustVO.setAccountTypeId(accountAdjust.getAccountTypeId());
            billVO.setAccountAdjust(adjustVO);
            //明细
            LambdaQueryWrapper<FcAccountAdjustDetail> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(FcAccountAdjustDetail::getFcAccountAdjustId, dto.getId());
            queryWrapper.eq(BaseDo::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
            List<FcAccountAdjustDetail> list = accountAdjustDetailService.list(queryWrapper);
            if (CollectionUtils.isNotEmpty(list)) {
                List<FcAccountAdjustDetailVO> adjustDetailVOList = BeanConvertUtil.convertList(list, FcAccountAdjustDetailVO.class);
                billVO.setDetailList(adjustDetailVOList);
            }
        } catch (Exception e) {
            log.error("获取详情异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success(billVO);
    }

    /**
     * Soft-deletes headers by setting isDelete to YES on every requested id. It is all or nothing:
     * if any found bill is not WAIT_AUDIT or REJECT_AUDIT, nothing is updated.
     */
    public ApiResponse<Void> delete(FcAccountCommonDTO dto) {
        if (dto == null || CollectionUtils.isEmpty(dto.getIds())) {
            return ApiResponse.failed("入参不能为空！");
        }
        try {
            // Ids that no longer exist are ignored, as long as at least one requested id is found.
            List<FcAccountAdjust> adjustList = accountAdjustService.listByIds(dto.getIds());
            if (CollectionUtils.isEmpty(adjustList)) {
                return ApiResponse.failed("您选择的记录已不存在，请刷新页面！");
            }
            if (adjustList.stream().anyMatch(o -> !CheckStatusEnum.WAIT_AUDIT.getCode().equals(o.getCheckStatus())
                    && !CheckStatusEnum.REJECT_AUDIT.getCode().equals(o.getCheckStatus()))) {
                return ApiResponse.failed("您选择的记录中包含审核中/已审核的数据，请检查！");
            }
            FcAccountAdjust adjust = new FcAccountAdjust();
            adjust.setIsDelete(FcCommonEnum.YesOrNoEnum.YES.getValue());
            //删除处理
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
            LambdaUpdateWrapper<FcAccountAdjust> updateWrapper = Wrappers.lambdaUpdate();
            updateWrapper.in(FcAccountAdjust::getId, dto.getIds());
            accountAdjustService.update(adjust, updateWrapper);
        } catch (Exception e) {
            log.error("调账单删除异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Deletes the chosen lines of one bill, but only while that bill is WAIT_AUDIT or
     * REJECT_AUDIT.
     */
    public ApiResponse<Void> removeAccount(FcAccountCommonDTO dto) {
        if (dto == null || dto.getId() == null) {
            return ApiResponse.failed("请选择调账单！");
        }
        if (CollectionUtils.isEmpty(dto.getItemIds())) {
            return ApiResponse.failed("请选择要移除的账户明细！");
        }
        try {
            FcAccountAdjust accountAdjust = accountAdjustService.getById(dto.getId());
            // Spring's Assert throws IllegalArgumentException. The catch below turns it into a
            // failed response with its message after the "系统异常！" prefix.
            Assert.notNull(accountAdjust, "当前记录已不存在，请刷新页面！");
            String checkStatus = accountAdjust.getCheckStatus();
            Assert.isTrue(CheckStatusEnum.WAIT_AUDIT.getCode().equals(checkStatus)
                    || CheckStatusEnum.REJECT_AUDIT.getCode().equals(checkStatus),
                    "当前单据状态【" + CheckStatusEnum.getDescribeByCode(checkStatus) + "】不允许编辑！");
            // Both conditions apply, so item ids that belong to another bill match no rows and are
            // left untouched.
            accountAdjustDetailService.remove(Wrappers.lambdaQuery(FcAccountAdjustDetail.class)
                    .eq(FcAccountAdjustDetail::getFcAccountAdjustId, dto.getId())
                    .in(FcAccountAdjustDetail::getId, dto.getItemIds()));
        } catch (Exception e) {
            log.error("移除账户异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("系统异常！" + e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * Splits the submitted lines by id. A null id or -1 means insert with a fresh id; an id above
     * 0 means update. Any other id, such as 0 or -5, is in neither list and is not written.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveDetail(Long adjustId, List<FcAccountAdjustDetailSaveDTO> detailList) {
        //调账明细
        List<FcAccountAdjustDetailSaveDTO> addDetails = detailList.stream().filter(o -> o.getId() == null || o.getId() == -1L).collect(Collectors.toList());
        List<FcAccountAdjustDetailSaveDTO> updateDetails = detailList.stream().filter(o -> o.getId() != null && o.getId() > 0L).collect(Collectors.toList());
        // Either list stays null when it has no entries, and both are passed to
        // batchUpdateDetailList that way.
        List<FcAccountAdjustDetail> adjustDetailList = null;
        if (CollectionUtils.isNotEmpty(addDetails)) {
            adjustDetailList = Lists.newArrayList();
            for (FcAccountAdjustDetailSaveDTO detailSaveDTO : addDetails) {
                FcAccountAdjustDetail detail = new FcAccountAdjustDetail();
                BeanConvertUtil.copyProperties(detailSaveDTO, detail);
                detail.setId(idSequenceGenerator.generateId(FcAccountAdjustDetail.class));
                detail.setFcAccountAdjustId(adjustId);
                //初始化新增保存系统值
                baseDaoInitialService.initialInsertBaseDaoSystemValue(detail);
                adjustDetailList.add(detail);
            }
        }
        List<FcAccountAdjustDetail> updateList = null;
        if (CollectionUtils.isNotEmpty(updateDetails)) {
            updateList = Lists.newArrayList();
            // An update writes only the amount, reason and remark, with the bill id kept as
            // adjustId. The line's sub-account and platform account are not changed by an edit.
            for (FcAccountAdjustDetailSaveDTO detail : updateDetails) {
                FcAccountAdjustDetail update = new FcAccountAdjustDetail();
                update.setId(detail.getId());
                update.setFcAccountAdjustId(adjustId);
                update.setAdjustAmount(detail.getAdjustAmount());
                update.setAdjustReason(detail.getAdjustReason());
                update.setRemark(detail.getRemark());
                //初始化修改保存的系统值
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(update);
                updateList.add(update);
            }
        }
        accountAdjustDetailService.batchUpdateDetailList(adjustDetailList, updateList);
    }

    /**
     * Checks the request before any write. A header is required. A new bill (id null or -1) must
     * name an account type. The lines must not be empty. Every line needs a non-zero amount.
     */
    private ApiResponse<Long> checkParam(FcAccountAdjustBillSaveDTO dto) {
        if (dto == null) {
            return ApiResponse.failed("保存入参不能为空！");
        }
        if (dto.getAccountAdjust() == null) {
            return ApiResponse.failed("主表信息不能为空！");
        }
        Long id = dto.getAccountAdjust().getId();
        // An edit may omit the type here, because save then reads the type from the request for
        // the header update and the platform account lookup.
        if ((id == null || id == -1L) && dto.getAccountAdjust().getAccountTypeId() == null) {
            return ApiResponse.failed("调账账户类型不能为空！");
        }
        List<FcAccountAdjustDetailSaveDTO> detailList = dto.getDetailList();
        AssertUtils.isFalse(CollectionUtils.isEmpty(detailList), "调账明细不能为空！");
        // A zero amount is refused along with a null one, since compareTo == 0 treats 0 and 0.00
        // alike.
        if (detailList.stream().anyMatch(o -> o.getAdjustAmount() == null || o.getAdjustAmount().compareTo(BigDecimal.ZERO) == 0)) {
            return ApiResponse.failed("调账金额存在为空或者为0的记录，请检查！");
        }
        return ApiResponse.success();
    }

}
