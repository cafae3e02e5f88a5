// Stand-in for the tax-invoice service's invoicing API client.
package com.valsalin.tic.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.model.dto.nn.BillingNewDTO;
import com.valsalin.tic.model.dto.nn.ConfirmDTO;
import com.valsalin.tic.model.dto.nn.ConfirmInfoCancelDTO;
import com.valsalin.tic.model.dto.nn.DeliveryInvoiceDTO;
import com.valsalin.tic.model.dto.nn.FastInvoiceRedDTO;
import com.valsalin.tic.model.dto.nn.InvoiceCancellationDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedApplyDTO;
import com.valsalin.tic.model.dto.nn.InvoiceRedQueryDTO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceRedConfirmDTO;
import com.valsalin.tic.model.dto.nn.QueryInvoiceResultDTO;
import com.valsalin.tic.model.dto.nn.ReInvoiceDTO;
import com.valsalin.tic.model.dto.nn.RedConfirmDTO;
import com.valsalin.tic.model.dto.nn.RefreshInvoiceRedConfirmDTO;
import com.valsalin.tic.model.vo.InvoiceRedApplyResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;
import com.valsalin.tic.model.vo.nn.InvoiceResultVO;
import com.valsalin.tic.model.vo.nn.ResultVO;

import java.util.List;

public interface NuoNuoApi {

    ApiResponse<String> requestBillingNew(BillingNewDTO dto);

    ApiResponse<String> saasRequestBillingNew(BillingNewDTO dto);

    ApiResponse<List<ResultVO>> queryInvoiceResult(QueryInvoiceResultDTO dto);

    ApiResponse<List<InvoiceResultVO>> saasQueryInvoiceResult(QueryInvoiceResultDTO dto);

    ApiResponse<Void> reInvoice(ReInvoiceDTO dto);

    ApiResponse<Void> saasReInvoice(ReInvoiceDTO dto);

    ApiResponse<String> invoiceCancellation(InvoiceCancellationDTO dto);

    ApiResponse<Void> deliveryInvoice(DeliveryInvoiceDTO dto);

    ApiResponse<InvoiceRedApplyResultVO> invoiceRedApply(InvoiceRedApplyDTO dto);

    ApiResponse<InvoiceRedQueryVO> invoiceRedQuery(InvoiceRedQueryDTO dto);

    ApiResponse<String> saveInvoiceRedConfirm(RedConfirmDTO dto);

    ApiResponse<List<InvoiceRedConfirmResultVO>> queryInvoiceRedConfirm(QueryInvoiceRedConfirmDTO dto);

    ApiResponse<Void> confirm(ConfirmDTO dto);

    ApiResponse<Void> confirmInfoCancel(ConfirmInfoCancelDTO dto);

    ApiResponse<String> refreshInvoiceRedConfirm(RefreshInvoiceRedConfirmDTO dto);

    ApiResponse<String> fastInvoiceRed(FastInvoiceRedDTO dto);
}
