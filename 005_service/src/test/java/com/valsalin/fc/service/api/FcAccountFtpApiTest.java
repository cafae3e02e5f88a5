package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Prepayment entries under an enabled rule raise the sub-account's balance and are totalled by their receipt.
 */
class FcAccountFtpApiTest extends ApiTestBase {

    @Test
    void createFtpAndQueryByRegister() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        // One receipt id is used for both entries, so the query below totals them together.
        long registerId = unique();
        JSONObject answer = call("/api/fc/fc_account_ftp/v1/create_ftp", List.of(Map.of("customerId", customerId, "subAccountId", subAccountId,
                "entryRegulationNo", revenueRule(), "currency", "CNY", "amount", 150, "fcFrRegisterId", registerId, "sourceBillNo", "SK" + registerId)));
        assertThat(answer.getBoolean("success")).isTrue();
        Map<String, Object> ftp = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE sub_account_id = ?", subAccountId);
        assertThat((BigDecimal) ftp.get("payments_amount")).isEqualByComparingTo("150");
        assertThat(ftp.get("entry_trade_no").toString()).startsWith("预存");
        // The sub-account id is the fc_account_manage_detail row id. Its balance goes from 0 to
        // 150.
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo("150");
        // A second entry of 50 on the same receipt under another source bill; its answer is not
        // checked.
        call("/api/fc/fc_account_ftp/v1/create_ftp", List.of(Map.of("customerId", customerId, "subAccountId", subAccountId,
                "entryRegulationNo", revenueRule(), "currency", "CNY", "amount", 50, "fcFrRegisterId", registerId, "sourceBillNo", "XS" + registerId)));

        answer = call("/api/fc/fc_account_ftp/v1/query_by_register", Map.of("fcFrRegisterIdList", List.of(registerId)));
        assertThat(answer.getJSONArray("content")).hasSize(1);
        JSONObject amount = answer.getJSONArray("content").getJSONObject(0);
        assertThat(amount.getLong("fcFrRegisterId")).isEqualTo(registerId);
        // 150 + 50 = 200, in a single row for the one receipt.
        assertThat(amount.getBigDecimal("availableAmount")).isEqualByComparingTo("200");
    }
}
