/*
 * Saves a sales order's receivable line through the v2 API and checks its amounts, the guard
 * against saving it twice, lookup by source bill and verification against the order's unused
 * receipt. It also checks that a company expense update replaces deductions only within the same
 * source bill. The last-expense lists are checked to match by SKU or by brand, answering in
 * request order.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A sales order's receivable is saved once per order line, with the customer's invoice remark, found by its source bill, and
 * verified against the order's unused receipt.
 */
class FcArExpenseApiTest extends ApiTestBase {

    @Test
    void saveSalesExpenseAndQuery() {
        long orderId = unique();
        String orderNo = "DD" + orderId;
        // A HashMap is used because Map.of takes at most ten pairs; the remaining fields are added
        // in groups below.
        Map<String, Object> line = new HashMap<>(Map.of("sourceBill", "1", "sourceBillId", orderId, "sourceBillNo", orderNo, "itemsId", "I" + orderId,
                "isGift", "0", "settlementType", "1", "settlementId", 1001, "settlementWay", "2", "settlementMoney", 100));
        line.put("itemsTotalMoney", 100);
        line.putAll(Map.of("ocOrderInfoCode", orderNo, "ocOrderInfoId", orderId, "orderType", "1"));
        line.putAll(Map.of("orderQty", 2, "settlementQty", 2, "psCounterPrice", 60, "mdmExpenseName", "应收货款", "psSkuCode", "SKU-001"));
        JSONArray saved = post("/api/fc/fc_ar_expense/v2/save_ar_sales_expense", List.of(line)).getJSONArray("content");
        assertThat(saved).hasSize(1);
        assertThat(saved.getJSONObject(0).getString("billNo")).startsWith("YS");

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE source_bill_no = ?", orderNo);
        // Nothing has been received yet, so the unreceived money is the full settlement money of
        // 100.
        assertThat((BigDecimal) row.get("not_receive_money")).isEqualByComparingTo("100");
        // The counter amount is orderQty 2 times psCounterPrice 60, which is 120.
        assertThat((BigDecimal) row.get("ps_counter_amount")).isEqualByComparingTo("120");
        assertThat(row.get("customer_invoice_remark")).isEqualTo("订单号");
        // Posting the same line again saves nothing, so the order keeps one receivable per line.
        assertThat(post("/api/fc/fc_ar_expense/v2/save_ar_sales_expense", List.of(line)).getJSONArray("content")).isEmpty();

        JSONArray found = call("/api/fc/fc_ar_expense/v1/query_ar_expense", Map.of("sourceBill", "1", "sourceBillId", orderId)).getJSONArray("content");
        assertThat(found).hasSize(1);
        assertThat(found.getJSONObject(0).getString("billNo")).isEqualTo(row.get("bill_no"));

        // A receipt on the same order with 60 unverified: the amount the verification can use.
        jdbc.update("INSERT INTO fc_fr_register (id, is_delete, source_bill_type, source_bill_id, should_un_verification_money, receipts_way, charge_off_status) "
                + "VALUES (?, 0, '1', ?, 60, '1', '1')", unique(), orderId);
        post("/api/fc/fc_ar_expense/v1/verification_order_ar_sales_expense", Map.of("orderInfoId", orderId));
        // Verification applies the receipt's 60, so 60 of the 100 counts as received.
        assertThat(jdbc.queryForObject("SELECT yet_receive_money FROM fc_ar_expense WHERE source_bill_no = ?", BigDecimal.class, orderNo)).isEqualByComparingTo("60");
    }

    @Test
    void companyUpdateReplacesOnlyTheSameBillsDeduction() {
        String billA = "DD" + unique();
        String billB = "DD" + unique();
        long kept = unique();
        // An existing deduction on bill A under expense 9002, which must survive the update.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill_no, mdm_expense_id, settlement_money) VALUES (?, 0, ?, ?, 9002, -5)",
                kept, "YS" + kept, billA);
        List<Map<String, Object>> lines = List.of(
                Map.of("expenseType", "3", "sourceBillNo", billA, "mdmExpenseId", 9001, "saleCompanyId", 301, "settlementMoney", -10, "settlementWay", "2"),
                Map.of("expenseType", "3", "sourceBillNo", billB, "mdmExpenseId", 9002, "saleCompanyId", 301, "settlementMoney", -20, "settlementWay", "2"));
        // Both lines count as successes.
        assertThat(call("/api/fc/fc_ar_expense/v1/update_expense_for_company", lines).getJSONObject("content").getIntValue("successTotal")).isEqualTo(2);

        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_ar_expense WHERE id = ?", Integer.class, kept)).isEqualTo(1);
        // Three rows: the kept one plus one new line per bill, since bill B's expense 9002 did not
        // remove the 9002 row on bill A.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_ar_expense WHERE source_bill_no IN (?, ?)", Integer.class, billA, billB)).isEqualTo(3);
    }

    @Test
    void lastExpenseListFindsSkuEntriesExpenses() {
        long settlementId = unique();
        long skuId = unique();
        // Each row carries only a brand or only a SKU, is dated yesterday and has check_status
        // '2'.
        String insert = "INSERT INTO fc_ar_expense (id, is_delete, check_status, settlement_id, ps_brand_id, ps_sku_id, bill_date) "
                + "VALUES (?, 0, '2', ?, ?, ?, DATE_SUB(CURDATE(), INTERVAL 1 DAY))";
        jdbc.update(insert, unique(), settlementId, null, skuId);
        jdbc.update(insert, unique(), settlementId, 501, null);
        // Both endpoints must give the same answer.
        for (String path : List.of("/api/fc/fc_ar_expense/v1/select_last_expense_list", "/api/fc/fc_ar_expense/v1/select_last_expense_list_for_pc")) {
            JSONArray last = call(path, List.of(Map.of("settlementId", settlementId, "psSkuIdList", List.of(skuId)),
                    Map.of("settlementId", settlementId, "psBrandId", 501))).getJSONArray("content");
            // Results follow request order: the first answers the SKU query, the second the brand
            // query.
            assertThat(last.getJSONObject(0).getString("isGlShow")).isEqualTo("0");
            assertThat(last.getJSONObject(0).getJSONArray("expenseVOList").getJSONObject(0).getLong("psSkuId")).isEqualTo(skuId);
            assertThat(last.getJSONObject(1).getJSONArray("expenseVOList").getJSONObject(0).getLong("psBrandId")).isEqualTo(501);
        }
    }
}
