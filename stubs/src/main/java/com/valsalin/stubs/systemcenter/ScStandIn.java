// Stand-in for the systemcenter service's client: dictionary values, async tasks and their details, accounts, file links and compensation results kept in memory.
package com.valsalin.stubs.systemcenter;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.filter;
import static com.valsalin.stubs.StubData.first;

import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.stubs.StubData;
import com.valsalin.systemcenter.web.sc.api.IDictApi;
import com.valsalin.systemcenter.web.sc.api.ITaskApi;
import com.valsalin.systemcenter.web.sc.api.IUserApi;
import com.valsalin.systemcenter.web.sc.api.OssFileApi;
import com.valsalin.systemcenter.web.sc.api.SysCompensationTaskApi;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;
import com.valsalin.systemcenter.web.sc.model.dto.SysCompensationTaskDTO;
import com.valsalin.systemcenter.web.sc.model.dto.dict.BusinessDictValueDTO;
import com.valsalin.systemcenter.web.sc.model.dto.dict.DictValueDTO;

import jakarta.annotation.PostConstruct;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriUtils;

@Component
public class ScStandIn implements IDictApi, ITaskApi, IUserApi, OssFileApi, SysCompensationTaskApi {

    @Value("${valsalin.stubs.systemcenter.data:classpath:stubdata/systemcenter.json}")
    private Resource data;

    /** 文件访问地址前缀：默认为本程序的文件存储 */
    @Value("${valsalin.stubs.systemcenter.file-url:${valsalin.framework.file.download-url-prefix:http://localhost:8080/framework/file/}}")
    private String fileUrl;

    /** 私有链接签名密钥及有效期（秒） */
    @Value("${valsalin.stubs.systemcenter.file-sign-key:valsalin-fc-stand-in}")
    private String fileSignKey;

    @Value("${valsalin.stubs.systemcenter.file-expire-seconds:3600}")
    private long fileExpireSeconds;

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private List<DictValueDTO> dictValues;
    private List<UserVO> users;
    private final Map<Long, TaskSaveDto> tasks = new ConcurrentHashMap<>();
    private final List<TaskDetailDTO> taskDetails = new CopyOnWriteArrayList<>();
    private final Map<Long, SysCompensationTaskDTO> compensationResults = new ConcurrentHashMap<>();
    private final Map<String, String> userCustomers = new ConcurrentHashMap<>();

    @PostConstruct
    public void load() {
        JSONObject json = StubData.read(data);
        dictValues = StubData.list(json, "dictValues", DictValueDTO.class);
        users = StubData.list(json, "users", UserVO.class);
        StubData.list(json, "tasks", TaskSaveDto.class).forEach(t -> tasks.put(t.getId(), t));
    }

    @Override
    public ApiResponse<List<DictValueDTO>> selectDictValue(DictValueDTO dto) {
        return ApiResponse.success(filter(dictValues, v -> eq(dto.getDictCode(), v.getDictCode()) && eq(dto.getValueCode(), v.getValueCode())));
    }

    @Override
    public synchronized ApiResponse<Void> batchSaveDictValue(ApiRequest<List<BusinessDictValueDTO>> apiRequest) {
        for (BusinessDictValueDTO dto : apiRequest.getJsonData()) {
            DictValueDTO value = dto.getId() == null ? null : first(dictValues, v -> v.getId().equals(dto.getId()));
            if (dto.getId() != null && value == null) {
                return ApiResponse.failed("字典值不存在：" + dto.getId());
            }
            if (value != null && Integer.valueOf(1).equals(dto.getIsDelete())) {
                dictValues.remove(value);
                continue;
            }
            if (value == null) {
                value = new DictValueDTO();
                value.setId(ids.incrementAndGet());
                value.setDictCode(dto.getDictCode());
                dictValues.add(value);
            }
            value.setValueCode(dto.getValueCode());
            value.setValueName(dto.getValueName());
            value.setExtend1(dto.getExtend1());
            if (dto.getIsDisable() != null) {
                value.setIsDisable(dto.getIsDisable());
            }
        }
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto) {
        if (dto.getSysTaskId() == null) {
            return ApiResponse.failed("任务id不能为空");
        }
        tasks.computeIfAbsent(dto.getSysTaskId(), id -> {
            TaskSaveDto task = new TaskSaveDto();
            task.setId(id);
            return task;
        });
        taskDetails.add(dto);
        return saved(ids.incrementAndGet());
    }

    @Override
    public ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto) {
        if (dto.getId() == null) {
            return ApiResponse.failed("任务id不能为空");
        }
        TaskSaveDto task = tasks.computeIfAbsent(dto.getId(), id -> dto);
        if (dto.getTotalRowCount() != null) {
            task.setTotalRowCount(dto.getTotalRowCount());
        }
        if (dto.getStatus() != null) {
            task.setStatus(dto.getStatus());
        }
        return saved(task.getId());
    }

    private static ApiResponse<SaveDynamicFormDataResponse> saved(Long id) {
        SaveDynamicFormDataResponse response = new SaveDynamicFormDataResponse();
        response.setId(id);
        return ApiResponse.success(response);
    }

    @Override
    public ApiResponse<Void> appendUserInfo(String customerIds, String customerCodes) {
        String[] idArray = customerIds == null ? new String[0] : customerIds.split(",");
        String[] codeArray = customerCodes == null ? new String[0] : customerCodes.split(",");
        if (idArray.length != codeArray.length) {
            return ApiResponse.failed("客户id与客户编码数量不一致");
        }
        for (int i = 0; i < idArray.length; i++) {
            userCustomers.put(idArray[i].trim(), codeArray[i].trim());
        }
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<UserVO> selectUserById(Long id) {
        return ApiResponse.success(first(users, u -> u.getId().equals(id)));
    }

    @Override
    public ApiResponse<List<OssUrlVO>> generatePreassignedUrl(ApiRequest<List<String>> apiRequest) {
        boolean isPrivate = "PRIVATE".equals(apiRequest.getOperateType());
        long expires = System.currentTimeMillis() / 1000 + fileExpireSeconds;
        return ApiResponse.success(apiRequest.getJsonData().stream().map(url -> {
            String path = url.replaceFirst("^ali-oss://", "").replaceFirst("^https?://[^/]*/", "").replaceFirst("^/", "");
            OssUrlVO vo = new OssUrlVO();
            vo.setUrl(url);
            vo.setIntactUrl(fileUrl + UriUtils.encodePath(path, StandardCharsets.UTF_8) + (isPrivate ? "?Expires=" + expires + "&Signature="
                    + SecureUtil.hmacSha256(fileSignKey).digestHex(path + expires) : ""));
            return vo;
        }).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<Void> saveExeResult(SysCompensationTaskDTO dto) {
        if (dto.getId() == null) {
            return ApiResponse.failed("补偿任务id不能为空");
        }
        compensationResults.put(dto.getId(), dto);
        return ApiResponse.success();
    }
}
