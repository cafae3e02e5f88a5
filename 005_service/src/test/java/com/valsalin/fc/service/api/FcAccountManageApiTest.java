package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A2: a customer's account is saved (save_by_customer, in customerSubAccount) with a sub-account per enabled platform account.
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
        assertThat(detail.get("sub_account").toString()).isEqualTo(account.get("bill_no") + "-" + detail.get("fc_platform_account_code"));
        assertThat(detail.get("account_status")).isEqualTo("2");
        assertThat((BigDecimal) detail.get("balance")).isEqualByComparingTo("0");
    }
}
