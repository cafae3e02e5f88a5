// Stand-in for the systemcenter service's client: async task API (ITaskApi).
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.dynamicform.model.response.SaveDynamicFormDataResponse;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskSaveDto;

public interface ITaskApi {

    ApiResponse<SaveDynamicFormDataResponse> saveTaskDetail(TaskDetailDTO dto);

    ApiResponse<SaveDynamicFormDataResponse> updateTask(TaskSaveDto dto);
}
