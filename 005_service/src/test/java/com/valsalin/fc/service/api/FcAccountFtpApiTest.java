package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A1: a prepayment entry under an enabled rule raises the sub-account's balance and is found by its receipt.
 */
class FcAccountFtpApiTest extends ApiTestBase {

    @Test
    void createFtpAndQueryByRegister() {
        long customerId = unique();
        long platformId = unique();
        String ruleNo = "RZ" + unique();
        long registerId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency) VALUES (?, 0, ?, '预存', '2', 'CNY')",
                platformId, "T" + platformId);
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) VALUES (?, 0, ?, '9', '8', '2')",
                unique(), ruleNo);
        try {
            call("/api/fc/fc_account_manage/v1/save_by_customer",
                    Map.of("saveDTOList", List.of(Map.of("accountSourceId", customerId, "accountNo", "C" + customerId, "accountName", "测试客户"))));
            createAndQuery(customerId, platformId, ruleNo, registerId);
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
    }

    private void createAndQuery(long customerId, long platformId, String ruleNo, long registerId) {
        Long subAccountId = jdbc.queryForObject("SELECT id FROM fc_account_manage_detail WHERE account_source_id = ? AND fc_platform_account_id = ?",
                Long.class, customerId, platformId);

        JSONObject answer = call("/api/fc/fc_account_ftp/v1/create_ftp", List.of(Map.of("customerId", customerId, "subAccountId", subAccountId,
                "entryRegulationNo", ruleNo, "currency", "CNY", "amount", 150, "fcFrRegisterId", registerId, "sourceBillNo", "SK" + registerId)));
        assertThat(answer.getBoolean("success")).isTrue();
        Map<String, Object> ftp = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE sub_account_id = ?", subAccountId);
        assertThat((BigDecimal) ftp.get("payments_amount")).isEqualByComparingTo("150");
        assertThat(ftp.get("entry_trade_no").toString()).startsWith("T" + platformId);
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo("150");

        answer = call("/api/fc/fc_account_ftp/v1/query_by_register", Map.of("fcFrRegisterIdList", List.of(registerId)));
        JSONObject amount = answer.getJSONArray("content").getJSONObject(0);
        assertThat(amount.getLong("fcFrRegisterId")).isEqualTo(registerId);
        assertThat(amount.getBigDecimal("availableAmount")).isEqualByComparingTo("150");
    }
}
