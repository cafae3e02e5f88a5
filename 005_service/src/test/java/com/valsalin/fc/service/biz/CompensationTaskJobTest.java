/*
 * Calls the compensation and refund-handler services directly and checks the rows they leave
 * behind. The first test seeds a receipt of 100 with write-off lines of 30 and 70. It asks the
 * task to drop the 70 line, then repeats the same task to get the failure report. The second test
 * seeds an order receivable and sends a refund line that matches it on order code, expense name
 * and SKU. It then checks the new receivable row the handler writes.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.handler.OcSalesReturnRefundHandlerDTO;
import com.valsalin.fc.service.business.compensation.CompensationTaskBiz;
import com.valsalin.fc.service.business.handler.HandlerBiz;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A compensation task removes a receipt's write-off lines of one source bill and recomputes the receipt;
 * an after-sale refund confirmation books its receivable against the order's receivable.
 */
class CompensationTaskJobTest extends ApiTestBase {

    @Resource
    private CompensationTaskBiz compensationTaskBiz;
    @Resource
    private HandlerBiz handlerBiz;

    @Test
    void deletesWriteOffLinesAndRecomputesReceipt() {
        long registerId = unique();
        String keep = "XS" + unique();
        String drop = "XS" + unique();
        // charge_off_status starts at '3' and should_un_verification_money at 0. Both are expected
        // to be recomputed from the lines that remain.
        jdbc.update("INSERT INTO fc_fr_register (id, is_delete, bill_no, receipts_money, should_un_verification_money, charge_off_status) VALUES (?, 0, ?, 100, 0, '3')",
                registerId, "SK" + registerId);
        jdbc.update("INSERT INTO fc_fr_register_detail (id, is_delete, fr_register_id, source_bill_no, verification_money) VALUES (?, 0, ?, ?, 30)", unique(), registerId, keep);
        jdbc.update("INSERT INTO fc_fr_register_detail (id, is_delete, fr_register_id, source_bill_no, verification_money) VALUES (?, 0, ?, ?, 70)", unique(), registerId, drop);

        // The task payload sits under params: a taskId, plus a data list of frRegisterId and
        // sourceBillNo pairs that name the lines to delete.
        JSONObject task = new JSONObject(Map.of("params", Map.of("taskId", unique(),
                "data", List.of(Map.of("frRegisterId", registerId, "sourceBillNo", drop)))));
        String result = compensationTaskBiz.dealWithOrderRegister(task);

        // On success the summary mentions the source bill and ends with "0". Only the 30 line
        // remains, so the unverified amount becomes 100 - 30 = 70 and the status changes from '3'
        // to '2'.
        assertThat(result).contains(drop).endsWith("0");
        assertThat(jdbc.queryForList("SELECT source_bill_no FROM fc_fr_register_detail WHERE fr_register_id = ?", String.class, registerId))
                .containsExactly(keep);
        Map<String, Object> register = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE id = ?", registerId);
        assertThat((BigDecimal) register.get("should_un_verification_money")).isEqualByComparingTo("70");
        assertThat(register.get("charge_off_status")).isEqualTo("2");

        // a source bill with nothing to delete is reported as failed, without the trailing 0
        task = new JSONObject(Map.of("params", Map.of("taskId", unique(),
                "data", List.of(Map.of("frRegisterId", registerId, "sourceBillNo", drop)))));
        // The failure text is matched exactly, including the braces around the receipt id and the
        // source bill number.
        assertThat(compensationTaskBiz.dealWithOrderRegister(task)).endsWith("处理失败数据：实收id{" + registerId + "},来源单号{" + drop + "}");
    }

    @Test
    void refundConfirmationLinksNewReceivableToOrderReceivable() {
        long orderExpenseId = unique();
        String orderCode = "DD" + orderExpenseId;
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill_no, mdm_expense_name, source_sku_code, settlement_money) VALUES (?, 0, ?, ?, '货款', 'SKU-1', 90)",
                orderExpenseId, "YS" + orderExpenseId, orderCode);
        FcArExpenseDTO refund = new FcArExpenseDTO();
        // The refund reaches its order receivable through the order code plus the same expense
        // name and SKU code. The negative -30 is expected to be stored unchanged.
        refund.setOcOrderInfoCode(orderCode);
        refund.setSourceBillNo("PCTH" + orderExpenseId);
        refund.setMdmExpenseName("货款");
        refund.setSourceSkuCode("SKU-1");
        refund.setSettlementMoney(new BigDecimal("-30"));
        OcSalesReturnRefundHandlerDTO handler = new OcSalesReturnRefundHandlerDTO();
        handler.setFcArExpenseDTOList(List.of(refund));

        // For a refund that matches, the handler must return an empty result.
        assertThat(handlerBiz.ocSalesReturnConfirmHandler(handler)).isEmpty();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE source_bill_no = ?", "PCTH" + orderExpenseId);
        assertThat(row.get("bill_no").toString()).startsWith("YS");
        // The new row gets a "YS" bill number, points back to the order receivable through
        // fc_ar_expense_id, and is created by "SYSTEM".
        assertThat(row.get("fc_ar_expense_id")).isEqualTo(orderExpenseId);
        assertThat(row.get("create_user_name")).isEqualTo("SYSTEM");
        assertThat((BigDecimal) row.get("settlement_money")).isEqualByComparingTo("-30");
    }
}
