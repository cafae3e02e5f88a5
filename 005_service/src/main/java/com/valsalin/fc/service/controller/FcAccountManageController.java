/*
 * Handles customer and company account endpoints: initialisation, saving account bills and
 * querying account detail. Each endpoint unwraps the ApiRequest payload, delegates to one of three
 * business beans and returns their ApiResponse as is. The two save endpoints share one business
 * method and differ only in the account source code they pass, which is how that method tells a
 * customer account from a company account.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcAccountManageApi;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.model.dto.account.FcAccountDetailQueryDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageInitBillDTO;
import com.valsalin.fc.model.enums.account.AccountSourceEnum;
import com.valsalin.fc.service.business.account.FcAccountDetailQueryBiz;
import com.valsalin.fc.service.business.account.FcAccountManageBiz;
import com.valsalin.fc.service.business.account.FcAccountManageInitBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户/公司账户接口
 */
@RestController
@RequestMapping("/api/fc/fc_account_manage")
public class FcAccountManageController implements FcAccountManageApi {

    @Resource
    private FcAccountManageInitBiz fcAccountManageInitBiz;

    @Resource
    private FcAccountManageBiz fcAccountManageBiz;

    @Resource
    private FcAccountDetailQueryBiz fcAccountDetailQueryBiz;

    /**
     * Initialisation uses its own business bean, separate from the save path.
     */
    @Override
    public ApiResponse<Void> initAccountManage(ApiRequest<FcAccountManageInitBillDTO> initBillDTO) {
        return fcAccountManageInitBiz.initAccountManage(initBillDTO.getJsonData());
    }

    /**
     * The source is fixed to CUSTOMER whatever the payload holds, so callers cannot choose the
     * account source through this endpoint. Both save endpoints pass false as the last autoSave
     * argument.
     */
    @Override
    public ApiResponse<Void> saveByCustomer(ApiRequest<FcAccountManageBillSaveDTO> saveBillDTO) {
        return fcAccountManageBiz.autoSave(saveBillDTO.getJsonData(), AccountSourceEnum.CUSTOMER.getCode(), false);
    }

    /**
     * Same call as saveByCustomer, with the source fixed to COMPANY.
     */
    @Override
    public ApiResponse<Void> saveByCompany(ApiRequest<FcAccountManageBillSaveDTO> saveBillDTO) {
        return fcAccountManageBiz.autoSave(saveBillDTO.getJsonData(), AccountSourceEnum.COMPANY.getCode(), false);
    }

    @Override
    public ApiResponse<List<FcAccountManageBillVO>> queryAccountDetail(ApiRequest<FcAccountDetailQueryDTO> apiRequest) {
        return fcAccountDetailQueryBiz.queryAccountDetail(apiRequest.getJsonData());
    }
}
