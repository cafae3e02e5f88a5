/*
 * Runs the scheduled job handlers end to end. Each test seeds MySQL rows through jdbc, and Redis
 * keys where a handler reads them, then calls run with a number, a handler name and a JSON
 * parameter string. It then reads back the tables the handler wrote, and run also returns the
 * handler's log for checking. Ids come from System.nanoTime or unique() and bill numbers from the
 * clock, and fixed serial numbers are deleted before a run, so reruns on the same database start
 * clean.
 */
package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.service.business.apply.JZPaymentBiz;
import com.valsalin.stubs.bank.JzBankStandIn;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * The @XxlJob handlers, each triggered as the scheduler does, by a POST to the executor's /run.
 */
class XxlJobHandlersTest extends ApiTestBase {

    /**
     * Plants the keys the handlers read: the Alipay last-run marker, the bank transfer record and
     * an account lock.
     */
    @Autowired
    private StringRedisTemplate redis;
    /**
     * Called directly so the payment apply is sent to the bank before the status jobs run.
     */
    @Autowired
    private JZPaymentBiz jzPaymentBiz;

    /** the enabled currency CNY that the bank flows are matched against */
    private void enabledCny() {
        // Inserts CNY only when no enabled, undeleted row exists, so repeated runs do not add a
        // second one; the nanoTime id keeps the primary key unique.
        if (jdbc.queryForObject("select count(*) from fc_currency where currency_code = 'CNY' and status = 2 and is_delete = 0", Integer.class) == 0) {
            jdbc.update("insert into fc_currency (id, is_delete, currency_code, currency_name, internal_code, status) values (?, 0, 'CNY', '人民币', '1', 2)",
                    System.nanoTime());
        }
    }

    @Test
    void bankFlowsBecomePreReceipts() throws InterruptedException {
        enabledCny();
        // Clears both serial numbers left by earlier runs, so the size checks below count only
        // what this run saved.
        jdbc.update("delete from fc_pre_fr_register where pay_serial_no in ('JZSEED0001', 'JZSEED0302')");

        // The job parameter gives the flow window as yyyyMMdd start and end strings.
        run(1, "autoDownloadJZBankFlow", "{\"startTime\":\"20260101\",\"endTime\":\"20260110\"}");

        List<Map<String, Object>> rows = jdbc.queryForList("select * from fc_pre_fr_register where pay_serial_no = 'JZSEED0001' and is_delete = 0");
        // One live row for the serial number: the flow was saved once.
        assertThat(rows).hasSize(1);
        Map<String, Object> row = rows.get(0);
        assertThat(row.get("advance_source")).isEqualTo("4");
        // The account is stored masked, with only its last four digits shown.
        assertThat(row.get("account")).isEqualTo("************0001");
        assertThat(row.get("flow_payer")).isEqualTo("客户乙");
        // The money column may map to any Number subtype, so it is compared through intValue.
        assertThat(((Number) row.get("receipts_money")).intValue()).isEqualTo(1000);
        // The flow belongs to company 301 of the account it was downloaded for; JZSEED0302 below
        // checks the same for company 302.
        assertThat(row.get("mdm_belong_company_id")).isEqualTo(301L);
        assertThat((String) row.get("bill_no")).startsWith("YSS");
        // the second bank account (company 302, not auto-confirmed) is asked for its own flows
        assertThat(jdbc.queryForMap("select mdm_belong_company_id, status from fc_pre_fr_register where pay_serial_no = 'JZSEED0302' and is_delete = 0"))
                .containsEntry("mdm_belong_company_id", 302L).containsEntry("status", "1");
    }

    @Test
    void alipayBillsBecomePreReceipts() throws InterruptedException {
        // The LIKE query below spans both deleted serial numbers, so its size of one also shows
        // the second record was not saved.
        jdbc.update("delete from fc_pre_fr_register where pay_serial_no in ('2026010122001400000000000001', '2026010222001400000000000002')");
        // the last download ended before the gateway's records, so this run fetches them
        redis.opsForValue().set("valsalin:fc:task:alipay:last_execute:default", String.valueOf(1767139200000L));

        // The config name matches the last segment of the Redis key set above, which ties this run
        // to that marker.
        String log = run(2, "autoDownloadAlipayAccountBill", "{\"alipayConfigName\":\"default\"}");

        assertThat(log).contains("下载Alipay资金流水成功");
        List<Map<String, Object>> rows = jdbc.queryForList("select * from fc_pre_fr_register where pay_serial_no like '202601%2200140000000000000%' and is_delete = 0");
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0).get("pay_serial_no")).isEqualTo("2026010122001400000000000001");
        assertThat(rows.get(0).get("advance_source")).isEqualTo("3");
        // The expected payer keeps a trailing space, so the name is stored untrimmed.
        assertThat(rows.get(0).get("flow_payer")).isEqualTo("客户甲 ");
        assertThat(rows.get(0).get("account")).isEqualTo("fc-local@example.com");
    }

    @Test
    void internalExpenseIsCreated() throws InterruptedException {
        // an internal price strategy 301 (sale) <- 302 (supply): fixed price 40, in a month no other test uses
        jdbc.update("delete from fc_settlement_price_strategy where name = 'B3内部结算价'");
        // ratio_type 1 with ratio 40 is the fixed price from the comment above. Its validity
        // window covers the expense's bill date below. Deleting by name first keeps a single
        // strategy of that name across reruns.
        jdbc.update("insert into fc_settlement_price_strategy (id, is_delete, name, bill_status, ratio_type, ratio, sale_company_id, company_id, begin_time, end_time)"
                + " values (?, 0, 'B3内部结算价', 2, 1, 40, 301, 302, '2030-06-01', '2030-06-30 23:59:59')", System.nanoTime());
        String billNo = "B3AR" + System.currentTimeMillis();
        long expenseId = System.nanoTime();
        // Same company pair as the strategy, 3 units at an own price of 55, internal_status 1 and
        // no failures yet.
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, bill_date, ps_sku_code, is_gift, settlement_qty, settlement_price, sale_company_id,"
                + " supply_company_id, is_internal, internal_status, failed_count) values (?, 0, ?, '2030-06-15', 'B3SKU', '0', 3, 55, 301, 302, 1, 1, 0)", expenseId, billNo);

        // No parameter: the handler finds pending expenses by itself.
        run(3, "autoCreateExpenseInternal", "");

        Map<String, Object> expense = jdbc.queryForMap("select internal_status, internal_remark from fc_ar_expense where id = ?", expenseId);
        // as() prints the internal_remark the job wrote if the status check fails.
        assertThat(expense.get("internal_status")).as("remark: %s", expense.get("internal_remark")).isEqualTo(3);
        Map<String, Object> internal = jdbc.queryForMap("select * from fc_ar_expense_internal where ar_expense_no = ?", billNo);
        // The internal receivable's bill number is the expense's with _VSL-SH appended.
        assertThat(internal.get("bill_no")).isEqualTo(billNo + "_VSL-SH");
        // 120 is settlement_qty 3 times the strategy price 40; the expense's own price of 55 would
        // have given 165.
        assertThat(((Number) internal.get("settlement_money")).intValue()).isEqualTo(120);
        // Exactly one matching internal payable is created along with it.
        assertThat(jdbc.queryForObject("select count(*) from fc_ap_expense_internal where ar_expense_no = ?", Integer.class, billNo)).isEqualTo(1);
    }

    @Test
    void overdueNoticeSkipsBillWithoutRepaymentDate() throws InterruptedException {
        long billId = System.nanoTime();
        // Two unpaid, not-overdue bills for one customer: the first has no repayment date, the
        // second fell due three days ago.
        jdbc.update("insert into fc_sales_bill (id, is_delete, sales_bill_code, cus_customer_id, audit_status, credit_due, repayment_status, overdue_status, repayment_date)"
                + " values (?, 0, ?, 1001, '4', 100, 0, 0, null), (?, 0, ?, 1001, '4', 100, 0, 0, now() - interval 3 day)", billId, "XSZD" + billId, billId + 1, "XSZD" + (billId + 1));

        // With isNotify set, the run must still reach the dated bill despite the one whose
        // repayment date is null.
        run(6, "updateOverdueStatus", "{\"isNotify\":1}");

        // The dated bill turns overdue (1), so the null date did not stop the run.
        assertThat(jdbc.queryForObject("select overdue_status from fc_sales_bill where id = ?", Integer.class, billId + 1)).isEqualTo(1);
    }

    @Test
    void paymentStatusAndOrderDetail() throws InterruptedException {
        // an audited apply, sent to the bank (status SEND_SUCCESS)
        long applyId = System.nanoTime();
        String billNo = "B4FK" + System.currentTimeMillis();
        // An audited apply carrying a payee account and an amount of 321.50; the amount reappears
        // in the order detail checked at the end.
        jdbc.update("insert into fc_payment_apply (id, is_delete, bill_no, mdm_company_name, audit_status, payment_notice_status, payment_account,"
                + " collection_account, collection_account_name, collection_bank, collection_bank_code, collection_public_and_private_type,"
                + " real_payment_money_rmb, collection_purpose) values (?, 0, ?, '瓦萨林(杭州)科技有限公司', 3, 3, '6222000000000001',"
                + " '6217000000000404', '供应商庚', '本地银行', '102100000001', 1, 321.50, '货款')", applyId, billNo);
        FcPaymentApply apply = new FcPaymentApply();
        apply.setId(applyId);
        // Only the id is set, so jzPaymentApply reads the rest from the row inserted above; the
        // trade_no it stores is read next.
        jzPaymentBiz.jzPaymentApply(apply);
        String tradeNo = jdbc.queryForObject("select trade_no from fc_payment_apply where id = ?", String.class, applyId);
        // Record status 2 is the SEND_SUCCESS state named above.
        assertThat(jdbc.queryForObject("select status from fc_payment_apply_request_record where trade_no = ?", Integer.class, tradeNo)).isEqualTo(2);
        // an apply the bank took before the program restarted: its transfer is in the bank's records (Redis) alone
        String earlierTradeNo = "CGFK" + applyId;
        // This apply has payment_status 1 and a request record in status 2, so only the bank's
        // record can show that it was paid.
        jdbc.update("insert into fc_payment_apply (id, is_delete, bill_no, audit_status, payment_notice_status, payment_status, trade_no) values (?, 0, ?, 3, 4, 1, ?)",
                applyId + 1, billNo + "R", earlierTradeNo);
        jdbc.update("insert into fc_payment_apply_request_record (id, is_delete, payment_apply_id, trade_no, status) values (?, 0, ?, ?, 2)", applyId + 2, applyId + 1, earlierTradeNo);
        // The transfer is stored as JSON in the hash, keyed by its trade number, together with the
        // bank's status code.
        redis.opsForHash().put(JzBankStandIn.TRANSFER_KEY, earlierTradeNo, new JSONObject(Map.of("trxNumber", earlierTradeNo, "status", "P0000")).toJSONString());

        // One run of the status job handles both applies.
        run(4, "paymentApplyOrderStatusQueryJob", "");
        // The second apply reaches 6, paid, from the Redis record alone.
        assertThat(jdbc.queryForObject("select payment_status from fc_payment_apply where id = ?", Integer.class, applyId + 1)).isEqualTo(6);

        // paid (6), and the paid order's bank flow fetched with it (record 6: order detail found)
        Map<String, Object> paid = jdbc.queryForMap("select payment_status, payment_time from fc_payment_apply where id = ?", applyId);
        assertThat(paid.get("payment_status")).isEqualTo(6);
        assertThat(paid.get("payment_time")).isNotNull();
        Map<String, Object> record = jdbc.queryForMap("select status, query_order_result_json from fc_payment_apply_request_record where trade_no = ?", tradeNo);
        assertThat(record.get("status")).isEqualTo(6);
        // The stored bank result contains the bill number, so the order detail was fetched for
        // this apply.
        assertThat((String) record.get("query_order_result_json")).contains(billNo);

        // a paid record whose detail is still missing is fetched by the detail job
        jdbc.update("update fc_payment_apply_request_record set status = 4, query_order_result_json = null where trade_no = ?", tradeNo);
        // payment_time is cleared too, so the last check shows that the detail job sets it again.
        jdbc.update("update fc_payment_apply set payment_time = null where id = ?", applyId);

        run(5, "paymentApplyQueryJzOrderDetailJob", "");

        record = jdbc.queryForMap("select status, query_order_result_json from fc_payment_apply_request_record where trade_no = ?", tradeNo);
        assertThat(record.get("status")).isEqualTo(6);
        // contains("321.5") also matches 321.50, whichever scale the JSON writes.
        assertThat((String) record.get("query_order_result_json")).contains(billNo).contains("321.5");
        assertThat(jdbc.queryForObject("select payment_time from fc_payment_apply where id = ?", Object.class, applyId)).isNotNull();
    }

    /**
     * One compensation entry as a map, with the same keys the prepayment entry API takes.
     */
    private static Map<String, Object> ftpEntry(long customerId, long subAccountId, String rule, int amount) {
        return Map.of("customerId", customerId, "subAccountId", subAccountId, "entryRegulationNo", rule, "currency", "CNY", "amount", amount);
    }

    @Test
    void ftpCompensationReplaysEachRecordAsAWhole() throws InterruptedException {
        // Two customers; the busy one is offset by one from a fresh unique value.
        long customerId = unique(), busyCustomerId = unique() + 1;
        long subAccountId = customerSubAccount(customerId), busySubAccountId = customerSubAccount(busyCustomerId);
        // revenue is the shared revenue rule; expense is a new enabled rule number created on the
        // next line.
        String revenue = revenueRule(), expense = "RZ" + unique();
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) VALUES (?, 0, ?, '10', '8', '2')", unique(), expense);
        // a batch whose second entry overdraws the account, and a batch for an account that another operation holds
        long failing = unique(), waiting = failing + 1;
        // Both rows start in status '0' with their entry lists as JSON content. The first adds 100
        // and then takes 500, so its second entry overdraws; the second row adds 30 for the busy
        // customer.
        jdbc.update("INSERT INTO fc_ftp_compensate (id, is_delete, source_type, source_id, content, status, create_time) VALUES (?, 0, '1', ?, ?, '0', now()), (?, 0, '1', ?, ?, '0', now())",
                failing, customerId, JSON.toJSONString(List.of(ftpEntry(customerId, subAccountId, revenue, 100), ftpEntry(customerId, subAccountId, expense, 500))),
                waiting, busyCustomerId, JSON.toJSONString(List.of(ftpEntry(busyCustomerId, busySubAccountId, revenue, 30))));
        // The key stands for the busy customer's account lock; the one-minute expiry frees it even
        // if the finally block below never runs.
        redis.opsForValue().set("fc:account:1_" + busyCustomerId, "held", Duration.ofMinutes(1));
        try {
            run(7, "ftpAccountCompensate", "");
        } finally {
            // Releasing the lock in finally keeps a failed run from leaving the account locked for
            // the rest of the minute.
            redis.delete("fc:account:1_" + busyCustomerId);
        }

        // the failed batch is rolled back as a whole and kept for a retry
        assertThat(jdbc.queryForObject("SELECT status FROM fc_ftp_compensate WHERE id = ?", String.class, failing)).isEqualTo("2");
        // Zero balance: the 100 from the first entry was rolled back together with the overdrawing
        // one.
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId)).isZero();
        // the busy account's batch lives on in the one new record that its lock failure saved
        assertThat(jdbc.queryForList("SELECT status FROM fc_ftp_compensate WHERE source_id = ? ORDER BY status", String.class, busyCustomerId))
                .containsExactly("0", "1");
    }
}
