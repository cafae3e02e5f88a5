package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageInitBillDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 客户往来账单 接口（调用财务）
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_account_manage")
public interface FcAccountManageApi {

    /**
     * 【氛围】-【客户】单据初始化
     */
    @PostMapping("/v1/init")
    ApiResponse<Void> initAccountManage(@RequestBody ApiRequest<FcAccountManageInitBillDTO> initBillDTO);

    /**
     * 【氛围】-【客户】保存单据
     */
    @PostMapping("/v1/save_by_customer")
    ApiResponse<Void> saveByCustomer(@RequestBody ApiRequest<FcAccountManageBillSaveDTO> saveBillDTO);

    /**
     * 【氛围】-【公司】单据保存
     */
    @PostMapping("/v1/save_by_company")
    ApiResponse<Void> saveByCompany(@RequestBody ApiRequest<FcAccountManageBillSaveDTO> saveBillDTO);

    /**
     * 客户端-往来账单-查询账户明细
     */
    @PostMapping("/v1/query_account_detail")
    ApiResponse<List<FcAccountManageBillVO>> queryAccountDetail(@RequestBody ApiRequest<FcAccountDetailQueryDTO> apiRequest);

}
