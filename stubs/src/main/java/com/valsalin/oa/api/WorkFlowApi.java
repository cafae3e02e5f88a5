// Stand-in for the OA service's workflow API client.
package com.valsalin.oa.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

public interface WorkFlowApi {

    ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request);

    ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request);

    ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<BasicQueryDto> request);

    ApiResponse<OaProcessInstanceInfo> getOaProcessInstanceInfo(ApiRequest<BasicQueryDto> request);

    ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId);
}
