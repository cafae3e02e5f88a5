/*
 * Drives payment applies through their business beans, seeding rows and checking results with
 * direct SQL. The main test has to run its steps in order, because each step reads columns the one
 * before it wrote. It seeds an apply with audit_status 3, sends it with jzPaymentBiz and queries
 * its payment. It then adds currency and supplier mapping rows and a thread-bound login header,
 * and finance-confirms the apply in a batch. The other tests check two things: an apply seeded
 * with audit_status 1 is refused and gets no request record, and a purchase order linked to a live
 * apply fails the purchase query until that apply is voided.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.BasicBatchVo;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBatchFinanceConfirmBiz;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBiz;
import com.valsalin.fc.service.business.apply.FcPaymentApplyQueryBiz;
import com.valsalin.fc.service.business.apply.JZPaymentBiz;
import jakarta.annotation.Resource;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * An audited payment apply is sent to the bank, then its status query finds it paid and pulls the bank flow.
 */
class PaymentApplyJobTest extends ApiTestBase {

    @Resource
    private JZPaymentBiz jzPaymentBiz;
    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyService fcPaymentApplyService;
    @Resource
    private FcPaymentApplyQueryBiz fcPaymentApplyQueryBiz;
    @Resource
    private FcPaymentApplyBatchFinanceConfirmBiz financeConfirmBiz;

    /**
     * Inserts one apply row with the given audit_status and returns its id. bill_no,
     * payment_account and currency are built from the id; for example, id 7 gives FKSQ7, PA7 and
     * IC7. The currency rows added later use that same IC value. Every other column is fixed,
     * including supplier S603 and company 301, which the mapping rows in the first test refer to.
     */
    private long seedApply(int auditStatus) {
        long id = unique();
        jdbc.update("INSERT INTO fc_payment_apply (id, is_delete, bill_no, mdm_company_name, audit_status, is_cancel, collection_account_name, collection_bank,"
                        + " collection_account, collection_bank_code, collection_public_and_private_type, real_payment_money_rmb, collection_purpose,"
                        + " payment_notice_status, payment_account, currency, supplier_code, mdm_company_id)"
                        + " VALUES (?, 0, ?, '测试公司', ?, 0, '收款方', '测试银行', '6222000011112222', '102100000001', 1, 88.50, '货款', 3, ?, ?, 'S603', 301)",
                id, "FKSQ" + id, auditStatus, "PA" + id, "IC" + id);
        return id;
    }

    @Test
    void applyQueryPaymentAndFlowThenFinanceConfirm() {
        long id = seedApply(3);
        // The send works on the entity as loaded by getById, so it sees exactly the seeded
        // columns.
        jzPaymentBiz.jzPaymentApply(fcPaymentApplyService.getById(id));

        // After sending, payment_notice_status has moved from the seeded 3 to 4 and payment_status
        // is 1.
        Map<String, Object> apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", id);
        assertThat(apply.get("payment_notice_status")).isEqualTo(4);
        assertThat(apply.get("payment_status")).isEqualTo(1);
        // The stored trade number, prefixed CGFK, is the key for reading the request record, which
        // the send leaves at status 2.
        String tradeNo = (String) apply.get("trade_no");
        assertThat(tradeNo).startsWith("CGFK");
        assertThat(jdbc.queryForObject("SELECT status FROM fc_payment_apply_request_record WHERE trade_no = ? AND payment_apply_id = ?", Integer.class, tradeNo, id))
                .isEqualTo(2);

        // The query must come after the send, because it runs on an apply that now carries a
        // trade_no. Afterwards the apply has payment_status 6, a payment time and a trade_result
        // containing that trade number, and the request record has moved to 6.
        fcPaymentApplyBiz.queryPayment(id);

        apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", id);
        assertThat(apply.get("payment_status")).isEqualTo(6);
        assertThat(apply.get("payment_time")).isNotNull();
        assertThat((String) apply.get("trade_result")).contains(tradeNo);
        assertThat(jdbc.queryForObject("SELECT status FROM fc_payment_apply_request_record WHERE trade_no = ?", Integer.class, tradeNo)).isEqualTo(6);

        // The currency row's internal_code equals the apply's currency value, and its code C plus
        // the id is what the contrast view maps to a U8C code.
        jdbc.update("INSERT INTO fc_currency (id, is_delete, currency_code, currency_name, internal_code, status) VALUES (?, 0, ?, '人民币', ?, 1)", unique(), "C" + id, "IC" + id);
        jdbc.update("INSERT INTO v_fc_contrast_u8c_currency_view (code, u8c_code, is_delete) VALUES (?, ?, 0)", "C" + id, "U8C" + id);
        // Supplier S603 and company 301 are shared by every seeded apply. INSERT ... SELECT ...
        // WHERE NOT EXISTS adds their mapping rows only when missing, so repeated runs leave one
        // row each.
        jdbc.update("INSERT INTO v_mdm_contrast_u8c_supplier_view (code, u8c_code, u8c_name, is_delete)"
                + " SELECT 'S603', 'U8S603', '温州鹿城包装厂', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_mdm_contrast_u8c_supplier_view WHERE code = 'S603')");
        jdbc.update("INSERT INTO v_mdm_contrast_u8c_supplier_company_view (source_id, u8c_code, is_delete)"
                + " SELECT 301, 'U8C301', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_mdm_contrast_u8c_supplier_company_view WHERE source_id = 301)");
        // The login user is sent as URL-encoded JSON in a header on a mock request bound to the
        // current thread. The final assertion expects userId 9001 to end up as
        // finance_confirm_user_id.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Login-User", URLEncoder.encode(JSON.toJSONString(Map.of("userId", 9001L, "fullName", "测试员")), StandardCharsets.UTF_8));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            BasicBatchDto batch = new BasicBatchDto();
            batch.setIds(List.of(id));
            BasicBatchVo vo = (BasicBatchVo) financeConfirmBiz.basicBatchHandle(batch).getContent();
            // The batch result must report zero errors for the one id sent.
            assertThat(vo.getErrorTotal()).as(vo.getErrorItemList().get(0).getMessage()).isZero();
        } finally {
            // Resetting in finally clears the thread-bound request even when the assertion fails,
            // so later code on this thread does not see this user.
            RequestContextHolder.resetRequestAttributes();
        }
        assertThat(jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", id)).containsEntry("finance_confirm_status", 2).containsEntry("finance_confirm_user_id", 9001L);
    }

    @Test
    void unauditedApplyIsNotSent() {
        long id = seedApply(1);
        // With audit_status 1 the send throws with the expected message, and no request record is
        // written for the apply.
        assertThatThrownBy(() -> jzPaymentBiz.jzPaymentApply(fcPaymentApplyService.getById(id))).hasMessageContaining("非已审核状态");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_payment_apply_request_record WHERE payment_apply_id = ?", Integer.class, id)).isZero();
    }

    @Test
    void purchaseOrderBlockedUntilItsApplyIsVoided() {
        long id = seedApply(1);
        // The purchase record ties purchaseId (source_bill 2) to the still-live apply, so querying
        // by that purchase id reports failure.
        long purchaseId = unique();
        jdbc.update("INSERT INTO fc_payment_apply_purchase_record (id, is_delete, payment_apply_id, source_bill, source_bill_id, source_bill_no) VALUES (?, 0, ?, 2, ?, ?)",
                unique(), id, purchaseId, "CG" + purchaseId);
        FcPaymentApplyQueryDTO query = new FcPaymentApplyQueryDTO();
        query.setSourceBillIdList(List.of(purchaseId));
        assertThat(fcPaymentApplyQueryBiz.queryPaymentApplyByPurchase(query).isSuccess()).isFalse();

        // Voiding returns null and sets is_cancel to 1, after which the same purchase query
        // succeeds.
        assertThat(fcPaymentApplyBiz.voidPaymentApply(fcPaymentApplyService.getById(id))).isNull();
        assertThat(jdbc.queryForObject("SELECT is_cancel FROM fc_payment_apply WHERE id = ?", Integer.class, id)).isEqualTo(1);
        assertThat(fcPaymentApplyQueryBiz.queryPaymentApplyByPurchase(query).isSuccess()).isTrue();
    }
}
