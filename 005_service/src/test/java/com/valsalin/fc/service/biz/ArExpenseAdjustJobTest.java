/*
 * Calls the receivable business classes directly instead of over HTTP. expense seeds a
 * month-settled receivable of 100 for 10 units at customer 1001, and adjust builds a one-line
 * adjustment against it. saveAndApprove walks save, edit, OA submit and approval in the order they
 * must run, with the head's check_status going 1, 2, then 3. Other receivables are built, audited
 * and un-audited, and the report is paged. Rows stay in the shared database, so the assertions
 * look only at the test's own ids.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustDetailsDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustSaveDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseBatchBuildDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseReportQueryDTO;
import com.valsalin.fc.model.dto.ar.FcOtherArExpenseBuildDTO;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.business.ar.FcArExpenseAdjustBiz;
import com.valsalin.fc.service.business.ar.FcArExpenseAdjustCheckedBiz;
import com.valsalin.fc.service.business.ar.FcArExpenseReportBiz;
import com.valsalin.fc.service.business.ar.FcOtherArExpenseBiz;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A receivable adjustment is saved against a month-settled expense, submitted to OA and, once approved, books a new expense;
 * an other receivable is entered by hand, audited and taken back; the receivable report pages and totals the expenses.
 */
class ArExpenseAdjustJobTest extends ApiTestBase {

    @Autowired
    FcArExpenseAdjustBiz adjustBiz;
    @Autowired
    FcArExpenseAdjustCheckedBiz checkedBiz;
    @Autowired
    FcOtherArExpenseBiz otherArBiz;
    /**
     * Reads back the OA process instance that the submit created, so the form values sent to OA
     * can be checked.
     */
    @Autowired
    OaAdapter oaAdapter;
    @Autowired
    FcArExpenseReportBiz reportBiz;

    /**
     * already_adjust_money starts at 0, so after one approved adjustment it equals that
     * adjustment's amount. The coded fields stored here are the ones the OA form check expects to
     * see by their dictionary names.
     */
    private long expense(String currency) {
        long id = unique();
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, is_history_order, settlement_way, settlement_id, settlement_type, currency, "
                + "settlement_money, already_adjust_money, settlement_qty, is_internal, source_bill, source_bill_type, invoice_status) VALUES (?, 0, ?, '0', '2', 1001, '1', ?, 100, 0, 10, 0, '1', '1', '1')",
                id, "YS" + id, currency);
        return id;
    }

    /**
     * The after-adjust figures must agree with the seeded expense: 100 + 20 = 120, and 120 / 10
     * units = 12.0000. The header fixes customer 1001, company 301, currency CNY and adjust type
     * 2.
     */
    private FcArExpenseAdjustSaveDTO adjust(long expenseId, String thisTime, String after, String price) {
        FcArExpenseAdjustSaveDTO dto = new FcArExpenseAdjustSaveDTO();
        dto.setAdjustDate("2026-06-01");
        dto.setCusCustomerId(1001L);
        dto.setMdmBelongCompanyId(301L);
        dto.setCurrency("CNY");
        dto.setAdjustType("2");
        FcArExpenseAdjustDetailsDTO line = new FcArExpenseAdjustDetailsDTO();
        line.setFcArExpenseId(expenseId);
        line.setThisTimeAdjustMoney(new BigDecimal(thisTime));
        line.setAfterAdjustSettlementMoney(new BigDecimal(after));
        line.setAfterAdjustSettlementPrice(new BigDecimal(price));
        dto.setAdjustDetailsDTOList(List.of(line));
        return dto;
    }

    @Test
    void saveAndApprove() {
        long expenseId = expense("CNY");
        Long adjustId = adjustBiz.fcArExpenseAdjustSave(adjust(expenseId, "20", "120", "12.0000"));

        Map<String, Object> head = jdbc.queryForMap("SELECT * FROM fc_ar_expense_adjust WHERE id = ?", adjustId);
        // A new save leaves check_status '1' and fills customer code C1001 from customer id 1001.
        assertThat(head.get("check_status")).isEqualTo("1");
        assertThat(head.get("cus_customer_code")).isEqualTo("C1001");
        assertThat(head.get("bill_no")).isNotNull();
        // edited before submitting, with its line kept
        FcArExpenseAdjustSaveDTO edit = adjust(expenseId, "20", "120", "12.0000");
        // Setting the id makes the second save update this adjustment. The detail query then
        // expects the amount of 20 for this pair of ids.
        edit.setId(adjustId);
        adjustBiz.fcArExpenseAdjustSave(edit);
        assertThat(jdbc.queryForObject("SELECT this_time_adjust_money FROM fc_ar_expense_adjust_detail WHERE fc_ar_expense_adjust_id = ? AND fc_ar_expense_id = ?",
                BigDecimal.class, adjustId, expenseId)).isEqualByComparingTo("20");

        QueryExpenseAdjustDTO submit = new QueryExpenseAdjustDTO();
        submit.setAdjustIdList(List.of(adjustId));
        // The batch submit reports failures through getErrorTotal. Zero here means the adjustment
        // was sent to OA, and its oa_id is read next.
        assertThat(adjustBiz.expenseAdjustBatchSubmitOa(submit).getErrorTotal()).isZero();
        head = jdbc.queryForMap("SELECT * FROM fc_ar_expense_adjust WHERE id = ?", adjustId);
        assertThat(head.get("check_status")).isEqualTo("2");
        // the OA form shows the coded fields by their dictionary names
        Map<String, String> form = oaAdapter.getOaProcessInstanceInfo((String) head.get("oa_id")).getFormComponentValues().stream()
                .collect(Collectors.toMap(c -> c.getName(), c -> c.getValue()));
        assertThat(form.get("currency")).isEqualTo("人民币");
        assertThat(form.get("expenseAdjustDetailList")).contains("月结", "销售/销售退", "正常销售", "未开票");

        // Called with the adjustment id, as for an approved OA result. Afterwards the head is '3'
        // and the source expense is marked adjusted, with already_adjust_money 0 + 20. A new
        // receivable for the 20 difference is booked, and its source_bill_id points at the
        // adjustment.
        checkedBiz.arExpenseAdjustCheckedHandler(adjustId);

        assertThat(jdbc.queryForObject("SELECT check_status FROM fc_ar_expense_adjust WHERE id = ?", String.class, adjustId)).isEqualTo("3");
        Map<String, Object> source = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", expenseId);
        assertThat(source.get("is_adjust")).isEqualTo("1");
        assertThat((BigDecimal) source.get("already_adjust_money")).isEqualByComparingTo("20");
        Map<String, Object> booked = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE source_bill_id = ?", adjustId);
        assertThat((BigDecimal) booked.get("settlement_money")).isEqualByComparingTo("20");
        assertThat((BigDecimal) booked.get("not_receive_money")).isEqualByComparingTo("20");
        assertThat(booked.get("adjust_source_expense_bill_no")).isEqualTo("YS" + expenseId);
    }

    @Test
    void rejectsWrongFiguresAndOtherCurrency() {
        long expenseId = expense("CNY");
        // 100 + 20 is 120, not 130, so the save is refused with the calculation-error message.
        assertThatThrownBy(() -> adjustBiz.fcArExpenseAdjustSave(adjust(expenseId, "20", "130", "13.0000")))
                .hasMessageContaining("调整后结算金额计算错误");
        long usd = expense("USD");
        // The figures are right, but the expense is in USD under a CNY adjustment, so the currency
        // check refuses it.
        assertThatThrownBy(() -> adjustBiz.fcArExpenseAdjustSave(adjust(usd, "20", "120", "12.0000")))
                .hasMessageContaining("币别");
    }

    @Test
    void otherReceivableAuditAndCancel() {
        FcOtherArExpenseBuildDTO dto = new FcOtherArExpenseBuildDTO();
        dto.setSettlementType("1");
        dto.setSettlementId(1001L);
        dto.setMdmBelongCompanyId(301L);
        dto.setMdmExpenseId(701L);
        dto.setSettlementMoney(new BigDecimal("500"));
        dto.setCurrency("CNY");
        dto.setCheckStatus("1");
        // Built with check status '1'. The row gets a QTYS bill number, customer code C1001 from
        // settlement id 1001 and the name of expense 701, with all 500 still to receive.
        Long id = otherArBiz.buildOtherArExpense(dto);

        Map<String, Object> stored = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", id);
        assertThat(stored.get("bill_no").toString()).startsWith("QTYS");
        assertThat(stored.get("settlement_code")).isEqualTo("C1001");
        assertThat(stored.get("mdm_expense_name")).isEqualTo("货款");
        assertThat((BigDecimal) stored.get("not_receive_money")).isEqualByComparingTo("500");
        assertThat(stored.get("invoice_status")).isEqualTo("1");

        FcArExpenseBatchBuildDTO ids = new FcArExpenseBatchBuildDTO();
        ids.setIds(List.of(id));
        otherArBiz.auditOtherAr(ids);
        stored = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", id);
        assertThat(stored.get("check_status")).isEqualTo("2");
        // The audit records OPERATOR_ID as checker. Cancelling returns status '1' and clears the
        // checker.
        assertThat(stored.get("check_user_id")).isEqualTo(OPERATOR_ID);

        otherArBiz.cancelAuditOtherAr(ids);
        stored = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", id);
        assertThat(stored.get("check_status")).isEqualTo("1");
        assertThat(stored.get("check_user_id")).isNull();
    }

    @Test
    void reportTotalsExpensesWithoutCosts() {
        expense("CNY");
        FcArExpenseReportQueryDTO query = new FcArExpenseReportQueryDTO();
        query.setPageSize(5);
        var page = reportBiz.queryReport(query);
        // Receivables from other tests share the table. Only a positive total, a page of one to
        // five rows and the sum keys in the extra map are asserted.
        assertThat(page.getTotal()).isPositive();
        assertThat(page.getRecords()).hasSizeBetween(1, 5);
        assertThat(page.getHashMap()).containsKeys("settlementMoneySum", "costMoneySum", "outCostMoneySum", "inCostMoneySum");
    }
}
