/*
 * Calls several account services directly as Spring beans and runs one scheduled job. Covered are
 * a checked recharge, integral expiry, adjustment bills submitted to OA, multi-level settlement
 * links, credit bill search by a repayment's serial number, special customer ratios and payment
 * account filtering. Rows get unique ids, and each platform account a test creates is deleted in a
 * finally block. Results are read back through jdbc.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.model.dto.account.FcAccountAdjustBillSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountAdjustDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountAdjustSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountManageDetailSaveDTO;
import com.valsalin.fc.model.dto.account.FcAccountRechargeSaveDTO;
import com.valsalin.fc.model.dto.account.FcPaymentAccountDTO;
import com.valsalin.fc.model.dto.account.FcPaymentAccountQueryDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountDetailsDTO;
import com.valsalin.fc.model.dto.account.FcPlatformAccountQueryDTO;
import com.valsalin.fc.model.dto.account.FcSettlementLinkDTO;
import com.valsalin.fc.model.dto.account.FcSettlementLinkItemDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.business.account.FcAccountAdjustBiz;
import com.valsalin.fc.service.business.account.FcAccountAdjustSubmitBiz;
import com.valsalin.fc.service.business.account.FcAccountRechargeBiz;
import com.valsalin.fc.service.business.account.FcCreditBillBiz;
import com.valsalin.fc.service.business.account.FcPaymentAccountBiz;
import com.valsalin.fc.service.business.account.FcPlatformAccountBiz;
import com.valsalin.fc.service.business.account.FcSettlementLinkBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A recharge saved with check books a revenue entry on the customer's sub-account and is marked checked by the operator.
 */
class AccountJobTest extends ApiTestBase {

    @Autowired
    FcAccountRechargeBiz rechargeBiz;
    @Autowired
    FcAccountAdjustBiz adjustBiz;
    @Autowired
    FcAccountAdjustSubmitBiz adjustSubmitBiz;
    @Autowired
    OaAdapter oaAdapter;
    @Autowired
    FcSettlementLinkBiz settlementLinkBiz;
    @Autowired
    FcCreditBillBiz creditBillBiz;
    @Autowired
    FcPlatformAccountBiz platformAccountBiz;
    @Autowired
    FcPaymentAccountBiz paymentAccountBiz;

    /**
     * Builds a one-line recharge request for the sub-account with isCheck true; the amount string
     * goes straight into BigDecimal, so 88.5 stays exact.
     */
    private ApiRequest<FcAccountRechargeSaveDTO> recharge(long platformId, long subAccountId, String amount) {
        FcAccountManageDetailSaveDTO line = new FcAccountManageDetailSaveDTO();
        line.setFcAccountManageDetailId(subAccountId);
        line.setAmount(new BigDecimal(amount));
        FcAccountRechargeSaveDTO dto = new FcAccountRechargeSaveDTO();
        dto.setFcPlatformAccountId(platformId);
        dto.setFcAccountManageDetailList(List.of(line));
        dto.setIsCheck(true);
        ApiRequest<FcAccountRechargeSaveDTO> request = new ApiRequest<>();
        request.setJsonData(dto);
        return request;
    }

    @Test
    void rechargeWithCheck() {
        // Inserts rule RZGZ018 only when no enabled rule with that number exists, so reruns add no
        // duplicates.
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) "
                + "SELECT ?, 0, 'RZGZ018', '9', '8', '2' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM fc_account_regulation WHERE bill_no = 'RZGZ018' AND status = '2')", unique());
        long subAccountId = customerSubAccount(unique());
        long platformId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency) VALUES (?, 0, ?, '预存', '2', 'CNY')", platformId, "T" + platformId);
        try {
            // A zero amount is refused with an exception before anything is saved.
            assertThatThrownBy(() -> rechargeBiz.save(recharge(platformId, subAccountId, "0"))).hasMessageContaining("充值金额必须大于0");

            Long rechargeId = rechargeBiz.save(recharge(platformId, subAccountId, "88.5"));

            Map<String, Object> recharge = jdbc.queryForMap("SELECT * FROM fc_account_recharge WHERE id = ?", rechargeId);
            // check_status 2 and the operator as auditor show that save also checked the recharge,
            // as isCheck asked.
            assertThat(recharge.get("check_status")).isEqualTo("2");
            assertThat(recharge.get("audit_user_id")).isEqualTo(OPERATOR_ID);
            assertThat(jdbc.queryForObject("SELECT amount FROM fc_account_recharge_detail WHERE fc_account_recharge_id = ?", BigDecimal.class, rechargeId))
                    .isEqualByComparingTo("88.5");
            // The entry points back to the recharge by id, and its source bill number is the
            // recharge's code.
            Map<String, Object> ftp = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE source_bill_id = ?", rechargeId);
            assertThat((BigDecimal) ftp.get("payments_amount")).isEqualByComparingTo("88.5");
            assertThat(ftp.get("source_bill_no")).isEqualTo(recharge.get("code"));
            // The fresh sub-account started at zero, so its balance is the 88.5 recharged.
            assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId)).isEqualByComparingTo("88.5");
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
    }

    @Test
    void integralExpiry() throws InterruptedException {
        // Same conditional insert for rule RZGZ042, whose payments type '10' is the one the expiry
        // entry is looked up by below.
        jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status) "
                + "SELECT ?, 0, 'RZGZ042', '10', '8', '2' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM fc_account_regulation WHERE bill_no = 'RZGZ042' AND status = '2')", unique());
        long customerId = unique(), manageId = unique(), subAccountId = unique();
        String subAccount = "JF" + subAccountId;
        jdbc.update("INSERT INTO fc_account_manage (id, is_delete, account_no, account_name, account_source, account_source_id) VALUES (?, 0, ?, '积分客户', '1', ?)",
                manageId, "C" + customerId, customerId);
        // A sub-account with balance 80, of which 50 is due to expire and none has expired yet.
        jdbc.update("INSERT INTO fc_account_manage_detail (id, is_delete, fc_account_manage_id, sub_account, fc_platform_account_code, fc_platform_account_name, currency, "
                + "account_status, account_source, account_source_id, balance, avail_amount, freeze_amount, will_expire_amount, expired_amount) "
                + "VALUES (?, 0, ?, ?, 'JFRMB', '积分账户', 'CNY', '2', '1', ?, 80, 80, 0, 50, 0)", subAccountId, manageId, subAccount, customerId);
        // Two revenue entries: 50 entered before the job's revenueEndTime cutoff and 30 after it,
        // together making up the balance of 80.
        jdbc.update("INSERT INTO fc_account_ftp (id, is_delete, customer_id, account_no, sub_account_id, sub_account, fc_platform_account_name, payments_type, payments_amount, "
                + "freeze_amount, currency, entry_time) VALUES (?, 0, ?, ?, ?, ?, '积分账户', '9', 50, 0, 'CNY', '2025-01-01'), (?, 0, ?, ?, ?, ?, '积分账户', '9', 30, 0, 'CNY', '2026-11-01')",
                unique(), customerId, "C" + customerId, subAccountId, subAccount, unique(), customerId, "C" + customerId, subAccountId, subAccount);

        // revenueEndTime sets the cutoff for expiring entries, and subAccountList limits the run
        // to this sub-account.
        run(22, "calcExpiredIntegral", "{\"revenueEndTime\":\"2025-06-30 00:00:00\",\"subAccountList\":[\"" + subAccount + "\"]}");

        Map<String, Object> expiry = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE sub_account_id = ? AND payments_type = '10'", subAccountId);
        // Only the 50 entered before the cutoff expires, booked as -50.
        assertThat((BigDecimal) expiry.get("payments_amount")).isEqualByComparingTo("-50");
        Map<String, Object> account = jdbc.queryForMap("SELECT * FROM fc_account_manage_detail WHERE id = ?", subAccountId);
        // 80 minus 50 leaves 30, and the 50 moves from will_expire_amount to expired_amount.
        assertThat((BigDecimal) account.get("balance")).isEqualByComparingTo("30");
        assertThat((BigDecimal) account.get("will_expire_amount")).isEqualByComparingTo("0");
        assertThat((BigDecimal) account.get("expired_amount")).isEqualByComparingTo("50");
    }

    /**
     * Builds an adjustment bill: a header naming the platform account and one signed CNY line for
     * the sub-account.
     */
    private FcAccountAdjustBillSaveDTO adjust(long platformId, long subAccountId, String amount) {
        FcAccountAdjustSaveDTO head = new FcAccountAdjustSaveDTO();
        head.setAccountTypeId(platformId);
        FcAccountAdjustDetailSaveDTO line = new FcAccountAdjustDetailSaveDTO();
        line.setFcPlatformAccountId(platformId);
        line.setFcAccountManageDetailId(subAccountId);
        line.setCurrency("CNY");
        line.setAdjustAmount(new BigDecimal(amount));
        line.setAdjustReason("补录");
        FcAccountAdjustBillSaveDTO dto = new FcAccountAdjustBillSaveDTO();
        dto.setAccountAdjust(head);
        dto.setDetailList(List.of(line));
        return dto;
    }

    @Test
    void adjustSavedAndSubmitted() throws Exception {
        long subAccountId = customerSubAccount(unique());
        long platformId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency, is_adjustment) VALUES (?, 0, ?, '预存', '2', 'CNY', 'Y')",
                platformId, "T" + platformId);
        try {
            // Taking 10 from the fresh, empty sub-account is refused as a failed response, not an
            // exception.
            ApiResponse<Long> refused = adjustBiz.save(adjust(platformId, subAccountId, "-10"));
            assertThat(refused.isSuccess()).isFalse();
            assertThat(refused.getDesc()).contains("不足");
            // the refused bill leaves no header behind
            assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_account_adjust WHERE account_type_id = ?", Integer.class, platformId)).isZero();

            ApiResponse<Long> saved = adjustBiz.save(adjust(platformId, subAccountId, "40"));
            assertThat(saved.isSuccess()).as(saved.getDesc()).isTrue();
            Long adjustId = saved.getContent();
            // The saved bill waits at check_status 1 until it is submitted.
            assertThat(jdbc.queryForObject("SELECT check_status FROM fc_account_adjust WHERE id = ?", String.class, adjustId)).isEqualTo("1");
            assertThat(jdbc.queryForObject("SELECT adjust_amount FROM fc_account_adjust_detail WHERE fc_account_adjust_id = ?", BigDecimal.class, adjustId))
                    .isEqualByComparingTo("40");

            FcAccountAdjustBillSaveDTO submit = new FcAccountAdjustBillSaveDTO();
            submit.setIds(List.of(adjustId));
            submit.setDingDingDeptId(200L);
            // Submitting sends the bill to OA; check_status 2 and a stored oa_id show it went
            // through.
            ApiResponse<Void> audit = adjustSubmitBiz.audit(submit);
            assertThat(audit.isSuccess()).as(audit.getDesc()).isTrue();
            Map<String, Object> stored = jdbc.queryForMap("SELECT * FROM fc_account_adjust WHERE id = ?", adjustId);
            assertThat(stored.get("check_status")).isEqualTo("2");
            assertThat(stored.get("oa_id")).isNotNull();
            // the workbook sent to OA is the filled template: its header names the bill
            String excelPath = oaAdapter.getOaProcessInstanceInfo((String) stored.get("oa_id")).getFormComponentValues().stream()
                    .filter(c -> "excelPath".equals(c.getName())).findFirst().orElseThrow().getValue();
            try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(rest.getForObject(excelPath, byte[].class)))) {
                // Cell B1 of the first sheet holds the bill number.
                assertThat(book.getSheetAt(0).getRow(0).getCell(1).getStringCellValue()).isEqualTo(stored.get("bill_no"));
            }
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
    }

    @Test
    void settlementLinkSavedAndEnabled() {
        String begin = "A" + unique(), end = "B" + unique();
        FcSettlementLinkDTO link = new FcSettlementLinkDTO();
        link.setBeginCompanyId(1L);
        link.setBeginCompanyCode(begin);
        link.setBeginCompanyName("供货主体");
        link.setEndCompanyId(2L);
        link.setEndCompanyCode(end);
        link.setEndCompanyName("销售主体");
        // The new link's id comes back as the dataId of the response content.
        Long linkId = settlementLinkBiz.saveOrUpdate(link).getContent().getDataId();
        FcSettlementLinkItemDTO item = new FcSettlementLinkItemDTO();
        item.setSettlementLinkId(linkId);
        item.setBeginCompanyId(1L);
        item.setBeginCompanyCode(begin);
        item.setEndCompanyId(2L);
        item.setEndCompanyCode(end);
        item.setBeginCompanyName("供货主体");
        item.setEndCompanyName("销售主体");
        // First level A to B, using the link's own two companies.
        settlementLinkBiz.itemSave(item);
        // a second level B→C: the link keeps the whole chain
        item.setLevel(null);
        item.setBeginCompanyId(2L);
        item.setBeginCompanyCode(end);
        item.setBeginCompanyName("销售主体");
        item.setEndCompanyId(3L);
        item.setEndCompanyCode("C" + unique());
        item.setEndCompanyName("终端主体");
        settlementLinkBiz.itemSave(item);

        // a new link starts not enabled, so it can be enabled
        settlementLinkBiz.batchEnable(new ArrayList<>(List.of(linkId)));
        // bill_status 2 is the enabled state that batchEnable sets.
        assertThat(jdbc.queryForObject("SELECT bill_status FROM fc_settlement_link WHERE id = ?", Integer.class, linkId)).isEqualTo(2);
        // The stored chain includes the third company's code, added only by the second item.
        assertThat(jdbc.queryForObject("SELECT settlement_link FROM fc_settlement_link WHERE id = ?", String.class, linkId)).contains(item.getEndCompanyCode());
    }

    @Test
    void creditBillFoundByTheSerialNoOfItsRepayment() {
        long billId = unique(), registerId = unique();
        String code = "XYZD" + billId, serialNo = "PS" + registerId;
        jdbc.update("INSERT INTO fc_credit_bill (id, is_delete, code, check_status) VALUES (?, 0, ?, '2')", billId, code);
        jdbc.update("INSERT INTO fc_fr_register (id, is_delete, bill_no, pay_serial_no) VALUES (?, 0, ?, ?)", registerId, "SK" + registerId, serialNo);
        // The receipt's detail names the credit bill's code with source_bill_type '10'; that is
        // the only link between the two.
        jdbc.update("INSERT INTO fc_fr_register_detail (id, is_delete, fr_register_id, source_bill_no, source_bill_type) VALUES (?, 0, ?, ?, '10')", unique(), registerId, code);
        SearchCondition condition = new SearchCondition();
        // pay_serial_no is a receipt column, so a match on fc_credit_bill must go through the
        // receipt detail.
        condition.setColumnName("pay_serial_no");
        condition.setSearchType(SearchType.EQUALS);
        condition.setSearchValue(serialNo);
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("fc_credit_bill");
        request.setJsonData(new CommonSearchRequest());
        request.getJsonData().getSearchCondition().add(condition);

        // Exactly this bill is found by the repayment's serial number.
        assertThat(creditBillBiz.selectPage(request).getContent().getRecords()).extracting(r -> r.getString("code")).containsExactly(code);
    }

    @Test
    void specialCustomerRatioSavedAndListed() {
        long platformId = unique(), customerId = unique();
        jdbc.update("INSERT INTO fc_platform_account (id, is_delete, code, type, account_status, currency, account_style) VALUES (?, 0, ?, '积分账户', '2', 'CNY', '2')",
                platformId, "P" + platformId);
        try {
            FcPlatformAccountDetailsDTO customer = new FcPlatformAccountDetailsDTO();
            customer.setCusCustomerId(customerId);
            customer.setCusCustomerCode("C" + customerId);
            customer.setUseRatio(new BigDecimal("50"));
            FcPlatformAccountDTO dto = new FcPlatformAccountDTO();
            dto.setId(platformId);
            dto.setDetailsDTOList(List.of(customer));
            // Saving the platform account with one detail stores the customer's 50 use ratio.
            assertThat(platformAccountBiz.savePlatformAccount(dto).isSuccess()).isTrue();

            // the special customer tab (classification other than 1) lists the customer's ratio
            FcPlatformAccountQueryDTO query = new FcPlatformAccountQueryDTO();
            // Type "2" selects the special customer tab described above.
            query.setType("2");
            query.setCusCustomerCode("C" + customerId);
            // singleElement: exactly one record matches this customer code.
            assertThat(platformAccountBiz.queryAccountList(query).getContent().getRecords()).singleElement()
                    .satisfies(vo -> assertThat(vo.getUseRatio()).isEqualByComparingTo("50"));
        } finally {
            jdbc.update("DELETE FROM fc_platform_account WHERE id = ?", platformId);
        }
    }

    @Test
    void paymentAccountsListedByAccountAndPayType() {
        long wxId = unique(), aliId = unique();
        String accountType = "T" + wxId;
        // Two enabled accounts share one account type and differ only in pay type, '1' and '2'.
        jdbc.update("INSERT INTO fc_payment_account (id, is_delete, pay_type, account_type, enable_status) VALUES (?, 0, '1', ?, 'Y'), (?, 0, '2', ?, 'Y')",
                wxId, accountType, aliId, accountType);
        FcPaymentAccountQueryDTO query = new FcPaymentAccountQueryDTO();
        query.setAccountTypeList(List.of(accountType));
        query.setPayTypeList(List.of("1"));
        ApiRequest<FcPaymentAccountQueryDTO> request = new ApiRequest<>();
        request.setJsonData(query);

        // Filtering by pay type '1' leaves only wxId.
        assertThat(paymentAccountBiz.selectList(request)).extracting(FcPaymentAccountDTO::getId).containsExactly(wxId);
    }
}
