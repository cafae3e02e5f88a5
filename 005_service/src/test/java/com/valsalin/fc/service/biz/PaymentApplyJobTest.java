package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBiz;
import com.valsalin.fc.service.business.apply.FcPaymentApplyQueryBiz;
import com.valsalin.fc.service.business.apply.JZPaymentBiz;
import jakarta.annotation.Resource;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * E4: an audited payment apply is sent to the bank, then its status query finds it paid and pulls the bank flow.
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

    private long seedApply(int auditStatus) {
        long id = unique();
        jdbc.update("INSERT INTO fc_payment_apply (id, is_delete, bill_no, mdm_company_name, audit_status, is_cancel, collection_account_name, collection_bank,"
                        + " collection_account, collection_bank_code, collection_public_and_private_type, real_payment_money_rmb, collection_purpose,"
                        + " payment_notice_status, payment_account) VALUES (?, 0, ?, '测试公司', ?, 0, '收款方', '测试银行', '6222000011112222', '102100000001', 1, 88.50, '货款', 3, ?)",
                id, "FKSQ" + id, auditStatus, "PA" + id);
        return id;
    }

    @Test
    void applyThenQueryPaymentAndFlow() {
        long id = seedApply(3);
        jzPaymentBiz.jzPaymentApply(fcPaymentApplyService.getById(id));

        Map<String, Object> apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", id);
        assertThat(apply.get("payment_notice_status")).isEqualTo(4);
        assertThat(apply.get("payment_status")).isEqualTo(1);
        String tradeNo = (String) apply.get("trade_no");
        assertThat(tradeNo).startsWith("CGFK");
        assertThat(jdbc.queryForObject("SELECT status FROM fc_payment_apply_request_record WHERE trade_no = ? AND payment_apply_id = ?", Integer.class, tradeNo, id))
                .isEqualTo(2);

        fcPaymentApplyBiz.queryPayment(id);

        apply = jdbc.queryForMap("SELECT * FROM fc_payment_apply WHERE id = ?", id);
        assertThat(apply.get("payment_status")).isEqualTo(6);
        assertThat(apply.get("payment_time")).isNotNull();
        assertThat((String) apply.get("trade_result")).contains(tradeNo);
        assertThat(jdbc.queryForObject("SELECT status FROM fc_payment_apply_request_record WHERE trade_no = ?", Integer.class, tradeNo)).isEqualTo(6);
    }

    @Test
    void unauditedApplyIsNotSent() {
        long id = seedApply(1);
        assertThatThrownBy(() -> jzPaymentBiz.jzPaymentApply(fcPaymentApplyService.getById(id))).hasMessageContaining("非已审核状态");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_payment_apply_request_record WHERE payment_apply_id = ?", Integer.class, id)).isZero();
    }

    @Test
    void purchaseOrderBlockedUntilItsApplyIsVoided() {
        long id = seedApply(1);
        long purchaseId = unique();
        jdbc.update("INSERT INTO fc_payment_apply_purchase_record (id, is_delete, payment_apply_id, source_bill, source_bill_id, source_bill_no) VALUES (?, 0, ?, 2, ?, ?)",
                unique(), id, purchaseId, "CG" + purchaseId);
        FcPaymentApplyQueryDTO query = new FcPaymentApplyQueryDTO();
        query.setSourceBillIdList(List.of(purchaseId));
        assertThat(fcPaymentApplyQueryBiz.queryPaymentApplyByPurchase(query).isSuccess()).isFalse();

        assertThat(fcPaymentApplyBiz.voidPaymentApply(fcPaymentApplyService.getById(id))).isNull();
        assertThat(jdbc.queryForObject("SELECT is_cancel FROM fc_payment_apply WHERE id = ?", Integer.class, id)).isEqualTo(1);
        assertThat(fcPaymentApplyQueryBiz.queryPaymentApplyByPurchase(query).isSuccess()).isTrue();
    }
}
