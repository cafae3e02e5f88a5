/*
 * Drives a payment bill through a remote payment API in three steps: jzPaymentApply submits a
 * transfer, jzPaymentQuery polls its status, and jzPaymentQueryOrderDetail pulls the matching bank
 * statement once payment has succeeded. Each submission creates a FcPaymentApplyRequestRecord
 * under a freshly generated trade number, which the bill also stores. Later calls find the record
 * through that trade number, and the record's status (send success or fail, pay success or fail,
 * detail pulled) decides which step may run next. Each of the three remote calls can be replaced
 * by canned JSON from system config when the debug flag is on. Outcomes are written to the record,
 * to the bill and to the bill's inner log.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyRequestRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.dto.fr.JZBankFlowDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyRequestRecord;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeQueryStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyPaymentStatusEnum;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.util.JZRequestUtil;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.ApplicationContextHelper;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 见知-下达付款接口
 */
@Component
public class JZPaymentBiz {
    private static final Logger log = LoggerFactory.getLogger(JZPaymentBiz.class);


    /**
     * Performs the HTTP calls to the remote payment endpoints and wraps each reply in a JZResult;
     * it is not called when debug mode supplies a canned reply.
     */
    @Resource
    private JZRequestUtil jzRequestUtil;
    /**
     * Holds one request record per trade number; every lookup of a record in this class goes
     * through getByTradeNo.
     */
    @Resource
    private FcPaymentApplyRequestRecordService fcPaymentApplyRequestRecordService;
    @Resource
    private IdSequenceGenerator idSequenceGenerator;
    /**
     * Called before every insert and update in this class to set the base system values on the
     * entity.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcPaymentApplyService fcPaymentApplyService;
    /**
     * Source of the system config values used here: the debug switch and the canned JSON reply for
     * each of the three remote calls.
     */
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    public JZPaymentBiz getJZPaymentBiz() {
        return ApplicationContextHelper.getBean(JZPaymentBiz.class);
    }

    /**
     * 见知-下达付款接口
     * 1. 重新查询付款申请单并校验状态
     * 2. 生成交易流水请求记录
     * 3. 拼装请求参数
     * 4. 发送请求并获取响应数据
     * 5. 保存请求记录到交易流水请求记录表
     * 6. 更新付款申请单
     * 7. 写日志
     *
     * @param fcPaymentApply 付款申请
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void jzPaymentApply(FcPaymentApply fcPaymentApply) {
        // 重新查询最新的付款申请单，避免上抛的申请单已经被修改状态
        fcPaymentApply = fcPaymentApplyService.getById(fcPaymentApply.getId());

        // 非已审核状态不可调用付款申请接口
        Assert.isTrue(FcPaymentApplyAuditStatusEnum.AUDITED.getCode().equals(fcPaymentApply.getAuditStatus()), "付款申请单非已审核状态，无法调用下达付款接口");
        // 判断是否开启调试模式
        Boolean isDebug = isDebug();
        // 获取系统配置付款申请-通知参数
        String FC_PAYMENT_APPLY_DEBUG_APPLY = this.synTableRedisRepository.getSystemConfigValue("FC_PAYMENT_APPLY_DEBUG_APPLY");

        // 付款申请，未通知、已通知和通知失败状态可调用付款申请
        Assert.isTrue(FcPaymentApplyNoticeStatusEnum.NOT_NOTICE.getCode().equals(fcPaymentApply.getPaymentNoticeStatus()) ||
                        FcPaymentApplyNoticeStatusEnum.NOTICED.getCode().equals(fcPaymentApply.getPaymentNoticeStatus()) ||
                        FcPaymentApplyNoticeStatusEnum.NOTICED_FAIL.getCode().equals(fcPaymentApply.getPaymentNoticeStatus()),
                "付款通知状态非未通知、已通知或通知失败状态，无法调用下达付款接口");
        // A bill that is already NOTICED may be resubmitted only after the remote side rejected or
        // failed the payment; NOT_NOTICE and NOTICED_FAIL bills skip this check. Any failed Assert
        // throws, and with rollbackFor Exception nothing is written.
        if (FcPaymentApplyNoticeStatusEnum.NOTICED.getCode().equals(fcPaymentApply.getPaymentNoticeStatus())) {
            // 已通知状态的，支付状态为支付失败/审核拒绝才可重复调用
            Assert.isTrue(FcPaymentApplyPaymentStatusEnum.AUDIT_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus()) ||
                            FcPaymentApplyPaymentStatusEnum.PAY_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus()),
                    "付款状态非审核拒绝或支付失败，无法重复调用下达付款接口");
        }

        // 支持多次通知：已有交易流水号时，其请求记录必须为支付失败/发送失败状态
        if (StringUtils.isNotBlank(fcPaymentApply.getTradeNo())) {
            // The previous submission's record must have ended in PAY_FAIL or SEND_FAIL, so a
            // record in SEND_SUCCESS, PAY_SUCCESS or the detail-pulled state blocks a
            // resubmission; if no record exists for the stored trade number, the check is skipped.
            FcPaymentApplyRequestRecord oldRequestRecord = fcPaymentApplyRequestRecordService.getByTradeNo(fcPaymentApply.getTradeNo());
            if (oldRequestRecord != null) {
                Assert.isTrue(FcPaymentApplyNoticeQueryStatusEnum.PAY_FAIL.getCode().equals(oldRequestRecord.getStatus())
                                || FcPaymentApplyNoticeQueryStatusEnum.SEND_FAIL.getCode().equals(oldRequestRecord.getStatus()),
                        "已通知的订单交易流水请求记录状态非支付失败/发送失败状态，无法重复调用下达付款接口");
            }
        }

        // 生成交易流水号
        FcPaymentApplyRequestRecord requestRecord = new FcPaymentApplyRequestRecord();
        // Each call builds a new record with a newly generated trade number, so a resubmission
        // never reuses the old trade number and the old record stays as it was.
        requestRecord.setPaymentApplyId(fcPaymentApply.getId());
        requestRecord.setPaymentApplyNo(fcPaymentApply.getBillNo());
        requestRecord.setTradeNo(generateTradeNumber());
        requestRecord.setId(idSequenceGenerator.generateId(FcPaymentApplyRequestRecord.class));
        // The record is only prepared here and is saved after the reply is known, so an Assert
        // that fails on the reply leaves no record behind.
        baseDaoInitialService.initialInsertBaseDaoSystemValue(requestRecord);

        // 拼接请求参数
        Map<String, Object> requestData = buildApplyRequestData(fcPaymentApply, requestRecord);

        // 发送请求并获取响应数据,如果是调试模式使用接口配置执行流程
        JZRequestUtil.JZResult jzResult;
        // The canned reply is used only when the debug flag reads true and the config JSON is
        // non-blank; otherwise the built request data is really POSTed.
        if (isDebug && StringUtils.isNotBlank(FC_PAYMENT_APPLY_DEBUG_APPLY)) {
            jzResult = JSON.parseObject(FC_PAYMENT_APPLY_DEBUG_APPLY, JZRequestUtil.JZResult.class);
            if (log.isDebugEnabled()) {
                log.info("见知下达付款接口调用, 测试数据返回: {}", FC_PAYMENT_APPLY_DEBUG_APPLY);
            }
        } else {
            jzResult = jzRequestUtil.postRequest(requestData, "/c4c3/api/payment/transfer", "下达付款接口");
        }

        // 请求异常
        Assert.isTrue(jzResult.getSuccessResponse(), "见知下达付款接口调用异常：" + jzResult.getMsg());
        // A transport failure or empty data throws IllegalArgumentException carrying the remote
        // message, so neither the record nor the bill is changed.
        Assert.notNull(jzResult.getData(), "见知下达付款接口调用异常: 返回结果为空");
        // The data arrives as a generic object, so it is serialised to JSON text and parsed back
        // to bind it to JZResultData.
        JZRequestUtil.JZResultData jzResultData = JSON.parseObject(JSON.toJSONString(jzResult.getData()), JZRequestUtil.JZResultData.class);
        // 判断提交结果,code 为C0000
        PaymentApplyResultCode paymentResultCode = PaymentApplyResultCode.get(jzResultData.getCode());
        // Only code C0000 counts as success. A blank code gives null and an unknown code gives
        // ERROR, and both count as a failed send. For example, C0014 resolves to its own constant
        // and the record ends as SEND_FAIL.
        boolean success = false;
        if (null != paymentResultCode && PaymentApplyResultCode.C0000.equals(paymentResultCode)) {
            success = true;
        }
        // 保存请求记录到交易流水请求记录表
        requestRecord.setRequestJson(JSON.toJSONString(requestData));
        // The whole reply wrapper is stored, not just its data part.
        requestRecord.setResponseJson(JSON.toJSONString(jzResult));
        requestRecord.setStatus(success ? FcPaymentApplyNoticeQueryStatusEnum.SEND_SUCCESS.getCode() : FcPaymentApplyNoticeQueryStatusEnum.SEND_FAIL.getCode());
        fcPaymentApplyRequestRecordService.save(requestRecord);

        // 更新付款申请单状态
        if (success) {
            // 发送成功，支付状态为未审核，通知状态为已通知
            fcPaymentApply.setPaymentStatus(FcPaymentApplyPaymentStatusEnum.UN_AUDIT.getCode());
            // On success the bill becomes NOTICED with payment status UN_AUDIT, the state
            // jzPaymentQuery then polls; on failure only the notice status changes and the payment
            // status keeps its previous value.
            fcPaymentApply.setPaymentNoticeStatus(FcPaymentApplyNoticeStatusEnum.NOTICED.getCode());
        } else {
            // 不成功，通知状态为通知失败
            fcPaymentApply.setPaymentNoticeStatus(FcPaymentApplyNoticeStatusEnum.NOTICED_FAIL.getCode());
        }
        // 记录交易流水号和本次响应消息
        fcPaymentApply.setTradeNo(requestRecord.getTradeNo());
        // Stores this attempt's remote message. The trade number set just above is kept even after
        // a failed send, so the next resubmission finds this SEND_FAIL record in the trade number
        // check.
        fcPaymentApply.setTradeNoticeResult(jzResultData.getMessage());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
        // The record insert and the bill update run in the same transaction, so both persist or
        // neither does.
        fcPaymentApplyService.updateById(fcPaymentApply);

        // 保存日志
        StringBuilder sb = new StringBuilder();
        sb.append("流水号: ");
        sb.append(requestRecord.getTradeNo());
        sb.append("；");
        sb.append("通知结果：");
        sb.append(jzResultData.getMessage());
        InnerLog.addLog(fcPaymentApply.getId(), sb.toString(), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "付款申请单下达付款通知");
    }

    /**
     * debug模式（开关打开时使用调试接口流程，调试时使用对应接口的调试值返回数据进行逻辑处理 ）
     */
    private Boolean isDebug() {
        // Boolean.valueOf is true only for the text true in any letter case; null or any other
        // text gives false, so debug stays off unless it is set explicitly.
        String FC_PAYMENT_APPLY_DEBUG = this.synTableRedisRepository.getSystemConfigValue("FC_PAYMENT_APPLY_DEBUG");
        return Boolean.valueOf(FC_PAYMENT_APPLY_DEBUG);
    }

    /**
     * 见知-下达付款查询接口
     *
     * @param fcPaymentApply 付款申请
     */
    @LogAnnotation
    public void jzPaymentQuery(FcPaymentApply fcPaymentApply) {
        // 是否debug模式，如果是则使用查询调试信息
        Boolean isDebug = isDebug();
        String FC_PAYMENT_APPLY_DEBUG_QUERY = this.synTableRedisRepository.getSystemConfigValue("FC_PAYMENT_APPLY_DEBUG_QUERY");
        String msg = "付款申请单查询见知支付状态";
        // This method has no @Transactional of its own. Each early return below only writes a log
        // entry and leaves the bill and record untouched, so the bill can simply be polled again.
        FcPaymentApplyRequestRecord requestRecord = fcPaymentApplyRequestRecordService.getByTradeNo(fcPaymentApply.getTradeNo());
        if (null == requestRecord) {
            InnerLog.addLog(fcPaymentApply.getId(), "未查询到该交易流水号请求记录, 流水号：" + fcPaymentApply.getTradeNo(), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }
        // 交易流水请求记录状态非发送成功状态，异常
        if (!FcPaymentApplyNoticeQueryStatusEnum.SEND_SUCCESS.getCode().equals(requestRecord.getStatus())) {
            // Only a record in SEND_SUCCESS is polled. Once a poll moves it to PAY_FAIL or
            // PAY_SUCCESS, later polls stop here, so a finished payment is not queried again.
            InnerLog.addLog(fcPaymentApply.getId(), "交易流水号请求记录状态异常，当前请求记录状态为：" + FcPaymentApplyNoticeQueryStatusEnum.getDesc(requestRecord.getStatus()), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }

        Map<String, Object> requestData = new HashMap<>();
        // The status query is keyed only by the trade number, sent as trxNumber in a GET request.
        requestData.put("trxNumber", fcPaymentApply.getTradeNo());
        // 发送请求并获取响应数据
        JZRequestUtil.JZResult jzResult;
        if (isDebug && StringUtils.isNotBlank(FC_PAYMENT_APPLY_DEBUG_QUERY)) {
            jzResult = JSON.parseObject(FC_PAYMENT_APPLY_DEBUG_QUERY, JZRequestUtil.JZResult.class);
            if (log.isDebugEnabled()) {
                log.info("付款申请单查询见知支付状态接口调用, 测试数据返回: {}", FC_PAYMENT_APPLY_DEBUG_QUERY);
            }
        } else {
            jzResult = jzRequestUtil.getRequest(requestData, "/c4c3/api/payment/transferStatus", "见知支付状态查询");
        }

        // A transport failure, empty data and a blank code each log the full reply and return
        // without changing any state.
        if (!jzResult.getSuccessResponse()) {
            InnerLog.addLog(fcPaymentApply.getId(), String.format("接口调用异常，流水号：%s，见知返回结果：%s", fcPaymentApply.getTradeNo(), JSON.toJSONString(jzResult)), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }
        if (null == jzResult.getData()) {
            InnerLog.addLog(fcPaymentApply.getId(), String.format("接口调用异常, 返回结果为空，流水号：%s，见知返回结果：%s", fcPaymentApply.getTradeNo(), JSON.toJSONString(jzResult)), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }
        // 判断支付结果是否存在此状态码中
        JZRequestUtil.JZResultData jzResultData = JSON.parseObject(JSON.toJSONString(jzResult.getData()), JZRequestUtil.JZResultData.class);
        PaymentQueryResultCode paymentResultCode = PaymentQueryResultCode.get(jzResultData.getCode());
        // Null only for a blank code; an unrecognised code resolves to ERROR, carries on, and
        // becomes PAYING in convertToPaymentStatusEnum.
        if (null == paymentResultCode) {
            InnerLog.addLog(fcPaymentApply.getId(), String.format("接口调用异常，流水号：%s，见知返回结果：%s", fcPaymentApply.getTradeNo(), JSON.toJSONString(jzResult)), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }
        // 解析code 返回相应状态码
        FcPaymentApplyPaymentStatusEnum paymentStatusEnum = convertToPaymentStatusEnum(paymentResultCode);
        if (null == paymentStatusEnum) {
            InnerLog.addLog(fcPaymentApply.getId(), String.format("见知支付状态转化异常，流水号：%s，见知返回结果：%s", fcPaymentApply.getTradeNo(), JSON.toJSONString(jzResult)), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
            return;
        }
        // 更新参数
        requestRecord.setResultJson(JSON.toJSONString(jzResult));
        // The record status changes only on an end state. AUDIT_FAIL and PAY_FAIL become PAY_FAIL,
        // which lets jzPaymentApply resubmit; UN_AUDIT, AUDIT_SUCCESS and PAYING leave it at
        // SEND_SUCCESS, so polling continues.
        if (FcPaymentApplyPaymentStatusEnum.AUDIT_FAIL.equals(paymentStatusEnum)
                || FcPaymentApplyPaymentStatusEnum.PAY_FAIL.equals(paymentStatusEnum)) {
            // 支付状态转化为 审核失败 或 支付失败，则更新交易流水记录表状态为 支付失败
            requestRecord.setStatus(FcPaymentApplyNoticeQueryStatusEnum.PAY_FAIL.getCode());
        }
        if (FcPaymentApplyPaymentStatusEnum.PAY_SUCCESS.equals(paymentStatusEnum)) {
            // 支付状态转化为 支付成功，则更新交易流水记录表状态为 支付成功 并记录付款时间
            requestRecord.setStatus(FcPaymentApplyNoticeQueryStatusEnum.PAY_SUCCESS.getCode());
            // This time becomes the last day of the statement search in jzPaymentQueryOrderDetail;
            // the record's create time is the first day.
            requestRecord.setPayUpdateTime(new Date());
        }
        // 更新记录
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(requestRecord);
        fcPaymentApplyRequestRecordService.updateById(requestRecord);

        // Compared before the status is overwritten below, so a log entry is written only when the
        // payment status actually changes; repeated polls that return the same code add no log.
        boolean statusEqual = ObjectUtil.equals(fcPaymentApply.getPaymentStatus(), paymentStatusEnum.getCode());
        fcPaymentApply.setPaymentStatus(paymentStatusEnum.getCode());
        // The bill keeps one result line per trade number. For example, text holding a line for
        // trade T1 and a poll of a resubmitted trade T2 give T1's line unchanged with T2's line
        // appended, and a second poll of T2 replaces that line.
        fcPaymentApply.setTradeResult(updateTransactionResult(fcPaymentApply.getTradeResult(), fcPaymentApply.getTradeNo(), paymentResultCode.description));
        // 更新记录
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
        fcPaymentApplyService.updateById(fcPaymentApply);

        // 支付状态未发生改变不记录日志
        if (!statusEqual) {
            InnerLog.addLog(fcPaymentApply.getId(), String.format("流水号：%s，支付状态：%s，见知支付状态：%s，见知返回结果：%s", fcPaymentApply.getTradeNo(), paymentResultCode.description, paymentResultCode.description, JSON.toJSONString(jzResult)), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", msg);
        }

        // The detail pull runs after the bill and record are already updated, and its exceptions
        // are caught here, so a failed pull leaves PAY_SUCCESS in place and only logs the message.
        // Going through getJZPaymentBiz applies the pull's @Transactional.
        try {
            // 如果支付成功，则才能继续调用查询见知付款申请单支付明细
            if (FcPaymentApplyPaymentStatusEnum.PAY_SUCCESS.equals(paymentStatusEnum)) {
                // 查询拉单
                getJZPaymentBiz().jzPaymentQueryOrderDetail(fcPaymentApply);
            }
        } catch (Exception e) {
            log.error("付款申请单见知支付明细查询异常: 付款申请单编号: {}, 交易流水号: {}", fcPaymentApply.getBillNo(), fcPaymentApply.getTradeNo(), e);
            InnerLog.addLog(fcPaymentApply.getId(), String.format("查询异常，流水号: %s, %s", requestRecord.getTradeNo(), e.getMessage()), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "付款申请单见知支付明细查询");
        }
    }

    /**
     * 见知-支付状态明细查询
     * 1. 获取最新付款申请单
     * 2. 获取交易流水请求记录
     * 3. 拼接请求参数并发送请求到见知接口
     * 4. 保存记录
     *
     * @param fcPaymentApply 付款申请
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void jzPaymentQueryOrderDetail(FcPaymentApply fcPaymentApply) {
        // 1. 获取最新付款申请单
        fcPaymentApply = fcPaymentApplyService.getById(fcPaymentApply.getId());
        // 申请单不存在 交易流水号，无法继续调用拉单
        Assert.isTrue(StringUtils.isNotBlank(fcPaymentApply.getTradeNo()), "付款申请单交易流水号不存在，无法调用查看付款申请单见知支付明细查询接口");
        // 2. 查询交易流水请求记录
        FcPaymentApplyRequestRecord requestRecord = fcPaymentApplyRequestRecordService.getByTradeNo(fcPaymentApply.getTradeNo());
        // Both asserts throw IllegalArgumentException; the trade number must resolve to a record
        // whose payment apply id is this bill's id, so a record of another bill is rejected.
        Assert.notNull(requestRecord, "付款申请单的支付请求记录不存在！");
        Assert.isTrue(fcPaymentApply.getId().equals(requestRecord.getPaymentApplyId()), "交易流水号与付款申请单不匹配！");
        // 必须在支付成功状态下
        Assert.isTrue(FcPaymentApplyNoticeQueryStatusEnum.PAY_SUCCESS.getCode().equals(requestRecord.getStatus()), "订单的交易流水请求记录状态未支付成功状态，无法调用付款申请单见知支付明细查询接口");
        // 3. 拼接参数
        Map<String, Object> requestData = new HashMap<>();
        // 最近一次请求记录流水生成时间
        String dayFromId = DateUtil.format(requestRecord.getCreateTime(), "yyyyMMdd");
        // 最近一次请求记录流水支付成功状态更新时间
        String dayToId = DateUtil.format(requestRecord.getPayUpdateTime(), "yyyyMMdd");
        // The search covers the days from the submission record's creation to the moment
        // PAY_SUCCESS was recorded, each formatted yyyyMMdd; a submission and a payment on the
        // same day give equal dayFromId and dayToId.
        requestData.put("dayFromId", dayFromId);
        requestData.put("dayToId", dayToId);
        Integer pageNum = 1;
        requestData.put("trxFlag", "P");
        // This pageNow is replaced by getJZBankFlowDTO, which sets it again for every page it
        // requests.
        requestData.put("pageNow", pageNum);
        requestData.put("pageSize", 1000);
        // Statements are requested for the bill's paying account, up to 1000 per page.
        requestData.put("accountNo", fcPaymentApply.getPaymentAccount());
        // 发送请求并获取响应数据
        JZBankFlowDTO flowDTO = null;
        // Any exception from the remote call or from parsing is logged and treated like no match,
        // so the record stays in PAY_SUCCESS and a later call can try the pull again.
        try {
            flowDTO = getJZBankFlowDTO(requestData, fcPaymentApply);
        } catch (Exception e) {
            log.error("JZPaymentBiz.jzPaymentQueryOrderDetail.getJZBankFlowDTO.Error", e);
        }
        // 4. 保存记录到交易流水请求记录表
        if (null == flowDTO) {
            // With no match only the result text is stored and the status is not advanced.
            requestRecord.setQueryOrderResultJson("未找到支付流水明细");
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(requestRecord);
            fcPaymentApplyRequestRecordService.updateById(requestRecord);
        } else {
            // On a match the record moves to QUERY_ORDER_DETAIL; after that, both jzPaymentQuery
            // and this method stop at their status checks.
            requestRecord.setQueryOrderResultJson(JSON.toJSONString(flowDTO));
            // 更新状态为拉单成功
            requestRecord.setStatus(FcPaymentApplyNoticeQueryStatusEnum.QUERY_ORDER_DETAIL.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(requestRecord);
            fcPaymentApplyRequestRecordService.updateById(requestRecord);

            // 保存付款完成时间
            fcPaymentApply.setPaymentTime(flowDTO.getTrxDate());
            // The bill's payment time comes from the statement's trxDate, not from the local
            // clock.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
            fcPaymentApplyService.updateById(fcPaymentApply);
            InnerLog.addLog(fcPaymentApply.getId(), String.format("流水号: %s, 查询成功", requestRecord.getTradeNo()), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "付款申请单见知支付明细查询");
        }
    }

    /**
     * Walks the statement pages until a statement's user memo contains the bill number, which
     * buildApplyRequestData also appends to the note of the transfer. It returns the first such
     * statement, or null.
     */
    private JZBankFlowDTO getJZBankFlowDTO(Map<String, Object> requestData, FcPaymentApply fcPaymentApply) {
        // 逐页查询，直到找到用途中包含申请单号的流水或页数用尽
        Integer pageNum = 0, totalPageCount = 1;
        // 是否debug模式，如果是则使用查询调试信息
        Boolean isDebug = isDebug();
        String FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL = this.synTableRedisRepository.getSystemConfigValue("FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL");
        JZBankFlowDTO flowDTO = null;
        do {
            // pageNum starts at 0 and is sent before it is incremented. With totalPageCount 3 the
            // loop requests pages 0, 1 and 2, then stops because 3 < 3 is false.
            requestData.put("pageNow", pageNum++);
            // In debug mode the same canned reply comes back for every page.
            JZRequestUtil.JZResult jzResult = getJzOrderDetailResult(isDebug, FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL, requestData);
            JSONObject dataObject = (JSONObject) jzResult.getData();
            // A reply without data ends the search; flowDTO is still null here, because a match
            // would already have left the loop.
            if (null == dataObject) return flowDTO;
            JSONArray jsonArray = dataObject.getJSONArray("searchBankStatementList");
            // Each entry of searchBankStatementList is copied into a JZBankFlowDTO, and the filter
            // skips entries with a blank memo.
            List<JZBankFlowDTO> jzBankFlowDTOS = BeanUtil.copyToList(jsonArray, JZBankFlowDTO.class);
            flowDTO = jzBankFlowDTOS.stream().filter(item -> StringUtils.isNotBlank(item.getUserMemo()) &&
                    item.getUserMemo().contains(fcPaymentApply.getBillNo())).findFirst().orElse(null);
            // 不为null，直接返回
            if (null != flowDTO) {
                break;
            }
            // 获取总的页数（分页对象是否存在）
            JSONObject pageObject = (JSONObject) dataObject.get("pageable");
            // Without a pageable object the page count is unknown, so the search ends after the
            // current page.
            if (null == pageObject) return flowDTO;
            // A null totalPageCount also ends the loop through the while condition.
            totalPageCount = pageObject.getInteger("totalPageCount");
        } while (null != totalPageCount && pageNum < totalPageCount);
        return flowDTO;
    }

    /**
     * Uses the same debug switch as the other two remote calls: the canned JSON when debug is on
     * and the value is non-blank, otherwise a POST to the statement list endpoint.
     */
    private JZRequestUtil.JZResult getJzOrderDetailResult(Boolean isDebug, String FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL, Map<String, Object> requestData) {
        // 发送请求并获取响应数据
        JZRequestUtil.JZResult jzResult;
        if (isDebug && StringUtils.isNotBlank(FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL)) {
            jzResult = JSON.parseObject(FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL, JZRequestUtil.JZResult.class);
            if (log.isDebugEnabled()) {
                log.info("见知对账单查询接口调用, 测试数据返回: {}", FC_PAYMENT_APPLY_DEBUG_ORDER_DETAIL);
            }
        } else {
            jzResult = jzRequestUtil.postRequest(requestData, "/c4c3/api/bs/list", "见知对账单查询");
        }
        return jzResult;
    }

    /**
     * 更新交易结果字符串中的指定交易流水号和返回结果。
     * 如果交易流水号已经存在，则将其替换为新的返回结果；
     * 如果交易流水号不存在，则在字符串末尾添加新的交易流水号和返回结果。
     *
     * @param originalString      原始的交易结果字符串，多个交易流水号和返回结果之间用分号（；）隔开
     * @param transactionNumber   需要更新的交易流水号
     * @param newResult    新的返回结果
     * @return 更新后的交易结果字符串
     */
    public static String updateTransactionResult(String originalString, String transactionNumber, String newResult) {
        // A blank trade number or blank result returns the text unchanged, including when it is
        // null.
        if (StringUtils.isBlank(transactionNumber) || StringUtils.isBlank(newResult)) {
            // 如果需要更新的交易流水号或新的返回结果为空，则返回原始字符串
            return originalString;
        }
        // A null or blank original gives an empty string, whose split yields one empty element.
        // After the append, that element is removed below, so the result is just the new line.
        if (StringUtils.isBlank(originalString)) {
            originalString = "";
        }
        // 将原始字符串中的换行符 \n 删除
        originalString = originalString.replace("\n", "");

        // Entries are joined with a full-width semicolon plus a newline, which is why the newlines
        // were stripped above. Only the semicolon is used for splitting, and String.split drops
        // trailing empty pieces, so a closing semicolon adds no empty entry.
        boolean isUpdated = false;
        // 将原始字符串按分号拆分为多个部分
        List<String> transactions = new ArrayList<>(Arrays.asList(originalString.split("；")));
        // Entries are matched on the trade number followed by a full-width colon, and only the
        // first match is replaced. For trade T2, the entry T2：old becomes T2：new, while T20：x is
        // left alone because its prefix differs.
        for (int i = 0; i < transactions.size(); i++) {
            String transaction = transactions.get(i).trim();
            // 检查是否存在以指定交易流水号开头的部分
            if (transaction.startsWith(transactionNumber + "：")) {
                // 使用新的返回结果替换对应的交易流水号后的结果
                transactions.set(i, transactionNumber + "：" + newResult);
                isUpdated = true;
                break;
            }
        }
        // 如果没有找到指定的交易流水号，则添加到字符串的末尾
        if (!isUpdated) {
            // An unseen trade number goes to the end, so entries stay in the order they were first
            // added.
            transactions.add(transactionNumber + "：" + newResult);
        }
        // 检查是否有空字符串元素并将其移除（可能在最前面有空字符串）
        if (transactions.get(0).equals("")) {
            // Only the first element is checked; it is empty only when the original text was
            // blank.
            transactions.remove(0);
        }

        // 将处理后的多个部分重新组合为以分号分隔的字符串
        return String.join("；\n", transactions);
    }

    /**
     * Sample run: the text splits into entries for 交易流水号3, 2 and 1. The entry for 2 gets the new
     * result, then an entry for 5 is appended, and four lines are printed, each joined by a
     * semicolon and newline, with none after the last.
     */
    public static void main(String[] args) {
        String originalString = "交易流水号3：返回结果；\n交易流水号2：返回结果；\n交易流水号1：返回结果；";
        String updatedString = updateTransactionResult(originalString, "交易流水号2", "新的返回结果");
        updatedString = updateTransactionResult(updatedString, "交易流水号5", "1111");
        System.out.println("Updated String:\n" + updatedString);
    }

    /**
     * 组装请求参数
     *
     * @param fcPaymentApply 付款申请
     * @param requestRecord  交易流水请求记录
     * @return {@link Map }<{@link String }, {@link Object }>
     */
    private Map<String, Object> buildApplyRequestData(FcPaymentApply fcPaymentApply, FcPaymentApplyRequestRecord requestRecord) {
        // trxNumber is the new record's trade number, so each submission reaches the remote side
        // as a separate transfer.
        Map<String, Object> requestData = new HashMap<>();
        // 交易流水号 trxNumber
        requestData.put("trxNumber", requestRecord.getTradeNo());
        // 付款账号 fromAccountCode
        requestData.put("fromAccountCode", fcPaymentApply.getPaymentAccount());
        // 付款账户名称 fromAccountName
        requestData.put("fromAccountName", fcPaymentApply.getMdmCompanyName());
        // 收款账号 toAccountCode
        requestData.put("toAccountCode", fcPaymentApply.getCollectionAccount());
        // 收款账户名称 toAccountName
        requestData.put("toAccountName", fcPaymentApply.getCollectionAccountName());
        // 收款账户类型 toAccountType
        requestData.put("toAccountType", getAccountType(fcPaymentApply.getCollectionPublicAndPrivateType()));
        // 收款开户行 toBank
        requestData.put("toBank", fcPaymentApply.getCollectionBank());
        // 联行号 toBankNo
        requestData.put("toBankNo", fcPaymentApply.getCollectionBankCode());
        // 转账金额 payAmount
        requestData.put("payAmount", fcPaymentApply.getRealPaymentMoneyRmb());
        // 用途 note
        StringBuilder builder = new StringBuilder();
        // The note is the collection purpose directly followed by the bill number with no
        // separator, so purpose rent and bill B1 give rentB1; the statement search later looks for
        // that bill number in the memo.
        builder.append(fcPaymentApply.getCollectionPurpose());
        // 添加申请单号到用途
        builder.append(fcPaymentApply.getBillNo());
        requestData.put("note", builder.toString());
        // 指令编号 instructionId
        requestData.put("instructionId", fcPaymentApply.getBillNo());
        // 系统来源 source
        requestData.put("source", "YFYC");
        return requestData;
    }


    /**
     * 生成唯一交易流水号
     * 生成的流水号以 "CGFK" 开头，后跟基于 UUID 的 20 位十六进制字符。
     *
     * @return 生成的交易流水号
     */
    public static String generateTradeNumber() {
        // 交易流水号前缀
        String prefix = "CGFK";
        // 生成一个唯一的 UUID 并移除其中的所有破折号
        String randomUUID = UUID.randomUUID().toString().replace("-", "");
        // 取前20个字符，加上固定前缀生成最终的交易流水号
        return prefix + randomUUID.substring(0, 20);
    }

    /**
     * 收款私对公类型转换为收款账户类型
     *
     * @param collectionPublicAndPrivateType 收款私对公
     * @return {@link String }
     */
    public String getAccountType(Integer collectionPublicAndPrivateType) {
        // Only the value 1 maps to 0. Null and every other value map to 1, because equals on the
        // boxed 1 returns false for null.
        return Integer.valueOf(1).equals(collectionPublicAndPrivateType) ? "0" : "1";
    }


    /**
     * 下达付款接口返回状态码
     */
    public enum PaymentApplyResultCode {
        C0000("提交成功"),
        C0001("付款账号不能为空"),
        C0002("付款账户名不能为空"),
        C0003("付款银⾏不能为空"),
        C0004("收款账号不能为空"),
        C0005("收款账户名不能为空"),
        C0006("收款银⾏不能为空"),
        C0007("收款账户类型不能为空"),
        C0008("收款账户类型值不正确"),
        C0009("转账⾦额不能为空"),
        C0010("转账⾦额格式错误"),
        C0011("⽤途不能为空"),
        C0012("银⾏流⽔号不能为空"),
        C0013("收款银⾏⾏号不能为空"),
        C0014("交易流⽔号已存在"),
        C0015("付款账号系统中不存在"),
        C0016("付款账号未开通银企直连"),
        C0017("没有提交权限"),
        C0018("提交失败"),
        C0019("⽤途过⻓"),
        C0020("交易流⽔号不能为空"),
        C0021("收款账号格式错误"),

        // 其他错误
        ERROR("未知状态码");

        private final String code;
        private final String description;

        /**
         * The code is taken from name(), so a constant matches a remote code only when its name is
         * exactly that code.
         */
        PaymentApplyResultCode(String description) {
            this.code = this.name();
            this.description = description;
        }

        /**
         * Blank input returns null and an unmatched code returns ERROR; the text ERROR itself also
         * matches the ERROR constant.
         */
        public static PaymentApplyResultCode get(String code) {
            if (StringUtils.isBlank(code)) {
                return null;
            }
            for (PaymentApplyResultCode resultCode : values()) {
                if (resultCode.code.equals(code)) {
                    return resultCode;
                }
            }
            return ERROR;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Remote payment status codes returned by the status query; convertToPaymentStatusEnum maps
     * each of them to a bill payment status.
     */
    public enum PaymentQueryResultCode {
        P0000("⽀付成功"),
        P1111("待审核"),
        P2222("审核通过"),
        P3333("审核拒绝"),
        P4444("待释放"),
        P4445("已释放"),
        P5554("⽀付单不存在"),
        P5555("⽀付进⾏中"),
        P5556("⽀付结果未知，不能直接判定成功或失败"),
        P5557("已退款"),
        P5558("已作废"),
        P9999("⽀付失败"),
        // 其他错误
        ERROR("未知状态码");

        private final String code;
        private final String description;

        PaymentQueryResultCode(String description) {
            this.code = this.name();
            this.description = description;
        }

        /**
         * Same lookup rules as PaymentApplyResultCode.get: null for a blank code, ERROR for an
         * unknown one.
         */
        public static PaymentQueryResultCode get(String code) {
            if (StringUtils.isBlank(code)) {
                return null;
            }
            for (PaymentQueryResultCode resultCode : values()) {
                if (resultCode.code.equals(code)) {
                    return resultCode;
                }
            }
            return ERROR;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Maps each PaymentQueryResultCode constant to a bill payment status, returning null only for
     * null input. Pending, approved, rejected and paid map to their matching statuses; interim and
     * unknown states become PAYING, so polling continues; not found, failed, refunded and voided
     * become PAY_FAIL.
     */
    public static FcPaymentApplyPaymentStatusEnum convertToPaymentStatusEnum(PaymentQueryResultCode resultCode) {
        if (resultCode == null || StringUtils.isBlank(resultCode.getCode())) {
            return null;
        }
        switch (resultCode) {
            case P1111:
                return FcPaymentApplyPaymentStatusEnum.UN_AUDIT;
            case P2222:
                return FcPaymentApplyPaymentStatusEnum.AUDIT_SUCCESS;
            case P3333:
                return FcPaymentApplyPaymentStatusEnum.AUDIT_FAIL;
            case P0000:
                return FcPaymentApplyPaymentStatusEnum.PAY_SUCCESS;
            case P4444:
            case P4445:
            case P5555:
            case P5556:
            // An unrecognised remote code counts as still in progress, so the record stays
            // SEND_SUCCESS and is polled again.
            case ERROR:
                // 待释放、已释放、支付进行中、支付结果未知、未知状态码转化为支付中
                return FcPaymentApplyPaymentStatusEnum.PAYING;
            // P5554 and P9999 fall through to the same PAY_FAIL return as P5557 and P5558.
            case P5554:
            case P9999:
                // 支付单不存在、支付失败、已退款、已作废转化为支付失败
            case P5557:
            case P5558:
                return FcPaymentApplyPaymentStatusEnum.PAY_FAIL;
            default:
                return null;
        }
    }
}
