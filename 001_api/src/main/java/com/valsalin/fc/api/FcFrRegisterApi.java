package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.fr.DeleteFcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 收款登记流水 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_fr_register")
public interface FcFrRegisterApi {

    /**
     * 根据支付单号列表查询收款登记流水
     * @param fcFrRegisterDTOList 支付单号列表
     * @return 收款登记流水列表
     */
    @PostMapping("/v1/query_by_pay_no_list")
    ApiResponse<List<FcFrRegisterVO>> queryByPayNoList(@RequestBody ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTOList);

    /**
     * 免息结算、入库流程，创建预收款以及冲销
     */
    @PostMapping("/v1/save_fr_registers_and_account_ftp")
    ApiResponse<List<FcFrRegisterVO>> saveFrRegistersAndAccountFtp(@RequestBody ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTOList);


    /**
     * 根据支付单支持收款登记流水的查询
     * 入参：
     *   campanyId 必填
     *   orderNo 必填
     *   businessNo 必填
     *   businessType 必填
     *   payNos 列表（存在才进行判断）
     *
     * 产出：
     *   符合条件的列表
     */
    @PostMapping("/v1/query_fr_registers_by_condition")
    ApiResponse<List<FcFrRegisterVO>> queryFrRegistersByCondition(@RequestBody ApiRequest<FcFrRegisterDTO> fcFrRegisterDTO);

    /**
     * 销售渠道-无需二次确认自动生效
     *
     * @param param
     * @return {@link ApiResponse }<{@link List }<{@link FcFrRegisterVO }>>
     */
    @PostMapping("/v2/auto_save_fr_register")
    ApiResponse<List<FcFrRegisterVO>> autoSaveFrRegister(@Valid @RequestBody ApiRequest<List<FcFrRegisterDTO>> param);

    /**
     * 保存收款登记
     *
     * @param fcFrRegisterDTO
     * @return List<FcFrRegisterVO>
     */
    @PostMapping("/v1/save_fr_register")
    ApiResponse<List<FcFrRegisterVO>> saveFrRegister(@Valid @RequestBody ApiRequest<List<FcFrRegisterDTO>> fcFrRegisterDTO);

    /**
     * 保存销售收款登记(入库分销) 不存在更新，直接新增
     * 1.根据登记流水进行check后不存在则更新
     * 2.直接批量进行新增
     *
     * @param fcFrRegisterDTO
     * @return
     */
    @PostMapping("/v1/save_sales_fr_register")
    ApiResponse<List<FcFrRegisterVO>> saveSalesFrRegister(@Valid @RequestBody List<FcFrRegisterDTO> fcFrRegisterDTO);

    /**
     * 发货退款订单收款登记自动清零
     *
     * @param fcFrRegisterDTO
     * @return List<FcFrRegisterVO>
     */
    @PostMapping("/v1/return_refund_auto_verification")
    ApiResponse<List<FcFrRegisterVO>> returnRefundAutoVerification(@Valid @RequestBody ApiRequest<Map<String, Object>> fcFrRegisterDTO);

    /**
     * 查询剩余款单
     *
     * @param param
     * @return {@link ApiResponse }<{@link List }<{@link FcFrRegisterVO }>>
     */
    @PostMapping("/v1/query_fr_registers")
    ApiResponse<List<FcFrRegisterVO>> queryFrRegisters(@RequestBody ApiRequest<FcFrRegisterDTO> param);

    /**
     * 批量查询
     *
     * @param p
     * @return {@link ApiResponse }<{@link List }<{@link FcFrRegisterVO }>>
     */
    @PostMapping("/v1/query_fr_register_list")
    ApiResponse<List<FcFrRegisterVO>> queryFrRegisterList(@RequestBody ApiRequest<FcFrRegisterDTO> p);

    /**
     * 取消确认退款
     *
     * @param param
     * @return {@link ApiResponse }<{@link List }<{@link FcFrRegisterVO }>>
     */
    @PostMapping("/v1/refund_order_fr_register")
    ApiResponse<List<FcFrRegisterVO>> refundOrderFrRegister(@RequestBody ApiRequest<List<FcFrRegisterDTO>> param);

    /**
     * 删除收款登记流水信息
     *
     * @param deleteFcFrRegisterDTO
     */
    @PostMapping("/v1/delete_fc_fr_register")
    ApiResponse<Void> deleteFcFrRegister(@RequestBody ApiRequest<DeleteFcFrRegisterDTO> deleteFcFrRegisterDTO);

    @PostMapping("/v1/cancel_confirmation_refund")
    ApiResponse<Void> cancelConfirmationRefund(@RequestBody ApiRequest<FcFrRegisterDTO> request);
}
