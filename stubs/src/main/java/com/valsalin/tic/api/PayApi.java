// Stand-in for the tax-invoice service's payment API client.
package com.valsalin.tic.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.model.dto.pay.QueryPayDTO;
import com.valsalin.tic.model.dto.pay.QueryRefundDTO;
import com.valsalin.tic.model.dto.pay.RefundDTO;
import com.valsalin.tic.model.vo.QueryRefundResultVO;
import com.valsalin.tic.model.vo.RefundResultVO;

public interface PayApi {

    ApiResponse<RefundResultVO> refundOrder(RefundDTO dto);

    ApiResponse<QueryRefundResultVO> queryRefund(QueryRefundDTO dto);

    ApiResponse<String> queryOrder(QueryPayDTO dto);
}
