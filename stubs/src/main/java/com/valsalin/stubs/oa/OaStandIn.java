// Stand-in for the OA service: starts, records and terminates approval process instances in memory.
package com.valsalin.stubs.oa;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dingtalk.api.response.OapiProcessinstanceGetResponse.FormComponentValueVo;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.dingtalk.model.OaProcessInstanceInfo;
import com.valsalin.oa.api.WorkFlowApi;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.BasicQueryDto;
import com.valsalin.oa.model.dto.workflow.OaProcessDto;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;
import com.valsalin.oa.model.dto.workflow.formComponent.FormComponentParams;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class OaStandIn implements WorkFlowApi {

    public static final String RUNNING = "RUNNING";

    @Value("${valsalin.stubs.oa.data:classpath:stubdata/oa.json}")
    private Resource data;

    private final Map<String, Instance> instances = new ConcurrentHashMap<>();

    @Data
    public static class Instance {
        private String processInstanceId;
        private String templateCode;
        private String status;
        private List<FormComponentValueVo> formComponentValues = new ArrayList<>();
        private List<OaProcessInstanceRecordVO> operateRecords = new ArrayList<>();
    }

    @PostConstruct
    public void load() throws IOException {
        if (data.exists()) {
            JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8)).getJSONArray("instances")
                    .toJavaList(Instance.class).forEach(i -> instances.put(i.getProcessInstanceId(), i));
        }
    }

    private ApiResponse<String> start(String formJson, String templateCode, String userId) {
        if (StrUtil.hasBlank(formJson, templateCode)) {
            return ApiResponse.failed("表单内容和审批模板不能为空");
        }
        Instance instance = new Instance();
        instance.setProcessInstanceId(UUID.randomUUID().toString());
        instance.setTemplateCode(templateCode);
        instance.setStatus(RUNNING);
        JSONObject form = JSON.parseObject(formJson);
        form.forEach((name, value) -> {
            FormComponentValueVo component = new FormComponentValueVo();
            component.setName(name);
            component.setValue(value instanceof String ? (String) value : JSON.toJSONString(value));
            instance.getFormComponentValues().add(component);
        });
        instance.getOperateRecords().add(record(userId, "发起", null));
        instances.put(instance.getProcessInstanceId(), instance);
        return ApiResponse.success(instance.getProcessInstanceId());
    }

    private OaProcessInstanceRecordVO record(String userId, String result, String remark) {
        OaProcessInstanceRecordVO record = new OaProcessInstanceRecordVO();
        record.setUserId(userId);
        record.setOperationResult(result);
        record.setRemark(remark);
        record.setOperateTimeStr(DateUtil.formatDateTime(new Date()));
        return record;
    }

    @Override
    public ApiResponse<String> createOaProcess(ApiRequest<OaProcessDto> request) {
        OaProcessDto dto = request.getJsonData();
        // userJson: [{"userid":"...","level":0,"way":"and"}]，第一个为发起人
        JSONArray users = StrUtil.isBlank(dto.getUserJson()) ? new JSONArray() : JSON.parseArray(dto.getUserJson());
        return start(dto.getFormJson(), dto.getTemplateType(), users.isEmpty() ? null : users.getJSONObject(0).getString("userid"));
    }

    @Override
    public ApiResponse<String> createOaProcessConfig(ApiRequest<FormComponentParams> request) {
        FormComponentParams params = request.getJsonData();
        return start(params.getFormJson(), params.getTemplateCode(), null);
    }

    @Override
    public ApiResponse<OaProcessInstanceVO> getOaProcessInstanceRecord(ApiRequest<BasicQueryDto> request) {
        Instance instance = instances.get(StrUtil.nullToEmpty(request.getJsonData().getProcessInstanceId()));
        if (instance == null) {
            return ApiResponse.failed("审批实例不存在");
        }
        OaProcessInstanceVO vo = new OaProcessInstanceVO();
        vo.setOperateRecords(new ArrayList<>(instance.getOperateRecords()));
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<OaProcessInstanceInfo> getOaProcessInstanceInfo(ApiRequest<BasicQueryDto> request) {
        Instance instance = instances.get(StrUtil.nullToEmpty(request.getJsonData().getProcessInstanceId()));
        if (instance == null) {
            return ApiResponse.failed("审批实例不存在");
        }
        OaProcessInstanceInfo info = new OaProcessInstanceInfo();
        info.setFormComponentValues(new ArrayList<>(instance.getFormComponentValues()));
        return ApiResponse.success(info);
    }

    @Override
    public ApiResponse<String> terminateWorkFlow(String processInstanceId, String operatingUserId) {
        Instance instance = instances.get(StrUtil.nullToEmpty(processInstanceId));
        if (instance == null || !RUNNING.equals(instance.getStatus())) {
            return ApiResponse.failed("审批实例不存在或已结束");
        }
        instance.setStatus(OaResultEnum.FLOW_RESULT_CANCEL.getCode());
        instance.getOperateRecords().add(record(operatingUserId, OaResultEnum.FLOW_RESULT_CANCEL.getDesc(), null));
        return ApiResponse.success(processInstanceId);
    }
}
