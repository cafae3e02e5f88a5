/*
 * Wraps remote system-center APIs for users, compensation results, async tasks and file links
 * behind plain Java methods, logging requests and responses at debug level. Each method builds or
 * passes a request and calls one injected client. The methods that check the response turn an
 * unsuccessful one into an IllegalArgumentException whose message is the response description. The
 * only shared state is the injected clients, so the methods need no call order.
 */
package com.valsalin.fc.service.adapter.sc;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.OssFileApi;
import com.valsalin.systemcenter.web.sc.api.SysCompensationTaskApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.SysCompensationTaskDTO;
import com.valsalin.systemcenter.web.sc.model.dto.task.TaskStatus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ScAdapter {

    private static final Logger log = LoggerFactory.getLogger(ScAdapter.class);

    /**
     * 系统服务
     */
    @Autowired
    private IUserApi userApi;

    /**
     * Client used only by saveExeResult.
     */
    @Autowired
    private SysCompensationTaskApi compensationTaskApi;
    /**
     * Client shared by saveTaskDetail and updateTask.
     */
    @Autowired
    private ITaskApi taskApi;

    /**
     * Client shared by both link-generation methods, which differ only in the operate type they
     * send.
     */
    @Autowired
    private OssFileApi ossFileApi;

    /**
     * 调用系统中心，增加用户下客户code
     */
    public void appendUserCustomerInfo(String customerIds, String customerCodes) {

        if (log.isDebugEnabled()) {
            log.debug("调用系统服务，增加客户code");
        }
        userApi.appendUserInfo(customerIds, customerCodes);
    }

    /**
     * 保存手动补偿结果及日志
     */
    public void saveExeResult(SysCompensationTaskDTO dto) {
        if (log.isDebugEnabled()) {
            log.debug("调用SC服务，手动补偿结果更新及保存日志参数为{}", dto);
        }
        ApiResponse<Void> apiResponse = compensationTaskApi.saveExeResult(dto);
        // The guard keeps the response from being serialized to JSON unless debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("手动补偿结果更新及保存日志返回,{}", JSON.toJSONString(apiResponse));
        }
        // Spring's Assert throws IllegalArgumentException with the remote description as its
        // message, so a failed save reaches the caller as an exception rather than a return value.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
    }

    /**
     * 保存异步任务明细
     */
    public void saveTaskDetail(TaskDetailDTO detailDTO) {
        if (log.isDebugEnabled()) {
            log.debug("异步任务明细保存入参:{}", JSON.toJSONString(detailDTO));
        }
        // Unlike saveExeResult, this response is only logged, not checked, so an unsuccessful save
        // raises nothing here.
        ApiResponse<SaveDynamicFormDataResponse> response = taskApi.saveTaskDetail(detailDTO);
        if (log.isDebugEnabled()) {
            log.debug("异步任务明细保存出参:{}", JSON.toJSONString(response));
        }
    }

    /**
     * 更新异步任务
     */
    public void updateTask(Long taskId, Long total) {
        TaskSaveDto saveDto = new TaskSaveDto();
        saveDto.setId(taskId);
        saveDto.setTotalRowCount(total);
        // Every call marks the task DOING and sends only the id, the total row count and that
        // status; the DTO's other fields stay unset.
        saveDto.setStatus(TaskStatus.DOING.name());
        if (log.isDebugEnabled()) {
            log.debug("更新异步任务入参:{}", JSON.toJSONString(saveDto));
        }
        ApiResponse<SaveDynamicFormDataResponse> response = taskApi.updateTask(saveDto);
        if (log.isDebugEnabled()) {
            log.debug("更新异步任务出参:{}", JSON.toJSONString(response));
        }
    }

    /**
     * 根据当前登录人的Id，查询账号信息
     */
    public UserVO selectUserById(Long id) {
        if (log.isDebugEnabled()) {
            log.debug("根据当前登录人查询账号信息入参:{}", id);
        }
        ApiResponse<UserVO> userVOApiResponse = userApi.selectUserById(id);
        if (log.isDebugEnabled()) {
            log.debug("根据当前登录人查询账号信息出参:{}", JSON.toJSONString(userVOApiResponse));
        }
        // The content is returned only after the success check passes.
        Assert.isTrue(userVOApiResponse.isSuccess(), userVOApiResponse.getDesc());
        return userVOApiResponse.getContent();
    }

    /**
     * 批量生成私有链接
     */
    public List<OssUrlVO> generatePrivatePreassignedUrl(List<String> urlList) {
        // A null or empty list returns a new empty list without calling the file service.
        if (CollUtil.isEmpty(urlList)) {
            return CollUtil.newArrayList();
        }
        ApiRequest<List<String>> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(urlList);
        // Sends the operate type PRIVATE; this is the only difference from generatePreassignedUrl,
        // which sends the same list with no operate type.
        apiRequest.setOperateType("PRIVATE");
        ApiResponse<List<OssUrlVO>> response = ossFileApi.generatePreassignedUrl(apiRequest);
        // Hutool's Assert also throws IllegalArgumentException carrying the response description
        // when the call fails.
        cn.hutool.core.lang.Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }

    /**
     * 批量生成链接
     */
    public List<OssUrlVO> generatePreassignedUrl(List<String> urlList) {
        if (CollUtil.isEmpty(urlList)) {
            return CollUtil.newArrayList();
        }
        ApiRequest<List<String>> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(urlList);
        // Leaves the operate type unset, so the file service applies whatever it does when none is
        // given.
        ApiResponse<List<OssUrlVO>> response = ossFileApi.generatePreassignedUrl(apiRequest);
        cn.hutool.core.lang.Assert.isTrue(response.isSuccess(), response.getDesc());
        return response.getContent();
    }
}
