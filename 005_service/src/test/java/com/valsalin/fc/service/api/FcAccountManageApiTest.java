/*
 * Checks the fund account that customerSubAccount creates through save_by_customer: the head row
 * keyed by account source '1' and the customer id, and its sub-account row. It also checks that a
 * second save for the same customer updates the head instead of adding one. Last, the account
 * detail query is checked for a customer whose platform account has a use ratio.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A customer's account is saved (save_by_customer, in customerSubAccount) with a sub-account per enabled platform account.
 */
class FcAccountManageApiTest extends ApiTestBase {

    @Test
    void saveByCustomer() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        Map<String, Object> account = jdbc.queryForMap("SELECT * FROM fc_account_manage WHERE account_source = '1' AND account_source_id = ?", customerId);
        assertThat(account.get("account_no")).isEqualTo("C" + customerId);
        assertThat(account.get("bill_no").toString()).startsWith("ZJZH");
        Map<String, Object> detail = jdbc.queryForMap("SELECT * FROM fc_account_manage_detail WHERE id = ?", subAccountId);
        assertThat(detail.get("fc_account_manage_id")).isEqualTo(account.get("id"));
        // The sub-account number is the head's bill number, a hyphen and the platform account
        // code; a head ZJZH1 with code P1 gives ZJZH1-P1.
        assertThat(detail.get("sub_account").toString()).isEqualTo(account.get("bill_no") + "-" + detail.get("fc_platform_account_code"));
        assertThat(detail.get("account_status")).isEqualTo("2");
        // isEqualByComparingTo ignores scale, so a stored 0.00 still matches 0.
        assertThat((BigDecimal) detail.get("balance")).isEqualByComparingTo("0");
    }

    @Test
    void customerWithChangedCodeKeepsOneAccount() {
        long customerId = unique();
        customerSubAccount(customerId);
        // Same accountSourceId with a new number and name. containsExactly below fails both on an
        // extra row and on the old number.
        call("/api/fc/fc_account_manage/v1/save_by_customer",
                Map.of("saveDTOList", List.of(Map.of("accountSourceId", customerId, "accountNo", "N" + customerId, "accountName", "改名客户"))));
        assertThat(jdbc.queryForList("SELECT account_no FROM fc_account_manage WHERE account_source = '1' AND account_source_id = ?", String.class, customerId))
                .containsExactly("N" + customerId);
    }

    @Test
    void accountDetailByTypeWithoutAmount() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        // INSERT ... SELECT copies the platform account id from the sub-account row, so the
        // ratio-100 detail points at the same platform account the customer's sub-account uses.
        jdbc.update("INSERT INTO fc_platform_account_details (id, is_delete, fc_platform_account_id, cus_customer_id, use_ratio) "
                + "SELECT ?, 0, fc_platform_account_id, ?, 100 FROM fc_account_manage_detail WHERE id = ?", unique(), customerId, subAccountId);
        JSONObject answer = call("/api/fc/fc_account_manage/v1/query_account_detail", Map.of("customerId", customerId, "accountType", "预存", "currency", "CNY"));
        assertThat(answer.getJSONArray("content")).hasSize(1);
    }
}
