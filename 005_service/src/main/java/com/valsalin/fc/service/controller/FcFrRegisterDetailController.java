/*
 * Serves actual-receipt write-off detail: querying the detail records of a source bill and
 * charging off a registration, both through FcFrRegisterBiz.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcFrRegisterDetailApi;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实收核销明细接口
 */
@RestController
@RequestMapping("/api/fc/fr_register_detail")
public class FcFrRegisterDetailController implements FcFrRegisterDetailApi {

    @Resource
    private FcFrRegisterBiz fcFrRegisterBiz;

    /**
     * Only sourceBillNo is taken from the payload, and the results are converted to
     * FcFrRegisterVO. A null payload throws NullPointerException here, before the business layer
     * is reached.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> queryFrRegisterDetail(ApiRequest<FcFrRegisterDTO> registerDTO) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.queryFrRegisterDetail(registerDTO.getJsonData().getSourceBillNo()), FcFrRegisterVO.class));
    }

    /**
     * Replies success once chargeOffFrRegister returns; callers see a failure only as an
     * exception.
     */
    @Override
    public ApiResponse<Void> chargeOffFrRegister(ApiRequest<FcFrRegisterDTO> registerDTO) {
        fcFrRegisterBiz.chargeOffFrRegister(registerDTO.getJsonData());
        return ApiResponse.success();
    }
}
