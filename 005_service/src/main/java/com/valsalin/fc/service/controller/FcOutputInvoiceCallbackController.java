/*
 * Receives two POSTed result notifications, one for invoicing results and one for red-letter
 * confirmation results, each as a JSON ResultDTO body. Whatever NnResult FcOutputInvoiceBiz
 * produces is returned as the reply body. Both endpoints share one biz bean and one DTO type and
 * differ only in the biz method they call.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.model.dto.invoice.output.NnResult;
import com.valsalin.fc.model.dto.invoice.output.ResultDTO;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceBiz;
import jakarta.annotation.Resource;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开票结果及红字确认单结果回调（地址见 billingInvoiceCallBackUrl、invoiceRedConfirmCallBackUrl）
 */
@RestController
@RequestMapping("/fc/invoice")
public class FcOutputInvoiceCallbackController {

    @Resource
    private FcOutputInvoiceBiz fcOutputInvoiceBiz;

    /**
     * The full path sits under /fc/invoice, outside the /api/fc prefix the other controllers use,
     * so any gateway or security rule for /api paths does not cover it.
     */
    @PostMapping("/billing_callback")
    public NnResult billingCallBack(@RequestBody ResultDTO resultDTO) {
        return fcOutputInvoiceBiz.callBack(resultDTO);
    }

    /**
     * Takes the same ResultDTO shape as the billing callback but routes it to redConfirmCallBack,
     * so moving it requires no change to the body type.
     */
    @PostMapping("/red_confirm_callback")
    public NnResult redConfirmCallBack(@RequestBody ResultDTO resultDTO) {
        return fcOutputInvoiceBiz.redConfirmCallBack(resultDTO);
    }
}
