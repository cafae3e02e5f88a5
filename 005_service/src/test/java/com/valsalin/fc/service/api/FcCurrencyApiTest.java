/*
 * Seeds two currencies, one exchange rate from the first to the second, and an integral rate for
 * the first. Each is then read back through its select endpoint by the first currency's code.
 * Codes built from the unique id keep the filters from matching rows left by other runs.
 */
package com.valsalin.fc.service.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.valsalin.fc.service.ApiTestBase;
import java.sql.Timestamp;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Currencies, their exchange rates and the integral exchange rates are read by code.
 */
class FcCurrencyApiTest extends ApiTestBase {

    @Test
    void currenciesAndRates() {
        long fromId = unique();
        long reachId = fromId + 1;
        String from = "F" + fromId;
        String reach = "R" + reachId;
        // Both currencies are stored with status 2 and their id as internal code. The lookup below
        // filters by code, so only the F row may come back.
        jdbc.update("INSERT INTO fc_currency (id, is_delete, currency_code, currency_name, currency_symbol, internal_code, status) VALUES (?, 0, ?, ?, '¥', ?, 2), (?, 0, ?, ?, '$', ?, 2)",
                fromId, from, "币" + from, String.valueOf(fromId), reachId, reach, "币" + reach, String.valueOf(reachId));
        jdbc.update("INSERT INTO fc_currency_exchange_rate (id, is_delete, start_time, end_time, currency_from_id, currency_reach_id, exchange_rate, status) "
                + "VALUES (?, 0, '2026-01-01', '2026-12-31 23:59:59', ?, ?, 7.1, 2)", unique(), fromId, reachId);
        jdbc.update("INSERT INTO fc_integrate_exchange_rate (id, is_delete, currency, exchange_rate) VALUES (?, 0, ?, 100)", unique(), from);

        JSONArray currencies = call("/api/fc/fc_account_manage/v1/select", Map.of("currencyCode", from)).getJSONArray("content");
        assertThat(currencies).hasSize(1);
        assertThat(currencies.getJSONObject(0).getString("currencyName")).isEqualTo("币" + from);

        // The start time lies inside the rate row's validity range. One rate is expected, carrying
        // the reach code R plus the second id and the rate 7.1.
        JSONArray rates = call("/api/fc/fc_exchange_rate/v1/select", Map.of("fromCurrencyCode", from, "startTime", Timestamp.valueOf("2026-06-01 00:00:00"))).getJSONArray("content");
        assertThat(rates).hasSize(1);
        assertThat(rates.getJSONObject(0).getString("reachCurrencyCode")).isEqualTo(reach);
        assertThat(rates.getJSONObject(0).getBigDecimal("exchangeRate")).isEqualByComparingTo("7.1");

        // This endpoint takes the bare currency code string as its body, not a map.
        JSONArray integral = call("/api/fc/fc_integrate_exchange_rate/v1/select_list", from).getJSONArray("content");
        assertThat(integral).hasSize(1);
        assertThat(integral.getJSONObject(0).getBigDecimal("exchangeRate")).isEqualByComparingTo("100");
    }
}
