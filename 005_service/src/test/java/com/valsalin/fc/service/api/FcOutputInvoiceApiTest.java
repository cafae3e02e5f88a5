/*
 * Seeds an issued invoice and a receivable for one order line. The receivable is linked to the
 * invoice both by its fc_output_invoice_id column and by an expense detail row. The test then
 * reads the order's per-line invoice status and the payer's invoice. Invoice, receivable and
 * customer ids are three consecutive numbers from one unique() call.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An order's issued invoice is reported per order line, and found as the payer's last finished invoice.
 */
class FcOutputInvoiceApiTest extends ApiTestBase {

    @Test
    void invoicedOrderAndPayer() {
        long invoiceId = unique();
        long expenseId = invoiceId + 1;
        long customerId = invoiceId + 2;
        String orderNo = "DD" + invoiceId;
        String payer = "付款人" + invoiceId;
        jdbc.update("INSERT INTO fc_output_invoice (id, is_delete, code, status, invoice_line, invoice_title, settlement_id, settlement_type) VALUES (?, 0, ?, '2', '1', '测试抬头', ?, '1')",
                invoiceId, "FP" + invoiceId, customerId);
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, source_bill_no, items_id, is_gift, payer, fc_output_invoice_id) VALUES (?, 0, ?, 'I1', '0', ?, ?)",
                expenseId, orderNo, payer, String.valueOf(invoiceId));
        jdbc.update("INSERT INTO fc_output_invoice_expense_detail (id, is_delete, fc_output_invoice_id, fc_ar_expense_id) VALUES (?, 0, ?, ?)",
                unique(), invoiceId, expenseId);

        // Two lines are requested. I1 has the linked receivable and I2 has none, and the answers
        // come back in request order.
        JSONObject order = call("/api/fc/fc_output_invoice_query/v1/select_by_order",
                List.of(Map.of("tradeOrderNo", orderNo, "skuList", List.of(Map.of("itemsId", "I1", "isGift", "0"), Map.of("itemsId", "I2", "isGift", "0")))))
                .getJSONArray("content").getJSONObject(0);
        assertThat(order.getString("tradeOrderNo")).isEqualTo(orderNo);
        assertThat(order.getJSONArray("skuInvoiceList").getJSONObject(0).getString("isInvoice")).isEqualTo("是");
        // The order view turns invoice line code '1' into its name, while get_by_payer below
        // returns the raw code.
        assertThat(order.getJSONArray("skuInvoiceList").getJSONObject(0).getString("invoiceLine")).isEqualTo("电子增值税普通发票");
        assertThat(order.getJSONArray("skuInvoiceList").getJSONObject(1).getString("isInvoice")).isEqualTo("否");

        // Payer, settlement id and settlement type must all match the seeded invoice and
        // receivable for this lookup to find it.
        JSONObject invoice = call("/api/fc/fc_output_invoice/v1/get_by_payer",
                Map.of("payer", payer, "settlementId", customerId, "settlementType", "1")).getJSONObject("content");
        assertThat(invoice.getString("invoiceTitle")).isEqualTo("测试抬头");
        assertThat(invoice.getString("invoiceLine")).isEqualTo("1");
    }
}
