/*
 * Submits account adjustment bills to an OA approval workflow and withdraws them again. audit may
 * first save edits through FcAccountAdjustBiz.save, rejects batches already in or past approval,
 * then calls createApprovalProcess once per bill. Under a per-bill Redis lock,
 * createApprovalProcess re-reads the bill and its details, fills an Excel template and uploads it,
 * sends a JSON form with field labels to OA, and stores the returned process id with status
 * DO_AUDIT. revoke terminates that OA process using the stored id and puts the bill back to
 * WAIT_AUDIT. Both entry points keep going past a failed bill and return one combined error text.
 */
package com.valsalin.fc.service.business.account;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.date.DateUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustService;
import com.valsalin.fc.model.dto.account.FcAccountAdjustBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountCommonDTO;
import com.valsalin.fc.model.dto.account.oa.AdjustColumnDTO;
import com.valsalin.fc.model.dto.account.oa.AdjustDetailColumnDTO;
import com.valsalin.fc.model.dto.account.oa.FcAccountAdjustColumnDTO;
import com.valsalin.fc.model.dto.account.oa.FcAccountAdjustForOaDTO;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.FileUploadUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcAccountAdjustSubmitBiz {

    private static final Logger log = LoggerFactory.getLogger(FcAccountAdjustSubmitBiz.class);

    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcAccountAdjustService accountAdjustService;
    @Resource
    private FcAccountAdjustDetailService accountAdjustDetailService;


    @Resource
    private FcPropertyConfig config;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private FileUploadUtil fileUploadUtil;
    @Resource
    private OaAdapter oaAdapter;


    @Resource
    private FcAccountAdjustBiz fcAccountAdjustBiz;
    @Resource
    private MdmAdapter mdmAdapter;

    @LogAnnotation
    public ApiResponse<Void> audit(FcAccountAdjustBillSaveDTO billSaveDTO) {
        // A null DTO or an empty id list skips everything and ends in the "please select" failure
        // at the bottom.
        if (billSaveDTO != null && !CollectionUtils.isEmpty(billSaveDTO.getIds())) {
            if (billSaveDTO.getDingDingDeptId() == null) {
                return ApiResponse.failed("钉钉部门id不能为空！");
            }

            // Saving happens only when the request carries header or detail edits, and it happens
            // before any bill is read. A failed save returns its own description, and nothing is
            // sent to OA.
            if (billSaveDTO.getAccountAdjust() != null || CollectionUtils.isNotEmpty(billSaveDTO.getDetailList())) {
                ApiResponse<Long> response = fcAccountAdjustBiz.save(billSaveDTO);
                if (!response.isSuccess()) {
                    return ApiResponse.failed(response.getDesc());
                }
            }

            try {
                List<FcAccountAdjust> accountAdjusts = accountAdjustService.listByIds(billSaveDTO.getIds());
                // Assert.isTrue throws IllegalArgumentException here. The catch below turns it
                // into a "系统异常" failure carrying this message.
                Assert.isTrue(CollectionUtils.isNotEmpty(accountAdjusts), "您选择的记录已不存在，请刷新页面！");
                // One bill in DO_AUDIT or AUDITED rejects the whole batch before anything is sent.
                // createApprovalProcess checks each bill again under its lock.
                if (accountAdjusts.stream().anyMatch(o -> CheckStatusEnum.DO_AUDIT.getCode().equals(o.getCheckStatus()) || CheckStatusEnum.AUDITED.getCode().equals(o.getCheckStatus()))) {
                    return ApiResponse.failed("您选择的记录中包含审核中/已审核的数据，不允许当前操作！");
                }

                LoginUserInfo loginUser = gateWayWebAuthService.getCurrentLoginUserInfo();
                if (loginUser == null) {
                    return ApiResponse.failed("获取用户信息失败！");
                }

                // Bills are submitted one by one, and a success is not undone when a later bill
                // fails. For example, with three bills where only the second fails, the response
                // is a failure naming the second bill number, while the first and third are
                // already DO_AUDIT.
                StringBuilder errorMsg = new StringBuilder();
                for (FcAccountAdjust accountAdjust : accountAdjusts) {
                    ApiResponse<String> response = createApprovalProcess(loginUser, accountAdjust.getId(), billSaveDTO.getDingDingDeptId());
                    if (!response.isSuccess()) {
                        errorMsg.append("调账单：").append(accountAdjust.getBillNo()).append("，审核失败！失败原因：").append(response.getDesc()).append("\n");
                    }
                }
                if (StringUtils.isNotEmpty(errorMsg.toString())) {
                    return ApiResponse.failed(errorMsg.toString());
                }
            } catch (Exception e) {
                // This catch is reached only by errors raised outside createApprovalProcess's own
                // try, such as the Assert above or a failure while taking the lock.
                log.error("调账单审核异常:{}", AssertUtils.getExceptionMsg(e));
                return ApiResponse.failed("系统异常！" + e.getMessage());
            }
            return ApiResponse.success();
        }
        return ApiResponse.failed("请选择要审核的记录！");
    }

    /**
     * Withdraws bills from OA approval, and only when every selected bill is DO_AUDIT. The status
     * check needs the whole batch to pass, but OA termination then succeeds or fails per bill.
     */
    @LogAnnotation
    public ApiResponse<String> revoke(FcAccountCommonDTO accountAdjustDTO) {
        if (accountAdjustDTO != null && !CollectionUtils.isEmpty(accountAdjustDTO.getIds())) {
            List<FcAccountAdjust> accountAdjusts = accountAdjustService.listByIds(accountAdjustDTO.getIds());
            // This Assert is not inside a try, so the IllegalArgumentException goes straight to
            // the caller instead of becoming a failed response.
            Assert.isTrue(CollectionUtils.isNotEmpty(accountAdjusts), "您选择的记录已不存在，请刷新页面！");
            if (accountAdjusts.stream().anyMatch(o -> !CheckStatusEnum.DO_AUDIT.getCode().equals(o.getCheckStatus()))) {
                return ApiResponse.failed("您选择的记录中包含不是审核中的数据，不允许当前操作！");
            }
            LoginUserInfo loginUser = gateWayWebAuthService.getCurrentLoginUserInfo();
            if (loginUser == null) {
                return ApiResponse.failed("获取当前登录用户失败！");
            }

            StringBuilder errorMsg = new StringBuilder();
            for (FcAccountAdjust accountAdjust : accountAdjusts) {
                try {
                    // The OA process id saved at submission picks the workflow, and the login user
                    // is passed to OA as a JSON string.
                    ApiResponse<String> response = oaAdapter.terminateWorkFlow(accountAdjust.getOaId(), JSON.toJSONString(loginUser));
                    if (response.isSuccess()) {
                        // A new entity carrying only the id and the changed fields is used, so the
                        // update writes just the status and the updater fields.
                        FcAccountAdjust updateAdjust = new FcAccountAdjust();
                        updateAdjust.setId(accountAdjust.getId());
                        updateAdjust.setCheckStatus(CheckStatusEnum.WAIT_AUDIT.getCode());
                        updateAdjust.setUpdateUserId(loginUser.getUserId());
                        updateAdjust.setUpdateUserName(loginUser.getFullName());
                        updateAdjust.setUpdateTime(new Date());
                        accountAdjustService.updateById(updateAdjust);
                        InnerLog.addLog(accountAdjust.getId(), "撤销审核", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "撤销审核");
                    } else {
                        errorMsg.append("调整单：").append(accountAdjust.getBillNo()).append("，撤销OA失败！失败原因：").append(response.getDesc()).append("\n");
                    }
                } catch (Exception e) {
                    log.error("调账单撤销OA异常:{}", AssertUtils.getExceptionMsg(e));
                    errorMsg.append("调整单：").append(accountAdjust.getBillNo()).append("，撤销OA异常！异常信息：").append(e.getMessage()).append("\n");
                }
            }
            if (StringUtils.isNotEmpty(errorMsg.toString())) {
                return ApiResponse.failed(errorMsg.toString());
            }
            return ApiResponse.success();
        }
        return ApiResponse.failed("请选择要撤销的记录！");
    }


    /**
     * Creates the OA approval for one bill and marks the bill DO_AUDIT. It returns the OA process
     * instance id, or a failed response instead of throwing for any error raised inside the try.
     */
    private ApiResponse<String> createApprovalProcess(LoginUserInfo userInfo, Long accountId, Long dingDingDeptId) {

        // The lock is per bill id, so bill 42 locks "fc:fc_account_adjust:42". It is taken before
        // the try, so if taking it fails, the exception reaches audit and the finally unlock does
        // not run.
        String lockKey = "fc:fc_account_adjust:" + accountId;
        RedisReentrantLock redisLock = FcRedisLockUtil.lock(lockKey, "当前调整单正在操作中，请稍后重试...");
        try {

            FcAccountAdjust accountAdjust = accountAdjustService.getById(accountId);
            List<FcAccountAdjustDetail> details = accountAdjustDetailService.queryDetailListByAdjustId(accountId);


            // A bill with no details cannot be submitted. Later steps also read details.get(0),
            // which needs at least one detail.
            if (accountAdjust == null || CollectionUtils.isEmpty(details)) {
                return ApiResponse.failed("当前调整单不存在或明细为空！");
            }
            // The status is checked again while holding the lock, so two submissions of the same
            // bill cannot both create an OA process.
            String checkStatus = accountAdjust.getCheckStatus();
            if (CheckStatusEnum.DO_AUDIT.getCode().equals(checkStatus) || CheckStatusEnum.AUDITED.getCode().equals(checkStatus)) {
                return ApiResponse.failed("当前记录审核中/已审核，不允许此操作！");
            }


            //查询excel上传返回地址
            String excelPath = uploadFile(accountAdjust, details, userInfo.getUserName());
            FcAccountAdjustForOaDTO forOaDTO = new FcAccountAdjustForOaDTO();
            List<AdjustDetailColumnDTO> detailColumnDTOS = Lists.newArrayList();
            // Builds one form row per detail. The currency code is turned into its display name
            // through the MDM "currencyType" dictionary, and the amount is sent as a formatted
            // string.
            for(FcAccountAdjustDetail detail : details){
                AdjustDetailColumnDTO columnDTOBuilder = AdjustDetailColumnDTO.builder().billNo(detail.getBillNo())
                        .accountNo(detail.getAccountNo()).accountName(detail.getAccountName())
                        .adjustAmount(BigDecimalUtils.getValueStr(detail.getAdjustAmount())).adjustReason(detail.getAdjustReason())
                        .currencyName(mdmAdapter.selectDictValue(detail.getCurrency(), "currencyType"))
                        .fcPlatformAccountName(detail.getFcPlatformAccountName()).subAccount(detail.getSubAccount()).remark(detail.getRemark()).build();
                detailColumnDTOS.add(columnDTOBuilder);
            }
            forOaDTO.setAccountAdjustDetail(detailColumnDTOS);
            forOaDTO.setBillNo(accountAdjust.getBillNo());
            // The account type is taken from the first detail only, for both this form and the
            // Excel header.
            forOaDTO.setFcPlatformAccountName(details.get(0).getFcPlatformAccountName());
            forOaDTO.setCheckTime(DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
            forOaDTO.setRemark(accountAdjust.getRemark());
            // userMobile and phoneNumber both get the submitter's phone number.
            forOaDTO.setUserMobile(userInfo.getPhoneNumber());
            forOaDTO.setPhoneNumber(userInfo.getPhoneNumber());
            forOaDTO.setTableKeyJson(getTableColumnKey());
            forOaDTO.setExcelPath(excelPath);
            forOaDTO.setDingDingDeptId(dingDingDeptId);
            // "FC_ACCOUNT_ADJUST_AUDIT" picks the OA process configuration. If this call throws,
            // the catch below returns a failure and the bill keeps its old status, though the
            // Excel file has already been uploaded.
            String processInstanceId = oaAdapter.createOaProcessConfig(JSON.toJSONString(forOaDTO), "FC_ACCOUNT_ADJUST_AUDIT");
            //业务表记录OA流程id
            FcAccountAdjust accountAdjustBo = new FcAccountAdjust();
            accountAdjustBo.setId(accountAdjust.getId());
            accountAdjustBo.setOaId(processInstanceId);
            // The status changes to DO_AUDIT only after OA has returned a process id. That id is
            // what revoke later uses to terminate the workflow.
            accountAdjustBo.setCheckStatus(CheckStatusEnum.DO_AUDIT.getCode());

            // Fills the framework's update audit fields on the partial entity before it is
            // written.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(accountAdjustBo);
            this.accountAdjustService.updateById(accountAdjustBo);

            InnerLog.addLog(accountAdjust.getId(), "提交审核", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "提交审核");


            return ApiResponse.success(processInstanceId);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("调整单提交oa异常:{}", AssertUtils.getExceptionMsg(e));
            return ApiResponse.failed("调整单提交oa异常！" + e.getMessage());
        } finally {
            // The lock is released on success, on an early return and on a caught exception.
            FcRedisLockUtil.unlock(redisLock, lockKey, log, this.getClass().getName());
        }
    }

    /**
     * 获得调账单提交OA表单数据中文
     */
    private FcAccountAdjustColumnDTO getTableColumnKey() {

        // Holds the Chinese display labels that the OA form shows. It reuses the data DTOs, so
        // each label sits under the same field name as the value it describes.
        FcAccountAdjustColumnDTO tableColumnKey = new FcAccountAdjustColumnDTO();
        AdjustColumnDTO adjustColumn = AdjustColumnDTO.builder().billNo("调账单据编号").fcPlatformAccountName("调账账户类型")
                .checkTime("申请时间").remark("调账备注").build();

        AdjustDetailColumnDTO adjustDetailColumn = AdjustDetailColumnDTO.builder().billNo("资金账户").accountNo("账户编码")
                .accountName("账户名称").fcPlatformAccountName("账户类型").subAccount("资金子账户").adjustAmount("调账金额")
                .adjustReason("调账原因").currencyName("币别").remark("备注").build();

        tableColumnKey.setAccountAdjust(adjustColumn);
        tableColumnKey.setAccountAdjustDetail(adjustDetailColumn);
        return tableColumnKey;
    }

    /**
     * Builds the Excel file locally and then uploads it. The file name carries a 17-digit
     * timestamp down to the millisecond. The upload goes under "fc/" with the pinyin initials of
     * the user name joined by "-", and the result is used as the excelPath sent to OA.
     */
    private String uploadFile(FcAccountAdjust accountAdjust, List<FcAccountAdjustDetail> adjustDetailList, String userName) {

        //1.本地生成excel文件
        String filePath = config.getUploadDir() + "fcSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        // generateExcelFile catches and logs its own errors, so the upload still runs even if
        // generation failed.
        this.generateExcelFile(accountAdjust, adjustDetailList, filePath);

        //2.上传文件
        return fileUploadUtil.uploadExcelFile("fc/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    /**
     * 生成excel文件
     */
    private void generateExcelFile(FcAccountAdjust accountAdjust, List<FcAccountAdjustDetail> adjustDetailList, String filePath) {
        // 使用Map<String, Object> map类型来存放模板中的数据
        Map<String, Object> hashMap = Maps.newHashMap();
        // These keys feed the template's header placeholders, and the per-row keys below feed its
        // "accountDetails" list.
        hashMap.put("billNo", accountAdjust.getBillNo());
        hashMap.put("fcPlatformAccountName", adjustDetailList.get(0).getFcPlatformAccountName());
        hashMap.put("remark", accountAdjust.getRemark());
        hashMap.put("checkTime", DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss"));

        List<Map<String, String>> mapList = Lists.newArrayList();  //存放数据

        for(FcAccountAdjustDetail details : adjustDetailList){
            //用来存放明细数据
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("billNo", details.getBillNo());
            detailsMap.put("accountNo", details.getAccountNo());
            detailsMap.put("accountName", details.getAccountName());
            detailsMap.put("fcPlatformAccountName", details.getFcPlatformAccountName());
            detailsMap.put("subAccount", details.getSubAccount());
            // Uses the same currency dictionary lookup and amount formatting as the OA form rows,
            // so the sheet and the form show the same values.
            detailsMap.put("currencyName", mdmAdapter.selectDictValue(details.getCurrency(), "currencyType"));
            detailsMap.put("adjustAmount", BigDecimalUtils.getValueStr(details.getAdjustAmount()));
            detailsMap.put("adjustReason", details.getAdjustReason());
            detailsMap.put("remark", details.getRemark());
            mapList.add(detailsMap);
        }

        hashMap.put("accountDetails", mapList);

        try {
            //1.获取模板文件
            String sourceFileName = config.getAccountAdjustTemplate();
            // The template is downloaded straight to filePath and read from there. The filled
            // workbook is then written over that same file.
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            //2.解析模板文件，生成excel
            TemplateExportParams params = new TemplateExportParams(filePath);
            Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
            //3.将生成结果覆盖写回同一文件
            FileOutputStream fos = new FileOutputStream(filePath);
            // The stream is closed only when the write succeeds. On an exception it is left to the
            // catch below.
            workbook.write(fos);
            fos.close();
        } catch (Exception e) {
            // Generation errors are only logged here and are not passed back to the caller.
            log.error("调账单提交OA生成excel报表出错:{}", AssertUtils.getExceptionMsg(e));
        }
    }

}
