// Stand-in for the tax-invoice service's expense-receipt API client.
package com.valsalin.tic.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.tic.model.dto.hly.invoice.DeleteInvoiceDTO;
import com.valsalin.tic.model.dto.hly.invoice.InvoicePoolDTO;
import com.valsalin.tic.model.dto.hly.invoice.QueryInvoiceDTO;
import com.valsalin.tic.model.vo.hly.ReceiptVO;

import java.util.List;

public interface HLYApi {

    ApiResponse<String> getInvoicePoolUrl(InvoicePoolDTO dto);

    ApiResponse<List<ReceiptVO>> selectInvoice(QueryInvoiceDTO dto);

    ApiResponse<Void> deleteInvoice(DeleteInvoiceDTO dto);
}
