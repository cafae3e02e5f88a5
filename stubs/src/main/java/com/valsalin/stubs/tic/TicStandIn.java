// Stand-in for the tax-invoice (tic) service: issues, voids and red-rushes invoices (posting results to the callback URLs given), keeps red forms, refunds and receipts in memory.
package com.valsalin.stubs.tic;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiResponse;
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
import com.valsalin.tic.model.dto.nn.InvoiceDetailDTO;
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
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmDetailVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedConfirmResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultDetailVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryResultVO;
import com.valsalin.tic.model.vo.nn.InvoiceRedQueryVO;
import com.valsalin.tic.model.vo.nn.InvoiceResultVO;
import com.valsalin.tic.model.vo.nn.ResultVO;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class TicStandIn implements NuoNuoApi, PayApi, HLYApi {

    private static final String ISSUED = "2";

    @Value("${valsalin.stubs.tic.data:classpath:stubdata/tic.json}")
    private Resource data;
    @Value("${valsalin.stubs.tic.file-url:http://localhost:${server.port:8080}/stubs/tic/files}")
    private String fileUrl;
    @Value("${valsalin.stubs.tic.pool-url:http://localhost:${server.port:8080}/stubs/hly/pool}")
    private String poolUrl;
    /** 开具后多久回调开票方（毫秒） */
    @Value("${valsalin.stubs.tic.callback-delay:3000}")
    private long callbackDelay;

    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000);
    /** 发票，按开票流水号 */
    private final Map<String, InvoiceResultVO> invoices = new ConcurrentHashMap<>();
    /** 订单号 -> 开票流水号 */
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    /** 红字确认单，按单据id；销方税号另存 */
    private final Map<String, InvoiceRedConfirmResultVO> confirms = new ConcurrentHashMap<>();
    private final Map<String, String> confirmSellers = new ConcurrentHashMap<>();
    /** 红字信息表，按申请单号 */
    private final Map<String, InvoiceRedQueryResultVO> redForms = new ConcurrentHashMap<>();
    /** 退款，按退款id */
    private final Map<String, JSONObject> refunds = new ConcurrentHashMap<>();
    /** 报销单据关联的发票：收据 + relatedDocNumber */
    private final List<JSONObject> receipts = new ArrayList<>();
    private final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tic-callback");
        t.setDaemon(true);
        return t;
    });

    @PostConstruct
    public void load() throws IOException {
        if (!data.exists()) {
            return;
        }
        JSONObject root = JSON.parseObject(data.getContentAsString(StandardCharsets.UTF_8));
        root.getJSONArray("invoices").toJavaList(InvoiceResultVO.class).forEach(i -> invoices.put(i.getSerialNo(), i));
        for (JSONObject c : root.getJSONArray("redConfirms").toJavaList(JSONObject.class)) {
            confirms.put(c.getString("billId"), c.toJavaObject(InvoiceRedConfirmResultVO.class));
            confirmSellers.put(c.getString("billId"), c.getString("sellerTaxNo"));
        }
        root.getJSONArray("refunds").toJavaList(JSONObject.class).forEach(r -> refunds.put(r.getString("refundId"), r));
        receipts.addAll(root.getJSONArray("receipts").toJavaList(JSONObject.class));
    }

    private String next(String prefix, int width) {
        return prefix + StrUtil.padPre(String.valueOf(seq.incrementAndGet()), width, '0');
    }

    private InvoiceResultVO findIssued(String elecNumber, String code, String number) {
        return invoices.values().stream().filter(i -> ISSUED.equals(i.getStatus()) && (StrUtil.isNotBlank(elecNumber)
                ? elecNumber.equals(i.getAllElectronicInvoiceNumber())
                : Objects.equals(code, i.getInvoiceCode()) && Objects.equals(number, i.getInvoiceNo()))).findFirst().orElse(null);
    }

    // ---------------- 开票 ----------------

    @Override
    public ApiResponse<String> requestBillingNew(BillingNewDTO dto) {
        return issue(dto, false);
    }

    @Override
    public ApiResponse<String> saasRequestBillingNew(BillingNewDTO dto) {
        return issue(dto, true);
    }

    private ApiResponse<String> issue(BillingNewDTO dto, boolean saas) {
        if (dto.getOrder() == null || StrUtil.isBlank(dto.getOrder().getOrderNo()) || dto.getOrder().getInvoiceDetail() == null || dto.getOrder().getInvoiceDetail().isEmpty()) {
            return ApiResponse.failed("订单号和发票明细不能为空");
        }
        String orderNo = dto.getOrder().getOrderNo();
        if (orders.containsKey(orderNo)) {
            return ApiResponse.failed("订单号重复:" + orderNo);
        }
        InvoiceResultVO invoice = new InvoiceResultVO();
        invoice.setSerialNo(next(DateUtil.format(new Date(), "yyMMddHHmmss"), 8));
        invoice.setInvoiceKind(dto.getOrder().getInvoiceLine());
        // 红票（按蓝票代码号码开具）记下原蓝票
        InvoiceResultVO blue = findIssued(null, dto.getOrder().getInvoiceCode(), dto.getOrder().getInvoiceNum());
        if (blue != null) {
            invoice.setOldEleInvoiceNumber(blue.getAllElectronicInvoiceNumber());
        }
        BigDecimal exTax = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        String failCause = null;
        for (InvoiceDetailDTO d : dto.getOrder().getInvoiceDetail()) {
            BigDecimal lineExTax = new BigDecimal(d.getTaxExcludedAmount());
            BigDecimal lineTax = new BigDecimal(d.getTax());
            if (lineExTax.add(lineTax).compareTo(new BigDecimal(d.getTaxIncludedAmount())) != 0) {
                failCause = "明细[" + d.getGoodsName() + "]价税合计不等于金额加税额";
            }
            exTax = exTax.add(lineExTax);
            tax = tax.add(lineTax);
        }
        invoice.setExTaxAmount(exTax.toPlainString());
        invoice.setTaxAmount(tax.toPlainString());
        orders.put(orderNo, invoice.getSerialNo());
        invoices.put(invoice.getSerialNo(), invoice);
        if (failCause != null) {
            invoice.setStatus("22");
            invoice.setFailCause(failCause);
        } else {
            markIssued(invoice, saas);
        }
        callBack(dto.getOrder().getCallBackUrl(), orderNo, invoice);
        return ApiResponse.success(invoice.getSerialNo());
    }

    /** 开票结果回调：开具的结果按订单号异步推送到开票方给的地址 */
    private void callBack(String url, String orderNo, InvoiceResultVO invoice) {
        JSONObject content = new JSONObject();
        content.put("c_status", ISSUED.equals(invoice.getStatus()) ? "1" : "2");
        content.put("c_errorMessage", invoice.getFailCause());
        content.put("c_orderno", orderNo);
        content.put("c_fpqqlsh", invoice.getSerialNo());
        content.put("c_kprq", Objects.toString(invoice.getInvoiceTime(), null));
        content.put("c_fpdm", invoice.getInvoiceCode());
        content.put("c_fphm", invoice.getInvoiceNo());
        content.put("c_bhsje", invoice.getExTaxAmount());
        content.put("c_hjse", invoice.getTaxAmount());
        content.put("c_url", invoice.getPdfUrl());
        content.put("c_jpg_url", invoice.getPictureUrl());
        content.put("c_paper_pdf_url", invoice.getPaperPdfUrl());
        content.put("c_invoice_line", invoice.getInvoiceKind());
        content.put("allElectronicInvoiceNumber", invoice.getAllElectronicInvoiceNumber());
        content.put("oldEleInvoiceNumber", invoice.getOldEleInvoiceNumber());
        JSONObject result = new JSONObject();
        result.put("operater", "callback");
        result.put("orderno", orderNo);
        result.put("content", content.toJSONString());
        post(url, result, 1);
    }

    /** 推送回调；对方未答 0000 时稍后重发，至多 3 次 */
    private void post(String url, JSONObject body, int attempt) {
        if (StrUtil.isBlank(url)) {
            return;
        }
        callbacks.schedule(() -> {
            try {
                if ("0000".equals(JSON.parseObject(HttpRequest.post(url).body(body.toJSONString()).execute().body()).getString("status"))) {
                    return;
                }
            } catch (RuntimeException e) {
                // 对方不可达或答非所问：同未确认
            }
            if (attempt < 3) {
                post(url, body, attempt + 1);
            }
        }, callbackDelay, TimeUnit.MILLISECONDS);
    }

    private void markIssued(InvoiceResultVO invoice, boolean saas) {
        invoice.setStatus(ISSUED);
        invoice.setFailCause(null);
        invoice.setInvoiceTime(System.currentTimeMillis());
        if (saas) {
            invoice.setAllElectronicInvoiceNumber(next(DateUtil.format(new Date(), "yy"), 18));
            invoice.setInvoiceNo(invoice.getAllElectronicInvoiceNumber());
        } else {
            invoice.setInvoiceCode(DateUtil.format(new Date(), "yyyyMM") + "000000");
            invoice.setInvoiceNo(next("", 8));
        }
        invoice.setPdfUrl(fileUrl + "/" + invoice.getSerialNo() + ".pdf");
        invoice.setOfdUrl(fileUrl + "/" + invoice.getSerialNo() + ".ofd");
        invoice.setPictureUrl(fileUrl + "/" + invoice.getSerialNo() + ".png");
        invoice.setPaperPdfUrl(saas ? null : invoice.getPdfUrl());
    }

    @Override
    public ApiResponse<List<ResultVO>> queryInvoiceResult(QueryInvoiceResultDTO dto) {
        List<ResultVO> list = new ArrayList<>();
        for (InvoiceResultVO invoice : saasQueryInvoiceResult(dto).getContent()) {
            ResultVO vo = new ResultVO();
            BeanUtils.copyProperties(invoice, vo);
            list.add(vo);
        }
        return ApiResponse.success(list);
    }

    @Override
    public ApiResponse<List<InvoiceResultVO>> saasQueryInvoiceResult(QueryInvoiceResultDTO dto) {
        if (dto.getSerialNos() == null) {
            return ApiResponse.failed("流水号不能为空");
        }
        return ApiResponse.success(dto.getSerialNos().stream().map(invoices::get).filter(Objects::nonNull).map(i -> {
            InvoiceResultVO vo = new InvoiceResultVO();
            BeanUtils.copyProperties(i, vo);
            vo.setStatusMsg(ISSUED.equals(i.getStatus()) ? "开票完成" : "3".equals(i.getStatus()) ? "作废成功" : "开票失败");
            return vo;
        }).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<Void> reInvoice(ReInvoiceDTO dto) {
        return reIssue(dto, false);
    }

    @Override
    public ApiResponse<Void> saasReInvoice(ReInvoiceDTO dto) {
        return reIssue(dto, true);
    }

    private ApiResponse<Void> reIssue(ReInvoiceDTO dto, boolean saas) {
        InvoiceResultVO invoice = invoices.get(StrUtil.nullToEmpty(dto.getFpqqlsh()));
        if (invoice == null) {
            return ApiResponse.failed("开票流水号不存在:" + dto.getFpqqlsh());
        }
        if (!"22".equals(invoice.getStatus()) && !"24".equals(invoice.getStatus())) {
            return ApiResponse.failed("发票当前状态不可重新开具");
        }
        markIssued(invoice, saas);
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<String> invoiceCancellation(InvoiceCancellationDTO dto) {
        InvoiceResultVO invoice = invoices.get(StrUtil.nullToEmpty(dto.getInvoiceId()));
        if (invoice == null || !ISSUED.equals(invoice.getStatus()) || !Objects.equals(invoice.getInvoiceNo(), dto.getInvoiceNo())) {
            return ApiResponse.failed("未找到可作废的发票:" + dto.getInvoiceNo());
        }
        invoice.setStatus("3");
        return ApiResponse.success(invoice.getSerialNo());
    }

    @Override
    public ApiResponse<Void> deliveryInvoice(DeliveryInvoiceDTO dto) {
        if (StrUtil.isAllBlank(dto.getMail(), dto.getPhone())) {
            return ApiResponse.failed("交付邮箱和手机号不能都为空");
        }
        boolean found = invoices.values().stream().anyMatch(i -> ISSUED.equals(i.getStatus()) && Objects.equals(i.getInvoiceNo(), dto.getInvoiceNum())
                && (dto.getInvoiceCode() == null || dto.getInvoiceCode().equals(i.getInvoiceCode())));
        return found ? ApiResponse.success() : ApiResponse.failed("发票不存在:" + dto.getInvoiceNum());
    }

    // ---------------- 红字信息表（税控专票） ----------------

    @Override
    public ApiResponse<InvoiceRedApplyResultVO> invoiceRedApply(InvoiceRedApplyDTO dto) {
        if (findIssued(null, dto.getOriInvoiceCode(), dto.getOriInvoiceNumber()) == null) {
            return ApiResponse.failed("原蓝票不存在:" + dto.getOriInvoiceCode() + "/" + dto.getOriInvoiceNumber());
        }
        if (redForms.containsKey(StrUtil.nullToEmpty(dto.getBillNo()))) {
            return ApiResponse.failed("申请单号重复:" + dto.getBillNo());
        }
        InvoiceRedQueryResultVO form = new InvoiceRedQueryResultVO();
        form.setBillNo(dto.getBillNo());
        form.setBillInfoNo(next("", 16));
        form.setBillStatus("1");
        form.setBillMessage("审核通过");
        form.setOriInvoiceCode(dto.getOriInvoiceCode());
        form.setOriInvoiceNumber(dto.getOriInvoiceNumber());
        form.setTaxExcludedAmount(BigDecimal.valueOf(dto.getTaxExcludedAmount()).toPlainString());
        form.setTaxAmount(BigDecimal.valueOf(dto.getTaxAmount()).toPlainString());
        List<InvoiceRedQueryResultDetailVO> details = new ArrayList<>();
        if (dto.getInvoiceRedApplyDetails() != null) {
            dto.getInvoiceRedApplyDetails().forEach(d -> {
                InvoiceRedQueryResultDetailVO vo = new InvoiceRedQueryResultDetailVO();
                BeanUtils.copyProperties(d, vo);
                details.add(vo);
            });
        }
        form.setDetails(details);
        redForms.put(form.getBillNo(), form);
        InvoiceRedApplyResultVO result = new InvoiceRedApplyResultVO();
        result.setBillStatus(form.getBillStatus());
        result.setBillInfoNo(form.getBillInfoNo());
        result.setBillMessage(form.getBillMessage());
        return ApiResponse.success(result);
    }

    @Override
    public ApiResponse<InvoiceRedQueryVO> invoiceRedQuery(InvoiceRedQueryDTO dto) {
        InvoiceRedQueryVO vo = new InvoiceRedQueryVO();
        vo.setCode("E0000");
        vo.setResult(redForms.values().stream().filter(f -> StrUtil.isNotBlank(dto.getBillInfoNo())
                ? dto.getBillInfoNo().equals(f.getBillInfoNo()) : Objects.equals(dto.getBillNo(), f.getBillNo())).collect(Collectors.toList()));
        vo.setDescribe(vo.getResult().isEmpty() ? "未查询到红字信息表" : "查询成功");
        return ApiResponse.success(vo);
    }

    // ---------------- 红字确认单（数电） ----------------

    @Override
    public ApiResponse<String> saveInvoiceRedConfirm(RedConfirmDTO dto) {
        InvoiceResultVO blue = findIssued(dto.getBlueElecInvoiceNumber(), dto.getBlueInvoiceCode(), dto.getBlueInvoiceNumber());
        if (blue == null) {
            return ApiResponse.failed("蓝票不存在或不是已开具状态");
        }
        if (StrUtil.isBlank(dto.getBillId()) || confirms.containsKey(dto.getBillId())) {
            return ApiResponse.failed("单据id为空或重复:" + dto.getBillId());
        }
        InvoiceRedConfirmResultVO c = new InvoiceRedConfirmResultVO();
        c.setBillId(dto.getBillId());
        c.setBillNo(next(DateUtil.format(new Date(), "yyyyMMdd"), 12));
        c.setBillUuid(UUID.randomUUID().toString().replace("-", ""));
        // 销方发起的确认单无需购方确认
        c.setBillStatus("01");
        c.setBillMessage("无需确认");
        c.setOrderNo(dto.getOrderNo());
        c.setBlueInvoiceNumber(StrUtil.blankToDefault(dto.getBlueElecInvoiceNumber(), dto.getBlueInvoiceNumber()));
        c.setConfirmTime(DateUtil.formatDateTime(new Date()));
        BigDecimal exTax = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        List<InvoiceRedConfirmDetailVO> details = new ArrayList<>();
        if (dto.getDetail() != null) {
            for (var d : dto.getDetail()) {
                InvoiceRedConfirmDetailVO vo = new InvoiceRedConfirmDetailVO();
                BeanUtils.copyProperties(d, vo);
                details.add(vo);
                exTax = exTax.add(new BigDecimal(d.getTaxExcludedAmount()));
                tax = tax.add(new BigDecimal(d.getTaxAmount()));
            }
        }
        c.setDetail(details);
        c.setTaxExcludedAmount(exTax.toPlainString());
        c.setTaxAmount(tax.toPlainString());
        confirms.put(c.getBillId(), c);
        confirmSellers.put(c.getBillId(), StrUtil.nullToEmpty(dto.getSellerTaxNo()));
        JSONObject result = new JSONObject();
        result.put("billId", c.getBillId());
        result.put("content", JSON.toJSONString(c));
        post(dto.getCallbackUrl(), result, 1);
        return ApiResponse.success(c.getBillId());
    }

    @Override
    public ApiResponse<List<InvoiceRedConfirmResultVO>> queryInvoiceRedConfirm(QueryInvoiceRedConfirmDTO dto) {
        return ApiResponse.success(confirms.values().stream().filter(c -> StrUtil.isNotBlank(dto.getBillId())
                ? dto.getBillId().equals(c.getBillId()) : Objects.equals(dto.getBillNo(), c.getBillNo())).collect(Collectors.toList()));
    }

    private InvoiceRedConfirmResultVO findConfirm(String billId, String billNo) {
        InvoiceRedConfirmResultVO c = confirms.get(StrUtil.nullToEmpty(billId));
        return c != null ? c : confirms.values().stream().filter(v -> Objects.equals(billNo, v.getBillNo())).findFirst().orElse(null);
    }

    @Override
    public ApiResponse<Void> confirm(ConfirmDTO dto) {
        InvoiceRedConfirmResultVO c = findConfirm(dto.getBillId(), dto.getBillNo());
        if (c == null || !"03".equals(c.getBillStatus())) {
            return ApiResponse.failed("红字确认单不存在或不是购方录入待销方确认状态");
        }
        boolean agree = "1".equals(dto.getConfirmAgreement());
        c.setBillStatus(agree ? "04" : "06");
        c.setBillMessage(agree ? "购销双方已确认" : "作废（购方录入销方否认）");
        c.setConfirmTime(DateUtil.formatDateTime(new Date()));
        if (StrUtil.isNotBlank(dto.getOrderNo())) {
            c.setOrderNo(dto.getOrderNo());
        }
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<Void> confirmInfoCancel(ConfirmInfoCancelDTO dto) {
        InvoiceRedConfirmResultVO c = findConfirm(dto.getBillId(), null);
        if (c == null || StrUtil.isNotBlank(c.getInvoiceSerialNum()) || !StrUtil.equalsAny(c.getBillStatus(), "01", "02", "04")) {
            return ApiResponse.failed("红字确认单不存在或当前状态不可撤销");
        }
        boolean confirmed = "04".equals(c.getBillStatus());
        c.setBillStatus(confirmed ? "09" : "08");
        c.setBillMessage(confirmed ? "作废（确认后撤销）" : "作废（发起方已撤销）");
        return ApiResponse.success();
    }

    @Override
    public ApiResponse<String> refreshInvoiceRedConfirm(RefreshInvoiceRedConfirmDTO dto) {
        // 返回该销方待确认（购方录入）的确认单数量
        long count = confirms.values().stream().filter(c -> "03".equals(c.getBillStatus())
                && Objects.equals(dto.getSalerTaxNum(), confirmSellers.get(c.getBillId()))).count();
        return ApiResponse.success(String.valueOf(count));
    }

    @Override
    public ApiResponse<String> fastInvoiceRed(FastInvoiceRedDTO dto) {
        InvoiceRedConfirmResultVO c = confirms.values().stream().filter(v -> Objects.equals(dto.getBillUuid(), v.getBillUuid())
                || Objects.equals(dto.getBillNo(), v.getBillNo())).findFirst().orElse(null);
        if (c == null || !StrUtil.equalsAny(c.getBillStatus(), "01", "04")) {
            return ApiResponse.failed("红字确认单不存在或不是可开具状态");
        }
        if (StrUtil.isNotBlank(c.getInvoiceSerialNum())) {
            return ApiResponse.failed("该确认单已开具红票:" + c.getInvoiceSerialNum());
        }
        InvoiceResultVO red = new InvoiceResultVO();
        red.setSerialNo(next(DateUtil.format(new Date(), "yyMMddHHmmss"), 8));
        if (StrUtil.isNotBlank(dto.getOrderNo())) {
            orders.put(dto.getOrderNo(), red.getSerialNo());
        }
        red.setOldEleInvoiceNumber(c.getBlueInvoiceNumber());
        red.setExTaxAmount(c.getTaxExcludedAmount());
        red.setTaxAmount(c.getTaxAmount());
        markIssued(red, true);
        invoices.put(red.getSerialNo(), red);
        c.setInvoiceSerialNum(red.getSerialNo());
        callBack(dto.getCallBackUrl(), dto.getOrderNo(), red);
        return ApiResponse.success(red.getSerialNo());
    }

    // ---------------- 支付退款 ----------------

    @Override
    public ApiResponse<RefundResultVO> refundOrder(RefundDTO dto) {
        if (StrUtil.isBlank(dto.getOutTradeNo()) || dto.getRefundMoney() == null || dto.getRefundMoney().signum() <= 0) {
            return ApiResponse.failed("原交易号和退款金额不能为空");
        }
        BigDecimal refunded = refunds.values().stream().filter(r -> dto.getOutTradeNo().equals(r.getString("outTradeNo")))
                .map(r -> r.getBigDecimal("refundFee")).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (dto.getOrderMoney() != null && refunded.add(dto.getRefundMoney()).compareTo(dto.getOrderMoney()) > 0) {
            return ApiResponse.failed("退款金额超过订单可退金额");
        }
        JSONObject refund = new JSONObject();
        refund.put("refundId", next("RF", 12));
        refund.put("outTradeNo", dto.getOutTradeNo());
        refund.put("outRefundNo", dto.getOutRefundNo());
        refund.put("orderId", dto.getOrderId());
        refund.put("refundFee", dto.getRefundMoney());
        refund.put("payType", dto.getPayTypeEnums());
        refunds.put(refund.getString("refundId"), refund);
        JSONObject result = new JSONObject();
        result.put("refund_id", refund.get("refundId"));
        result.put("out_trade_no", dto.getOutTradeNo());
        result.put("out_refund_no", dto.getOutRefundNo());
        result.put("refund_fee", dto.getRefundMoney());
        RefundResultVO vo = new RefundResultVO();
        vo.setStatus("0000");
        vo.setRefundId(refund.getString("refundId"));
        vo.setResult(result.toJSONString());
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<QueryRefundResultVO> queryRefund(QueryRefundDTO dto) {
        JSONObject refund = refunds.values().stream().filter(r -> Objects.equals(dto.getTransactionId(), r.getString("outTradeNo"))
                && (Objects.equals(dto.getOutRequestNo(), r.getString("outRefundNo")) || Objects.equals(dto.getOutRequestNo(), r.getString("refundId"))
                || Objects.equals(dto.getOutRequestNo(), r.getString("outTradeNo"))))
                .findFirst().orElse(null);
        if (refund == null) {
            return ApiResponse.failed("退款记录不存在");
        }
        QueryRefundResultVO vo = new QueryRefundResultVO();
        vo.setRefundStatus("SUCCESS");
        vo.setOutTradeNo(refund.getString("outTradeNo"));
        vo.setRefundFee(refund.getBigDecimal("refundFee").toPlainString());
        return ApiResponse.success(vo);
    }

    @Override
    public ApiResponse<String> queryOrder(QueryPayDTO dto) {
        JSONObject refund = refunds.values().stream().filter(r -> Objects.equals(dto.getOutTradeNo(), r.getString("refundId"))
                || Objects.equals(dto.getOutTradeNo(), r.getString("outRefundNo")) || Objects.equals(dto.getOutTradeNo(), r.getString("outTradeNo"))).findFirst().orElse(null);
        if (refund == null) {
            return ApiResponse.failed("交易不存在:" + dto.getOutTradeNo());
        }
        JSONObject body = new JSONObject();
        body.put("trxstatus", "0000");
        body.put("trxid", refund.getString("refundId"));
        body.put("reqsn", dto.getOutTradeNo());
        body.put("trxamt", refund.getBigDecimal("refundFee").movePointRight(2).longValue());
        return ApiResponse.success(body.toJSONString());
    }

    // ---------------- 报销单据发票 ----------------

    @Override
    public ApiResponse<String> getInvoicePoolUrl(InvoicePoolDTO dto) {
        if (StrUtil.hasBlank(dto.getBusiness_code(), dto.getEmployee_id())) {
            return ApiResponse.failed("单据编号和员工不能为空");
        }
        return ApiResponse.success(poolUrl + "?business_code=" + URLUtil.encodeAll(dto.getBusiness_code())
                + "&employee_id=" + URLUtil.encodeAll(dto.getEmployee_id()) + "&jump_mode=" + StrUtil.nullToEmpty(dto.getJump_mode())
                + "&associate_tab=" + StrUtil.nullToEmpty(dto.getAssociate_tab()));
    }

    @Override
    public synchronized ApiResponse<List<ReceiptVO>> selectInvoice(QueryInvoiceDTO dto) {
        return ApiResponse.success(receipts.stream().filter(r -> Objects.equals(dto.getRelatedDocNumber(), r.getString("relatedDocNumber")))
                .map(r -> r.toJavaObject(ReceiptVO.class)).collect(Collectors.toList()));
    }

    @Override
    public synchronized ApiResponse<Void> deleteInvoice(DeleteInvoiceDTO dto) {
        List<JSONObject> linked = receipts.stream().filter(r -> Objects.equals(dto.getBusinessCode(), r.getString("relatedDocNumber"))
                && dto.getDeleteReceiptIds().contains(r.getString("id"))).collect(Collectors.toList());
        if (linked.size() != dto.getDeleteReceiptIds().stream().distinct().count()) {
            return ApiResponse.failed("存在未关联该单据的发票");
        }
        linked.forEach(r -> r.remove("relatedDocNumber"));
        return ApiResponse.success();
    }
}
