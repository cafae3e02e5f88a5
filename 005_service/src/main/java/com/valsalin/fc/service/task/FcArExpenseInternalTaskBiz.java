/*
 * Scheduled job that turns receivable expense rows into internal trade documents and records each
 * row's outcome. The expense service supplies the rows and FcArExpenseInternalBiz creates the
 * internal document. updateInternalStatus then writes status 3 on success or 4 on failure;
 * failures also raise the row's failed count and set its lastExecTime from the LadderTask delay
 * ladder.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FcArExpenseInternalTaskBiz extends LadderTask {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseInternalTaskBiz.class);

    @Resource
    FcArExpenseInternalBiz fcArExpenseInternalBiz;
    @Resource
    FcArExpenseService fcArExpenseService;
    @Resource
    FcArExpenseInternalService fcArExpenseInternalService;

    @XxlJob(value = "autoCreateExpenseInternal")
    public void autoCreateExpenseInternal() {
        // 应收费用中间表（查询生成内部交易单）
        List<FcArExpense> list = fcArExpenseService.selectListToInternal();
        for (FcArExpense item : list) {
            log.info("autoCreateExpenseInternal.item={}", JSONObject.toJSONString(item));
            // Each row has its own try block, so an exception on one row marks only that row as
            // failed and the loop moves on.
            try {
                // 保存内部单
                ApiResponse<FcArExpenseInternal> response = fcArExpenseInternalBiz.saveByArExpense(item);
                if (!response.isSuccess()) {
                    // 4: 内部交易失败
                    updateInternalStatus(item, response.getDesc(), 4);
                    continue;
                }
                // 更新内部交易状态，3: 内部交易成功
                updateInternalStatus(item, null, 3);
            } catch (Exception ex) {
                updateInternalStatus(item, ex.getMessage(), 4);
            }
        }
    }

    /**
     * Builds a fresh entity holding the id and only the fields changed here, so the update targets
     * that single row.
     */
    public void updateInternalStatus(FcArExpense item, String remark, Integer internalStatus) {
        FcArExpense update = new FcArExpense();
        update.setId(item.getId());
        if (StringUtils.isNotEmpty(remark)) {
            // The remark is appended with a leading space and skipped if it is already contained:
            // null plus "timeout" gives " timeout", and a second "timeout" leaves it unchanged.
            // The result is cut to 200 characters.
            String internalRemark = item.getInternalRemark() == null ? "" : item.getInternalRemark();
            if (!internalRemark.contains(remark)) {
                internalRemark = internalRemark + " " + remark;
            }
            update.setInternalRemark(internalRemark.length() > 200 ? internalRemark.substring(0, 200) : internalRemark);
        }
        if (4 == internalStatus.intValue()) {
            // A null failed count counts as 0. With 2 prior failures the count becomes 3, and
            // lastExecTime is now plus level 3 of the default ladder, 2 minutes.
            int failCount = item.getFailedCount() == null ? 0 : item.getFailedCount();
            update.setFailedCount(++failCount);
            update.setLastExecTime(getTaskNextFireTime(failCount));
        } else {
            update.setFailedCount(0);
        }
        update.setInternalStatus(internalStatus);
        fcArExpenseService.updateById(update);
    }

    /**
     * Left empty, so levelString and maxDelayLevel keep their unset values and the delay ladder
     * falls back to the 15-step default.
     */
    @Override
    public void initTaskConfig() {
    }
}
