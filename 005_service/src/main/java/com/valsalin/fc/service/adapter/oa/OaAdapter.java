/*
 * Calls the OA workflow API to look up approval instances, start and terminate approval processes
 * and create process configurations, and publishes messages to an MQ topic. Each workflow call
 * builds a request DTO and wraps it in an ApiRequest (termination passes plain strings instead).
 * It logs input and output when the log level allows, then asserts the success flag, so a failed
 * response raises IllegalArgumentException with the remote description. Three methods return the
 * whole ApiResponse and two unwrap its content. The MQ path reads topic and tag from
 * FcPropertyConfig and only logs send failures.
 */
package com.valsalin.fc.service.adapter.oa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.nc.model.dto.MQMessageInfo;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * OA系统适配器
 *
 */
@Component
public class OaAdapter {
	private static final Logger log = LoggerFactory.getLogger(OaAdapter.class);

	@Resource
	private WorkFlowApi workFlowApi;
	@Autowired
	private MqProducerHelper mqProducerHelper;
	@Autowired
	private FcPropertyConfig fcConfig;

	/**
	 * 查询钉钉审批实例id详情
	 * 必要参数: JC:processInstanceId:钉钉审批实例id
	 * 出参说明: JC:oaProcessInstanceVO.oaCode:OA编码 JC:oaProcessInstanceVO.oaStatus:OA状态
	 *
	 * @param processInstanceId 钉钉审批实例id
	 * @return 统一返回
	 */
	public ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(String processInstanceId) {
		BasicQueryDto dto = new BasicQueryDto();
		dto.setProcessInstanceId(processInstanceId);
		// The debug guard keeps the JSON serialization of the DTO from running when debug logging
		// is off.
		if (log.isDebugEnabled()) {
			log.debug("查询钉钉审批号入参,内容:{}", JSON.toJSONString(dto));
		}
		ApiResponse<OaProcessInstanceVO> apiResponse = workFlowApi.getOaProcessInstanceRecord(new ApiRequest(dto));
		if (log.isDebugEnabled()) {
			log.debug("查询钉钉审批号出参:{}", JSON.toJSONString(apiResponse));
		}
		// The assert runs after the output is logged, so a failed response is still recorded in
		// the debug log before the exception is thrown.
		Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
		return apiResponse;
	}

	/**
	 * 发送消息到NC
	 *
	 * @param mqMessageInfo 消息内容
	 */
	public void sendMq(MQMessageInfo mqMessageInfo) {
		if (log.isInfoEnabled()) {
			log.info("自动确认退款失败.sendMq:param={}", JSONObject.toJSON(mqMessageInfo));
		}
		try {
			// 发送消息
			String sendMessage = mqProducerHelper.sendMessage((JSONObject) JSONObject.toJSON(mqMessageInfo), fcConfig.getCommonTopic(), fcConfig.getNcMessageRecordTag());
			log.info("消息通知发送：{}", sendMessage);
		} catch (SendMqException e) {
			e.printStackTrace();
			log.error("发送消息出错:{}", AssertUtils.getExceptionMsg(e));
		}
	}

	/**
	 * 提交OA审核
	 */
	public ApiResponse<String> createNewWorkFlow(String billNo, String formJson, String userJson, String templateType) {
		// billNo is not put into the DTO; it only appears in the debug log to tie this request to
		// its bill.
		OaProcessDto processDto = new OaProcessDto();
		processDto.setFormJson(formJson);
		processDto.setTemplateType(templateType);
		// json数组{"userid":"0000000000000000","level":0,"way":"and"}
		processDto.setUserJson(userJson);
		if (log.isDebugEnabled()) {
			log.debug("提交OA审核入参,单号:{},内容:{}", billNo, JSON.toJSONString(processDto));
		}
		ApiResponse<String> apiResponse = workFlowApi.createOaProcess(new ApiRequest<>(processDto));
		if (log.isDebugEnabled()) {
			log.debug("提交OA审核出参:{}", JSON.toJSONString(apiResponse));
		}
		Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
		return apiResponse;
	}

	/**
	 * 撤销OA审核流程
	 */
	public ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId) {
		if (log.isDebugEnabled()) {
			log.debug("撤销OA审核流程入参,oaId:{},operatingUserId:{}", processInstanceId, operatingUserId);
		}
		// Unlike the other workflow calls, termination passes the instance id and operating user
		// id directly rather than wrapping a DTO in an ApiRequest.
		ApiResponse<String> response = workFlowApi.terminateWorkFlow(processInstanceId, operatingUserId);
		if (log.isDebugEnabled()) {
			log.debug("撤销OA审核流程出参,oaId:{},response:{}", processInstanceId, JSON.toJSONString(response));
		}
		Assert.isTrue(response.isSuccess(), response.getDesc());
		return response;
	}

	/**
	 * 查询OA审核订单审核记录
	 */
	public OaProcessInstanceInfo getOaProcessInstanceInfo(String processInstanceId) {
		if (log.isDebugEnabled()) {
			log.debug("获取审批内容,oaId:{}", processInstanceId);
		}
		BasicQueryDto basicQueryDto = new BasicQueryDto();
		basicQueryDto.setProcessInstanceId(processInstanceId);
		ApiRequest<BasicQueryDto> apiRequest = new ApiRequest<>();
		apiRequest.setJsonData(basicQueryDto);
		ApiResponse<OaProcessInstanceInfo> apiResponse = workFlowApi.getOaProcessInstanceInfo(apiRequest);
		if (log.isDebugEnabled()) {
			log.debug("获取审批内容,oaId:{},response:{}", processInstanceId, JSON.toJSONString(apiResponse));
		}
		Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
		return apiResponse.getContent();
	}


	/**
	 * Creates an approval process configuration from the form JSON and template code and returns
	 * the response content; unlike the other workflow calls, input and output are logged at info
	 * level.
	 */
	public String createOaProcessConfig(String formJson, String templateCode) {
		if(log.isInfoEnabled()) {
			log.info("调用Oa服务，创建审批流程 formJson=[{}], templateCode=[{}]", formJson, templateCode);
		}

		FormComponentParams formComponentParams = new FormComponentParams();
		formComponentParams.setFormJson(formJson);
		formComponentParams.setTemplateCode(templateCode);
		ApiRequest<FormComponentParams> oaProcessDtoApiRequest = new ApiRequest<>();
		oaProcessDtoApiRequest.setJsonData(formComponentParams);
		ApiResponse<String> apiResponse = workFlowApi.createOaProcessConfig(oaProcessDtoApiRequest);
		if(log.isInfoEnabled()) {
			log.info("创建审批流程,{}", JSON.toJSONString(apiResponse));
		}
		Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
		return apiResponse.getContent();
	}
}
