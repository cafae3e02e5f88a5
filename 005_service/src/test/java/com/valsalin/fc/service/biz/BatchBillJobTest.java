/*
 * Drives the sales-bill and payment-apply batch services against the database and checks their
 * per-id results. Rows are seeded with JdbcTemplate, a batch service is called with a list of ids,
 * and the test reads success and error counts from the returned VO before re-reading the rows'
 * status columns. The sales-bill steps must run in this order on one bill, because each step
 * expects the audit_status the previous one left. A Redis key under fc:fc_payment_apply: plays the
 * part of a lock held by another operator.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.api.model.vo.BasicBatchVo;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.dto.apply.DisableBatchDTO;
import com.valsalin.fc.model.dto.apply.SubmitBatchDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBatchCancelSubmitBiz;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBatchSubmitBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchAuditBillsBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchAuditCancelBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchAuditCommitBiz;
import com.valsalin.fc.service.business.sales.batch.SalesBillBatchDeleteBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Batch operations over bills, each bill handled under its own lock with a per-bill result.
 */
class BatchBillJobTest extends ApiTestBase {

    @Resource
    private SalesBillBatchAuditCommitBiz auditCommitBiz;
    @Resource
    private SalesBillBatchAuditBillsBiz auditBillsBiz;
    @Resource
    private SalesBillBatchAuditCancelBiz auditCancelBiz;
    @Resource
    private SalesBillBatchDeleteBiz deleteBiz;
    @Resource
    private FcPaymentApplyBatchSubmitBiz paymentApplyBatchSubmitBiz;
    @Resource
    private FcPaymentApplyBatchCancelSubmitBiz paymentApplyBatchCancelSubmitBiz;

    /**
     * Used only to plant and remove the lock key that the payment-apply batch checks.
     */
    @Resource
    private StringRedisTemplate redis;

    @Test
    void salesBillsCommittedAuditedCancelledAndDeleted() {
        long billId = unique();
        // missingId is never inserted, so it must come back as a per-id failure while billId still
        // succeeds.
        long missingId = unique();
        // The bill starts at audit_status '1'. This column reads back as a String, so later checks
        // compare with "2", "4" and "1" rather than numbers.
        jdbc.update("INSERT INTO fc_sales_bill (id, is_delete, sales_bill_code, audit_status, is_cus_reconciliation, credit_due, bill_invoice_status, repayment_status)"
                        + " VALUES (?, 0, ?, '1', 0, 100, 0, 0)",
                billId, "XSZD" + billId);
        LoginUserInfo user = new LoginUserInfo();
        user.setUserId(9001L);
        user.setFullName("测试员");
        FcBasicsBatchDTO dto = new FcBasicsBatchDTO();
        dto.setIds(List.of(billId, missingId));

        // In a mixed batch, the missing id must not stop the batch. The VO counts 1 success and
        // lists only missingId as an error, and the real bill moves from '1' to '2' with the
        // submitting user's id.
        FcBasicsBatchVO vo = (FcBasicsBatchVO) auditCommitBiz.batchProcess(dto, user).getContent();
        assertThat(vo.getSuccessTotal()).isEqualTo(1);
        assertThat(vo.getErrorIds()).containsExactly(missingId);
        Map<String, Object> bill = jdbc.queryForMap("SELECT * FROM fc_sales_bill WHERE id = ?", billId);
        assertThat(bill.get("audit_status")).isEqualTo("2");
        assertThat(bill.get("submit_user_id")).isEqualTo(9001L);

        // The dto is narrowed to the real bill, so every later step expects zero errors.
        dto.setIds(List.of(billId));
        vo = (FcBasicsBatchVO) auditBillsBiz.batchProcess(dto, user).getContent();
        assertThat(vo.getErrorTotal()).isZero();
        bill = jdbc.queryForMap("SELECT * FROM fc_sales_bill WHERE id = ?", billId);
        assertThat(bill.get("audit_status")).isEqualTo("4");
        assertThat(bill.get("audit_user_id")).isEqualTo(9001L);
        assertThat(bill.get("repayment_date")).isNotNull();
        // Auditing moves the bill from '2' to '4', stamps the auditor, and sets a repayment date
        // that must lie after NOW().
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_sales_bill WHERE id = ? AND repayment_date > NOW()", Integer.class, billId)).isEqualTo(1);

        // Cancelling the audit returns the bill to '1' and clears repayment_date again.
        vo = (FcBasicsBatchVO) auditCancelBiz.batchProcess(dto, user).getContent();
        assertThat(vo.getErrorTotal()).isZero();
        bill = jdbc.queryForMap("SELECT * FROM fc_sales_bill WHERE id = ?", billId);
        assertThat(bill.get("audit_status")).isEqualTo("1");
        assertThat(bill.get("repayment_date")).isNull();

        vo = (FcBasicsBatchVO) deleteBiz.batchProcess(dto, user).getContent();
        assertThat(vo.getErrorTotal()).isZero();
        // The count filters on is_delete = 0, so it passes whether the delete flags the row or
        // removes it.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_sales_bill WHERE id = ? AND is_delete = 0", Integer.class, billId)).isZero();
    }

    @Test
    void paymentApplySubmittedToOaAndCancelled() {
        long applyId = unique();
        jdbc.update("INSERT INTO fc_payment_apply (id, is_delete, bill_no, audit_status, is_cancel, real_payment_money_rmb) VALUES (?, 0, ?, 1, 0, 10)",
                applyId, "FKSQ" + applyId);
        SubmitBatchDTO submit = new SubmitBatchDTO();
        submit.setIds(List.of(applyId));
        submit.setDingDingDeptId("D1");

        // Submission is given a department id. Success moves audit_status from 1 to 2 and records
        // a process_instance_id. This table's audit_status reads back as an Integer, unlike the
        // sales bill's String.
        ApiResponse<Object> answer = paymentApplyBatchSubmitBiz.basicBatchHandle(submit);
        assertThat(((BasicBatchVo) answer.getContent()).getErrorTotal()).isZero();
        Map<String, Object> apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", applyId);
        assertThat(apply.get("audit_status")).isEqualTo(2);
        assertThat(apply.get("process_instance_id")).isNotNull();

        DisableBatchDTO cancel = new DisableBatchDTO();
        cancel.setIds(List.of(applyId));
        cancel.setDisableReason("重填");
        // Cancelling the submission returns audit_status to 1 and stores the disable reason in
        // refuse_reason.
        answer = paymentApplyBatchCancelSubmitBiz.basicBatchHandle(cancel);
        assertThat(((BasicBatchVo) answer.getContent()).getErrorTotal()).isZero();
        apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", applyId);
        assertThat(apply.get("audit_status")).isEqualTo(1);
        assertThat(apply.get("refuse_reason")).isEqualTo("重填");
    }

    @Test
    void billLockedElsewhereIsReportedAndLeftAlone() {
        long applyId = unique();
        jdbc.update("INSERT INTO fc_payment_apply (id, is_delete, bill_no, audit_status, is_cancel) VALUES (?, 0, ?, 1, 0)", applyId, "FKSQ" + applyId);
        // Any value under this key makes the batch treat the apply as held elsewhere. The id must
        // be reported with a message containing "正在被操作" instead of the whole batch failing.
        redis.opsForValue().set("fc:fc_payment_apply:" + applyId, "another-operator");
        try {
            SubmitBatchDTO submit = new SubmitBatchDTO();
            submit.setIds(List.of(applyId));
            BasicBatchVo vo = (BasicBatchVo) paymentApplyBatchSubmitBiz.basicBatchHandle(submit).getContent();
            assertThat(vo.getErrorIds()).containsExactly(applyId);
            assertThat(vo.getErrorItemList().get(0).getMessage()).contains("正在被操作");
        } finally {
            redis.delete("fc:fc_payment_apply:" + applyId);
        }
        // Checked after the lock is released: the locked apply must still be at audit_status 1.
        assertThat(jdbc.queryForObject("SELECT audit_status FROM fc_payment_apply WHERE id = ?", Integer.class, applyId)).isEqualTo(1);
    }
}
