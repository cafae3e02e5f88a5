/*
 * Runs a subclass-supplied per-id operation over every id in a batch request and gathers the
 * failures into an FcBasicsBatchVO with total, error and success counts. Later ids are still
 * processed after a failure. When the request carries a task id, the task is first sized to the
 * number of ids through ScAdapter, and then one task detail is saved per id, success or failure,
 * in input order. Without a task id, no ScAdapter call is made.
 */
package com.valsalin.fc.service.business;

import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.service.adapter.sc.ScAdapter;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.systemcenter.web.sc.api.model.vo.task.TaskDetailDTO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 财务批量操作抽象类
 */
@Component
public abstract class FcBaseBatchHandler<T extends FcBasicsBatchDTO, U extends LoginUserInfo> {

    private final static Logger log = LoggerFactory.getLogger(FcBaseBatchHandler.class);
    @Resource
    private ScAdapter scAdapter;

    /**
     * 批量处理逻辑
     *
     * @param id          需要批量处理的Id
     * @param basicsBatch 批量处理入参
     * @return
     */
    public abstract ApiResponse<String> process(Long id, T basicsBatch, U loginUser);

    /**
     * 订单批量操作
     *
     * @param basicsBatch 批量处理入参
     * @return ApiResponse
     */
    public ApiResponse<Object> batchProcess(T basicsBatch, U loginUser) {
        // Duplicate ids are processed, recorded and counted once per occurrence.
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        // A null task id turns off all progress tracking; every ScAdapter call below is guarded by
        // this check.
        Long taskId = basicsBatch.getTaskId();
        if (taskId != null) {
            //初始化 进度
            scAdapter.updateTask(taskId, (long) basicsBatch.getIds().size());
        }
        for (Long id : basicsBatch.getIds()) {
            // On failure, the result's content is used as the bill number and its desc as the
            // reason, both in the error list and in the task detail.
            ApiResponse<String> result = process(id, basicsBatch, loginUser);
            if (!result.isSuccess()) {
                errorIds.add(id);
                FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
                errorMessage.setId(id);
                errorMessage.setBillNo(result.getContent());
                errorMessage.setMessage(result.getDesc());
                errorMessageList.add(errorMessage);
                if (taskId != null) {
                    //保存任务明细
                    saveTaskDetail(taskId, FcCommonEnum.YesOrNoEnum.NO.getValue(), id, result.getContent(), "订单批量操作失败！原因：" + result.getDesc());
                }
            } else {
                // Success details carry an empty bill number, because a successful result's
                // content is not read.
                if (taskId != null) {
                    //保存任务明细
                    saveTaskDetail(taskId, FcCommonEnum.YesOrNoEnum.YES.getValue(), id, "", "订单批量操作成功！");
                }
            }
        }
        //返回错误信息
        FcBasicsBatchVO mallBasicsBatchVO = new FcBasicsBatchVO(errorIds, errorMessageList);
        //设置总数据
        mallBasicsBatchVO.setTotal(basicsBatch.getIds().size());
        //设置错误数据
        mallBasicsBatchVO.setErrorTotal(errorIds.size());
        //设置处理成功数据
        mallBasicsBatchVO.setSuccessTotal(mallBasicsBatchVO.getTotal() - mallBasicsBatchVO.getErrorTotal());
        //校验是否都是失败
        mallBasicsBatchVO.checkIsBatch();
        // Success count is total minus errors, e.g. 5 ids with 2 failures gives 5, 2 and 3. The
        // response is built with ApiResponse.success whatever the per-id outcomes.
        return ApiResponse.success(mallBasicsBatchVO);
    }

    /**
     * 保存任务明细
     *
     * @param taskId
     * @param taskStatus
     * @param orderId
     * @param orderNo
     * @param message
     */
    private void saveTaskDetail(Long taskId, Integer taskStatus, Long orderId, String orderNo, String message) {
        TaskDetailDTO detailDTO = new TaskDetailDTO();
        detailDTO.setSysTaskId(taskId);
        // The id is stored as its decimal text, e.g. 1024 becomes "1024".
        detailDTO.setBillId("" + orderId);
        detailDTO.setBillNo(orderNo);
        detailDTO.setStatus(taskStatus);
        detailDTO.setMessage(message);
        scAdapter.saveTaskDetail(detailDTO);
    }
}
