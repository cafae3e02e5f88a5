/*
 * Exercises payable payment registers from save through confirm, audit, cancel-confirm and delete,
 * checking the effects with SQL. invoicedExpense seeds an expense, an invoice and an invoice line
 * and returns their ids; save then builds a one-line register on those ids and returns the new
 * register id. Saving writes the verification back onto the expense and the invoice line, and
 * deleting gives it back. The tests read the register, its detail and the expense to check each
 * state, and to check that confirm or delete is refused where shown.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.model.dto.fp.FcFpRegisterAuditDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterDetailDTO;
import com.valsalin.fc.model.dto.fp.FcFpRegisterSaveDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.fp.FcFpRegisterBiz;
import com.valsalin.fc.service.business.fp.FcFpRegisterSaveBiz;
import com.valsalin.framework.api.model.ApiResponse;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A payable payment register verifies an invoiced payable expense, is confirmed and audited; only a fully verified one can be confirmed.
 */
class PaymentRegisterJobTest extends ApiTestBase {

    @Autowired
    FcFpRegisterSaveBiz saveBiz;
    @Autowired
    FcFpRegisterBiz registerBiz;

    /** a payable expense of 100 for the outside supplier 603 on an invoice line of 100; returns {invoice, invoice line, expense} */
    private long[] invoicedExpense() {
        // Both the expense and the invoice line start with pay_money 0, not_pay_money 100 and
        // pay_status 1. Settlement type 2 and supplier 603 match the head that save builds, so the
        // register and the expense belong to the same supplier.
        long invoiceId = unique(), lineId = unique(), expenseId = unique();
        jdbc.update("INSERT INTO fc_ap_expense (id, is_delete, bill_no, settlement_type, settlement_id, settlement_money, pay_money, not_pay_money, pay_status, currency) "
                + "VALUES (?, 0, ?, '2', 603, 100, 0, 100, '1', 'CNY')", expenseId, "YF" + expenseId);
        jdbc.update("INSERT INTO fc_input_invoice (id, is_delete, code, settlement_type, settlement_id, invoice_money, verification_money) VALUES (?, 0, ?, '2', 603, 100, 0)",
                invoiceId, "JX" + invoiceId);
        jdbc.update("INSERT INTO fc_input_invoice_expense_detail (id, is_delete, fc_input_invoice_id, fc_ap_expense_id, detail_invoice_money, settlement_money, pay_money, not_pay_money, pay_status) "
                + "VALUES (?, 0, ?, ?, 100, 100, 0, 100, '1')", lineId, invoiceId, expenseId);
        return new long[] {invoiceId, lineId, expenseId};
    }

    /**
     * pay becomes the head's pay money and verify becomes the line's verification amount, both
     * parsed from strings. The line always settles 100 and takes the invoice, invoice line and
     * expense ids in the array's order. Confirm and check status start at 1. A failed save fails
     * the assertion with the response description; on success the content string is parsed into
     * the new register id.
     */
    private Long save(long[] expense, String pay, String verify) {
        FcFpRegisterDTO head = new FcFpRegisterDTO();
        head.setSettlementType("2");
        head.setSettlementId(603L);
        head.setSettlementName("温州鹿城包装厂");
        head.setMdmBelongCompanyId(301L);
        head.setPayType("1");
        head.setPayWay("1");
        head.setPayMoney(new BigDecimal(pay));
        head.setCurrency("CNY");
        head.setConfirmStatus("1");
        head.setCheckStatus("1");
        FcFpRegisterDetailDTO line = new FcFpRegisterDetailDTO();
        line.setFcInputInvoiceId(expense[0]);
        line.setFcInputInvoiceExpenseDetailId(expense[1]);
        line.setFcApExpenseId(expense[2]);
        line.setSettlementMoney(new BigDecimal("100"));
        line.setTheVerificationMoney(new BigDecimal(verify));
        FcFpRegisterSaveDTO dto = new FcFpRegisterSaveDTO();
        dto.setRegisterDTO(head);
        dto.setDetailDtoList(List.of(line));
        ApiResponse<String> answer = saveBiz.saveFpRegister(dto);
        assertThat(answer.isSuccess()).as(answer.getDesc()).isTrue();
        return Long.valueOf(answer.getContent());
    }

    @Test
    void verifyAndConfirm() {
        long[] expense = invoicedExpense();
        // Verifying the full 100 gives charge_off_status 3, nothing left to verify and a bill
        // number prefixed SF.
        Long registerId = save(expense, "100", "100");

        Map<String, Object> register = jdbc.queryForMap("SELECT * FROM fc_fp_register WHERE id = ?", registerId);
        assertThat(register.get("charge_off_status")).isEqualTo("3");
        assertThat((BigDecimal) register.get("should_un_verification_money")).isEqualByComparingTo("0");
        assertThat(register.get("bill_no").toString()).startsWith("SF");
        // The write-back reaches every level: the detail shows 100 paid, the expense drops to
        // not_pay_money 0 with pay_status 3, and the invoice line also moves to pay_status 3.
        Map<String, Object> detail = jdbc.queryForMap("SELECT * FROM fc_fp_register_detail WHERE fc_fp_register_id = ?", registerId);
        assertThat((BigDecimal) detail.get("pay_money")).isEqualByComparingTo("100");
        assertThat((BigDecimal) detail.get("not_pay_money")).isEqualByComparingTo("0");
        Map<String, Object> stored = jdbc.queryForMap("SELECT * FROM fc_ap_expense WHERE id = ?", expense[2]);
        assertThat((BigDecimal) stored.get("not_pay_money")).isEqualByComparingTo("0");
        assertThat(stored.get("pay_status")).isEqualTo("3");
        assertThat(jdbc.queryForObject("SELECT pay_status FROM fc_input_invoice_expense_detail WHERE id = ?", String.class, expense[1])).isEqualTo("3");

        // Confirm sets confirm_status to 2; the audit runs on the confirmed register.
        registerBiz.batchConfirm(List.of(registerId));
        assertThat(jdbc.queryForObject("SELECT confirm_status FROM fc_fp_register WHERE id = ?", String.class, registerId)).isEqualTo("2");

        FcFpRegisterAuditDTO audit = new FcFpRegisterAuditDTO();
        audit.setIds(List.of(registerId));
        // Auditing with true sets check_status 2, records OPERATOR_ID as the check user and sets
        // the detail's charge_off_check_status to 2.
        registerBiz.batchAudit(true, audit);
        register = jdbc.queryForMap("SELECT * FROM fc_fp_register WHERE id = ?", registerId);
        assertThat(register.get("check_status")).isEqualTo("2");
        assertThat(register.get("check_user_id")).isEqualTo(OPERATOR_ID);
        assertThat(jdbc.queryForObject("SELECT charge_off_check_status FROM fc_fp_register_detail WHERE fc_fp_register_id = ?", String.class, registerId)).isEqualTo("2");
    }

    @Test
    void confirmedRegisterIsNotDeleted() {
        long[] expense = invoicedExpense();
        Long registerId = save(expense, "100", "100");
        registerBiz.batchConfirm(List.of(registerId));
        // A confirmed register refuses deletion, and the expense keeps not_pay_money 0, so nothing
        // is given back by the failed call.
        assertThatThrownBy(() -> registerBiz.batchDelete(List.of(registerId))).hasMessageContaining("确认状态为未确认时才允许删除");
        assertThat(jdbc.queryForObject("SELECT not_pay_money FROM fc_ap_expense WHERE id = ?", BigDecimal.class, expense[2])).isEqualByComparingTo("0");

        // Cancelling the confirmation first lets the delete go through, and the delete returns the
        // 100 to the expense's not_pay_money.
        registerBiz.batchCancelConfirm(List.of(registerId));
        registerBiz.batchDelete(List.of(registerId));
        assertThat(jdbc.queryForObject("SELECT not_pay_money FROM fc_ap_expense WHERE id = ?", BigDecimal.class, expense[2])).isEqualByComparingTo("100");
    }

    @Test
    void partlyVerifiedPayableIsNotConfirmed() {
        long[] expense = invoicedExpense();
        // Verifying 60 of 100 leaves the register at charge_off_status 2 and the expense at
        // pay_status 2.
        Long registerId = save(expense, "100", "60");
        assertThat(jdbc.queryForObject("SELECT charge_off_status FROM fc_fp_register WHERE id = ?", String.class, registerId)).isEqualTo("2");
        assertThat(jdbc.queryForObject("SELECT pay_status FROM fc_ap_expense WHERE id = ?", String.class, expense[2])).isEqualTo("2");

        // Confirm throws for this partial charge-off, and confirm_status does not become 2.
        assertThatThrownBy(() -> registerBiz.batchConfirm(List.of(registerId))).hasMessageContaining("核销状态不是“已核销”");
        assertThat(jdbc.queryForObject("SELECT confirm_status FROM fc_fp_register WHERE id = ?", String.class, registerId)).isNotEqualTo("2");
    }
}
