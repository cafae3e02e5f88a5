/*
 * Covers two payable paths. The first generates, audits and un-audits an other payable. The second
 * derives an internal receivable and payable from a price strategy between companies 301 and 302.
 * The first test passes only ids and amounts and expects the saved row to carry names and codes
 * looked up from those ids. The second seeds a strategy valid from a day before to a day after
 * now, a goods line for one SPU, and a receivable for 3 units. It then calls saveByExpenseId
 * twice: first to book 40 × 3 = 120, then, after invoicing and a ratio change, to book only the
 * difference.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.model.dto.ap.FcOtherApExpenseBatchOperationDTO;
import com.valsalin.fc.model.dto.ap.FcOtherApExpenseGenerateDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.ap.FcOtherApExpenseBiz;
import com.valsalin.fc.service.business.internal.FcArExpenseInternalBiz;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An other payable is generated from master data, audited and audited back; a receivable between two own
 * companies is priced by their internal price strategy into an internal receivable and payable.
 */
class OtherApExpenseJobTest extends ApiTestBase {

    @Resource
    private FcOtherApExpenseBiz otherApExpenseBiz;
    @Resource
    private FcArExpenseInternalBiz arExpenseInternalBiz;

    @Test
    void generateAuditAndCancel() {
        FcOtherApExpenseGenerateDTO dto = new FcOtherApExpenseGenerateDTO();
        dto.setSettlementType("2");
        dto.setSettlementId(601L);
        dto.setMdmBelongCompanyId(301L);
        dto.setMdmChargeId(702L);
        dto.setSettlementQty(new BigDecimal("2"));
        dto.setSettlementMoney(new BigDecimal("88.80"));
        dto.setCurrency("CNY");
        dto.setCheckStatus("1");
        dto.setRemark("R" + unique());
        // The saved row must carry a bill number, settlement code, charge and company names and a
        // brand, none of which the DTO sets.
        Long id = otherApExpenseBiz.generateOtherApExpense(dto);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("bill_no").toString()).startsWith("QTYF");
        assertThat(row.get("settlement_code")).isEqualTo("S601");
        assertThat(row.get("mdm_charge_name")).isEqualTo("运费");
        assertThat(row.get("mdm_belong_company_name")).isEqualTo("瓦萨林(杭州)科技有限公司");
        // Nothing has been paid yet, so not_pay_money equals the settlement money of 88.80.
        assertThat((BigDecimal) row.get("not_pay_money")).isEqualByComparingTo("88.80");
        assertThat(row.get("ps_brand_name")).isEqualTo("无品牌");

        FcOtherApExpenseBatchOperationDTO ids = new FcOtherApExpenseBatchOperationDTO();
        ids.setIds(List.of(id));
        // Auditing moves check_status from "1" to "2" and records the operator's name. Cancelling
        // returns it to "1" and clears the name.
        otherApExpenseBiz.auditOtherApExpense(ids);
        row = jdbc.queryForMap("SELECT check_status, check_user_name FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("check_status")).isEqualTo("2");
        assertThat(row.get("check_user_name")).isEqualTo("测试员");

        otherApExpenseBiz.cancelAuditOtherApExpense(ids);
        row = jdbc.queryForMap("SELECT check_status, check_user_name FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("check_status")).isEqualTo("1");
        assertThat(row.get("check_user_name")).isNull();
    }

    @Test
    void internalReceivableAndPayableFromPriceStrategy() {
        long strategyId = unique();
        String spuCode = "SPU" + strategyId;
        // The strategy's sale and company ids, 301 and 302, match the receivable's sale and supply
        // companies. Its bill_status is 2 and its time window spans NOW().
        jdbc.update("INSERT INTO fc_settlement_price_strategy (id, is_delete, bill_no, name, bill_status, sale_company_id, company_id, begin_time, end_time) "
                + "VALUES (?, 0, ?, ?, 2, 301, 302, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY)", strategyId, "JGFA" + strategyId, "方案" + strategyId);
        // The goods line is keyed by the SPU code. With ratio_type 1 and ratio 40, the expected
        // unit price is 40.
        jdbc.update("INSERT INTO fc_settlement_price_strategy_good_item (id, is_delete, settlement_id, good_code, ratio_type, ratio) VALUES (?, 0, ?, ?, 1, 40)",
                unique(), strategyId, spuCode);
        long arExpenseId = unique();
        String billNo = "YS" + arExpenseId;
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill_no, sale_company_id, supply_company_id, ps_spu_code, ps_sku_code, settlement_qty, bill_date) "
                + "VALUES (?, 0, ?, ?, 301, 302, ?, 'SKU-1', 3, NOW())", arExpenseId, billNo, "DD" + arExpenseId, spuCode);

        ApiResponse<?> saved = arExpenseInternalBiz.saveByExpenseId(arExpenseId);
        // The response description is attached to the assertion, so a failed save shows its
        // reason.
        assertThat(saved.isSuccess()).as(saved.getDesc()).isTrue();

        Map<String, Object> ar = jdbc.queryForMap("SELECT * FROM fc_ar_expense_internal WHERE ar_expense_id = ?", arExpenseId);
        assertThat(ar.get("bill_no")).isEqualTo(billNo + "_VSL-SH");
        assertThat((BigDecimal) ar.get("settlement_price")).isEqualByComparingTo("40");
        // Money is price times quantity: 40 × 3 = 120, all of it still unreceived.
        assertThat((BigDecimal) ar.get("settlement_money")).isEqualByComparingTo("120");
        assertThat((BigDecimal) ar.get("not_receive_money")).isEqualByComparingTo("120");
        assertThat(ar.get("settlement_id")).isEqualTo(1003L);
        // The internal payable is found through ar_source_id, which points at the internal
        // receivable. It shares the receivable's bill number and carries the 120 as unpaid.
        Map<String, Object> ap = jdbc.queryForMap("SELECT * FROM fc_ap_expense_internal WHERE ar_source_id = ?", ar.get("id"));
        assertThat(ap.get("bill_no")).isEqualTo(billNo + "_VSL-SH");
        assertThat(ap.get("settlement_id")).isEqualTo(602L);
        assertThat(ap.get("mdm_belong_company_id")).isEqualTo(301L);
        assertThat(ap.get("mdm_charge_name")).isEqualTo("应付货款");
        assertThat((BigDecimal) ap.get("not_pay_money")).isEqualByComparingTo("120");

        // once invoiced, a new price books only the difference in an adjustment row
        jdbc.update("UPDATE fc_ar_expense_internal SET invoice_status = '3' WHERE id = ?", ar.get("id"));
        jdbc.update("UPDATE fc_settlement_price_strategy_good_item SET ratio = 50 WHERE settlement_id = ?", strategyId);
        // At ratio 50 the full amount would be 50 × 3 = 150. Because the first row is invoiced, a
        // second row holds 150 - 120 = 30, and the first row records 150 as its adjusted total.
        saved = arExpenseInternalBiz.saveByExpenseId(arExpenseId);
        assertThat(saved.isSuccess()).as(saved.getDesc()).isTrue();
        // queryForMap needs exactly one other row for this receivable, so the re-save must add a
        // single adjustment row.
        Map<String, Object> adjust = jdbc.queryForMap("SELECT * FROM fc_ar_expense_internal WHERE ar_expense_id = ? AND id <> ?", arExpenseId, ar.get("id"));
        assertThat((BigDecimal) adjust.get("settlement_money")).isEqualByComparingTo("30");
        assertThat(jdbc.queryForObject("SELECT adjust_after_settlement_money FROM fc_ar_expense_internal WHERE id = ?", BigDecimal.class, ar.get("id")))
                .isEqualByComparingTo("150");
    }
}
