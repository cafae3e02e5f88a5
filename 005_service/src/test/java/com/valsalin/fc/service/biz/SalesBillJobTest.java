/*
 * Exercises the sales-bill business beans against the database. bill(...) builds a one-line save
 * request for customer 1001 under company 301 over a given receivable. The tests insert
 * fc_ar_expense or fc_ar_expense_internal rows with jdbc, then call save, delete, audit, invoice
 * completion or repayment confirmation and check the rows that result. One test calls
 * ConvertStrategyFactory with in-memory DTOs to check which pay-confirm strategy a bill's sign,
 * refund type and account code select. The last test writes a file into default storage and
 * downloads it back by URL.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillRequestDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.account.AccountTypeEnum;
import com.valsalin.fc.model.enums.account.PostingRulesEnum;
import com.valsalin.fc.model.enums.invoice.RefundEnum;
import com.valsalin.fc.service.business.sales.ConvertStrategyFactory;
import com.valsalin.fc.service.business.sales.FcDownloadFileBiz;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.fc.service.business.sales.SalesBillBiz;
import com.valsalin.fc.service.business.sales.SalesBillForXjBiz;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.fc.service.business.sales.strategy.CashAccountPayConfirmStrategy;
import com.valsalin.fc.service.business.sales.strategy.ConvertAccountFtpStrategy;
import com.valsalin.fc.service.business.sales.strategy.CreditAccountGZPayConfirmStrategy;
import com.valsalin.fc.service.business.sales.strategy.NotCashAccountPayConfirmStrategy;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * A customer's sales bill is saved over its checked receivables; a receivable goes into one bill only.
 */
class SalesBillJobTest extends ApiTestBase {

    @Resource
    private SalesBillBiz salesBillBiz;
    @Resource
    private ConvertStrategyFactory convertStrategyFactory;
    @Resource
    private SalesBillForXjBiz salesBillForXjBiz;
    @Resource
    private FcDownloadFileBiz downloadFileBiz;
    @Resource
    private StorageFileHelper storageFileHelper;

    private static FcSalesBillRequestDTO bill(long arExpenseId, String arBillNo) {
        // Defaults to 500, matching the receivables inserted by the tests that use this overload.
        return bill(arExpenseId, arBillNo, "500");
    }

    /**
     * The head total and the line's settlement money come from the same string, so the bill's
     * total always equals its single receivable. The receipt and account-detail lists are given
     * empty, not null.
     */
    private static FcSalesBillRequestDTO bill(long arExpenseId, String arBillNo, String money) {
        FcSalesBillDTO head = new FcSalesBillDTO();
        head.setCusCustomerId(1001L);
        head.setCusCustomerCode("C1001");
        head.setCusCustomerName("杭州云杉贸易有限公司");
        head.setMdmBelongCompanyId(301L);
        head.setCurrencyType("CNY");
        head.setBillTotalMoney(new BigDecimal(money));
        FcSalesBillArExpenseDetailDTO line = new FcSalesBillArExpenseDetailDTO();
        line.setFcArExpenseId(arExpenseId);
        line.setBillNo(arBillNo);
        line.setSettlementMoney(new BigDecimal(money));
        line.setCheckStatus("2");
        line.setSettlementWay("2");
        line.setSettlementType("1");
        line.setSettlementId(1001L);
        line.setMdmBelongCompanyId(301L);
        line.setCurrency("CNY");
        FcSalesBillRequestDTO request = new FcSalesBillRequestDTO();
        request.setFcSalesBillDTO(head);
        request.setArExpenseDetailList(List.of(line));
        request.setFrRegisterDetailList(new ArrayList<>());
        request.setSalesBillDetailVOList(new ArrayList<>());
        return request;
    }

    @Test
    void saveBillOverReceivable() {
        long arExpenseId = unique();
        String arBillNo = "YS" + arExpenseId;
        // A checked receivable (check_status '2') with 500 settled and 500 still unreceived.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, settlement_money, not_receive_money, check_status, settlement_id, currency) VALUES (?, 0, ?, 500, 500, '2', 1001, 'CNY')",
                arExpenseId, arBillNo);

        ApiResponse<Long> saved = salesBillBiz.save(bill(arExpenseId, arBillNo));
        assertThat(saved.isSuccess()).as(saved.getDesc()).isTrue();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_sales_bill WHERE id = ?", saved.getContent());
        // A new bill gets a code starting with XSZD, audit_status and fr_register_status "1", and
        // receivable_money equal to its 500 total.
        assertThat(row.get("sales_bill_code").toString()).startsWith("XSZD");
        assertThat(row.get("audit_status")).isEqualTo("1");
        assertThat(row.get("fr_register_status")).isEqualTo("1");
        assertThat((BigDecimal) row.get("bill_total_money")).isEqualByComparingTo("500");
        assertThat((BigDecimal) row.get("receivable_money")).isEqualByComparingTo("500");
        assertThat(jdbc.queryForList("SELECT fc_ar_expense_bill_no FROM fc_sales_bill_ar_expense_detail WHERE fc_sales_bill_id = ?", String.class, saved.getContent()))
                .containsExactly(arBillNo);
        // Saving writes the bill id back onto the receivable. That back-link is what lets the
        // second save below detect reuse.
        assertThat(jdbc.queryForObject("SELECT fc_sales_bill_id FROM fc_ar_expense WHERE id = ?", Long.class, arExpenseId)).isEqualTo(saved.getContent());

        // A second bill over the same receivable is refused, and the message names the first
        // bill's code.
        ApiResponse<Long> again = salesBillBiz.save(bill(arExpenseId, arBillNo));
        assertThat(again.isSuccess()).isFalse();
        assertThat(again.getDesc()).contains(row.get("sales_bill_code").toString());
    }

    @Test
    void billOverDeletedReceivableIsRefused() {
        long arExpenseId = unique();
        // Same row as the save test, but with is_delete = 1. Save must treat it as absent and
        // answer with a message containing the expected text.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, settlement_money, not_receive_money, check_status, settlement_id, currency) VALUES (?, 1, ?, 500, 500, '2', 1001, 'CNY')",
                arExpenseId, "YS" + arExpenseId);

        ApiResponse<Long> saved = salesBillBiz.save(bill(arExpenseId, "YS" + arExpenseId));
        assertThat(saved.isSuccess()).isFalse();
        assertThat(saved.getDesc()).contains("并不存在");
    }

    @Test
    void deletedInternalBillReleasesItsReceivable() {
        long billId = unique();
        // A bill with bill_type 1 is created, together with an internal receivable linked to it
        // (id billId + 1) and a detail row (id billId + 2) joining the two.
        jdbc.update("INSERT INTO fc_sales_bill (id, is_delete, sales_bill_code, bill_type, audit_status, payment_confirm_status) VALUES (?, 0, ?, 1, '1', '1')", billId, "XSZD" + billId);
        jdbc.update("INSERT INTO fc_ar_expense_internal (id, is_delete, bill_no, fc_sales_bill_id, fc_sales_bill_code, is_generate_sales_bill) VALUES (?, 0, ?, ?, ?, '1')",
                billId + 1, "NB" + billId, billId, "XSZD" + billId);
        jdbc.update("INSERT INTO fc_sales_bill_ar_expense_detail (id, is_delete, fc_sales_bill_id, fc_ar_expense_id) VALUES (?, 0, ?, ?)", billId + 2, billId, billId + 1);
        FcSalesBillRequestDTO ids = new FcSalesBillRequestDTO();
        ids.setIds(List.of(billId));

        // Deleting the bill must clear fc_sales_bill_id on the internal receivable, so that it can
        // go into another bill.
        ApiResponse<Void> deleted = salesBillBiz.deleteFcSalesBill(ids);
        assertThat(deleted.isSuccess()).as(deleted.getDesc()).isTrue();
        assertThat(jdbc.queryForObject("SELECT fc_sales_bill_id FROM fc_ar_expense_internal WHERE id = ?", Long.class, billId + 1)).isNull();
    }

    @Test
    void invoiceCompletionOfInternalBillMarksItsInternalReceivableInvoiced() {
        long billId = unique();
        // A 500 bill over an internal receivable with 500 not yet invoiced. The fc_register_file
        // row with business_type 9 attaches a file to the bill.
        jdbc.update("INSERT INTO fc_sales_bill (id, is_delete, sales_bill_code, bill_type, bill_total_money, bill_invoice_status) VALUES (?, 0, ?, 1, 500, 1)", billId, "XSZD" + billId);
        jdbc.update("INSERT INTO fc_ar_expense_internal (id, is_delete, bill_no, settlement_money, invoice_status, yet_invoice_money, not_invoice_money) VALUES (?, 0, ?, 500, '1', 0, 500)",
                billId + 1, "NB" + billId);
        jdbc.update("INSERT INTO fc_sales_bill_ar_expense_detail (id, is_delete, fc_sales_bill_id, fc_ar_expense_id) VALUES (?, 0, ?, ?)", billId + 2, billId, billId + 1);
        jdbc.update("INSERT INTO fc_register_file (id, is_delete, business_id, business_type, file_url) VALUES (?, 0, ?, 9, 'invoice.pdf')", billId + 3, billId);
        FcSalesBillRequestDTO request = new FcSalesBillRequestDTO();
        request.setId(billId);

        // yetInvoice moves the internal receivable to invoice_status "3", shifting all 500 from
        // not_invoice_money into yet_invoice_money.
        ApiResponse<Void> done = salesBillForXjBiz.yetInvoice(request);
        assertThat(done.isSuccess()).as(done.getDesc()).isTrue();
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_ar_expense_internal WHERE id = ?", billId + 1);
        assertThat(row.get("invoice_status")).isEqualTo("3");
        assertThat((BigDecimal) row.get("yet_invoice_money")).isEqualByComparingTo("500");
        assertThat((BigDecimal) row.get("not_invoice_money")).isEqualByComparingTo("0");
    }

    @Test
    void zeroBillIsPayConfirmedWhenAudited() {
        long arExpenseId = unique();
        // A receivable and bill of 0, so audit takes the zero-amount path.
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, settlement_money, not_receive_money, check_status, settlement_id, currency) VALUES (?, 0, ?, 0, 0, '2', 1001, 'CNY')",
                arExpenseId, "YS" + arExpenseId);
        Long id = salesBillBiz.save(bill(arExpenseId, "YS" + arExpenseId, "0")).getContent();
        FcSalesBillRequestDTO ids = new FcSalesBillRequestDTO();
        ids.setIds(List.of(id));

        // The status moves "1" to "2" on submit, then "2" to "4" on audit. Each call names its
        // expected current status and its target.
        ApiResponse<Void> submitted = salesBillBiz.auditOperationFcFrRegister(ids, "1", "2", "提交审核");
        assertThat(submitted.isSuccess()).as(submitted.getDesc()).isTrue();
        ApiResponse<Void> audited = salesBillBiz.auditOperationFcFrRegister(ids, "2", "4", "审核");
        assertThat(audited.isSuccess()).as(audited.getDesc()).isTrue();

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_sales_bill WHERE id = ?", id);
        assertThat(row.get("audit_status")).isEqualTo("4");
        assertThat(row.get("submit_user_name")).isEqualTo("测试员");
        assertThat(row.get("audit_user_name")).isEqualTo("测试员");
        // A zero bill is pay-confirmed at audit time with no separate step. The submit, audit and
        // confirm user-name columns all hold the same operator name.
        assertThat(row.get("payment_confirm_status")).isEqualTo(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
        assertThat(row.get("payment_confirm_user_name")).isEqualTo("测试员");
    }

    @Test
    void payConfirmStrategyFollowsBillSignRefundTypeAndAccount() {
        FcSalesBillDTO head = new FcSalesBillDTO();
        head.setId(unique());
        head.setSalesBillCode("XSZD" + head.getId());
        head.setCusCustomerId(1001L);
        head.setCusCustomerName("杭州云杉贸易有限公司");
        head.setMdmBelongCompanyId(301L);
        head.setCurrencyType("CNY");
        // A -80 refund-only bill paid from the cash account, XJ_RMB, with one -80 receipt to post
        // against.
        head.setBillTotalMoney(new BigDecimal("-80"));
        head.setRefundType(RefundEnum.REFUND_ONLY.getCode());
        FcSalesBillDetailDTO cash = new FcSalesBillDetailDTO();
        cash.setFcPlatformAccountCode(AccountTypeEnum.XJ_RMB.getCode());
        cash.setAmount(new BigDecimal("-80"));
        FcSalesBillFrRegisterDetailDTO receipt = new FcSalesBillFrRegisterDetailDTO();
        receipt.setWriteOffMoney(new BigDecimal("-80"));
        receipt.setBillNo("SK" + head.getId());

        // The factory picks its strategy from the bill head and the account line. In this case
        // that strategy posts under rule RZGZ015.
        ConvertAccountFtpStrategy strategy = convertStrategyFactory.getStrategy(head, cash);
        assertThat(strategy.getPostingRules()).isEqualTo(PostingRulesEnum.RZGZ015);
        // convert yields entries carrying the company but no customer id, the -80 amount and the
        // receipt's bill number.
        FcAccountFtpDTO ftp = strategy.convert(head, cash, List.of(receipt)).get(0);
        assertThat(ftp.getCustomerId()).isNull();
        assertThat(ftp.getCompanyId()).isEqualTo(301L);
        assertThat(ftp.getAmount()).isEqualByComparingTo("-80");
        assertThat(ftp.getFcFrRegisterNo()).isEqualTo(receipt.getBillNo());

        FcSalesBillDetailDTO credit = new FcSalesBillDetailDTO();
        credit.setFcPlatformAccountCode(AccountTypeEnum.GZ_RMB.getCode());
        credit.setAmount(new BigDecimal("-80"));
        // For a credit account, GZ_RMB, a negative deduction bill selects
        // CreditAccountGZPayConfirmStrategy. Turning the total to +80 selects
        // NotCashAccountPayConfirmStrategy, while the cash line at +80 selects
        // CashAccountPayConfirmStrategy.
        head.setRefundType(RefundEnum.DEDUCTION.getCode());
        assertThat(convertStrategyFactory.getStrategy(head, credit)).isInstanceOf(CreditAccountGZPayConfirmStrategy.class);
        head.setBillTotalMoney(new BigDecimal("80"));
        assertThat(convertStrategyFactory.getStrategy(head, credit)).isInstanceOf(NotCashAccountPayConfirmStrategy.class);
        assertThat(convertStrategyFactory.getStrategy(head, cash)).isInstanceOf(CashAccountPayConfirmStrategy.class);
    }

    @Test
    void cashBillCreditDueIsRepaidFromCustomersReceipt() {
        // A fresh company id keeps other tests' receipts from matching this bill's customer,
        // company and currency.
        long company = unique();
        long billId = unique();
        long registerId = unique();
        // An audited bill with 100 credit due and repayment_status 0, due in seven days. Alongside
        // it is a 300 receipt for the same customer with all 300 unverified, plus an account-flow
        // row tying 300 to that receipt.
        jdbc.update("INSERT INTO fc_sales_bill (id, is_delete, sales_bill_code, cus_customer_id, cus_customer_code, settle_type, currency_type, mdm_belong_company_id, audit_status, credit_due, repayment_status, repayment_date)"
                + " VALUES (?, 0, ?, 1001, 'C1001', '1', 'CNY', ?, '4', 100, 0, NOW() + INTERVAL 7 DAY)", billId, "XSZD" + billId, company);
        jdbc.update("INSERT INTO fc_fr_register (id, is_delete, bill_no, settlement_type, settlement_id, settle_type, mdm_belong_company_id, currency, receipts_way, receipts_money, should_un_verification_money, charge_off_status)"
                + " VALUES (?, 0, ?, '1', 1001, '1', ?, 'CNY', '3', 300, 300, '1')", registerId, "SK" + registerId, company);
        jdbc.update("INSERT INTO fc_account_ftp (id, is_delete, customer_id, payments_amount, currency, fc_fr_register_id) VALUES (?, 0, 1001, 300, 'CNY', ?)", unique(), registerId);
        FcSalesBillRequestDTO auto = new FcSalesBillRequestDTO();
        auto.setId(billId);
        // type 1 is what the call is made with here. OPERATOR_ID comes from ApiTestBase.
        auto.setType(1);
        LoginUserInfo user = new LoginUserInfo();
        user.setUserId(OPERATOR_ID);

        assertThat(salesBillForXjBiz.repaymentConfirmation(auto, user).isSuccess()).isTrue();
        assertThat(jdbc.queryForObject("SELECT repayment_status FROM fc_sales_bill WHERE id = ?", Integer.class, billId)).isEqualTo(1);
        // Repayment takes the 100 due from the receipt, leaving 300 - 100 = 200 unverified, and
        // marks the bill repaid (status 1).
        assertThat(jdbc.queryForObject("SELECT should_un_verification_money FROM fc_fr_register WHERE id = ?", BigDecimal.class, registerId)).isEqualByComparingTo("200");
    }

    @Test
    void billAttachmentWithChineseNameIsDownloaded() throws Exception {
        // A unique folder keeps runs apart, and the file name uses non-ASCII characters, which the
        // download must handle.
        String key = "bill/" + unique() + "/发票.txt";
        // resolve maps the storage key to a local path in the default store. The file is written
        // there directly, not through an upload.
        Path file = storageFileHelper.getDefaultStorageFileOperate().resolve(key);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "invoice");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Downloading by the scheme-prefixed URL of the same key must stream back exactly the
        // bytes that were written.
        downloadFileBiz.downloadFileByUrl("ali-oss://" + key).getBody().writeTo(body);
        assertThat(body.toString(StandardCharsets.UTF_8)).isEqualTo("invoice");
    }
}
