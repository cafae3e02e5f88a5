/*
 * Exercises the prepayment entry service through its HTTP API and directly. Entries raise a
 * sub-account's balance or move its freeze, and they are totalled per receipt register. The lock
 * test runs one entry inside an open TransactionTemplate transaction and a second on another
 * thread before commit, then checks the second's error message.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Prepayment entries under an enabled rule raise the sub-account's balance and are totalled by their receipt.
 */
class FcAccountFtpApiTest extends ApiTestBase {

    /**
     * Called directly, not over HTTP, so an entry can run inside the test's own transaction.
     */
    @Autowired
    private FcAccountFtpBiz ftpBiz;
    /**
     * Supplies the transaction that whileUncommitted holds open.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Test
    void createFtpAndQueryByRegister() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        long registerId = unique();
        // The register id and source bill are what query_by_register totals by later; 150 goes
        // onto the fresh sub-account.
        JSONObject answer = call("/api/fc/fc_account_ftp/v1/create_ftp", List.of(Map.of("customerId", customerId, "subAccountId", subAccountId,
                "entryRegulationNo", revenueRule(), "currency", "CNY", "amount", 150, "fcFrRegisterId", registerId, "sourceBillNo", "SK" + registerId)));
        assertThat(answer.getBoolean("success")).isTrue();
        Map<String, Object> ftp = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE sub_account_id = ?", subAccountId);
        assertThat((BigDecimal) ftp.get("payments_amount")).isEqualByComparingTo("150");
        assertThat(ftp.get("entry_trade_no").toString()).startsWith("预存");
        // The fresh sub-account starts at zero, so its balance equals the single entry.
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo("150");
        // A second entry under the same register but with a different source bill.
        call("/api/fc/fc_account_ftp/v1/create_ftp", List.of(Map.of("customerId", customerId, "subAccountId", subAccountId,
                "entryRegulationNo", revenueRule(), "currency", "CNY", "amount", 50, "fcFrRegisterId", registerId, "sourceBillNo", "XS" + registerId)));

        answer = call("/api/fc/fc_account_ftp/v1/query_by_register", Map.of("fcFrRegisterIdList", List.of(registerId)));
        // One element per register id asked for, however many entries it has.
        assertThat(answer.getJSONArray("content")).hasSize(1);
        JSONObject amount = answer.getJSONArray("content").getJSONObject(0);
        assertThat(amount.getLong("fcFrRegisterId")).isEqualTo(registerId);
        // 200 is 150 plus 50, the two entries under this register.
        assertThat(amount.getBigDecimal("availableAmount")).isEqualByComparingTo("200");
    }

    /**
     * Builds the DTO by converting a JSON map, so the field names are the ones the API's JSON
     * uses.
     */
    private static FcAccountFtpDTO entry(long customerId, long subAccountId, String rule, int amount) {
        return new JSONObject(Map.of("customerId", customerId, "subAccountId", subAccountId, "entryRegulationNo", rule, "currency", "CNY", "amount", amount))
                .toJavaObject(FcAccountFtpDTO.class);
    }

    /** runs first in a caller's transaction and, before that commits, second on another thread; answers second's error (null: none within 5 s) */
    private String whileUncommitted(Runnable first, Runnable second) {
        // The transaction commits only after execute returns, that is, after the second action has
        // finished or timed out.
        return new TransactionTemplate(transactionManager).execute(status -> {
            first.run();
            // supplyAsync runs the second action on the common pool, outside this transaction. A
            // thrown exception arrives wrapped in a CompletionException, hence getCause.
            // completeOnTimeout yields null if the action is still blocked after 5 s.
            return CompletableFuture.supplyAsync(() -> { second.run(); return "none"; })
                    .exceptionally(e -> e.getCause().getMessage()).completeOnTimeout(null, 5, TimeUnit.SECONDS).join();
        });
    }

    @Test
    void accountStaysLockedUntilItsEntryCommits() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        String rule = revenueRule();
        // an entry made in a caller's transaction holds the account until that commits: another entry meanwhile finds it busy
        assertThat(whileUncommitted(() -> ftpBiz.createAccountFtp(List.of(entry(customerId, subAccountId, rule, 100))),
                () -> ftpBiz.createAccountFtpV2(List.of(entry(customerId, subAccountId, rule, 50))))).contains("当前账户正在操作中");
        assertThat(whileUncommitted(() -> ftpBiz.createAccountFtpV2(List.of(entry(customerId, subAccountId, rule, 100))),
                () -> ftpBiz.createAccountFtp(List.of(entry(customerId, subAccountId, rule, 50))))).contains("当前账户正在操作中");
        // 200 is the two committed entries of 100; neither 50 was booked.
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo("200");
        // Removes compensation rows the refused entries left for this customer.
        jdbc.update("DELETE FROM fc_ftp_compensate WHERE source_id = ?", customerId);
    }

    @Test
    void batchFreezeAndReleaseMoveTheAccountsFreeze() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        String freeze = "RZ" + unique(), release = "RZ" + unique();
        // Two enabled rules: the first is used for freezing and the second for releasing.
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) VALUES (?, 0, ?, '3', '8', '2'), (?, 0, ?, '4', '8', '2')",
                unique(), freeze, unique() + 1, release);
        // One batch: 100 revenue, then a freeze of 30 and a release of 10.
        JSONObject answer = call("/api/fc/fc_account_ftp/v1/batch_create_ftp", List.of(entry(customerId, subAccountId, revenueRule(), 100),
                entry(customerId, subAccountId, freeze, 30), entry(customerId, subAccountId, release, 10)));

        assertThat(answer.getBoolean("success")).isTrue();
        Map<String, Object> account = jdbc.queryForMap("SELECT * FROM fc_account_manage_detail WHERE id = ?", subAccountId);
        // Frozen 30 minus released 10 leaves 20; available is 100 minus 20, so 80.
        assertThat((BigDecimal) account.get("freeze_amount")).isEqualByComparingTo("20");
        assertThat((BigDecimal) account.get("avail_amount")).isEqualByComparingTo("80");
        // The release entry records the freeze balance left after it, 20.
        assertThat(jdbc.queryForObject("SELECT freeze_balance FROM fc_account_ftp WHERE sub_account_id = ? AND payments_type = '4'", BigDecimal.class, subAccountId))
                .isEqualByComparingTo("20");
    }
}
