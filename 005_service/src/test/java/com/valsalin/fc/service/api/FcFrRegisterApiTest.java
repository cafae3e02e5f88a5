/*
 * Saves a negative receipt for a return bill through the auto-save API. It checks the charge-off
 * detail, the kept attachment and that the pay-number query finds the receipt again.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.ApiTestBase;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An auto-saved receipt is charged off at once against its source bill, keeps its attachment and is found again by its pay number.
 */
class FcFrRegisterApiTest extends ApiTestBase {

    @Test
    void autoSaveAndQuery() {
        long customerId = unique();
        String serialNo = "P" + unique();
        String returnNo = "TH" + serialNo;
        // Ten pairs is Map.of's limit, so a HashMap takes the attachment list as the eleventh
        // field; -80 is the refund on the return bill.
        Map<String, Object> register = new HashMap<>(Map.of("sourceBillType", "1", "sourceBillNo", returnNo, "paySerialNo", serialNo, "receiptsWay", "2",
                "receiptsMoney", -80, "currency", "CNY", "settlementId", customerId, "settlementNo", "C" + customerId, "settlement", "测试客户"));
        register.put("frRegisterFileDTOList", List.of(Map.of("fileUrl", "files/" + serialNo + ".pdf")));
        JSONObject answer = call("/api/fc/fc_fr_register/v2/auto_save_fr_register", List.of(register));
        assertThat(answer.getBoolean("success")).isTrue();
        long id = answer.getJSONArray("content").getJSONObject(0).getLongValue("id");

        Map<String, Object> saved = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE id = ?", id);
        assertThat(saved.get("pay_serial_no")).isEqualTo(serialNo);
        // Nothing is left to verify, because the whole -80 went into the detail below.
        assertThat((BigDecimal) saved.get("should_un_verification_money")).isEqualByComparingTo("0");
        Map<String, Object> detail = jdbc.queryForMap("SELECT * FROM fc_fr_register_detail WHERE fr_register_id = ?", id);
        assertThat((BigDecimal) detail.get("verification_money")).isEqualByComparingTo("-80");
        // The detail's customer is the settlementId sent with the receipt.
        assertThat(detail.get("cus_customer_id")).isEqualTo(customerId);
        // the attachment is kept with the register
        assertThat(jdbc.queryForList("SELECT file_url FROM fc_register_file WHERE business_id = ?", String.class, id)).containsExactly("files/" + serialNo + ".pdf");

        // The lookup needs both the serial number and the receipt way.
        JSONArray found = call("/api/fc/fc_fr_register/v1/query_by_pay_no_list", List.of(Map.of("paySerialNo", serialNo, "receiptsWay", "2")))
                .getJSONArray("content");
        assertThat(found).hasSize(1);
        assertThat(found.getJSONObject(0).getLongValue("id")).isEqualTo(id);
    }
}
