/*
 * Covers three paths. save_order_invoice keeps one row per order and overwrites it on a second
 * save. A receivable saved through save_ar_sales_expense is listed as invoiceable after rule 1 is
 * switched on and the two refresh jobs run. select_list_by_order returns only the order's applies
 * in status '3'. Rule state outlives the test, so rule 1 is switched back off in a finally block.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.ar.FcArExpenseRuleUpdateDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.ar.FcArExpenseRuleBiz;
import com.valsalin.framework.api.model.ApiRequest;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An order's invoice info is kept once per order; its receivable is listed as invoiceable once the refresh jobs ran; the order's
 * open invoice applies are listed.
 */
class FcOrderInvoiceApiTest extends ApiTestBase {

    @Resource
    private FcArExpenseRuleBiz fcArExpenseRuleBiz;

    /** the rules screen's status switch for one rule */
    private void setRule(long id, String status) {
        FcArExpenseRuleUpdateDTO rule = new FcArExpenseRuleUpdateDTO();
        rule.setId(id);
        rule.setStatus(status);
        fcArExpenseRuleBiz.updateBatch(new ApiRequest<>(List.of(rule)));
    }

    @Test
    void orderInvoiceInfoAndApplies() throws InterruptedException {
        long orderId = unique();
        String orderNo = "DD" + orderId;
        JSONObject answer = post("/api/fc/fc_order_info_invoice/v1/save_order_invoice",
                Map.of("ocOrderInfoId", orderId, "ocOrderInfoCode", orderNo, "isInvoice", "0", "orderSalesAfterStatus", "1"));
        assertThat(answer.getBoolean("success")).isTrue();
        // The second save for the same order id changes isInvoice from "0" to "1". A single row
        // holding "1" afterwards shows it was updated, not added.
        answer = post("/api/fc/fc_order_info_invoice/v1/save_order_invoice",
                Map.of("ocOrderInfoId", orderId, "ocOrderInfoCode", orderNo, "isInvoice", "1", "orderSalesAfterStatus", "1"));
        assertThat(answer.getBoolean("success")).isTrue();
        List<Map<String, Object>> saved = jdbc.queryForList("SELECT * FROM fc_order_info_invoice WHERE oc_order_info_id = ?", orderId);
        assertThat(saved).hasSize(1);
        assertThat(saved.get(0).get("is_invoice")).isEqualTo("1");

        // a receivable saved for the order starts not yet refreshed; with rule 1 (the order's 是否开票 is not 否) enabled the refresh jobs list it as invoiceable
        assertThatThrownBy(() -> setRule(5, "1")).hasMessage("规则不存在");
        setRule(1, "1");
        // The finally block sets rule 1 back to "0" even if the save or a job fails, so later
        // tests find it disabled.
        try {
            post("/api/fc/fc_ar_expense/v2/save_ar_sales_expense", List.of(Map.of("sourceBill", "1", "sourceBillId", orderId, "sourceBillNo", orderNo, "itemsId", "I" + orderId,
                    "settlementId", 1001, "settlementQty", 1, "settlementMoney", 100, "ocOrderInfoCode", orderNo, "ocOrderInfoId", orderId)));
            // Jobs 25 and 26 run one after the other with an empty parameter. The page query below
            // depends on both having run.
            run(25, "refreshYesArExpense", "");
            run(26, "refreshNoArExpense", "");
        } finally {
            setRule(1, "0");
        }
        JSONArray invoiceable = call("/api/fc/fc_order_info_invoice/v1/query_page_by_order", Map.of("ocOrderInfoCode", orderNo, "isInvoice", "1", "pageNum", 1, "pageSize", 10))
                .getJSONObject("content").getJSONArray("records");
        assertThat(invoiceable).hasSize(1);
        assertThat(invoiceable.getJSONObject(0).getString("sourceBillNo")).isEqualTo(orderNo);

        // order numbers pasted one per line are searched each
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, source_bill_no, oc_order_info_code, is_openable) VALUES (?, 0, ?, ?, 2)", unique(), orderNo, orderNo);
        // The search text holds the real order code and a code no row carries, separated by a
        // newline; one record is expected.
        assertThat(call("/api/fc/fc_order_info_invoice/v1/query_page_by_order", Map.of("ocOrderInfoCode", orderNo + "\nDDN" + orderId, "pageNum", 1, "pageSize", 10))
                .getJSONObject("content").getJSONArray("records")).hasSize(1);

        // Two applies exist for the order, in status '3' and '6'. Only the '3' row is expected
        // back, with its source bill id returned as text.
        jdbc.update("INSERT INTO fc_order_invoice_apply (id, is_delete, code, source_bill_no, source_bill_id, status, apply_money) VALUES (?, 0, ?, ?, ?, '3', 99), (?, 0, ?, ?, ?, '6', 99)",
                unique(), "KP" + orderId, orderNo, orderId, unique() + 1, "KPX" + orderId, orderNo, orderId);
        JSONArray applies = call("/api/fc/fc_order_invoice_apply/v1/select_list_by_order", List.of(orderNo)).getJSONArray("content");
        assertThat(applies).hasSize(1);
        assertThat(applies.getJSONObject(0).getString("status")).isEqualTo("3");
        assertThat(applies.getJSONObject(0).getString("sourceBillId")).isEqualTo(String.valueOf(orderId));
    }
}
