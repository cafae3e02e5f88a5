package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A7: an order's invoice info is kept once per order; the order's open invoice applies are listed.
 */
class FcOrderInvoiceApiTest extends ApiTestBase {

    @Test
    void orderInvoiceInfoAndApplies() {
        long orderId = unique();
        String orderNo = "DD" + orderId;
        JSONObject answer = post("/api/fc/fc_order_info_invoice/v1/save_order_invoice",
                Map.of("ocOrderInfoId", orderId, "ocOrderInfoCode", orderNo, "isInvoice", "0", "orderSalesAfterStatus", "1"));
        assertThat(answer.getBoolean("success")).isTrue();
        answer = post("/api/fc/fc_order_info_invoice/v1/save_order_invoice",
                Map.of("ocOrderInfoId", orderId, "ocOrderInfoCode", orderNo, "isInvoice", "1", "orderSalesAfterStatus", "1"));
        assertThat(answer.getBoolean("success")).isTrue();
        List<Map<String, Object>> saved = jdbc.queryForList("SELECT * FROM fc_order_info_invoice WHERE oc_order_info_id = ?", orderId);
        assertThat(saved).hasSize(1);
        assertThat(saved.get(0).get("is_invoice")).isEqualTo("1");

        // order numbers pasted one per line are searched each
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, source_bill_no, oc_order_info_code, is_openable) VALUES (?, 0, ?, ?, 2)", unique(), orderNo, orderNo);
        assertThat(call("/api/fc/fc_order_info_invoice/v1/query_page_by_order", Map.of("ocOrderInfoCode", orderNo + "\nDDN" + orderId, "pageNum", 1, "pageSize", 10))
                .getJSONObject("content").getJSONArray("records")).hasSize(1);

        jdbc.update("INSERT INTO fc_order_invoice_apply (id, is_delete, code, source_bill_no, source_bill_id, status, apply_money) VALUES (?, 0, ?, ?, ?, '3', 99), (?, 0, ?, ?, ?, '6', 99)",
                unique(), "KP" + orderId, orderNo, orderId, unique() + 1, "KPX" + orderId, orderNo, orderId);
        JSONArray applies = call("/api/fc/fc_order_invoice_apply/v1/select_list_by_order", List.of(orderNo)).getJSONArray("content");
        assertThat(applies).hasSize(1);
        assertThat(applies.getJSONObject(0).getString("status")).isEqualTo("3");
        assertThat(applies.getJSONObject(0).getString("sourceBillId")).isEqualTo(String.valueOf(orderId));
    }
}
