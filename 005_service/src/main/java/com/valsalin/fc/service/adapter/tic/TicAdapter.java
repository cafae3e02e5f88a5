/*
 * Wraps three remote clients: payApi for payment and refund calls, nuoNuoApi for issuing,
 * cancelling, re-issuing and red-letter invoice calls, and hlyApi for linked receipt pool calls.
 * Each method forwards its DTO to one client call. Some methods hand the raw ApiResponse back, so
 * the caller must check isSuccess. Others unwrap the content and rely on Spring Assert to throw
 * IllegalArgumentException, carrying the remote description, when the call is not successful. The
 * only state is the three injected clients. queryRefund is the one method that interprets the
 * answer, and it also writes an InnerLog entry.
 */
package com.valsalin.fc.service.adapter.tic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.tic.api.HLYApi;
import com.valsalin.tic.api.NuoNuoApi;
import com.valsalin.tic.api.PayApi;
import com.valsalin.tic.model.dto.hly.invoice.DeleteInvoiceDTO;
import com.valsalin.tic.model.dto.hly.invoice.InvoicePoolDTO;
import com.valsalin.tic.model.dto.hly.invoice.QueryInvoiceDTO;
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
import com.valsalin.tic.model.dto.pay.QueryPayDTO;
import com.valsalin.tic.model.dto.pay.QueryRefundDTO;
import com.valsalin.tic.model.dto.pay.RefundDTO;
import com.valsalin.tic.model.vo.InvoiceRedApplyResultVO;
import com.valsalin.tic.model.vo.QueryRefundResultVO;
import com.valsalin.tic.model.vo.RefundResultVO;
import com.valsalin.tic.model.vo.hly.ReceiptVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;
import com.valsalin.tic.model.vo.nn.InvoiceResultVO;
import com.valsalin.tic.model.vo.nn.ResultVO;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Spring bean with no mutable state of its own, so concurrent callers share it without
 * coordination.
 */
@Component
public class TicAdapter {

    /**
     * Every use sits inside an isDebugEnabled check, so the fastjson serialization of request and
     * response runs only when debug logging is on.
     */
    private static final Logger log = LoggerFactory.getLogger(TicAdapter.class);

    @Autowired
    private NuoNuoApi nuoNuoApi;
    @Autowired
    private PayApi payApi;
    @Resource
    private HLYApi hlyApi;


    /**
     * 查询退款结果接口
     */
    public ApiResponse<Void> queryRefund(long id,QueryRefundDTO queryRefundDTO,Integer offlineType) {
        // The result is success when the remote refund status is "SUCCESS", or, for offlineType
        // other than 1, when the status is blank and both outTradeNo and refundFee are non-empty.
        // Otherwise the result is failed with the remote description. Example: status "PROCESSING"
        // with offlineType 1 ends as failed. offlineType must be non-null whenever the status is
        // not "SUCCESS", since equals is called on it.
        ApiResponse<QueryRefundResultVO> vo = payApi.queryRefund(queryRefundDTO);
        if (!vo.isSuccess()) {
            // Records the failed call against the given id under the FC_RETURN_BILL log type, then
            // execution continues to the failed return at the end.
            InnerLog.addLog(id, "支付结果查询", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "支付结果查询接口调用失败");
            Assert.notNull(vo, vo.getDesc());
        }
        if (vo.isSuccess()) {
            // The success log is written as soon as the call itself succeeds, before the status is
            // examined, so it can be followed by a failed result.
            InnerLog.addLog(id, "支付结果查询", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "支付结果查询接口调用成功");
            QueryRefundResultVO queryRefundResultVO = vo.getContent();
            // With the literal on the left, a null refund status reaches the else branch instead
            // of throwing here.
            if ("SUCCESS".equals(queryRefundResultVO.getRefundStatus())) {
                return ApiResponse.success();
            } else {
                if (offlineType.equals(1)) {
                    if (queryRefundResultVO.getRefundStatus().equals("SUCCESS")) {
                        return ApiResponse.success();
                    }
                } else {
                    // For any offlineType other than 1, an answer that carries no status counts as
                    // a successful refund once both the trade number and the refund fee are present.
                    if (null != queryRefundResultVO && StrUtil.isBlank(queryRefundResultVO.getRefundStatus())
                            && ObjectUtil.isNotEmpty(queryRefundResultVO.getOutTradeNo())
                            && ObjectUtil.isNotEmpty(queryRefundResultVO.getRefundFee())) {

                        return ApiResponse.success();
                    }
                }
            }
        }
        // Reached when the remote call failed or when no status rule above accepted the answer;
        // the remote description is passed through.
        return ApiResponse.failed(vo.getDesc());
    }

    /**
     * Pure pass-through; the caller receives the client's ApiResponse unchanged.
     */
    public ApiResponse<String> queryOrder(QueryPayDTO queryPayDTO) {
        if (log.isDebugEnabled()) {
            log.debug("调用支付查询订单入参：queryPayDTO=[{}]",JSON.toJSONString(queryPayDTO));
        }
        ApiResponse<String> apiResponse = payApi.queryOrder(queryPayDTO);
        if (log.isDebugEnabled()) {
            // Logs outTradeNo beside the response so a debug trace can be matched to its order.
            log.debug("调用支付查询订单出参：outTradeNo=[{}], json=[{}]",queryPayDTO.getOutTradeNo(),JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 调用tic线上退款接口
     */
    public ApiResponse<RefundResultVO> onlineReturnRefund(RefundDTO refundDTO) {
        if (log.isDebugEnabled()) {
            log.info("调用线上退款接口的数据，入参参数:{}",JSON.toJSONString(refundDTO));
        }
        ApiResponse<RefundResultVO> apiResponse = payApi.refundOrder(refundDTO);

        if (log.isDebugEnabled()) {
            log.info("调用线上退款接口的数据，出参参数:{}",JSON.toJSONString(apiResponse));
        }

        // A null response from the client throws IllegalArgumentException before any field is
        // read.
        Assert.notNull(apiResponse, "接口调用失败");
        // A call flagged successful but with null content is downgraded to failed with the remote
        // description.
        if (apiResponse.isSuccess() && ObjectUtil.isNotNull(apiResponse.getContent())) {
            RefundResultVO refundResultVO = apiResponse.getContent();
            return ApiResponse.success(refundResultVO);
        }
        return ApiResponse.failed(apiResponse.getDesc());
    }

    /**
     * 诺诺通saas红字确认单确认结果
     */
    public ApiResponse<Void> confirm(ConfirmDTO confirmDTO) {
        // Pass-through like the following red-letter and billing methods: the response is logged
        // at debug and returned unchanged, with no success check.
        ApiResponse<Void> apiResponse = nuoNuoApi.confirm(confirmDTO);
        if (log.isDebugEnabled()) {
            log.debug("诺诺通saas红字确认单确认结果,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 诺诺通saas红字确认单撤销结果
     */
    public ApiResponse<Void> confirmInfoCancel(ConfirmInfoCancelDTO confirmInfoCancelDTO) {
        ApiResponse<Void> apiResponse = nuoNuoApi.confirmInfoCancel(confirmInfoCancelDTO);
        if (log.isDebugEnabled()) {
            log.debug("诺诺通saas红字确认单撤销结果,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 诺诺通saas红字确认单下载结果
     */
    public ApiResponse<String> refreshInvoiceRedConfirm(RefreshInvoiceRedConfirmDTO refreshInvoiceRedConfirmDTO) {
        ApiResponse<String> apiResponse = nuoNuoApi.refreshInvoiceRedConfirm(refreshInvoiceRedConfirmDTO);
        if (log.isDebugEnabled()) {
            log.debug("诺诺通saas红字确认单下载结果,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 快捷红冲接口
     */
    public ApiResponse<String> fastInvoiceRed(FastInvoiceRedDTO fastInvoiceRedDTO) {
        ApiResponse<String> apiResponse = nuoNuoApi.fastInvoiceRed(fastInvoiceRedDTO);
        if (log.isDebugEnabled()) {
            log.debug("快捷红冲结果,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 查询发票结果接口
     */
    public ApiResponse<List<InvoiceResultVO>> saasQueryInvoiceResult(QueryInvoiceResultDTO queryInvoiceResultDTO) {
        // Returns the whole ApiResponse, while queryInvoiceResult below uses the same DTO but
        // unwraps the content and throws on failure.
        ApiResponse<List<InvoiceResultVO>> apiResponse = nuoNuoApi.saasQueryInvoiceResult(queryInvoiceResultDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询发票结果,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 查询红字确认单信息接口
     */
    public ApiResponse<List<InvoiceRedConfirmResultVO>> queryInvoiceRedConfirm(QueryInvoiceRedConfirmDTO queryInvoiceRedConfirmDTO) {
        ApiResponse<List<InvoiceRedConfirmResultVO>> apiResponse = nuoNuoApi.queryInvoiceRedConfirm(queryInvoiceRedConfirmDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询红字确认单信息接口,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 申请红字确认单接口
     */
    public ApiResponse<String> saveInvoiceRedConfirm(RedConfirmDTO redConfirmDTO) {
        ApiResponse<String> apiResponse = nuoNuoApi.saveInvoiceRedConfirm(redConfirmDTO);
        if (log.isDebugEnabled()) {
            log.debug("红字确认单申请结果接口,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 申请开票接口
     */
    public ApiResponse<String> requestBillingNew(BillingNewDTO billingNewDTO) {
        // Uses the same BillingNewDTO as saasRequestBillingNew but calls a different client
        // method.
        ApiResponse<String> apiResponse = nuoNuoApi.requestBillingNew(billingNewDTO);
        if (log.isDebugEnabled()) {
            log.debug("开票接口,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * saas申请开票接口
     */
    public ApiResponse<String> saasRequestBillingNew(BillingNewDTO billingNewDTO) {
        ApiResponse<String> apiResponse = nuoNuoApi.saasRequestBillingNew(billingNewDTO);
        if (log.isDebugEnabled()) {
            log.debug("开票接口,{}",JSON.toJSONString(apiResponse));
        }
        return apiResponse;
    }

    /**
     * 查询发票信息结果接口
     */
    public List<ResultVO> queryInvoiceResult(QueryInvoiceResultDTO queryInvoiceResultDTO) {
        // Calls the client's queryInvoiceResult, whose ResultVO list differs from the
        // InvoiceResultVO list of saasQueryInvoiceResult.
        ApiResponse<List<ResultVO>> apiResponse = nuoNuoApi.queryInvoiceResult(queryInvoiceResultDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询发票信息结果接口,{}",JSON.toJSONString(apiResponse));
        }
        // An unsuccessful call throws IllegalArgumentException with the remote description as its
        // message. A successful call returns the content as is, which may still be null.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }


    /**
     * 申请信息表编号结果接口
     */
    public InvoiceRedApplyResultVO invoiceRedApply(InvoiceRedApplyDTO queryInvoiceResultDTO) {
        // Same unwrap-or-throw pattern, applied to the red-letter application request.
        ApiResponse<InvoiceRedApplyResultVO> apiResponse = nuoNuoApi.invoiceRedApply(queryInvoiceResultDTO);
        if (log.isDebugEnabled()) {
            log.debug("申请信息表编号结果接口,{}",JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 查询信息表结果接口
     */
    public InvoiceRedQueryVO invoiceRedQuery(InvoiceRedQueryDTO queryInvoiceResultDTO) {
        // Same unwrap-or-throw pattern, applied to the red-letter query.
        ApiResponse<InvoiceRedQueryVO> apiResponse = nuoNuoApi.invoiceRedQuery(queryInvoiceResultDTO);
        if (log.isDebugEnabled()) {
            log.debug("查询信息表结果接口,{}",JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 发票作废结果接口
     */
    public String invoiceCancellation(InvoiceCancellationDTO invoiceCancellationDTO) {
        // Returns the client's String content only after the success assertion passes.
        ApiResponse<String> apiResponse = nuoNuoApi.invoiceCancellation(invoiceCancellationDTO);
        if (log.isDebugEnabled()) {
            log.debug("发票作废结果接口,{}",JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 重开发票接口
     */
    public void reInvoice(ReInvoiceDTO invoiceDTO) {
        // Returns nothing, so a normal return is the only success signal and any failure surfaces
        // as IllegalArgumentException.
        ApiResponse<Void> apiResponse = nuoNuoApi.reInvoice(invoiceDTO);
        if (log.isDebugEnabled()) {
            log.debug("发票作废结果接口,{}",JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
    }
    /**
     *  saas重开发票接口
     */
    public void reSaasInvoice(ReInvoiceDTO invoiceDTO) {
        // Takes the same ReInvoiceDTO as reInvoice but routes it to the client's saasReInvoice
        // call.
        ApiResponse<Void> apiResponse = nuoNuoApi.saasReInvoice(invoiceDTO);
        if (log.isDebugEnabled()) {
            log.debug("发票作废结果接口,{}",JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
    }
    /**
     * 发票重新交付接口
     */
    public void deliveryInvoice(DeliveryInvoiceDTO DeliveryInvoiceDTO) {
        // Success is again signalled only by returning without an exception.
        ApiResponse<Void> apiResponse = nuoNuoApi.deliveryInvoice(DeliveryInvoiceDTO);
        if (log.isDebugEnabled()) {
            log.debug("发票重新交付接口,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
    }

    /**
     * 获取汇联易发票池链接
     */
    public String getInputInvoicePoolUrl(InvoicePoolDTO invoicePoolDTO) {
        // Returns the String content of the hlyApi answer after asserting success.
        ApiResponse<String> apiResponse = hlyApi.getInvoicePoolUrl(invoicePoolDTO);
        if (log.isDebugEnabled()) {
            log.debug("获取汇联易发票池链接,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 查询当前发票关联的汇联易发票信息
     */
    public List<ReceiptVO> selectInputInvoice(String inputInvoiceCode) {
        // A null, empty or whitespace-only code throws IllegalArgumentException before any remote
        // call is made.
        Assert.isTrue(StrUtil.isNotBlank(inputInvoiceCode), "进项发票-系统发票号不能为空");

        QueryInvoiceDTO queryInvoiceDTO = new QueryInvoiceDTO();
        // Only the related document number is set on the query, so receipts are matched by that
        // number alone.
        queryInvoiceDTO.setRelatedDocNumber(inputInvoiceCode);

        ApiResponse<List<ReceiptVO>> apiResponse = hlyApi.selectInvoice(queryInvoiceDTO);
        if (log.isDebugEnabled()) {
            log.debug("获取汇联易关联发票,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    /**
     * 移除发票和汇联易发票的关联关系
     */
    public void deleteInputInvoice(String invoiceCode, List<Long> removeHlyReceiptIds) {
        // A null or empty id list returns at once, so no remote call and no assertion happen.
        if (CollUtil.isEmpty(removeHlyReceiptIds)) return;
        DeleteInvoiceDTO deleteInvoiceDTO = new DeleteInvoiceDTO();
        deleteInvoiceDTO.setBusinessCode(invoiceCode);
        // Ids are sent as strings in their original order, for example [101, 202] becomes ["101",
        // "202"].
        List<String> receiptIds = removeHlyReceiptIds.stream().map(String::valueOf).collect(Collectors.toList());
        deleteInvoiceDTO.setDeleteReceiptIds(receiptIds);
        ApiResponse<Void> apiResponse = hlyApi.deleteInvoice(deleteInvoiceDTO);
        if (log.isDebugEnabled()) {
            log.debug("移除汇联易关联发票,{}", JSON.toJSONString(apiResponse));
        }
        // A rejected removal throws IllegalArgumentException carrying the remote description.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
    }

}
