package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.model.dto.ap.FcOtherApExpenseBatchOperationDTO;
import com.valsalin.fc.model.dto.ap.FcOtherApExpenseGenerateDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.ap.FcOtherApExpenseBiz;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * E12: an other payable is generated from master data, audited and audited back.
 */
class OtherApExpenseJobTest extends ApiTestBase {

    @Resource
    private FcOtherApExpenseBiz otherApExpenseBiz;

    @BeforeEach
    void login() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Login-User", URLEncoder.encode(JSON.toJSONString(Map.of("userId", 9001L, "userName", "tester", "name", "测试员", "fullName", "测试员")), StandardCharsets.UTF_8));
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @AfterEach
    void logout() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void generateAuditAndCancel() {
        FcOtherApExpenseGenerateDTO dto = new FcOtherApExpenseGenerateDTO();
        dto.setSettlementType("2");
        dto.setSettlementId(601L);
        dto.setMdmBelongCompanyId(301L);
        dto.setMdmChargeId(702L);
        dto.setSettlementQty(new BigDecimal("2"));
        dto.setSettlementMoney(new BigDecimal("88.80"));
        dto.setCurrency("CNY");
        dto.setCheckStatus("1");
        dto.setRemark("R" + unique());
        Long id = otherApExpenseBiz.generateOtherApExpense(dto);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("bill_no").toString()).startsWith("QTYF");
        assertThat(row.get("settlement_code")).isEqualTo("S601");
        assertThat(row.get("mdm_charge_name")).isEqualTo("运费");
        assertThat(row.get("mdm_belong_company_name")).isEqualTo("瓦萨林(杭州)科技有限公司");
        assertThat((BigDecimal) row.get("not_pay_money")).isEqualByComparingTo("88.80");
        assertThat(row.get("ps_brand_name")).isEqualTo("无品牌");

        FcOtherApExpenseBatchOperationDTO ids = new FcOtherApExpenseBatchOperationDTO();
        ids.setIds(List.of(id));
        otherApExpenseBiz.auditOtherApExpense(ids);
        row = jdbc.queryForMap("SELECT check_status, check_user_name FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("check_status")).isEqualTo("2");
        assertThat(row.get("check_user_name")).isEqualTo("测试员");

        otherApExpenseBiz.cancelAuditOtherApExpense(ids);
        row = jdbc.queryForMap("SELECT check_status, check_user_name FROM fc_ap_expense WHERE id = ?", id);
        assertThat(row.get("check_status")).isEqualTo("1");
        assertThat(row.get("check_user_name")).isNull();
    }
}
