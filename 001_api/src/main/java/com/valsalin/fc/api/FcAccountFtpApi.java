package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client for the prepayment (ftp) endpoints of the valsalin-fc service. Every method path
 * below is relative to /api/fc/fc_account_ftp, so moving the controller on the server means
 * changing this path, not each mapping.
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_account_ftp")
public interface FcAccountFtpApi {

    /**
     * 入库流程，创建预收款
     */
    @PostMapping("/v1/create_ftp")
    ApiResponse<Void> createFtp(@RequestBody ApiRequest<List<FcAccountFtpDTO>> dtoList);

    /**
     * 入库流程，创建预收款，关联批量金额
     */
    @PostMapping("/v2/create_ftp")
    ApiResponse<Map<String, String>> createFtpV2(@RequestBody ApiRequest<List<FcAccountFtpDTO>> dtoList);

    /**
     * 批量创建预收款流水
     */
    @PostMapping("/v1/batch_create_ftp")
    ApiResponse<Void> batchCreateFtp(@RequestBody ApiRequest<List<FcAccountFtpDTO>> dtoList);

    /**
     * 下单流程，优先使用预收款分摊
     */
    @PostMapping("/v1/query_by_register")
    ApiResponse<List<FcAccountAmountVO>> queryAccountFtp(@RequestBody ApiRequest<FcAccountFtpQueryDTO> request);


}
