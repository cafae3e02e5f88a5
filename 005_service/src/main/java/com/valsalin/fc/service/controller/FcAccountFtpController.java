/*
 * Serves prepayment flow endpoints by unwrapping each ApiRequest envelope and passing its JSON
 * payload to FcAccountFtpBiz. The business layer builds the ApiResponse itself, so whatever
 * status, message or result map it produces is returned to the caller unchanged.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcAccountFtpApi;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预收款流水接口
 */
@RestController
@RequestMapping("/api/fc/fc_account_ftp")
public class FcAccountFtpController implements FcAccountFtpApi {

    @Resource
    private FcAccountFtpBiz fcAccountFtpBiz;

    /**
     * Both single-create endpoints take a list of flows. This one returns only a status, while
     * createFtpV2 returns the string map built by the business layer.
     */
    @Override
    public ApiResponse<Void> createFtp(ApiRequest<List<FcAccountFtpDTO>> dtoList) {
        return fcAccountFtpBiz.createAccountFtp(dtoList.getJsonData());
    }

    @Override
    public ApiResponse<Map<String, String>> createFtpV2(ApiRequest<List<FcAccountFtpDTO>> dtoList) {
        return fcAccountFtpBiz.createAccountFtpV2(dtoList.getJsonData());
    }

    /**
     * The same list type goes to a separate batch method of FcAccountFtpBiz, so any difference
     * from createFtp lives in that method.
     */
    @Override
    public ApiResponse<Void> batchCreateFtp(ApiRequest<List<FcAccountFtpDTO>> dtoList) {
        return fcAccountFtpBiz.batchCreateAccountFtp(dtoList.getJsonData());
    }

    /**
     * Returns account amounts for the filter carried in the request payload.
     */
    @Override
    public ApiResponse<List<FcAccountAmountVO>> queryAccountFtp(ApiRequest<FcAccountFtpQueryDTO> request) {
        return fcAccountFtpBiz.queryAccountFtp(request.getJsonData());
    }
}
