/*
 * Lets the order center create received-payment and advance-payment registrations through
 * FcPackagingForOcApi. The JSON payload is unwrapped from the request and handed to
 * FcPackagingForOcBiz.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcPackagingForOcApi;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.account.FcPackagingForOcDTO;
import com.valsalin.fc.service.business.account.FcPackagingForOcBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订单中心实收与预收款接口
 */
@RestController
@RequestMapping("/api/fc/fc_packaging")
public class FcPackagingForOcController implements FcPackagingForOcApi {

    @Resource
    private FcPackagingForOcBiz fcPackagingForOcBiz;

    @Override
    public ApiResponse<List<FcFrRegisterVO>> createFrRegisterAndFtp(ApiRequest<FcPackagingForOcDTO> request) {
        // Unlike the other controllers here, the biz builds the ApiResponse itself, so success or
        // failure is decided there. Only getJsonData of the request is passed on.
        return fcPackagingForOcBiz.createFrRegisterAndFtp(request.getJsonData());
    }
}
