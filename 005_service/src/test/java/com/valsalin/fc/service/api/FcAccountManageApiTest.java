package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A2: a customer's account is saved with a sub-account per enabled platform account.
 */
class FcAccountManageApiTest extends ApiTestBase {

    @Test
    void saveByCustomer() {
        long customerId = unique();
        long platformId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency) VALUES (?, 0, ?, '预存', '2', 'CNY')",
                platformId, "T" + platformId);
        try {
            JSONObject answer = call("/api/fc/fc_account_manage/v1/save_by_customer",
                    Map.of("saveDTOList", List.of(Map.of("accountSourceId", customerId, "accountNo", "C" + customerId, "accountName", "测试客户"))));
            assertThat(answer.getBoolean("success")).isTrue();
            Map<String, Object> account = jdbc.queryForMap("SELECT * FROM fc_account_manage WHERE account_source = '1' AND account_source_id = ?", customerId);
            assertThat(account.get("account_no")).isEqualTo("C" + customerId);
            assertThat(account.get("bill_no").toString()).startsWith("ZJZH");
            Map<String, Object> detail = jdbc.queryForMap("SELECT * FROM fc_account_manage_detail WHERE fc_account_manage_id = ? AND fc_platform_account_id = ?",
                    account.get("id"), platformId);
            assertThat(detail.get("sub_account")).isEqualTo(account.get("bill_no") + "-T" + platformId);
            assertThat(detail.get("account_status")).isEqualTo("2");
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
    }
}
