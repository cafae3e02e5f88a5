package com.valsalin.fc.api;

import com.valsalin.fc.model.dto.ap.FcApExpenseBillSaveDTO;
import com.valsalin.framework.api.model.ApiResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 应付费用单 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_ap_expense")
public interface FcApExpenseApi {

    /**
     * 创建应付费用单
     */
    @PostMapping("/v1/save")
    ApiResponse<Void> saveApExpense(@RequestBody FcApExpenseBillSaveDTO billSaveDTO);

}
