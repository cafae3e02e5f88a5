/*
 * Handles the OA approval callback for a refund application: it finds the bill by process instance
 * id, accepts the callback only while the bill awaits checking, and moves its status by the
 * approval result. On approval of a non-virtual refund it tries automatic confirmation, taking the
 * online path or the offline path by the first detail's receipts type. The offline path reads
 * refund payment serial numbers from the OA form into the details, then rejects empty, duplicated
 * or already-registered serial numbers. Refusal and cancellation build account flow records that
 * release frozen amounts. Each failure stores a remark on the bill and notifies the submitter and
 * the OA participants by DingTalk through a message queue.
 */
package com.valsalin.fc.service.callback;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.dingtalk.api.response.OapiProcessinstanceGetResponse;
import com.google.common.base.Throwables;
import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcReturnBill;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.account.CheckStatusEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.fr.returnbillstatemachine.FcReturnBillBiz;
import com.valsalin.fc.service.business.fr.returnbillstatemachine.FcReturnBillDetailBiz;
import com.valsalin.fc.service.business.fr.returnbillstatemachine.ReturnBillCheckStatus;
import com.valsalin.fc.service.business.fr.returnbillstatemachine.ReturnBillStatus;
import com.valsalin.fc.service.enums.CreateFtpSceneEnum;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.nc.model.dto.MQMessageInfo;
import com.valsalin.nc.model.dto.MessageInfo;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description OA回调退款申请
 */
@Service
public class ReturnBillCallBack implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(ReturnBillCallBack.class);
    @Autowired
    FcReturnBillBiz returnBillBiz;
    @Autowired
    FcReturnBillService fcReturnBillService;
    @Autowired
    FcReturnBillBiz fcReturnBillBiz;
    @Autowired
    FcReturnBillDetailService fcReturnBillDetailService;
    @Autowired
    FcAccountFtpBiz fcAccountFtpBiz;
    @Autowired
    OaAdapter oaAdapter;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private ScAdapter scAdapter;
    @Autowired
    private FcReturnBillDetailBiz fcReturnBillDetailBiz;
    @Autowired
    BaseDaoInitialService baseDaoInitialService;
    @Autowired
    FcFrRegisterBiz fcFrRegisterBiz;

    /**
     * Compared with the dictionary text of the bill's return reason; a match skips automatic
     * confirmation after approval.
     */
    private static final String VIRTUAL_REFUND = "虚拟退款";

    /**
     * Name of the OA form component whose value is a JSON array of detail rows holding the source
     * register number and the refund payment serial number.
     */
    private static final String OA_FORM_REGISTER_DETAIL = "退实收明细";

    /**
     * Unknown ids and bills not in WAIT_CHECK are only logged. The agree branch saves the approved
     * state first and then runs automatic confirmation, whose failures never undo that state. The
     * refuse and cancel branches reset the statuses and queue account flow records. The bill is
     * saved again at the end unless an early return skips it.
     */
    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {

        FcReturnBill fcReturnBill = returnBillBiz.queryReturnBillByOaId(processInstanceId);
        if (ObjectUtil.isNull(fcReturnBill)) {
            if (log.isInfoEnabled()) {
                log.info("根据oaId找不到对应退款申请单！oaId:{}", processInstanceId);
            }
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("退款申请单OA审批回调接口入参:processInstanceId:{} result:{} status:{},returnBillNo:{}", processInstanceId, result, status, fcReturnBill.getBillNo());
        }
        // This guard makes the callback run once per submission; a repeated delivery after the
        // first one changed the check status is ignored.
        if (!ReturnBillCheckStatus.WAIT_CHECK.getCode().equals(fcReturnBill.getCheckStatus())) {
            if (log.isInfoEnabled()) {
                log.info("当前单据:{},状态【{}】不允许oa回调！", fcReturnBill.getBillNo(), CheckStatusEnum.getDescribeByCode(fcReturnBill.getCheckStatus()));
            }
            return;
        }

        // Loaded before branching because the agree branch checks and confirms these details and
        // the refuse and cancel branches build account flows from them.
        List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda().eq(FcReturnBillDetail::getFcReturnBillId, fcReturnBill.getId()));

        List<FcAccountFtpDTO> ftpDTOList = new ArrayList<>();

        // Runs before the first save so every updateById below uses the entity prepared here.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcReturnBill);

        if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
            fcReturnBill.setStatus(ReturnBillStatus.WAIT_RETURN.getCode());
            fcReturnBill.setCheckStatus(ReturnBillCheckStatus.FINISH.getCode());
            // Saved right away so the approved state is kept even when a later automatic
            // confirmation step fails or returns early.
            fcReturnBillService.updateById(fcReturnBill);

            InnerLog.addLog(fcReturnBill.getId(), "OA回执 - 通过", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "审核");

            // The numeric return reason is turned into a string key and looked up in the
            // refundReason dictionary; the text is only used to check for a virtual refund.
            String refundReason = mdmAdapter.selectDictValue(String.valueOf(fcReturnBill.getReturnReason()), "refundReason");

            //虚拟退款不做自动确认退款
            if (!StringUtils.equals(VIRTUAL_REFUND, refundReason)) {

                //自动确认退款
                if (CollUtil.isEmpty(fcReturnBillDetails)) {
                    if (log.isInfoEnabled()) {
                        log.info("退款申请单的退款明细不存在");
                    }
                    fcReturnBill.setRemark("退款申请单的退款明细不存在");
                    sendDingDing(fcReturnBill);
                    return;
                }

                // The first detail's receipts type picks the confirmation path for the whole bill;
                // the other details are assumed to match it.
                String receiptsType = fcReturnBillDetails.get(0).getReceiptsType();
                if (StringUtils.equals(ReceiptsTypeEnum.ONLINE.getCode(), receiptsType)) {
                    if (log.isInfoEnabled()) {
                        log.info("当前单据:{},线上退款！", fcReturnBill.getBillNo());
                    }

                    // Source register ids are gathered in detail order so the registers can be
                    // loaded after the online refund call.
                    List<Long> sourceFrRegisterIds = fcReturnBillDetails.stream()
                            .map(fcReturnBillDetail -> fcReturnBillDetail.getFcSourceFrRegisterId()).collect(Collectors.toList());
                    // Any exception in the online path is caught: its message becomes the remark,
                    // a notification goes out, and the final save stores the remark.
                    try {
                        fcReturnBillBiz.onlineReturnMoney(fcReturnBill, fcReturnBillDetails);
                        List<FcFrRegister> fcFrRegisterList = fcFrRegisterBiz.queryByIds(sourceFrRegisterIds);
                        fcReturnBillBiz.confirmHandler(fcReturnBill, fcReturnBillDetails, fcFrRegisterList);
                        //更改状态 待退款--》退款中
                        fcReturnBill.setStatus(ReturnBillStatus.RETURNING.getCode());
                        fcReturnBill.setConfirmTime(new Date());
                        // Automatic confirmation is recorded under a fixed system user, id 1,
                        // instead of a real operator.
                        fcReturnBill.setConfirmUserId(1L);
                        fcReturnBill.setConfirmUserName("系统管理员");
                        fcReturnBillService.updateById(fcReturnBill);
                        // The details were checked to be non-empty above, so here they are always
                        // saved in a batch and the confirmation is logged.
                        if (CollUtil.isNotEmpty(fcReturnBillDetails)) {
                            fcReturnBillDetailService.saveOrUpdateBatch(fcReturnBillDetails);
                            InnerLog.addLog(fcReturnBill.getId(), "退款申请单--确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "确认退款");
                        }
                    } catch (Exception e) {
                        fcReturnBill.setRemark(e.getMessage());
                        sendDingDing(fcReturnBill);
                    }
                } else {

                    // 获取OA审批实例信息
                    OaProcessInstanceInfo oaProcessInstanceInfo = oaAdapter.getOaProcessInstanceInfo(processInstanceId);

                    Map dealwithDataMap = dealwithData(oaProcessInstanceInfo, fcReturnBillDetails, fcReturnBill);
                    // True means a serial number already exists on an incoming register;
                    // dealwithData has already notified, so this returns without the final save.
                    Boolean flag = (Boolean) dealwithDataMap.get("flag");
                    if (flag) {
                        return;
                    }
                    Object o = dealwithDataMap.get("emptyList");
                    if (ObjectUtil.isNotNull(o)) {
                        List<FcReturnBillDetail> emptyList = (List<FcReturnBillDetail>) dealwithDataMap.get("emptyList");
                        // Each entry was picked for having an empty serial number, so the first
                        // pass stores the remark, notifies and returns.
                        for (FcReturnBillDetail fcReturnBillDetail : emptyList) {
                            String paySerialNo = fcReturnBillDetail.getPaySerialNo();
                            if (StringUtils.isEmpty(paySerialNo)) {
                                fcReturnBill.setRemark("退款支付流水号(退款信息)为空");
                                fcReturnBillService.updateById(fcReturnBill);
                                sendDingDing(fcReturnBill);
                                return;
                            }
                        }
                    }
                    // Details sharing a serial number within one receipts way; dealwithData has
                    // already written them back, and any entry stops automatic confirmation here.
                    List<FcReturnBillDetail> dupReturnBillDetailsList = (List<FcReturnBillDetail>) dealwithDataMap.get("serialNoDupDetailList");
                    if (CollUtil.isNotEmpty(dupReturnBillDetailsList)) {
                        fcReturnBill.setRemark("退款支付流水号重复");
                        fcReturnBillService.updateById(fcReturnBill);
                        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--自动确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "自动确认退款失败");
                        sendDingDing(fcReturnBill);
                        return;
                    }


                    // On failure the stack trace is logged, a fixed remark is set and the
                    // submitter is notified; the final save persists that remark.
                    try {
                        returnBillBiz.autoConfirm(fcReturnBill, fcReturnBillDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("自动确认退款异常:{}", Throwables.getStackTraceAsString(e));
                        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--自动确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "自动确认退款异常");
                        fcReturnBill.setRemark("自动确认退款异常");
                        sendDingDing(fcReturnBill);
                    }
                }
            }
        } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
            fcReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_RETURN.getCode());
            fcReturnBill.setStatus(ReturnBillStatus.WAIT_SUBMIT.getCode());

            List<FcFrRegister> fcFrRegisters = fcReturnBillBiz.getFcFrRegisters(fcReturnBill.getId());

            // Account flow records are built with the cancel-check release-freeze scene, so the
            // frozen register amounts are released; they are created just before the final save.
            ftpDTOList = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisters, CreateFtpSceneEnum.RETURN_BILL_CANCEL_CHECK_RELEASE_FREEZE.getCode(), false, false, fcReturnBill);

            InnerLog.addLog(fcReturnBill.getId(), "OA回执 - 拒绝", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "审核");
        } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            fcReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_SUBMIT.getCode());
            fcReturnBill.setStatus(ReturnBillStatus.WAIT_SUBMIT.getCode());

            List<FcFrRegister> fcFrRegisters = fcReturnBillBiz.getFcFrRegisters(fcReturnBill.getId());

            ftpDTOList = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisters, CreateFtpSceneEnum.RETURN_BILL_CANCEL_CHECK_RELEASE_FREEZE.getCode(), false, false, fcReturnBill);

            InnerLog.addLog(fcReturnBill.getId(), "OA回执 - 撤销", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "审核");
        }

        // Only the refuse and cancel branches fill this list; the agree branch leaves it empty.
        if (CollUtil.isNotEmpty(ftpDTOList)) {
            fcAccountFtpBiz.createAccountFtp(ftpDTOList);
        }

        // Reached by refusal, cancellation, virtual refunds and the agree paths that did not
        // return, saving statuses and any remark set in a catch block.
        fcReturnBillService.updateById(fcReturnBill);
    }

    // 自动确认退款通知钉钉
    public void sendDingDing(FcReturnBill fcReturnBill) {
        // Sends a failure notice for the bill's current remark. The submitter is resolved through
        // the system center and then the master data employee record; if either is missing, an
        // inner log is written and nothing is sent. Any exception inside is only logged, so a
        // failed notice never interrupts the caller.
        log.info("自动确认退款通知钉钉:[{}]-------------------------", fcReturnBill);
        try {
            MQMessageInfo mqMessageInfo = new MQMessageInfo();
            List<MessageInfo> messageInfoList = new ArrayList<>();
            UserVO userVO1 = scAdapter.selectUserById(fcReturnBill.getSubmitUserId());
            if (ObjectUtil.isNull(userVO1)) {
                log.info("查询账户信息为空，通知钉钉失败！");
                InnerLog.addLog(fcReturnBill.getId(), "退款申请单--自动确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "查询账户信息为空，通知钉钉失败！");
                return;
            }
            // The master data employee record gives the phone number used both in the mobile list
            // and in the receiver info.
            com.valsalin.mdm.api.model.vo.user.UserVO userVO = mdmAdapter.queryEmployeeInfo(userVO1.getEmployeeId());
            if (ObjectUtil.isNull(userVO)) {
                log.info("查询用户信息为空，通知钉钉失败！");
                InnerLog.addLog(fcReturnBill.getId(), "退款申请单--自动确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "查询用户信息为空，通知钉钉失败！");
                return;
            }

            // A set keeps each OA participant once, even if they acted on several approval steps;
            // blank user ids are skipped.
            Set<String> oaUserIdSet = new HashSet<>();
            ApiResponse<OaProcessInstanceVO> apiResponse = oaAdapter.getOaProcessInstanceRecord(fcReturnBill.getOaId());
            OaProcessInstanceVO content = apiResponse.getContent();
            List<OaProcessInstanceRecordVO> records = content.getOperateRecords();
            for (OaProcessInstanceRecordVO record : records) {
                if (StringUtils.isNotBlank(record.getUserId())) {
                    oaUserIdSet.add(record.getUserId());
                }
            }
            List<String> oaUserIdList = new ArrayList<>(oaUserIdSet);
            List<String> mobileList = new ArrayList<>();

            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setOaUserIdList(oaUserIdList);
            mobileList.add(userVO.getPhone());
            messageInfo.setMobileList(mobileList);
            messageInfo.setTitle("实收退款申请单自动确认退款失败提醒");
            // The caller's remark is placed in the message text, so it should be set to the
            // failure reason before this method is called.
            messageInfo.setContent("实收退款申请单：" + fcReturnBill.getBillNo() + "自动确认退款失败，" + fcReturnBill.getRemark() + ",自动确认退款失败");
            // The receiver info is serialized as {"tipAttach":{"phone":<submitter phone>}}.
            JSONObject object = new JSONObject();
            object.put("phone", userVO.getPhone());
            JSONObject object2 = new JSONObject();
            object2.put("tipAttach", object);
            messageInfo.setReceiverInfo(JSON.toJSONString(object2));
            messageInfoList.add(messageInfo);
            mqMessageInfo.setMessageInfoList(messageInfoList);
            // This message code routes the queued message to the DingTalk message handler.
            mqMessageInfo.setMsgCode("BASE_DINGTALK_MSG");
            oaAdapter.sendMq(mqMessageInfo);
        } catch (Exception e) {
            log.error("自动确认退款通知钉钉失败！", e);
        }
    }

    /**
     * Returns a raw map with "flag" and either "emptyList" or "serialNoDupDetailList". It parses
     * the OA form into a source register number to serial number map, writes the serial numbers
     * into the details, and checks them. flag is true only when a serial number already appears on
     * an existing register with the same receipts way, in which case this method has sent the
     * notification itself.
     */
    private Map dealwithData(OaProcessInstanceInfo oaProcessInstanceInfo, List<FcReturnBillDetail> fcReturnBillDetails, FcReturnBill fcReturnBill) {
        List<OapiProcessinstanceGetResponse.FormComponentValueVo> formComponentValues = oaProcessInstanceInfo.getFormComponentValues();
        Map<String, String> map = new HashMap<>();
        // Only the component named by OA_FORM_REGISTER_DETAIL is read; other form fields are
        // ignored.
        for (OapiProcessinstanceGetResponse.FormComponentValueVo formComponentValue : formComponentValues) {
            String name = formComponentValue.getName();
            if (StringUtils.equals(OA_FORM_REGISTER_DETAIL, name)) {
                String value = formComponentValue.getValue();
                JSONArray jsonArray = JSON.parseArray(value);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray rowValueArray = (JSONArray) jsonObject.get("rowValue");
                    // Both default to an empty string, so a row missing either label maps an empty
                    // key or an empty value.
                    String rowKey = "";
                    String rowValue = "";
                    for (Object o : rowValueArray) {
                        JSONObject valueObject = JSONObject.parseObject(o.toString());
                        String label = valueObject.getString("label");
                        if (StringUtils.equals("实收编号(原实收流水)", label)) {
                            rowKey = valueObject.getString("value");
                        }
                        if (StringUtils.equals("退款支付流水号(退款信息)", label)) {
                            rowValue = valueObject.getString("value");
                        }
                    }
                    // Rows with the same source register number overwrite each other: rows
                    // ("R1","S1") then ("R1","S2") leave R1 mapped to S2.
                    map.put(rowKey, rowValue);
                }
            }
        }

        Map returnMap = new HashMap<>();
        //校验数据
        Map<String, List<FcReturnBillDetail>> resultMap = checkParamsSerialNoDup(fcReturnBillDetails, map);
        List<FcReturnBillDetail> emptyList = resultMap.get("emptyList");
        // The remark set here is replaced by the caller before anything is saved or sent.
        if (CollUtil.isNotEmpty(emptyList)) {
            fcReturnBill.setRemark("退款支付流水号(退款信息)为空：");
            returnMap.put("flag", false);
            returnMap.put("emptyList", emptyList);
            return returnMap;
        }
        List<FcReturnBillDetail> serialNoDupDetailList = resultMap.get("serialNoDupDetailList");
        // Only this local variable is reassigned; the caller's list still holds the duplicate
        // details. With ids 1, 2, 3 and duplicate id 2, the checks below run on ids 1 and 3.
        if (CollUtil.isNotEmpty(serialNoDupDetailList)) {
            fcReturnBillDetails = fcReturnBillDetails.stream().filter(item -> !serialNoDupDetailList.stream().map(
                    dup -> dup.getId()).collect(Collectors.toList()).contains(item.getId())).collect(Collectors.toList());
        }

        // 按退款支付流水号和收款方式查询已存在的实收
        List<FcFrRegisterDTO> frRegisterDTOS = new ArrayList<>();
        // Each detail becomes a query on its serial number and receipts way, so the same serial
        // number under another receipts way is a separate query.
        for (FcReturnBillDetail returnBillDetail : fcReturnBillDetails) {
            FcFrRegisterDTO dto = new FcFrRegisterDTO();
            dto.setPaySerialNo(returnBillDetail.getPaySerialNo());
            dto.setReceiptsWay(returnBillDetail.getReceiptsWay());
            frRegisterDTOS.add(dto);
        }
        List<FcFrRegister> fcFrRegisters = fcFrRegisterBiz.queryByPayNoList(frRegisterDTOS);
        // Any match means the refund serial number is already registered; the bill numbers of
        // those registers are listed in the remark.
        if (CollUtil.isNotEmpty(fcFrRegisters)) {
            List<String> registerBillNo = fcFrRegisters.stream().map(fcFrRegisterVO -> fcFrRegisterVO.getBillNo()).collect(Collectors.toList());
            String billNoStr = StringUtils.join(registerBillNo, ",");
            fcReturnBill.setRemark("退款支付流水号(退款信息)重复,重复流水号的实收编号为：" + billNoStr);
            sendDingDing(fcReturnBill);
            returnMap.put("flag", true);
            return returnMap;
        }
        //校验明细的支付流水号
        returnBillBiz.checkDetailPaySerialNo(fcReturnBillDetails);

        // Update entities carry only the id, serial number, remark and exception field, so other
        // detail columns are left as they are.
        List<FcReturnBillDetail> updateDetailList = new ArrayList<>();
        for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
            FcReturnBillDetail updateDetail = new FcReturnBillDetail();
            updateDetail.setId(fcReturnBillDetail.getId());
            updateDetail.setPaySerialNo(fcReturnBillDetail.getPaySerialNo());
            updateDetail.setRemark(fcReturnBillDetail.getRemark());
            updateDetail.setExce(fcReturnBillDetail.getExce());
            updateDetailList.add(updateDetail);
        }
        if (CollUtil.isNotEmpty(updateDetailList)) {

            // Duplicate details are written as whole entities, after the filtered ones, in the
            // same loop.
            updateDetailList.addAll(serialNoDupDetailList);

            for (FcReturnBillDetail fcReturnBillDetail : updateDetailList) {
                fcReturnBillDetailService.updateDetail(fcReturnBillDetail);
            }
        }

        // flag false lets the caller go on to check the duplicate list and then run automatic
        // confirmation.
        returnMap.put("flag", false);
        returnMap.put("serialNoDupDetailList", serialNoDupDetailList);
        return returnMap;
    }

    /**
     * Fills serial numbers, then returns either only "emptyList" when any detail still lacks one,
     * or only "serialNoDupDetailList" with the details chosen from each duplicate group.
     */
    private Map<String, List<FcReturnBillDetail>> checkParamsSerialNoDup(
            List<FcReturnBillDetail> fcReturnBillDetails, Map<String, String> map) {
        List<FcReturnBillDetail> serialNoDupDetailList = new ArrayList<>();
        //设置退款支付流水号
        setPaySerialNo(fcReturnBillDetails, map);

        //退款付款流水号为空
        List<FcReturnBillDetail> emptyList = fcReturnBillDetails.stream().filter(returnBill -> StringUtils.isEmpty(returnBill.getPaySerialNo())).collect(Collectors.toList());
        Map<String, List<FcReturnBillDetail>> resultMap = new HashMap<>();

        if (CollUtil.isNotEmpty(emptyList)) {
            resultMap.put("emptyList", emptyList);
            return resultMap;
        } else {
            //按付款方式分组
            Map<String, List<FcReturnBillDetail>> groupByReceiptWayDetails = fcReturnBillDetails.stream().
                    collect(Collectors.groupingBy(fcReturnBillDetail -> fcReturnBillDetail.getReceiptsWay()));

            for (Iterator<String> iterator = groupByReceiptWayDetails.keySet().iterator(); iterator.hasNext(); ) {
                //付款方式
                String key = iterator.next();
                List<FcReturnBillDetail> fcReturnBillDetailsList = groupByReceiptWayDetails.get(key);
                //按支付流水号分组
                Map<String, List<FcReturnBillDetail>> groupBySerialNoDetails = fcReturnBillDetailsList.stream().
                        filter(fcReturnBillDetail -> !StringUtil.isEmpty(fcReturnBillDetail.getPaySerialNo())).collect(Collectors.groupingBy(fcReturnBillDetail -> fcReturnBillDetail.getPaySerialNo()));
                //转list
                List<List<FcReturnBillDetail>> groupBySerialNoDetailList = groupBySerialNoDetails.values().stream().collect(Collectors.toList());
                for (List<FcReturnBillDetail> returnBillDetails : groupBySerialNoDetailList) {
                    //流水号重复的
                    if (returnBillDetails.size() > 1) {
                        //获取异常明细
                        List<FcReturnBillDetail> fcReturnBillDetails1 = fcReturnBillDetailBiz.getExceptionReturnBillDetail(returnBillDetails);
                        serialNoDupDetailList.addAll(fcReturnBillDetails1);
                    }
                }
            }
        }
        // An empty list means no duplicate was found.
        resultMap.put("serialNoDupDetailList", serialNoDupDetailList);
        return resultMap;
    }

    /**
     * Copies the serial number from the form row whose key equals the detail's source register
     * number; details without a matching row keep their existing serial number.
     */
    private void setPaySerialNo(List<FcReturnBillDetail> fcReturnBillDetails, Map<String, String> map) {
        for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
            for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                // Map keys are unique, so at most one key matches per detail and the inner loop
                // sets the serial number at most once.
                if (StringUtils.equals(fcReturnBillDetail.getFcSourceFrRegisterNo(), key)) {
                    String serialNo = map.get(key);
                    fcReturnBillDetail.setPaySerialNo(serialNo);
                }
            }
        }

    }
}
