/*
 * Covers receipts, return bills and pre-receipts end to end against the database. Manual receipts
 * are registered and confirmed onto a customer's sub-account. Receipts charge off receivable
 * expenses and give the amounts back on delete or on a cancelled confirmation. Return bills charge
 * off a confirmed receipt and go to OA, and online refunds are finished by the payment query job.
 * Pre-receipts are claimed into confirmed receipts. Each test that confirms a receipt first calls
 * cashAccount, which seeds the shared payment account and account rules and returns the
 * sub-account the tests check. receipt builds the 300 CNY receipt for customer 1001 that most
 * tests start from, and refund builds a return bill against one receipt.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.fr.FcPreFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcPreFrRegisterPageDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.model.dto.fr.FcReturnBillDTO;
import com.valsalin.fc.model.dto.fr.FcReturnBillDetailDTO;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.business.fr.FcPreFrRegisterBiz;
import com.valsalin.fc.service.business.fr.returnbillstatemachine.FcReturnBillBiz;
import com.valsalin.fc.service.callback.ReturnBillCallBack;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A manual receipt is registered for a customer and, once confirmed, books a cash entry on the customer's sub-account;
 * a return bill charges off the receipt and is submitted to OA; a pre-receipt claimed by the customer becomes a confirmed receipt.
 */
class ReceiptJobTest extends ApiTestBase {

    @Autowired
    FcFrRegisterBiz registerBiz;
    @Autowired
    FcReturnBillBiz returnBillBiz;
    @Autowired
    FcPreFrRegisterBiz preRegisterBiz;
    /**
     * Used only to read back the OA form of a submitted return bill.
     */
    @Autowired
    OaAdapter oaAdapter;
    /**
     * Called directly to deliver OA's approval for a submitted return bill.
     */
    @Autowired
    ReturnBillCallBack returnBillCallBack;

    /** the customer's prepaid CNY sub-account the cash entry lands on, the cash pay way's payment account and the receipt and claim rules */
    private long cashAccount(long customerId) {
        // Adds the pay-type-8 payment account only when no enabled one (enable_status 2) exists,
        // then reads whichever row is there. A row seeded earlier therefore wins, and its
        // account_type is the one used below.
        jdbc.update("INSERT INTO fc_payment_account (id, is_delete, pay_type, account_type, enable_status) SELECT ?, 0, '8', '预存', '2' FROM DUAL "
                + "WHERE NOT EXISTS (SELECT 1 FROM fc_payment_account WHERE pay_type = '8' AND enable_status = '2')", unique());
        String accountType = jdbc.queryForObject("SELECT account_type FROM fc_payment_account WHERE pay_type = '8' AND enable_status = '2'", String.class);
        // Both rules point at that account type through fc_account_type_ids and are inserted only
        // when no active rule with the same bill_no exists, so repeated calls add nothing.
        for (String rule : List.of("RZGZ003", "RZGZ001")) {
            jdbc.update("INSERT INTO fc_account_regulation (id, is_delete, bill_no, payments_type, entry_count_type, status, fc_account_type_ids) "
                    + "SELECT ?, 0, ?, '9', '8', '2', ? FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM fc_account_regulation WHERE bill_no = ? AND status = '2')",
                    unique(), rule, accountType, rule);
        }
        // Picks the lowest-id active CNY detail of the customer's account (account_source 1) whose
        // platform account name equals the account type. If none matches, it falls back to
        // customerSubAccount(customerId).
        String sql = "SELECT d.id FROM fc_account_manage_detail d JOIN fc_account_manage m ON m.id = d.fc_account_manage_id "
                + "WHERE d.is_delete = 0 AND m.account_source = '1' AND m.account_source_id = ? AND d.currency = 'CNY' AND d.fc_platform_account_name = ? AND d.account_status = '2' ORDER BY d.id LIMIT 1";
        List<Long> ids = jdbc.queryForList(sql, Long.class, customerId, accountType);
        return ids.isEmpty() ? customerSubAccount(customerId) : ids.get(0);
    }

    /**
     * The customer (settlement type 1, id 1001), company 301, the 300 CNY amount and the account
     * are fixed. Only the serial number varies, so reusing one is what triggers the duplicate
     * refusal in registerAndConfirm.
     */
    private FcFrRegisterDTO receipt(String serialNo) {
        FcFrRegisterDTO dto = new FcFrRegisterDTO();
        dto.setSettlementType("1");
        dto.setSettlementId(1001L);
        dto.setSettlement("杭州云杉贸易有限公司");
        dto.setMdmBelongCompanyId(301L);
        dto.setReceiptsType("2");
        dto.setReceiptsWay("1");
        dto.setReceiptsMoney(new BigDecimal("300"));
        dto.setCurrency("CNY");
        dto.setPaySerialNo(serialNo);
        dto.setAccount("6217000000001001");
        return dto;
    }

    @Test
    void registerAndConfirm() {
        long subAccountId = cashAccount(1001L);
        // The balance is read before registering so the confirm can be checked as that value plus
        // 300.
        BigDecimal before = jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId);
        String serialNo = "LS" + unique();

        // A new receipt is stored unconfirmed with the customer as payer, business dept 201 and a
        // bill number prefixed SS.
        Long registerId = registerBiz.insertFcFrRegister(receipt(serialNo));
        Map<String, Object> stored = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE id = ?", registerId);
        assertThat(stored.get("confirm_status")).isEqualTo("1");
        assertThat(stored.get("payer")).isEqualTo("杭州云杉贸易有限公司");
        assertThat(stored.get("mdm_business_dept_id")).isEqualTo(201L);
        assertThat(stored.get("bill_no").toString()).startsWith("SS");
        // A second insert with the same serial number is refused.
        assertThatThrownBy(() -> registerBiz.insertFcFrRegister(receipt(serialNo))).hasMessageContaining("实收流水号已存在");

        // confirmRegister takes the entities loaded by queryByIds. It moves the receipt to
        // confirm_status 2 and writes an fc_account_ftp row of 300 on the sub-account that
        // cashAccount returned, raising that balance by 300.
        registerBiz.confirmRegister(registerBiz.queryByIds(List.of(registerId)));

        assertThat(jdbc.queryForObject("SELECT confirm_status FROM fc_fr_register WHERE id = ?", String.class, registerId)).isEqualTo("2");
        Map<String, Object> ftp = jdbc.queryForMap("SELECT * FROM fc_account_ftp WHERE source_bill_id = ?", registerId);
        assertThat(ftp.get("sub_account_id")).isEqualTo(subAccountId);
        assertThat((BigDecimal) ftp.get("payments_amount")).isEqualByComparingTo("300");
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo(before.add(new BigDecimal("300")));
    }

    @Test
    void manualReceiptChargesOffAnExpenseUntilDeleted() {
        long expenseId = unique();
        // An open receivable of 100 for customer 1001, with nothing received and receipt status 1.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, settlement_id, settlement_type, currency, settlement_money, yet_receive_money, not_receive_money, "
                + "official_receipt_status) VALUES (?, 0, ?, 1001, '1', 'CNY', 100, 0, 100, '1')", expenseId, "YS" + expenseId);
        FcFrRegisterDetailDTO line = new FcFrRegisterDetailDTO();
        line.setArExpenseId(expenseId);
        line.setVerificationMoney(new BigDecimal("100"));
        line.setSourceBillNo("YS" + expenseId);
        FcFrRegisterDTO manual = receipt("LS" + unique());
        manual.setSourceBillType("4");
        manual.setFrRegisterDetailDTOList(List.of(line));
        // The manual receipt (source bill type 4) carries one detail that charges off the whole
        // 100. insertFrRegister, called with null as its second argument, returns the register id
        // and moves the expense to status 2.
        Long registerId = registerBiz.insertFrRegister(List.of(manual), null);
        assertThat(jdbc.queryForObject("SELECT official_receipt_status FROM fc_ar_expense WHERE id = ?", String.class, expenseId)).isEqualTo("2");

        // deleting the receipt takes its charge-off back from the expense
        registerBiz.deleteFrRegister(List.of(registerId));
        // Both the outstanding amount and the status are back at their seeded values, 100 and 1.
        Map<String, Object> expense = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", expenseId);
        assertThat((BigDecimal) expense.get("not_receive_money")).isEqualByComparingTo("100");
        assertThat(expense.get("official_receipt_status")).isEqualTo("1");
    }

    /** an after-sales receipt charges off its bill's expense up to what it holds; a refund the same with negative amounts */
    @Test
    void afterSalesReceiptChargesOffWhatItHolds() {
        // Runs twice: with an empty sign as a receipt, and with "-" as a refund that negates every
        // amount. In the refund pass -30 against -100 leaves -70.
        for (String sign : List.of("", "-")) {
            long expenseId = unique(), billId = unique();
            // The expense carries source_bill 6 and billId, the same type and id that the receipt
            // below names.
            jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill, source_bill_id, settlement_id, settlement_type, currency, settlement_money, "
                    + "yet_receive_money, not_receive_money, official_receipt_status) VALUES (?, 0, ?, '6', ?, 1001, '1', 'CNY', ?, 0, ?, '1')",
                    expenseId, "YS" + expenseId, billId, sign + "100", sign + "100");
            FcFrRegisterDTO dto = receipt("LS" + unique());
            dto.setSourceBillType("6");
            dto.setSourceBillId(billId);
            // Receipt money and the amount left to verify are both 30 (or -30). After the insert
            // the expense falls from 100 to 70 and the register has nothing left to verify.
            dto.setReceiptsMoney(new BigDecimal(sign + "30"));
            dto.setShouldUnVerificationMoney(new BigDecimal(sign + "30"));
            registerBiz.insertFrRegister(List.of(dto), null);
            assertThat(jdbc.queryForObject("SELECT not_receive_money FROM fc_ar_expense WHERE id = ?", BigDecimal.class, expenseId)).as(sign).isEqualByComparingTo(sign + "70");
            assertThat(jdbc.queryForObject("SELECT should_un_verification_money FROM fc_fr_register WHERE source_bill_id = ?", BigDecimal.class, billId)).as(sign)
                    .isEqualByComparingTo("0");
        }
    }

    /** a sales order's two receipts of 30 charged off its expense of 100 (40 came from elsewhere); cancelling their confirmation gives back 60 */
    @Test
    void cancelledConfirmationGivesTheExpenseBack() {
        long expenseId = unique(), billId = unique();
        // Seeded as fully received: 100 received, 0 outstanding, status 2.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, settlement_id, settlement_type, currency, settlement_money, yet_receive_money, not_receive_money, "
                + "official_receipt_status) VALUES (?, 0, ?, 1001, '1', 'CNY', 100, 100, 0, '2')", expenseId, "YS" + expenseId);
        // Two receipts of 30 for the same sales order (source type 1, billId), each with a detail
        // charging off 30 of the expense.
        for (String money : List.of("30", "30")) {
            long registerId = unique();
            jdbc.update("INSERT INTO fc_fr_register (id, is_delete, source_bill_type, source_bill_id, settlement_id, receipts_money) VALUES (?, 0, '1', ?, 1001, ?)",
                    registerId, billId, money);
            jdbc.update("INSERT INTO fc_fr_register_detail (id, is_delete, fr_register_id, ar_expense_id, verification_money) VALUES (?, 0, ?, ?, ?)",
                    unique(), registerId, expenseId, money);
        }
        FcFrRegisterDTO dto = new FcFrRegisterDTO();
        dto.setSourceBillType("1");
        dto.setSourceBillId(billId);
        // Only the source type and bill id are passed. Afterwards the received amount falls 100 -
        // 30 - 30 = 40, the outstanding amount rises to 60 and the status becomes 3.
        registerBiz.cancelConfirmationRefund(dto);
        Map<String, Object> expense = jdbc.queryForMap("SELECT * FROM fc_ar_expense WHERE id = ?", expenseId);
        assertThat((BigDecimal) expense.get("yet_receive_money")).isEqualByComparingTo("40");
        assertThat((BigDecimal) expense.get("not_receive_money")).isEqualByComparingTo("60");
        assertThat(expense.get("official_receipt_status")).isEqualTo("3");
    }

    /**
     * The bill and its single detail line both carry the same money, and the line points at
     * registerId. payType 2 and isConfirm false are the values the online refund test changes,
     * setting payType to 1.
     */
    private FcReturnBillDTO refund(Long registerId, String money) {
        FcReturnBillDetailDTO line = new FcReturnBillDetailDTO();
        line.setFcSourceFrRegisterId(registerId);
        line.setReceiptsType("2");
        line.setReceiptsWay("1");
        line.setReceiptsMoney(new BigDecimal(money));
        FcReturnBillDTO dto = new FcReturnBillDTO();
        dto.setSettlementType("1");
        dto.setSettlementId(1001L);
        dto.setMdmBelongCompanyId(301L);
        dto.setCurrency("CNY");
        dto.setReturnMoney(new BigDecimal(money));
        dto.setRefundType("1");
        dto.setPayType(2);
        dto.setIsConfirm(false);
        dto.setReturnReason("1");
        dto.setFcReturnBillDetailDTOList(List.of(line));
        return dto;
    }

    @Test
    void returnBillChargesOffTheReceipt() {
        cashAccount(1001L);
        Long registerId = registerBiz.insertFcFrRegister(receipt("LS" + unique()));
        registerBiz.confirmRegister(registerBiz.queryByIds(List.of(registerId)));

        // The confirmed receipt holds 300, so a return of 301 is refused.
        assertThatThrownBy(() -> returnBillBiz.save(refund(registerId, "301"))).hasMessageContaining("本次核销金额不能大于可用金额");

        // A saved bill of 100 stays in status 1 with a bill number prefixed SSTK. It adds a
        // register detail of 100 keyed by that bill number, so the receipt becomes partly charged
        // off (status 2) with 300 - 100 = 200 still usable.
        Long returnId = returnBillBiz.save(refund(registerId, "100"));
        Map<String, Object> bill = jdbc.queryForMap("SELECT * FROM fc_return_bill WHERE id = ?", returnId);
        assertThat(bill.get("status")).isEqualTo("1");
        assertThat(bill.get("bill_no").toString()).startsWith("SSTK");
        assertThat(jdbc.queryForObject("SELECT receipts_money FROM fc_return_bill_detail WHERE fc_return_bill_id = ?", BigDecimal.class, returnId))
                .isEqualByComparingTo("100");
        assertThat(jdbc.queryForObject("SELECT verification_money FROM fc_fr_register_detail WHERE fr_register_id = ? AND source_bill_no = ?",
                BigDecimal.class, registerId, bill.get("bill_no"))).isEqualByComparingTo("100");
        Map<String, Object> register = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE id = ?", registerId);
        assertThat(register.get("charge_off_status")).isEqualTo("2");
        assertThat((BigDecimal) register.get("should_un_verification_money")).isEqualByComparingTo("200");

        // a customer refund submitted for approval: the OA form names the reason from the refundReason dictionary
        FcReturnBillDTO customerRefund = refund(registerId, "50");
        customerRefund.setReturnReason("2");
        // submit saves the bill and sends it to OA in one call, leaving it in status 2 with the
        // oa_id used below to read the form back.
        bill = jdbc.queryForMap("SELECT * FROM fc_return_bill WHERE id = ?", returnBillBiz.submit(customerRefund));
        assertThat(bill.get("status")).isEqualTo("2");
        // the second bill's charge-off leaves what neither bill has used: 300 - 100 - 50
        assertThat(jdbc.queryForObject("SELECT should_un_verification_money FROM fc_fr_register WHERE id = ?", BigDecimal.class, registerId)).isEqualByComparingTo("150");
        // The form's returnReason component carries the dictionary label for reason 2, not the
        // code itself.
        assertThat(oaAdapter.getOaProcessInstanceInfo((String) bill.get("oa_id")).getFormComponentValues().stream()
                .filter(c -> "returnReason".equals(c.getName())).findFirst().orElseThrow().getValue()).isEqualTo("客户退款");
    }

    /** an online refund through the pay platform ("2") or the own WeChat channel ("1") */
    @Test
    void onlineRefundFinishesOncePaid() throws InterruptedException {
        cashAccount(1001L);
        // Each pass registers and confirms its own online receipt (receipts type 1, an order
        // number as source bill), then submits a return bill with pay type 1.
        for (String platform : List.of("2", "1")) {
            FcFrRegisterDTO paid = receipt("LS" + unique());
            paid.setReceiptsType("1");
            paid.setPlatformType(platform);
            paid.setOfflineType(1);
            paid.setSourceBillNo("DD" + unique());
            Long registerId = registerBiz.insertFcFrRegister(paid);
            registerBiz.confirmRegister(registerBiz.queryByIds(List.of(registerId)));
            FcReturnBillDTO dto = refund(registerId, "100");
            dto.setPayType(1);
            dto.setReturnReason("2");
            dto.setSettlementName("杭州云杉贸易有限公司");
            dto.getFcReturnBillDetailDTOList().get(0).setReceiptsType("1");
            Long returnId = returnBillBiz.submit(dto);

            // approved: refunded online, then finished once the payment query confirms the refund
            returnBillCallBack.oaCallback(jdbc.queryForObject("SELECT oa_id FROM fc_return_bill WHERE id = ?", String.class, returnId), "agree", "COMPLETED");
            // The agreeing OA callback puts the bill in status 5. The run call for
            // queryPaymentResult then drives the payment query, after which the bill must be in
            // status 4 for both platforms.
            assertThat(jdbc.queryForObject("SELECT status FROM fc_return_bill WHERE id = ?", String.class, returnId)).isEqualTo("5");
            run(21, "queryPaymentResult", "");
            assertThat(jdbc.queryForObject("SELECT status FROM fc_return_bill WHERE id = ?", String.class, returnId)).as(platform).isEqualTo("4");
        }
    }

    @Test
    void preReceiptConfirmedAndClaimed() {
        long subAccountId = cashAccount(1001L);
        BigDecimal before = jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId);
        FcPreFrRegisterDTO dto = new FcPreFrRegisterDTO();
        dto.setMdmBelongCompanyId(301L);
        dto.setReceiptsWay("1");
        dto.setReceiptsMoney(new BigDecimal("250.00"));
        dto.setCurrency("CNY");
        dto.setPaySerialNo("YLS" + unique());
        dto.setFlowPayer("杭州云杉贸易有限公司");
        dto.setAccount("6222000000000001");
        // With no id set, the call creates the pre-receipt, which starts in status 1.
        Long preId = preRegisterBiz.saveOrUpdateFcPreFrRegister(dto);
        assertThat(jdbc.queryForObject("SELECT status FROM fc_pre_fr_register WHERE id = ?", String.class, preId)).isEqualTo("1");
        // the list shows the pre-receipts on the accounts the system config names
        FcPreFrRegisterPageDTO page = new FcPreFrRegisterPageDTO();
        page.setPaySerialNo(dto.getPaySerialNo());
        // Filtering by the serial number narrows the page to exactly this pre-receipt.
        assertThat(preRegisterBiz.queryFcFrRegisterPage(page).getRecords()).extracting("id").containsExactly(preId);

        FcPreFrRegisterDTO claim = new FcPreFrRegisterDTO();
        claim.setIds(List.of(preId));
        claim.setSettlementType("1");
        claim.setSettlementId(1001L);
        claim.setPayer("杭州云杉贸易有限公司");
        // Claiming assigns customer 1001 as the settlement and returns one receipt with 250
        // available.
        List<FcFrRegisterDTO> receipts = preRegisterBiz.confirmAndClaimFcPreFrRegister(claim);

        assertThat(receipts).hasSize(1);
        assertThat(receipts.get(0).getAvailableAmount()).isEqualByComparingTo("250");
        // The pre-receipt moves to status 3. A confirmed receipt of source type 8 points back at
        // it with 250 unverified, and the sub-account balance rises by 250, as with a manual
        // confirm.
        assertThat(jdbc.queryForObject("SELECT status FROM fc_pre_fr_register WHERE id = ?", String.class, preId)).isEqualTo("3");
        Map<String, Object> receipt = jdbc.queryForMap("SELECT * FROM fc_fr_register WHERE source_bill_id = ?", preId);
        assertThat(receipt.get("source_bill_type")).isEqualTo("8");
        assertThat(receipt.get("confirm_status")).isEqualTo("2");
        assertThat((BigDecimal) receipt.get("should_un_verification_money")).isEqualByComparingTo("250");
        assertThat(jdbc.queryForObject("SELECT balance FROM fc_account_manage_detail WHERE id = ?", BigDecimal.class, subAccountId))
                .isEqualByComparingTo(before.add(new BigDecimal("250")));
    }
}
