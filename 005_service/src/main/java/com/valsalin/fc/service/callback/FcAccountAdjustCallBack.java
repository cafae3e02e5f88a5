/*
 * Handles OA approval results for account adjustment bills. The bill is found by its process
 * instance id and must still be in DO_AUDIT state, and the OA result then sets the new check
 * status. On agreement every adjustment detail becomes an account flow DTO, and all of them are
 * created in one batch. If that batch fails, the approval becomes a rejection and the latest
 * approver is notified through MQ. Every accepted callback ends with a single partial update that
 * carries the id, the update and check times and, when known, the current user.
 */
package com.valsalin.fc.service.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.service.business.account.FcAccountCommonBiz;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.nc.model.dto.MQMessageInfo;
import com.valsalin.nc.model.dto.MessageInfo;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcAccountAdjustCallBack implements MqCallBack {
    private static final Logger log = LoggerFactory.getLogger(FcAccountAdjustCallBack.class);

    @Resource
    private FcAccountAdjustService accountAdjustService;
    @Resource
    private FcAccountAdjustDetailService accountAdjustDetailService;
    @Resource
    private FcAccountFtpBiz fcAccountFtpBiz;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private FcAccountCommonBiz fcAccountCommonBiz;

    /**
     * Used only to read the approval records, in order to find who to notify after a forced
     * rejection.
     */
    @Resource
    private WorkFlowApi workFlowApi;
    @Resource
    private MqProducerHelper mqProducerHelper;
    /**
     * Supplies the message code, the topic and the tag for the rejection notice.
     */
    @Resource
    private FcPropertyConfig config;

    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        FcAccountAdjust adjust = accountAdjustService.queryAccountAdjustByOaId(processInstanceId);
        // A failed Assert throws before anything is written, so an unknown process id changes
        // nothing.
        Assert.isTrue(null != adjust, "根据oaId找不到对应调账单！" + processInstanceId);
        // Only bills still under audit accept a callback, so a repeated callback after the status
        // has moved on fails here.
        Assert.isTrue(CheckStatusEnum.DO_AUDIT.getCode().equals(adjust.getCheckStatus()), "当前单据状态【" + CheckStatusEnum.getDescribeByCode(adjust.getCheckStatus()) + "】不允许oa回调！");
        //构建修改入参
        FcAccountAdjust updateAdjust = new FcAccountAdjust();
        // A new entity carries only the id and the changed fields, instead of the loaded bill
        // being written back.
        updateAdjust.setId(adjust.getId());
        updateAdjust.setUpdateTime(new Date());
        // Results match case-insensitively. A result that is none of agree, refuse or cancel
        // leaves checkStatus unset, but the check time and user are still stamped below.
        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equalsIgnoreCase(result)) {
            //OA审批通过
            List<FcAccountAdjustDetail> adjustDetailList = accountAdjustDetailService.queryDetailListByAdjustId(adjust.getId());
            // With no details nothing is posted and checkStatus stays unset, even though OA
            // agreed.
            if (CollectionUtils.isNotEmpty(adjustDetailList)) {
                //生成账户中心流水入参
                List<FcAccountFtpDTO> dtoList = createAccountFtpByAdjust(adjust, adjustDetailList);
                //生成账户流水
                ApiResponse<Void> response = fcAccountFtpBiz.batchCreateAccountFtp(dtoList);
                if (log.isDebugEnabled()) {
                    log.debug("调账单生成流水出参:{}", JSON.toJSONString(response));
                }
                // Agreement only counts if posting succeeds. Otherwise the bill is forced to
                // REJECT_AUDIT, and the failure text from the response goes into both the log and
                // the notice.
                if (response.isSuccess()) {
                    updateAdjust.setCheckStatus(CheckStatusEnum.AUDITED.getCode());
                    InnerLog.addLog(adjust.getId(), "OA回执 - 同意", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "审核");
                } else {
                    updateAdjust.setCheckStatus(CheckStatusEnum.REJECT_AUDIT.getCode());
                    InnerLog.addLog(adjust.getId(), "强制驳回！" + response.getDesc(), InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "审核");
                    //发消息通知最近一条审批记录的操作人
                    this.sendMessage(processInstanceId,"强制驳回！原因："+response.getDesc());
                }
            }
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equalsIgnoreCase(result)) {
            //拒绝
            updateAdjust.setCheckStatus(CheckStatusEnum.REJECT_AUDIT.getCode());
            InnerLog.addLog(adjust.getId(), "OA回执 - 拒绝", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "审核");
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equalsIgnoreCase(result)) {
            // 撤销
            updateAdjust.setCheckStatus(CheckStatusEnum.WAIT_AUDIT.getCode());
            InnerLog.addLog(adjust.getId(), "OA回执 - 撤销", InnerLogTypeEnum.FC_ACCOUNT_ADJUST.getCode(), null, "审核");
        }
        // The callback may run without a logged-in user; the check user fields are then left out
        // of the update.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        if (null != userInfo) {
            updateAdjust.setCheckUserId(userInfo.getUserId());
            updateAdjust.setCheckUserName(userInfo.getFullName());
        }
        updateAdjust.setCheckTime(new Date());
        //更新结果
        accountAdjustService.updateById(updateAdjust);
    }

    /**
     * 生成账户中心流水入参
     *
     * @param adjust           调账单
     * @param adjustDetailList 调账明细
     * @return 账户中心入参
     */
    private List<FcAccountFtpDTO> createAccountFtpByAdjust(FcAccountAdjust adjust, List<FcAccountAdjustDetail> adjustDetailList) {
        List<FcAccountFtpDTO> ftpDTOList = Lists.newArrayList();
        for (FcAccountAdjustDetail detail : adjustDetailList) {
            FcAccountFtpDTO ftpDTO = new FcAccountFtpDTO();
            // The account source decides whether the id is a customer or a company. Any other
            // source leaves both unset.
            if (AccountSourceEnum.CUSTOMER.getCode().equals(detail.getAccountSource())) {
                ftpDTO.setCustomerId(detail.getAccountSourceId());
            } else if (AccountSourceEnum.COMPANY.getCode().equals(detail.getAccountSource())) {
                ftpDTO.setCompanyId(detail.getAccountSourceId());
            }
            //调增与调减使用不同的入账规则
            if (detail.getAdjustAmount().compareTo(BigDecimal.ZERO) > 0) {
                ftpDTO.setEntryRegulationNo("RZGZ019");
            } else {
                ftpDTO.setEntryRegulationNo("RZGZ022");
            }
            ftpDTO.setSubAccountId(detail.getFcAccountManageDetailId());
            // The pay way is derived from the platform account name, not from its code.
            ftpDTO.setPayWay(fcAccountCommonBiz.getPaymentAccountPayType(detail.getFcPlatformAccountName()));
            ftpDTO.setSourceBill(SourceBillEnum.ACCOUNT_ADJUST.getCode());
            // Every entry points back to the same adjustment bill through its id, number and type.
            ftpDTO.setSourceBillId(adjust.getId());
            ftpDTO.setSourceBillNo(adjust.getBillNo());
            ftpDTO.setSourceBillType(SourceBillTypeEnum.ACCOUNT_ADJUST.getCode());
            ftpDTO.setCurrency(detail.getCurrency());
            ftpDTO.setAmount(detail.getAdjustAmount());
            ftpDTOList.add(ftpDTO);
        }
        return ftpDTOList;
    }

    //推送消息给最近一条审批记录的操作人
    private void sendMessage(String oaId,String message) {
        // Without a process id there is no approval history to read, so no notice is sent.
        if (StringUtils.isNotEmpty(oaId)) {
            BasicQueryDto basicQueryDto = new BasicQueryDto();
            basicQueryDto.setProcessInstanceId(oaId);
            //查询审批记录
            ApiResponse<OaProcessInstanceVO> response = workFlowApi.getOaProcessInstanceRecord(new ApiRequest<>(basicQueryDto));
            if (log.isDebugEnabled()) {
                log.debug("查询审批流出参:{}", JSON.toJSONString(response));
            }
            // A failed query or empty content quietly ends the notice. The caller still goes on to
            // reject the bill.
            if (response.isSuccess() && null != response.getContent()) {
                OaProcessInstanceVO processInstanceVO = response.getContent();
                List<OaProcessInstanceRecordVO> operateRecords = processInstanceVO.getOperateRecords();
                if (CollectionUtils.isNotEmpty(operateRecords)) {
                    //对记录进行降序排序
                    operateRecords = operateRecords.stream().sorted(Comparator.comparing(OaProcessInstanceRecordVO::getOperateTimeStr).reversed()).collect(Collectors.toList());
                    // The operator of the newest record receives the notice. If that record has no
                    // user id, nothing is sent.
                    String userId = operateRecords.get(0).getUserId();
                    if (StringUtils.isNotEmpty(userId)) {
                        // The message holds a single entry, addressed to that one OA user under
                        // the title 调账审批.
                        MQMessageInfo mqMessageInfo = new MQMessageInfo();
                        mqMessageInfo.setMsgCode(config.getMsgCode());
                        List<MessageInfo> messageInfoList = Lists.newArrayList();
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setContent(message);
                        messageInfo.setOaUserIdList(Lists.newArrayList(userId));
                        messageInfo.setTitle("调账审批");
                        messageInfoList.add(messageInfo);
                        mqMessageInfo.setMessageInfoList(messageInfoList);
                        try {
                            // The DTO is converted to a fastjson JSONObject and sent on the common
                            // topic with the message record tag.
                            String messageId = mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(mqMessageInfo), config.getCommonTopic(), config.getNcMessageRecordTag());
                            if (log.isDebugEnabled()) {
                                log.debug("审批强制驳回消息通知,messageId:{}", messageId);
                            }
                        } catch (SendMqException e) {
                            // Send failures are logged and swallowed, so that the status update in
                            // oaCallback still runs.
                            e.printStackTrace();
                            log.error("发送消息出错:{}", AssertUtils.getExceptionMsg(e));
                        }
                    }
                }
            }
        }
    }
}
