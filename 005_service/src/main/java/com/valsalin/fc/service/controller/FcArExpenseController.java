/*
 * Receivable expense endpoints, spread over three business beans. FcArExpenseBiz handles most
 * saves, updates and queries, FcArExpenseUpdateBiz handles updateArExpenseByNoSource, and
 * FcArExpenseForOmsBiz handles the OMS and company updates. When a business method returns
 * nothing, the endpoint replies ApiResponse.success() once that method returns, so callers see a
 * failure only as a thrown exception. Some methods unwrap an ApiRequest envelope, and others take
 * the DTO or list directly, as the API interface declares.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcArExpenseApi;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.LastFcArExpenseVO;
import com.valsalin.fc.api.model.vo.ar.SaveFcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseByNoSourceDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseForOmsDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseActualSingleDTO;
import com.valsalin.fc.model.dto.ar.UpdateFcArExpenseSalesmanDTO;
import com.valsalin.fc.service.business.ar.FcArExpenseBiz;
import com.valsalin.fc.service.business.ar.FcArExpenseForOmsBiz;
import com.valsalin.fc.service.business.ar.FcArExpenseUpdateBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 应收费用接口
 */
@RestController
@RequestMapping("/api/fc/fc_ar_expense")
public class FcArExpenseController implements FcArExpenseApi {

    @Resource
    private FcArExpenseBiz fcArExpenseBiz;

    @Resource
    private FcArExpenseUpdateBiz fcArExpenseUpdateBiz;

    @Resource
    private FcArExpenseForOmsBiz fcArExpenseForOmsBiz;

    @Override
    public ApiResponse<Void> updateFcArExpenseSalesman(ApiRequest<UpdateFcArExpenseSalesmanDTO> dto) {
        fcArExpenseBiz.updateFcArExpenseSalesman(dto.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateFcArExpenseActualSingle(ApiRequest<UpdateFcArExpenseActualSingleDTO> dto) {
        fcArExpenseBiz.updateFcArExpenseActualSingle(dto.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateArExpenseSalesman(ApiRequest<List<FcArExpenseDTO>> list) {
        fcArExpenseBiz.updateArExpenseSalesman(list.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateArExpenseBySourceBillNo(ApiRequest<FcArExpenseDTO> apiRequest) {
        fcArExpenseBiz.updateArExpenseBySourceBillNo(apiRequest.getJsonData());
        return ApiResponse.success();
    }

    /**
     * Wraps the buyer sum computed by the business layer in a success response.
     */
    @Override
    public ApiResponse<BigDecimal> selectBuyerSum(QueryFcArDTO qDTO) {
        return ApiResponse.success(fcArExpenseBiz.selectBuyerSum(qDTO));
    }

    /**
     * Only the order info id is read from the query DTO; its other filter fields are ignored.
     */
    @Override
    public ApiResponse<Boolean> selectIsInvoiced(QueryFcArDTO qDTO) {
        return ApiResponse.success(fcArExpenseBiz.selectIsInvoiced(qDTO.getOrderInfoId()));
    }

    /**
     * Calls the same business method as saveArSalesExpenseNew but discards the list of saved
     * expenses it returns.
     */
    @Override
    public ApiResponse<Void> saveArSalesExpense(List<FcArExpenseDTO> dtoList) {
        fcArExpenseBiz.saveArSalesExpense(dtoList);
        return ApiResponse.success();
    }

    /**
     * Returns the saved-expense results that saveArSalesExpense drops.
     */
    @Override
    public ApiResponse<List<SaveFcArExpenseVO>> saveArSalesExpenseNew(List<FcArExpenseDTO> dtoList) {
        return ApiResponse.success(fcArExpenseBiz.saveArSalesExpense(dtoList));
    }

    /**
     * The OMS variant of the sales expense save goes to a separate business method.
     */
    @Override
    public ApiResponse<Void> saveArSalesExpenseForOms(List<FcArExpenseDTO> dtoList) {
        fcArExpenseBiz.saveArSalesExpenseForOms(dtoList);
        return ApiResponse.success();
    }

    /**
     * Sales return expenses are saved through their own business method.
     */
    @Override
    public ApiResponse<Void> saveArSalesReturnExpense(List<FcArExpenseDTO> dtoList) {
        fcArExpenseBiz.saveArSalesReturnExpense(dtoList);
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> verificationOrderArSalesExpense(QueryFcArDTO qDTO) {
        fcArExpenseBiz.verificationOrderArSalesExpense(qDTO);
        return ApiResponse.success();
    }

    /**
     * The business layer already returns FcArExpenseVO here, so no bean conversion is needed,
     * unlike selectArExpenseList.
     */
    @Override
    public ApiResponse<List<FcArExpenseVO>> queryArExpense(ApiRequest<FcArExpenseDTO> arQueryDTO) {
        return ApiResponse.success(fcArExpenseBiz.queryArExpense(arQueryDTO.getJsonData()));
    }

    @Override
    public ApiResponse<Void> refundOrderArExpense(ApiRequest<List<FcArExpenseDTO>> arQueryDTO) {
        fcArExpenseBiz.refundOrderArExpense(arQueryDTO.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> deleteArExpense(FcArExpenseDTO fcArExpenseDTO) {
        fcArExpenseBiz.deleteArExpense(fcArExpenseDTO);
        return ApiResponse.success();
    }

    /**
     * Despite the endpoint name, this calls the batch update and passes the whole list.
     */
    @Override
    public ApiResponse<Void> updateArExpense(ApiRequest<List<FcArExpenseDTO>> arQueryDTO) {
        fcArExpenseBiz.updateBatchArExpense(arQueryDTO.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateBatchArExpenseRefundType(ApiRequest<List<FcArExpenseDTO>> arQueryDTO) {
        fcArExpenseBiz.updateBatchRefundType(arQueryDTO.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateBatchArExpenseCheckStatus(ApiRequest<List<FcArExpenseDTO>> arQueryDTO) {
        fcArExpenseBiz.updateBatchArExpenseCheckStatus(arQueryDTO.getJsonData());
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> updateBatchArExpenseInvoice(FcArExpenseDTO fcArExpenseDTO) {
        fcArExpenseBiz.updateBatchArExpenseInvoice(fcArExpenseDTO);
        return ApiResponse.success();
    }

    /**
     * The business result is converted into FcArExpenseVO by BeanConvertUtil before it is wrapped.
     */
    @Override
    public ApiResponse<List<FcArExpenseVO>> selectArExpenseList(ApiRequest<ArExpenseQueryDTO> arQueryDTO) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcArExpenseBiz.selectArExpenseList(arQueryDTO.getJsonData()), FcArExpenseVO.class));
    }

    /**
     * FcArExpenseUpdateBiz builds the response itself, and it is returned unchanged rather than
     * replaced by a plain success.
     */
    @Override
    public ApiResponse<Void> updateArExpenseByNoSource(ApiRequest<List<FcArExpenseByNoSourceDTO>> apiRequest) {
        return fcArExpenseUpdateBiz.updateArExpenseByNoSource(apiRequest.getJsonData());
    }

    /**
     * Takes a list of queries rather than one; the PC variant below uses the same input through a
     * separate business method.
     */
    @Override
    public ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseList(ApiRequest<List<ArExpenseQueryDTO>> arQueryDTOList) {
        return ApiResponse.success(fcArExpenseBiz.selectLastExpenseList(arQueryDTOList.getJsonData()));
    }

    @Override
    public ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseListForPc(ApiRequest<List<ArExpenseQueryDTO>> arQueryDTOList) {
        return ApiResponse.success(fcArExpenseBiz.selectLastExpenseListForPc(arQueryDTOList.getJsonData()));
    }

    @Override
    public ApiResponse<List<FcArExpenseVO>> selectLastBrandExpenseList(ApiRequest<ArExpenseQueryDTO> arQueryDTOList) {
        return ApiResponse.success(fcArExpenseBiz.selectLastBrandExpenseList(arQueryDTOList.getJsonData()));
    }

    @Override
    public ApiResponse<List<FcArExpenseVO>> selectSkuExpenseList(ApiRequest<ArExpenseQueryDTO> arQueryDTOList) {
        return ApiResponse.success(fcArExpenseBiz.selectSkuExpenseList(arQueryDTOList.getJsonData()));
    }

    @Override
    public ApiResponse<List<FcArExpenseVO>> selectSkuSalesVolumeList(ApiRequest<ArExpenseQueryDTO> arQueryDTOList) {
        return ApiResponse.success(fcArExpenseBiz.selectSkuSalesVolumeList(arQueryDTOList.getJsonData()));
    }

    /**
     * FcArExpenseForOmsBiz builds the responses for both this update and the company update, and
     * they pass through unchanged; the company variant carries a batch result VO.
     */
    @Override
    public ApiResponse<Void> updateExpenseForOms(ApiRequest<List<FcArExpenseForOmsDTO>> apiRequest) {
        return fcArExpenseForOmsBiz.updateExpenseForOms(apiRequest.getJsonData());
    }

    @Override
    public ApiResponse<FcBasicsBatchVO> updateExpenseForCompany(ApiRequest<List<FcArExpenseDTO>> apiRequest) {
        return fcArExpenseForOmsBiz.updateExpenseForCompany(apiRequest.getJsonData());
    }
}
