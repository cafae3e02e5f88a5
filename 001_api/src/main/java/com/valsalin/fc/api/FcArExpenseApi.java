/*
 * Declares a Spring Cloud OpenFeign client for the receivable-expense endpoints of the valsalin-fc
 * service, where every mapping is a POST resolved under /api/fc/fc_ar_expense. The methods split
 * into writes (create, refund, delete and batch updates of receivable records) and reads (buyer
 * sums, invoiced checks, record lists and per-brand, per-SKU and last-payment statistics). Feign
 * sends each method's single parameter as the whole JSON body, so the wrapper matters. Most
 * methods send an ApiRequest envelope, while the save, verification, buyer-sum, invoiced, delete
 * and batch-invoice calls send a bare DTO or list. Write calls mostly return ApiResponse<Void>, so
 * success is carried only by the response envelope. The v2 save returns a List<SaveFcArExpenseVO>
 * where the v1 save returns nothing.
 */
package com.valsalin.fc.api;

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
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 应收费用单 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_ar_expense")
public interface FcArExpenseApi {

    /**
     * 根据订单号等信息更新业务员
     *
     * @param dto
     * @return
     */
    @PostMapping("/v1/update_fc_ar_expense_salesman")
    ApiResponse<Void> updateFcArExpenseSalesman(@Valid @RequestBody ApiRequest<UpdateFcArExpenseSalesmanDTO> dto);


    /**
     * 根据订单号等信息更新实际收款金额
     *
     * @param dto
     * @return
     */
    @PostMapping("/v1/update_fc_ar_expense_actual_single")
    ApiResponse<Void> updateFcArExpenseActualSingle(@Valid @RequestBody ApiRequest<UpdateFcArExpenseActualSingleDTO> dto);

    /**
     * 更新应收收款记录的业务员信息
     *
     * @param list
     */
    @PostMapping("/v1/update_expense_salesman")
    ApiResponse<Void> updateArExpenseSalesman(@RequestBody ApiRequest<List<FcArExpenseDTO>> list);

    /**
     * 更新应收收款记录的订单号
     *
     * @param apiRequest
     */
    @PostMapping("/v1/update_expense_by_source_bill_no")
    ApiResponse<Void> updateArExpenseBySourceBillNo(@RequestBody ApiRequest<FcArExpenseDTO> apiRequest);

    /**
     * 查询买家支付金额
     *
     * @param qDTO
     */
    @PostMapping("/v1/select_buyer_sum")
    ApiResponse<BigDecimal> selectBuyerSum(@RequestBody QueryFcArDTO qDTO);

    /**
     * 查询订单是否已开票
     *
     * @param qDTO
     */
    @PostMapping("/v1/select_is_invoiced")
    ApiResponse<Boolean> selectIsInvoiced(@RequestBody QueryFcArDTO qDTO);

    /**
     * 新增应收费用单（入库时调用）
     */
    @PostMapping("/v1/save_ar_sales_expense")
    ApiResponse<Void> saveArSalesExpense(@RequestBody List<FcArExpenseDTO> dtoList);

    /**
     * 下单准备时候创建应收
     */
    @PostMapping("/v2/save_ar_sales_expense")
    ApiResponse<List<SaveFcArExpenseVO>> saveArSalesExpenseNew(@RequestBody List<FcArExpenseDTO> dtoList);

    /**
     * OMS根据SO单重新创建应收
     *
     * @param dtoList
     * @return
     */
    @PostMapping("/v1/save_ar_sales_expense_for_oms")
    ApiResponse<Void> saveArSalesExpenseForOms(@RequestBody List<FcArExpenseDTO> dtoList);

    /**
     * 入库-创建销售退货收款单
     */
    @PostMapping("/v1/save_ar_sales_return_expense")
    ApiResponse<Void> saveArSalesReturnExpense(@RequestBody List<FcArExpenseDTO> dtoList);

    /**
     * 订单自动生效-校销售预付款
     */
    @PostMapping("/v1/verification_order_ar_sales_expense")
    ApiResponse<Void> verificationOrderArSalesExpense(@RequestBody QueryFcArDTO qDTO);

    /**
     * 应收重新关联实际收款金额
     *
     * @param arQueryDTO
     * @return
     */
    @PostMapping("/v1/query_ar_expense")
    ApiResponse<List<FcArExpenseVO>> queryArExpense(@RequestBody ApiRequest<FcArExpenseDTO> arQueryDTO);

    /**
     * Sends a list of FcArExpenseDTO wrapped in ApiRequest to /v1/refund_order_ar_expense, even
     * though the parameter is named like a query object, so one call carries every receivable
     * record to be refunded. The ApiResponse<Void> result gives the caller no per-record outcome,
     * only the status held in the envelope. This matches the list-in-envelope shape used by
     * updateArExpense and the other batch update methods in this interface.
     */
    @PostMapping("/v1/refund_order_ar_expense")
    ApiResponse<Void> refundOrderArExpense(@RequestBody ApiRequest<List<FcArExpenseDTO>> arQueryDTO);

    /**
     * 更具阿里收款流水原单号删除收款流水
     *
     * @param fcArExpenseDTO
     * @return
     */
    @PostMapping("/v1/delete_ar_expense")
    ApiResponse<Void> deleteArExpense(@RequestBody FcArExpenseDTO fcArExpenseDTO);

    /**
     * 更新阿里收款流水退款状态
     *
     * @param arQueryDTO
     * @return
     */
    @PostMapping("/v1/update_ar_expense")
    ApiResponse<Void> updateArExpense(@RequestBody ApiRequest<List<FcArExpenseDTO>> arQueryDTO);

    /**
     * 批量更新应收款金额退款类型
     *
     * @param arQueryDTO
     * @return
     */
    @PostMapping("/v1/update_ar_expense_refund_type")
    ApiResponse<Void> updateBatchArExpenseRefundType(@RequestBody ApiRequest<List<FcArExpenseDTO>> arQueryDTO);

    /**
     * 批量对帐应收款
     *
     * @param arQueryDTO
     * @return
     */
    @PostMapping("/v1/update_ar_expense_check_status")
    ApiResponse<Void> updateBatchArExpenseCheckStatus(@RequestBody ApiRequest<List<FcArExpenseDTO>> arQueryDTO);

    /**
     * 批量更新开票状态
     *
     * @param fcArExpenseDTO
     * @return
     */
    @PostMapping("/v1/update_batch_ar_expense_invoice")
    ApiResponse<Void> updateBatchArExpenseInvoice(@RequestBody FcArExpenseDTO fcArExpenseDTO);

    /**
     * 应收款明细
     *
     * @param arQueryDTO
     * @return
     */
    @PostMapping("/v1/select_ar_expense_list")
    ApiResponse<List<FcArExpenseVO>> selectArExpenseList(@RequestBody ApiRequest<ArExpenseQueryDTO> arQueryDTO);

    /**
     * Posts a list of FcArExpenseByNoSourceDTO inside an ApiRequest to
     * /v1/update_ar_expense_by_no_source, and it is the only method here that uses this DTO type.
     * The whole list travels as one request body, so a caller batching many records gets a single
     * ApiResponse<Void> back with no per-item result.
     */
    @PostMapping("/v1/update_ar_expense_by_no_source")
    ApiResponse<Void> updateArExpenseByNoSource(@RequestBody ApiRequest<List<FcArExpenseByNoSourceDTO>> apiRequest);


    /**
     * 统计实际支付的金额
     *
     * @param arQueryDTOList
     * @return
     */
    @PostMapping("/v1/select_last_expense_list")
    ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseList(@RequestBody ApiRequest<List<ArExpenseQueryDTO>> arQueryDTOList);

    /**
     * 文件上传，统计实际支付的金额
     *
     * @param arQueryDTOList
     * @return
     */
    @PostMapping("/v1/select_last_expense_list_for_pc")
    ApiResponse<List<LastFcArExpenseVO>> selectLastExpenseListForPc(@RequestBody ApiRequest<List<ArExpenseQueryDTO>> arQueryDTOList);

    /**
     * 统计每个品牌的钱
     *
     * @param arQueryDTOList
     * @return
     */
    @PostMapping("/v1/select_last_brand_expense_list")
    ApiResponse<List<FcArExpenseVO>> selectLastBrandExpenseList(@RequestBody ApiRequest<ArExpenseQueryDTO> arQueryDTOList);

    /**
     * 统计每个sku的钱
     *
     * @param arQueryDTOList
     * @return
     */
    @PostMapping("/v1/select_sku_expense_list")
    ApiResponse<List<FcArExpenseVO>> selectSkuExpenseList(@RequestBody ApiRequest<ArExpenseQueryDTO> arQueryDTOList);

    /**
     * 统计每个sku的销量
     *
     * @param arQueryDTOList
     * @return
     */
    @PostMapping("/v1/select_sku_sales_volume_list")
    ApiResponse<List<FcArExpenseVO>> selectSkuSalesVolumeList(@RequestBody ApiRequest<ArExpenseQueryDTO> arQueryDTOList);

    /**
     * 订单同步到oms后更新，收款流水明细的业务员，订单号，销售公司，，，
     *
     * @param apiRequest
     */
    @PostMapping("/v1/update_expense_for_oms")
    ApiResponse<Void> updateExpenseForOms(@RequestBody ApiRequest<List<FcArExpenseForOmsDTO>> apiRequest);

    /**
     * 客户端更新业务员
     *
     * @param apiRequest
     */
    @PostMapping("/v1/update_expense_for_company")
    ApiResponse<FcBasicsBatchVO> updateExpenseForCompany(@RequestBody ApiRequest<List<FcArExpenseDTO>> apiRequest);

}
