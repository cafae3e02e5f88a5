/*
 * Actual-receipt registration endpoints: querying registrations, saving them alone or together
 * with account flows, refunds, deletion and cancellation. Most calls unwrap the ApiRequest
 * payload, hand it to FcFrRegisterBiz and convert the returned list to FcFrRegisterVO with
 * BeanConvertUtil. A few business methods already return VOs and are wrapped directly.
 * Sales-return refund verification goes to HandlerBiz instead, after the loose JSON map is turned
 * into a typed handler DTO.
 */
package com.valsalin.fc.service.controller;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.FcFrRegisterApi;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.fr.DeleteFcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.handler.OcSalesReturnRefundHandlerDTO;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.handler.HandlerBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实收登记接口
 */
@RestController
@RequestMapping("/api/fc/fc_fr_register")
public class FcFrRegisterController implements FcFrRegisterApi {

    @Resource
    private FcFrRegisterBiz fcFrRegisterBiz;

    @Resource
    private HandlerBiz handlerBiz;

    @Override
    public ApiResponse<List<FcFrRegisterVO>> queryByPayNoList(ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTOList) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.queryByPayNoList(fcFrRegisterDTOList.getJsonData()), FcFrRegisterVO.class));
    }

    /**
     * Saves registrations and their account flows in one business call and returns the saved
     * records converted to VOs.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> saveFrRegistersAndAccountFtp(ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTOList) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.saveFrRegistersAndAccountFtp(fcFrRegisterDTOList.getJsonData()), FcFrRegisterVO.class));
    }

    @Override
    public ApiResponse<List<FcFrRegisterVO>> queryFrRegistersByCondition(ApiRequest<FcFrRegisterDTO> fcFrRegisterDTO) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.queryFrRegistersByCondition(fcFrRegisterDTO.getJsonData()), FcFrRegisterVO.class));
    }

    @Override
    public ApiResponse<List<FcFrRegisterVO>> autoSaveFrRegister(ApiRequest<List<FcFrRegisterDTO>> param) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.autoSaveFrRegister(param.getJsonData()), FcFrRegisterVO.class));
    }

    /**
     * Passes null as the second argument of insertFrRegister and replies success without data, so
     * callers get no saved records back from this endpoint.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> saveFrRegister(ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTO) {
        fcFrRegisterBiz.insertFrRegister(fcFrRegisterDTO.getJsonData(), null);
        return ApiResponse.success();
    }

    /**
     * Takes the list without an ApiRequest envelope, and the business method already returns VOs.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> saveSalesFrRegister(List<FcFrRegisterDTO> fcFrRegisterDTO) {
        return ApiResponse.success(fcFrRegisterBiz.saveSalesFrRegister(fcFrRegisterDTO));
    }

    /**
     * The payload arrives as a generic map. It is serialised with fastjson and parsed back into
     * OcSalesReturnRefundHandlerDTO, so only keys that match that DTO's properties are carried
     * over.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> returnRefundAutoVerification(ApiRequest<Map<String, Object>> fcFrRegisterDTO) {
        OcSalesReturnRefundHandlerDTO handlerDTO = JSON.parseObject(JSON.toJSONString(fcFrRegisterDTO.getJsonData()),
                OcSalesReturnRefundHandlerDTO.class);
        return ApiResponse.success(handlerBiz.ocSalesReturnConfirmHandler(handlerDTO));
    }

    /**
     * This query and queryFrRegisterList take the same DTO type but call different business
     * methods, and both receive VOs that need no conversion.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> queryFrRegisters(ApiRequest<FcFrRegisterDTO> param) {
        return ApiResponse.success(fcFrRegisterBiz.queryFcFrRegisters(param.getJsonData()));
    }

    @Override
    public ApiResponse<List<FcFrRegisterVO>> queryFrRegisterList(ApiRequest<FcFrRegisterDTO> p) {
        return ApiResponse.success(fcFrRegisterBiz.queryFrRegisterList(p.getJsonData()));
    }

    /**
     * Refund results are converted to FcFrRegisterVO like the save results.
     */
    @Override
    public ApiResponse<List<FcFrRegisterVO>> refundOrderFrRegister(ApiRequest<List<FcFrRegisterDTO>> param) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcFrRegisterBiz.refundOrderFrRegister(param.getJsonData()), FcFrRegisterVO.class));
    }

    /**
     * Replies success once the deletion returns; callers see a failure only as an exception.
     */
    @Override
    public ApiResponse<Void> deleteFcFrRegister(ApiRequest<DeleteFcFrRegisterDTO> deleteFcFrRegisterDTO) {
        fcFrRegisterBiz.deleteFcFrRegister(deleteFcFrRegisterDTO.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> cancelConfirmationRefund(ApiRequest<FcFrRegisterDTO> request) {
        fcFrRegisterBiz.cancelConfirmationRefund(request.getJsonData());
        return ApiResponse.success();
    }
}
