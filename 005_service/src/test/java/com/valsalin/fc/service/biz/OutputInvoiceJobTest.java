/*
 * Runs the output-invoice flow against the database, through the injected business beans and the
 * jdbc helper inherited from ApiTestBase. The invoice helper inserts a receivable row and builds a
 * save request over it. applyInvoice saves and sends that request, and fetchResult pulls the
 * tax-invoice service's answer so that later steps see an issued invoice. The tests then check the
 * invoice row's status codes, void or red-rush issued invoices, save a part red invoice twice, and
 * drive scheduled jobs through run(...) until their rows change. Voiding, red-rushing and
 * financial confirmation each act on an invoice whose result has already been fetched.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;

import com.valsalin.fc.api.model.vo.BasicBatchVo;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.invoice.output.FcOrderInvoiceApplyDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceDetailSaveDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceSaveDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.invoice.FcOrderInvoiceApplyBiz;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceBiz;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceFinancialConfirmBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An output invoice is applied for a receivable and issued through the tax-invoice service, its result is
 * fetched and shown; an issued invoice is then voided or red-rushed whole.
 */
class OutputInvoiceJobTest extends ApiTestBase {

    @Resource
    private FcOutputInvoiceBiz fcOutputInvoiceBiz;
    @Resource
    private FcOutputInvoiceService fcOutputInvoiceService;
    @Resource
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;
    @Resource
    private FcOutputInvoiceFinancialConfirmBiz financialConfirmBiz;

    /** a fresh receivable of customer 1001 under company 301 and the request applying a blue invoice for all of it */
    private FcOutputInvoiceSaveDTO invoice(String qty, String price, String money) {
        // The id from unique() also keys the bill numbers, so id 7 gives bill YS7 and source bill
        // DD7. not_invoice_money is bound to the same value as settlement_money, so the whole
        // receivable is open for invoicing.
        long expenseId = unique();
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill_no, source_bill, check_status, settlement_type, settlement_id, settlement_code,"
                        + " sale_company_id, supply_company_id, currency, mdm_expense_name, settlement_qty, settlement_price, settlement_money, not_invoice_money)"
                        + " VALUES (?, 0, ?, ?, '1', '2', '1', 1001, 'C1001', 301, 301, 'CNY', '服务费', ?, ?, ?, ?)",
                expenseId, "YS" + expenseId, "DD" + expenseId, qty, price, money, money);
        // One detail line covers the whole receivable. Its money and quantity are parsed from the
        // same strings as the inserted row, so a call such as invoice("-1", "100", "-100") yields
        // a negative line.
        FcOutputInvoiceDetailSaveDTO line = new FcOutputInvoiceDetailSaveDTO();
        line.setFcArExpenseId(expenseId);
        line.setInvoiceMoney(new BigDecimal(money));
        line.setInvoiceNum(new BigDecimal(qty));
        line.setInvoiceItemName("技术服务费");
        line.setTaxRate("2");
        line.setTaxCode("3040203000000000000");
        // Header fields for customer 1001 under company 301. Callers that need a different kind of
        // invoice, or need to save without sending, override invoiceType, blueInvoiceId or isApply
        // afterwards.
        FcOutputInvoiceSaveDTO dto = new FcOutputInvoiceSaveDTO();
        dto.setMdmBelongCompanyId(301L);
        dto.setSettlementType("1");
        dto.setSettlementId(1001L);
        dto.setSettlementInvoiceId(5001L);
        dto.setInvoiceType("1");
        dto.setCurrencyType("CNY");
        dto.setInvoiceRule("1");
        dto.setInvoicingMethod("1");
        dto.setIsManual("0");
        dto.setIsVirtual("0");
        dto.setIsApply(1);
        // The list is wrapped in an ArrayList so that code receiving it can add or remove entries.
        // A bare List.of list would throw UnsupportedOperationException on that.
        dto.setOutputInvoiceDetailList(new ArrayList<>(List.of(line)));
        dto.setOutputInvoiceNnDetailList(new ArrayList<>());
        return dto;
    }

    /** applies and issues an invoice for a fresh 113.00 receivable of customer 1001 under company 301 */
    private long applyInvoice() {
        FcOutputInvoiceSaveDTO dto = invoice("1", "113", "113");
        // save answers with the new invoice id as content. If it fails, the response's desc
        // becomes the assertion message.
        ApiResponse<Long> answer = fcOutputInvoiceBiz.save(dto);
        assertThat(answer.isSuccess()).as(answer.getDesc()).isTrue();
        return answer.getContent();
    }

    /** the tax-invoice service's result is fetched, as the result query does */
    private void fetchResult(long invoiceId) {
        // The entity is reloaded by id and passed in a mutable one-element list, which is the
        // shape queryInvoiceResult takes for a batch of invoices.
        fcOutputInvoiceBiz.queryInvoiceResult(new ArrayList<>(List.of(fcOutputInvoiceService.getById(invoiceId))));
    }

    @Test
    void applyIssueShowDetailsAndFinanciallyConfirm() {
        long invoiceId = applyInvoice();
        Map<String, Object> invoice = jdbc.queryForMap("SELECT * FROM fc_output_invoice WHERE id = ?", invoiceId);
        // Straight after save, the row holds status "3", apply_status "1" and a serial number. The
        // request has been sent but no result has been read yet.
        assertThat(invoice.get("status")).isEqualTo("3");
        assertThat(invoice.get("apply_status")).isEqualTo("1");
        assertThat(invoice.get("nn_serial_no")).isNotNull();
        assertThat((BigDecimal) invoice.get("invoice_money")).isEqualByComparingTo("113");
        // The tax-service detail lines must add up to the full 113.00, and exactly one receivable
        // link must exist.
        assertThat(jdbc.queryForObject("SELECT SUM(tax_included_amount) FROM fc_output_invoice_nn_detail WHERE fc_output_invoice_id = ? AND is_delete = 0",
                BigDecimal.class, invoiceId)).isEqualByComparingTo("113");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_output_invoice_expense_detail WHERE fc_output_invoice_id = ? AND is_delete = 0",
                Integer.class, invoiceId)).isEqualTo(1);
        // Invoicing the whole amount drops the receivable's not_invoice_money from 113 to 0.
        assertThat(jdbc.queryForObject("SELECT e.not_invoice_money FROM fc_ar_expense e JOIN fc_output_invoice_expense_detail d ON d.fc_ar_expense_id = e.id"
                + " WHERE d.fc_output_invoice_id = ?", BigDecimal.class, invoiceId)).isEqualByComparingTo("0");

        // Fetching the result moves status from "3" to "2" and fills invoice_no. invoiceDetails
        // must then return that same number.
        fetchResult(invoiceId);

        invoice = jdbc.queryForMap("SELECT * FROM fc_output_invoice WHERE id = ?", invoiceId);
        assertThat(invoice.get("status")).isEqualTo("2");
        assertThat(invoice.get("invoice_no")).isNotNull();
        ApiRequest<Void> request = new ApiRequest<>();
        request.setDataId(invoiceId);
        assertThat(fcOutputInvoiceBiz.invoiceDetails(request).getInvoiceNo()).isEqualTo(invoice.get("invoice_no"));

        // Financial confirmation reads mapping rows for the currency, supplier company 301 and
        // customer 1001. Each insert is guarded by NOT EXISTS, so reruns and other tests never
        // create a duplicate.
        jdbc.update("INSERT INTO fc_currency (id, is_delete, currency_code, currency_name, internal_code, status)"
                + " SELECT ?, 0, 'CNY', '人民币', 'CNY', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM fc_currency WHERE internal_code = 'CNY' AND is_delete = 0)", unique());
        // The code is read back rather than assumed, because an existing row with internal code
        // CNY may carry a different currency_code. The currency mapping view is then keyed by that
        // code.
        String currencyCode = jdbc.queryForObject("SELECT currency_code FROM fc_currency WHERE internal_code = 'CNY' AND is_delete = 0 LIMIT 1", String.class);
        jdbc.update("INSERT INTO v_fc_contrast_u8c_currency_view (code, u8c_code, is_delete) SELECT ?, 'U8CNY', 0 FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM v_fc_contrast_u8c_currency_view WHERE code = ?)", currencyCode, currencyCode);
        jdbc.update("INSERT INTO v_mdm_contrast_u8c_supplier_company_view (source_id, u8c_code, is_delete)"
                + " SELECT 301, 'U8C301', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_mdm_contrast_u8c_supplier_company_view WHERE source_id = 301)");
        jdbc.update("INSERT INTO v_cus_contrast_u8c_customer_view (source_id, code, u8c_code, u8c_name, is_delete)"
                + " SELECT 1001, 'C1001', 'U8K1001', '杭州云杉贸易有限公司', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_cus_contrast_u8c_customer_view WHERE source_id = 1001)");
        BasicBatchDto batch = new BasicBatchDto();
        batch.setIds(List.of(invoiceId));
        // The batch result is cast to BasicBatchVo. errorTotal counts the ids that failed, and the
        // first error's message serves as the assertion text.
        BasicBatchVo vo = (BasicBatchVo) financialConfirmBiz.basicBatchHandle(batch).getContent();
        assertThat(vo.getErrorTotal()).as(vo.getErrorItemList().get(0).getMessage()).isZero();
        assertThat(jdbc.queryForObject("SELECT financial_confirm_status FROM fc_output_invoice WHERE id = ?", String.class, invoiceId)).isEqualTo("2");
    }

    @Test
    void issuedInvoiceReachesInvoicedThroughCallback() throws InterruptedException {
        long invoiceId = applyInvoice();
        // no result query here: the tax-invoice service posts the result to the billing callback
        for (int i = 0; i < 60 && !"2".equals(jdbc.queryForObject("SELECT status FROM fc_output_invoice WHERE id = ?", String.class, invoiceId)); i++) {
            Thread.sleep(250);
        }
        Map<String, Object> invoice = jdbc.queryForMap("SELECT * FROM fc_output_invoice WHERE id = ?", invoiceId);
        assertThat(invoice.get("status")).isEqualTo("2");
        // The exact nn_msg text shows that the row was written by the callback and not by a result
        // query.
        assertThat(invoice.get("nn_msg")).isEqualTo("开票结果:开票完成;");
        assertThat(invoice.get("invoice_no")).isNotNull();
    }

    @Test
    void issuedInvoiceVoidedOrRedRushed() {
        // Two separate invoices are used, because the first one is voided and cannot also be
        // red-rushed.
        long voided = applyInvoice();
        fetchResult(voided);
        ApiRequest<Void> request = new ApiRequest<>();
        request.setDataId(voided);
        // Voiding an issued invoice sets its status to "5".
        fcOutputInvoiceBiz.invoiceCancellation(request);
        assertThat(jdbc.queryForObject("SELECT status FROM fc_output_invoice WHERE id = ?", String.class, voided)).isEqualTo("5");

        long blue = applyInvoice();
        fetchResult(blue);
        // The same request object is reused, with only its data id switched to the second invoice.
        request.setDataId(blue);
        // redWholeInvoice returns the id of a new red invoice (type "2"). That invoice points back
        // to the blue one by id and by invoice number.
        Long red = fcOutputInvoiceBiz.redWholeInvoice(request);
        Map<String, Object> redInvoice = jdbc.queryForMap("SELECT * FROM fc_output_invoice WHERE id = ?", red);
        assertThat(redInvoice.get("invoice_type")).isEqualTo("2");
        assertThat(redInvoice.get("blue_invoice_id")).isEqualTo(blue);
        assertThat(redInvoice.get("blue_invoice_no")).isEqualTo(jdbc.queryForObject("SELECT invoice_no FROM fc_output_invoice WHERE id = ?", String.class, blue));
        // Red-rushing the whole invoice restores the receivable's not_invoice_money from 0 back to
        // 113.
        assertThat(jdbc.queryForObject("SELECT e.not_invoice_money FROM fc_ar_expense e JOIN fc_output_invoice_expense_detail d ON d.fc_ar_expense_id = e.id"
                + " WHERE d.fc_output_invoice_id = ?", BigDecimal.class, blue)).isEqualByComparingTo("113");
    }

    @Test
    void partRedInvoiceSavedAgain() {
        long blue = applyInvoice();
        fetchResult(blue);
        // A red line of quantity -1 and money -100 is built on a fresh receivable and linked to
        // the issued blue invoice. With isApply 0 it is saved without being sent.
        FcOutputInvoiceSaveDTO dto = invoice("-1", "100", "-100");
        dto.setInvoiceType("2");
        dto.setBlueInvoiceId(blue);
        dto.setIsApply(0);
        ApiResponse<Long> answer = fcOutputInvoiceBiz.save(dto);
        assertThat(answer.isSuccess()).as(answer.getDesc()).isTrue();

        // The second save carries the head id and the stored detail id, so it updates the existing
        // red invoice instead of creating another.
        dto.setId(answer.getContent());
        dto.getOutputInvoiceDetailList().get(0).setId(jdbc.queryForObject("SELECT id FROM fc_output_invoice_expense_detail WHERE fc_output_invoice_id = ?", Long.class, answer.getContent()));
        answer = fcOutputInvoiceBiz.save(dto);
        assertThat(answer.isSuccess()).as(answer.getDesc()).isTrue();
        // The blue invoice's not_red_deductible_money is -13, which is -(113 - 100). This shows
        // the re-save replaced the 100 instead of counting it twice, which would give -113 + 200 =
        // 87.
        assertThat(jdbc.queryForObject("SELECT not_red_deductible_money FROM fc_output_invoice WHERE id = ?", BigDecimal.class, blue)).isEqualByComparingTo("-13");
    }

    @Test
    void applyJobGoesOnPastAnInvoiceThatCannotBeSent() throws InterruptedException {
        // two invoices waiting for the apply job; the first names a company the master data lacks
        long[] ids = new long[2];
        // Both invoices are saved without sending. They are then forced to status '3' with no
        // apply_status, so the apply job picks them up. i == 0 gets company 399 and i == 1 gets
        // 301.
        for (int i = 0; i < 2; i++) {
            FcOutputInvoiceSaveDTO dto = invoice("1", "113", "113");
            dto.setIsApply(0);
            ids[i] = fcOutputInvoiceBiz.save(dto).getContent();
            jdbc.update("UPDATE fc_output_invoice SET status = '3', apply_status = NULL, mdm_belong_company_id = ? WHERE id = ?", i == 0 ? 399 : 301, ids[i]);
        }
        // CONCAT returns NULL while apply_status is NULL, so a null result means the job has not
        // touched that invoice yet.
        String sql = "SELECT CONCAT(status, '/', apply_status) FROM fc_output_invoice WHERE id = ?";
        // Job 24 runs at most ten times, stopping as soon as the second invoice is handled.
        for (int run = 0; run < 10 && jdbc.queryForObject(sql, String.class, ids[1]) == null; run++) {
            run(24, "batchApplyInvoice", "");
        }
        // The first invoice ends as "8/2" while the second still reaches "3/1". The job records
        // the failure and carries on with the next invoice.
        assertThat(jdbc.queryForObject(sql, String.class, ids[0])).isEqualTo("8/2");
        assertThat(jdbc.queryForObject(sql, String.class, ids[1])).isEqualTo("3/1");
    }

    @Test
    void orderApplyBecomesElectronicInvoice() throws InterruptedException {
        // The receivable for customer 1002 is tied to order OD<id> through oc_order_info_id and
        // oc_order_info_code. It holds a fully open 100.00.
        long expenseId = unique();
        String orderNo = "OD" + expenseId;
        jdbc.update("INSERT INTO fc_ar_expense (id, is_delete, bill_no, source_bill_no, source_bill, check_status, invoice_status, settlement_type, settlement_id,"
                        + " settlement_code, sale_company_id, mdm_belong_company_id, currency, mdm_expense_name, mdm_expense_tax_rate, ps_spu_invoice_name, mdm_tax_code,"
                        + " settlement_qty, settlement_price, settlement_money, not_invoice_money, oc_order_info_id, oc_order_info_code, is_openable, settlement_way,"
                        + " ps_store_id, order_source, payer, payer_type, is_invoice)"
                        + " VALUES (?, 0, ?, ?, '1', '2', '1', '1', 1002, 'C1002', 301, 301, 'CNY', '服务费', '2', '技术服务费', '3040203000000000000',"
                        + " 1, 100, 100, 100, ?, ?, 1, '1', 951, '1', '宁波海岚商贸有限公司', '2', '1')",
                expenseId, "YS" + expenseId, orderNo, expenseId, orderNo);
        // The apply names that one order number as its source bill, unmerged, with invoice line
        // "1".
        FcOrderInvoiceApplyDTO apply = new FcOrderInvoiceApplyDTO();
        apply.setSettlementId(1002L);
        apply.setSettlementInvoiceId(5002L);
        apply.setInvoiceLine("1");
        apply.setInvoiceTitleType("2");
        apply.setIsMergeOrder("0");
        apply.setSourceBillType("1");
        apply.setSourceBillNoList(List.of(orderNo));

        // batchApply stores an apply row for the order with status "1". The job loop below waits
        // for that status to change.
        assertThat(fcOrderInvoiceApplyBiz.batchApply(new ApiRequest<>(apply)).isSuccess()).isTrue();
        assertThat(jdbc.queryForObject("SELECT status FROM fc_order_invoice_apply WHERE source_bill_no = ?", String.class, orderNo)).isEqualTo("1");

        // the job takes ten waiting applies a run, as the scheduler repeats it; other tests may have left some
        for (int run = 0; run < 10 && "1".equals(jdbc.queryForObject("SELECT status FROM fc_order_invoice_apply WHERE source_bill_no = ?", String.class, orderNo)); run++) {
            // Job 23 turns waiting applies into output invoices.
            run(23, "commonOutputInvoiceApply", "");
        }

        // The generated invoice is found through its expense-detail link to this receivable,
        // because its id is not returned anywhere.
        String invoiceSql = "SELECT o.* FROM fc_output_invoice o JOIN fc_output_invoice_expense_detail d ON d.fc_output_invoice_id = o.id WHERE d.fc_ar_expense_id = ?";
        Map<String, Object> invoice = jdbc.queryForMap(invoiceSql, expenseId);
        assertThat((BigDecimal) invoice.get("invoice_money")).isEqualByComparingTo("100");
        assertThat(invoice.get("invoice_line")).isEqualTo("1");
        // The invoice carries the full 100 and invoice line "1", and the apply row moves to status
        // "3".
        assertThat(jdbc.queryForObject("SELECT status FROM fc_order_invoice_apply WHERE source_bill_no = ?", String.class, orderNo)).isEqualTo("3");

        // the apply job sends the waiting invoice (status 3, not yet applied) to the tax-invoice service, twenty a run
        for (int run = 0; run < 10 && jdbc.queryForMap(invoiceSql, expenseId).get("apply_status") == null; run++) {
            // Job 24 runs until the invoice gets an apply_status.
            run(24, "batchApplyInvoice", "");
        }
        // The loop then waits, as in the callback test, up to about 15 s for status "2".
        for (int i = 0; i < 60 && !"2".equals(jdbc.queryForMap(invoiceSql, expenseId).get("status")); i++) {
            Thread.sleep(250);
        }
        invoice = jdbc.queryForMap(invoiceSql, expenseId);
        assertThat(invoice.get("status")).isEqualTo("2");
        assertThat(invoice.get("invoice_no")).isNotNull();
    }
}
