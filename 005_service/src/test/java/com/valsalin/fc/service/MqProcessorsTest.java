/*
 * Drives the message processors end to end. Each test writes rows straight into the database
 * through jdbc, sends a JSON body with MqProducerHelper on the configured topic under one tag,
 * then polls the database until the asynchronous handler has written its result. Row ids come from
 * System.nanoTime so that runs against the same database do not collide. Codes built from that id
 * tie each message to its rows.
 */
package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.mq.util.MqProducerHelper;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Messages sent through MqProducerHelper, handled by the processors that accept their tag.
 */
class MqProcessorsTest extends ApiTestBase {

    @Autowired
    private MqProducerHelper mqProducerHelper;
    @Value("${valsalin.fc.mqTopic}")
    private String topic;
    /**
     * Each tag is read from the valsalin.fc.mqTags properties, so the message reaches whichever
     * processor is configured for that tag on the shared topic.
     */
    @Value("${valsalin.fc.mqTags.fc_payment_apply_tag}")
    private String paymentApplyTag;
    @Value("${valsalin.fc.mqTags.oc_edit_order_status_tag}")
    private String orderStatusTag;
    @Value("${valsalin.fc.mqTags.ps_brand_tag}")
    private String brandTag;
    @Value("${valsalin.fc.mqTags.cus_invoice_info_change_tag}")
    private String cusInvoiceTag;

    /** waits (at most 30 s) until the query answers the expected value */
    private static void await(Supplier<Object> query, Object expected) throws InterruptedException {
        // 120 tries, 250 ms apart, give the 30-second limit. The loop stops as soon as the query
        // returns the expected value. Objects.equals keeps a null answer from throwing.
        for (int i = 0; i < 120 && !Objects.equals(query.get(), expected); i++) {
            Thread.sleep(250);
        }
        // Querying once more after the loop makes a timeout fail with AssertJ's message showing
        // the last actual value.
        assertThat(query.get()).isEqualTo(expected);
    }

    @Test
    void oaApprovalOfPaymentApply() throws Exception {
        long applyId = System.nanoTime();
        // The OA result message carries no apply id, only this process instance id, so the
        // processor has to find the apply by this column.
        String processInstanceId = "C1PROC" + applyId;
        // an apply under OA audit (2), not yet notified to the bank (3)
        jdbc.update("insert into fc_payment_apply (id, is_delete, bill_no, mdm_company_name, audit_status, payment_notice_status, payment_account,"
                + " collection_account, collection_account_name, collection_bank, collection_bank_code, collection_public_and_private_type,"
                + " real_payment_money_rmb, collection_purpose, process_instance_id) values (?, 0, ?, '瓦萨林(杭州)科技有限公司', 2, 3, '6222000000000001',"
                + " '6217000000000505', '供应商辛', '本地银行', '102100000001', 2, 99.00, '货款', ?)", applyId, "C1FK" + applyId, processInstanceId);
        // An "agree" result with status COMPLETED is the approval case that the assertions below
        // rely on.
        JSONObject body = new JSONObject();
        body.put("processInstanceId", processInstanceId);
        body.put("result", "agree");
        body.put("status", "COMPLETED");

        mqProducerHelper.sendMessage(body, topic, paymentApplyTag);

        // approved (3), then the payment notice to the bank: notified (4), with its trade number
        await(() -> jdbc.queryForObject("select payment_notice_status from fc_payment_apply where id = ?", Integer.class, applyId), 4);
        // Audit status is read without waiting, since the notice status only reaches 4 after the
        // approval was handled.
        Map<String, Object> apply = jdbc.queryForMap("select audit_status, trade_no from fc_payment_apply where id = ?", applyId);
        assertThat(apply.get("audit_status")).isEqualTo(3);
        assertThat((String) apply.get("trade_no")).startsWith("CGFK");

        // an after-sale message marks an internal receivable and keeps its order status
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, oc_order_info_code, is_internal, order_info_status) values (?, 0, ?, ?, 1, '3')",
                applyId, "C1YS" + applyId, "C1DD" + applyId);
        // The after-sale entry is matched by sourceBillNo against oc_order_info_code, which is why
        // C1DD plus the id was stored on the receivable.
        mqProducerHelper.sendMessage(JSONObject.parseObject("{\"param\":[{\"sourceBillNo\":\"C1DD" + applyId + "\",\"isAfterSale\":\"1\"}]}"), topic, orderStatusTag);
        await(() -> jdbc.queryForObject("select is_after_sale from fc_ar_expense where id = ?", String.class, applyId), "1");
        // Read without waiting: is_after_sale turning "1" already shows the handler finished with
        // this row.
        assertThat(jdbc.queryForObject("select order_info_status from fc_ar_expense where id = ?", String.class, applyId)).isEqualTo("3");
    }

    @Test
    void brandAndCustomerInvoiceChanges() throws Exception {
        long brandId = System.nanoTime();
        // Consecutive ids keep the brand row and the invoice row apart while staying unique per
        // run.
        long invoiceId = brandId + 1;
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, ps_brand_id, invoice_status, is_money_sample_invoice) values (?, 0, ?, ?, '1', '0')",
                brandId, "C2BR" + brandId, brandId);
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, settlement_invoice_id, invoice_status, invoice_head_name) values (?, 0, ?, ?, '1', '旧抬头')",
                invoiceId, "C2IV" + invoiceId, invoiceId);
        JSONObject brand = new JSONObject();
        brand.put("id", brandId);
        brand.put("isMoneySampleInvoice", "1");
        JSONObject invoice = new JSONObject();
        invoice.put("id", invoiceId);
        invoice.put("invoiceTitle", "新抬头有限公司");
        invoice.put("email", "invoice@example.com");
        JSONObject invoices = new JSONObject();
        invoices.put("cusCustomerInvoices", List.of(invoice));

        mqProducerHelper.sendMessage(brand, topic, brandTag);
        // Both messages are sent before any wait. Each await reads its own row, so the test does
        // not depend on which processor runs first.
        mqProducerHelper.sendMessage(invoices, topic, cusInvoiceTag);

        // The brand message's id is matched against ps_brand_id, and its isMoneySampleInvoice
        // value lands on the receivable.
        await(() -> jdbc.queryForObject("select is_money_sample_invoice from fc_ar_expense where id = ?", String.class, brandId), "1");
        await(() -> jdbc.queryForObject("select invoice_head_name from fc_ar_expense where id = ?", String.class, invoiceId), "新抬头有限公司");
        // The invoice entry's id is matched against settlement_invoice_id. Its title fills
        // invoice_head_name, and the email is checked once the title has arrived.
        assertThat(jdbc.queryForObject("select email from fc_ar_expense where id = ?", String.class, invoiceId)).isEqualTo("invoice@example.com");
    }
}
