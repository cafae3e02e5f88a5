/*
 * Sends one create_register_and_ftp call holding three parts: a receipt registration, a prepayment
 * account entry, and a charge-off of part of the receipt. The stored results are then checked
 * against each other. The pay serial number ties the three parts together in the request and is
 * used to find the rows afterwards.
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
 * The order centre's receipt is registered, its prepayment entry is tied to it and the order is charged off against it.
 */
class FcPackagingForOcApiTest extends ApiTestBase {

    @Test
    void createFrRegisterAndFtp() {
        long customerId = unique();
        long subAccountId = customerSubAccount(customerId);
        String serialNo = "P" + unique();
        Map<String, Object> register = Map.of("sourceBillType", "1", "sourceBillNo", "DD" + serialNo, "paySerialNo", serialNo,
                "receiptsWay", "2", "receiptsMoney", 200, "currency", "CNY", "settlementId", customerId);
        // The entry uses the sub-account made by customerSubAccount and the rule number from
        // revenueRule. Its serialNo equals the register's paySerialNo.
        Map<String, Object> ftp = Map.of("customerId", customerId, "subAccountId", subAccountId, "entryRegulationNo", revenueRule(),
                "currency", "CNY", "amount", 200, "serialNo", serialNo, "payWay", "2", "sourceBillNo", "DD" + serialNo);
        // Charges off 50 of the 200 receipt, matched by payNo to the same serial number.
        Map<String, Object> chargeOff = Map.of("sourceBillNo", "DD" + serialNo, "frRegisterDetailDTOList", List.of(Map.of("payNo", serialNo,
                "offlineType", "2", "verificationMoney", 50, "sourceBillNo", "DD" + serialNo, "sourceBillType", "1")));
        JSONObject answer = call("/api/fc/fc_packaging/v1/create_register_and_ftp",
                Map.of("fcFrRegisterDTOList", List.of(register), "fcAccountFtpDTOList", List.of(ftp), "fcFrRegisterDTO", chargeOff));
        assertThat(answer.getBoolean("success")).isTrue();
        JSONObject registered = answer.getJSONArray("content").getJSONObject(0);
        assertThat(registered.getString("billNo")).startsWith("SS");

        Map<String, Object> saved = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE pay_serial_no = ?", serialNo);
        assertThat(saved.get("id")).isEqualTo(registered.getLong("id"));
        assertThat((BigDecimal) saved.get("receipts_money")).isEqualByComparingTo("200");
        Map<String, Object> entry = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE sub_account_id = ?", subAccountId);
        // The entry stores both the register's id and its bill number, so both are compared with
        // the stored register.
        assertThat(entry.get("fc_fr_register_id")).isEqualTo(saved.get("id"));
        assertThat(entry.get("fc_fr_register_no")).isEqualTo(saved.get("bill_no"));
        Map<String, Object> detail = jdbc.queryForMap("SELECT * FROM fc_fr_register_detail WHERE fr_register_id = ?", saved.get("id"));
        assertThat((BigDecimal) detail.get("verification_money")).isEqualByComparingTo("50");
        // 200 received less 50 charged off leaves 150 still to charge off, with charge-off status
        // '2'. The BigDecimal comparator ignores scale, so 150.00 matches.
        assertThat(saved).extracting("charge_off_status", "should_un_verification_money")
                .usingComparatorForType(BigDecimal::compareTo, BigDecimal.class).containsExactly("2", new BigDecimal("150"));
    }
}
