/*
 * Posts one stock-in row to the payable save endpoint and checks the derived fields of the stored
 * payable. It then posts the same body again and expects a refusal naming the stock-in result
 * number.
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
 * A purchase's stock-in result becomes a checked payable expense, once.
 */
class FcApExpenseApiTest extends ApiTestBase {

    @Test
    void saveApExpense() {
        String resultNo = "RK" + unique();
        Map<String, Object> row = Map.of("sourceBill", "2", "sourceBillNo", "CG" + resultNo, "sgInResultNo", resultNo,
                "psSkuCode", "SKU-001", "settlementQty", 3, "settlementMoney", 10, "psCounterPrice", 5, "currency", "CNY");
        Map<String, Object> bill = Map.of("saveDTOList", List.of(row));
        JSONObject answer = post("/api/fc/fc_ap_expense/v1/save", bill);
        assertThat(answer.getBoolean("success")).isTrue();
        Map<String, Object> saved = jdbc.queryForMap("SELECT * FROM fc_ap_expense WHERE sg_in_result_no = ?", resultNo);
        assertThat(saved.get("bill_no").toString()).startsWith("YF");
        assertThat(saved.get("mdm_charge_name")).isEqualTo("应付货款");
        // The price is money over quantity: 10 / 3 is 3.33333 and more. The expected 3.3334 means
        // the quotient is rounded up at the fourth decimal.
        assertThat((BigDecimal) saved.get("settlement_price")).isEqualByComparingTo("3.3334");
        assertThat((BigDecimal) saved.get("not_pay_money")).isEqualByComparingTo("10");

        // The identical bill is sent again, so the sg_in_result_no already stored makes the save
        // fail, with success false.
        answer = post("/api/fc/fc_ap_expense/v1/save", bill);
        assertThat(answer.getBoolean("success")).isFalse();
        assertThat(answer.getString("desc")).contains(resultNo);
    }
}
