/*
 * Exercises the input-invoice lifecycle through its services: save, confirm, audit, finance
 * confirmation, detail and list queries, deletion, and verification of a red invoice against a
 * payable. Each test builds its request with invoice(), a fresh one-line invoice of 113 = 100 + 13
 * for company 501 and settlement 603. It saves the request with saveInvoice, whose flag decides
 * whether the invoice is stored already confirmed. Later steps reuse the saved id and the detail
 * line id read back from fc_input_invoice_detail, so confirm and re-save act on the stored line.
 * The first test inserts currency, supplier and company mapping rows before running finance
 * confirmation.
 */
package com.valsalin.fc.service.biz;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.dynamicform.model.request.QueryDynamicFormDataRequest;
import com.valsalin.fc.api.model.vo.BasicBatchVo;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.dto.FcInputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailSaveDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceInfoDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceSaveDTO;
import com.valsalin.fc.service.ApiTestBase;
import com.valsalin.fc.service.business.input.FcInputInvoiceBatchFinanceConfirmBiz;
import com.valsalin.fc.service.business.input.InputInvoiceAuditBiz;
import com.valsalin.fc.service.business.input.InputInvoiceConfirmBiz;
import com.valsalin.fc.service.business.input.InputInvoiceDelBiz;
import com.valsalin.fc.service.business.input.InputInvoiceQueryBiz;
import com.valsalin.fc.service.business.input.InputInvoiceSaveBiz;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchCondition;
import com.valsalin.framework.model.search.SearchType;
import jakarta.annotation.Resource;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * An input invoice is saved, confirmed, audited and read back; an unconfirmed one is deleted, a confirmed one is not.
 */
class InputInvoiceJobTest extends ApiTestBase {

    @Resource
    private InputInvoiceSaveBiz inputInvoiceSaveBiz;
    @Resource
    private InputInvoiceConfirmBiz inputInvoiceConfirmBiz;
    @Resource
    private InputInvoiceAuditBiz inputInvoiceAuditBiz;
    @Resource
    private InputInvoiceQueryBiz inputInvoiceQueryBiz;
    @Resource
    private InputInvoiceDelBiz inputInvoiceDelBiz;
    @Resource
    private FcInputInvoiceBatchFinanceConfirmBiz financeConfirmBiz;

    /**
     * Builds a new request on each call with mutable lists, so tests can edit the line or replace
     * the detail list. The detail list starts empty, so no payable lines are attached.
     */
    private FcInputInvoiceSaveDTO invoice(String invoiceNo) {
        FcInputInvoiceSaveDTO dto = new FcInputInvoiceSaveDTO();
        dto.setMdmBelongCompanyId(501L);
        dto.setSettlementType("1");
        dto.setSettlementId(603L);
        dto.setInvoiceType("1");
        dto.setInvoiceLine("1");
        dto.setSettlementCurrency("CNY");
        dto.setDetailList(new ArrayList<>());
        FcInputInvoiceDetailDTO line = new FcInputInvoiceDetailDTO();
        line.setInvoiceNo(invoiceNo);
        line.setInvoiceCode("IC" + invoiceNo);
        line.setInvoiceDate(new Date());
        // The amounts agree: invoice money 113 equals ex-tax 100 plus tax 13.
        line.setInvoiceMoney(new BigDecimal("113"));
        line.setExTaxMoney(new BigDecimal("100"));
        line.setTaxMoney(new BigDecimal("13"));
        dto.setInvoiceInfoList(new ArrayList<>(List.of(line)));
        return dto;
    }

    @Test
    void saveConfirmAuditFinanceConfirmAndQuery() {
        String invoiceNo = "N" + unique();
        String currency = "IC" + unique();
        // The currency code and its mapping are unique to this run, so the settlement currency set
        // below resolves only to these rows.
        jdbc.update("INSERT INTO fc_currency (id, is_delete, currency_code, internal_code, status) VALUES (?, 0, ?, ?, 1)", unique(), "C" + currency, currency);
        jdbc.update("INSERT INTO v_fc_contrast_u8c_currency_view (code, u8c_code, is_delete) VALUES (?, ?, 0)", "C" + currency, "U8" + currency);
        // The supplier and company mapping rows use the fixed ids 603 and 501. They are inserted
        // only when absent, so the test can run again on the same database.
        jdbc.update("INSERT INTO v_mdm_contrast_u8c_supplier_view (source_id, u8c_code, u8c_name, is_delete)"
                + " SELECT 603, 'U8S603', '温州鹿城包装厂', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_mdm_contrast_u8c_supplier_view WHERE source_id = 603)");
        jdbc.update("INSERT INTO v_mdm_contrast_u8c_supplier_company_view (source_id, u8c_code, name, is_delete)"
                + " SELECT 501, 'U8C501', '所属公司', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM v_mdm_contrast_u8c_supplier_company_view WHERE source_id = 501)");
        FcInputInvoiceSaveDTO dto = invoice(invoiceNo);
        dto.setSettlementCurrency(currency);
        // Saving with false leaves confirm_status at "1" and stores one live detail line.
        Long id = inputInvoiceSaveBiz.saveInvoice(dto, false);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_input_invoice WHERE id = ?", id);
        assertThat(row.get("invoice_no")).isEqualTo(invoiceNo);
        assertThat((BigDecimal) row.get("invoice_money")).isEqualByComparingTo("113");
        assertThat(row.get("confirm_status")).isEqualTo("1");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_input_invoice_detail WHERE fc_input_invoice_id = ? AND is_delete = 0", Integer.class, id)).isEqualTo(1);

        FcInputInvoiceSaveDTO confirm = invoice(invoiceNo);
        confirm.setId(id);
        confirm.setSettlementCurrency(currency);
        // Passing the stored line id makes confirm work on that line. The count check after
        // finance confirmation expects exactly one live line.
        confirm.getInvoiceInfoList().get(0).setId(jdbc.queryForObject("SELECT id FROM fc_input_invoice_detail WHERE fc_input_invoice_id = ?", Long.class, id));
        inputInvoiceConfirmBiz.confirmInvoice(confirm);
        // No user is passed here, yet the row must record check_user_id 9001, the same operator id
        // the other tests expect.
        inputInvoiceAuditBiz.auditInvoice(id, "审核通过", null);

        row = jdbc.queryForMap("SELECT * FROM fc_input_invoice WHERE id = ?", id);
        assertThat(row.get("confirm_status")).isEqualTo("2");
        assertThat(row.get("check_status")).isEqualTo("2");
        assertThat(row.get("check_user_id")).isEqualTo(9001L);

        BasicBatchDto batch = new BasicBatchDto();
        batch.setIds(List.of(id));
        // Finance confirmation must set finance_confirm_status to 2 without adding or removing
        // detail lines. The next test shows it refuses an invoice that has not been audited.
        BasicBatchVo vo = (BasicBatchVo) financeConfirmBiz.basicBatchHandle(batch).getContent();
        assertThat(vo.getErrorTotal()).as(vo.getErrorItemList().get(0).getMessage()).isZero();
        assertThat(jdbc.queryForObject("SELECT finance_confirm_status FROM fc_input_invoice WHERE id = ?", Integer.class, id)).isEqualTo(2);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_input_invoice_detail WHERE fc_input_invoice_id = ? AND is_delete = 0", Integer.class, id)).isEqualTo(1);

        FcInputInvoiceInfoDTO info = inputInvoiceQueryBiz.queryInvoiceInfo(id);
        assertThat(info.getInvoiceNo()).isEqualTo(invoiceNo);
        assertThat(info.getSupplierCategory()).isEqualTo("20");
    }

    @Test
    void financeConfirmRefusesUnaudited() {
        BasicBatchDto batch = new BasicBatchDto();
        // The invoice is only saved, neither confirmed nor audited. The batch must report it with
        // a message containing "不是已审核状态" rather than throw.
        batch.setIds(List.of(inputInvoiceSaveBiz.saveInvoice(invoice("N" + unique()), false)));
        BasicBatchVo vo = (BasicBatchVo) financeConfirmBiz.basicBatchHandle(batch).getContent();
        assertThat(vo.getErrorItemList().get(0).getMessage()).contains("不是已审核状态");
    }

    @Test
    void redInvoicePartlyCoveredIsPartlyVerified() {
        String invoiceNo = "N" + unique();
        FcInputInvoiceSaveDTO dto = invoice(invoiceNo);
        // Type "2" with every amount negative makes a red invoice of -113. It is confirmed and
        // audited before any payable is matched.
        dto.setInvoiceType("2");
        FcInputInvoiceDetailDTO line = dto.getInvoiceInfoList().get(0);
        line.setInvoiceMoney(new BigDecimal("-113"));
        line.setExTaxMoney(new BigDecimal("-100"));
        line.setTaxMoney(new BigDecimal("-13"));
        Long id = inputInvoiceSaveBiz.saveInvoice(dto, false);
        dto.setId(id);
        line.setId(jdbc.queryForObject("SELECT id FROM fc_input_invoice_detail WHERE fc_input_invoice_id = ?", Long.class, id));
        inputInvoiceConfirmBiz.confirmInvoice(dto);
        inputInvoiceAuditBiz.auditInvoice(id, "审核通过", null);

        long expenseId = unique();
        // The payable for settlement 603 carries -113 (quantity -1 at price 113) with nothing
        // invoiced yet.
        jdbc.update("INSERT INTO fc_ap_expense (id, is_delete, bill_no, settlement_id, settlement_qty, settlement_price, settlement_money, invoice_money, invoice_qty)"
                + " VALUES (?, 0, ?, 603, -1, 113, -113, 0, 0)", expenseId, "YF" + expenseId);
        FcInputInvoiceExpenseDetailSaveDTO item = new FcInputInvoiceExpenseDetailSaveDTO();
        item.setFcApExpenseId(expenseId);
        // Only -50 of the -113 is matched against that payable.
        item.setDetailInvoiceMoney(new BigDecimal("-50"));
        item.setTaxRate("13");
        dto.setInvoiceMoney(new BigDecimal("-113"));
        dto.setDetailList(new ArrayList<>(List.of(item)));
        // Re-saving with the existing id attaches the payable line. verification_money becomes
        // -50, and because -50 covers only part of -113, verification_status is expected to be
        // "2".
        inputInvoiceSaveBiz.saveInvoice(dto, false);

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM fc_input_invoice WHERE id = ?", id);
        assertThat((BigDecimal) row.get("verification_money")).isEqualByComparingTo("-50");
        assertThat(row.get("verification_status")).isEqualTo("2");
    }

    @Test
    void deleteOnlyUnconfirmed() {
        Long open = inputInvoiceSaveBiz.saveInvoice(invoice("N" + unique()), false);
        // The true flag saves this invoice already confirmed.
        Long confirmed = inputInvoiceSaveBiz.saveInvoice(invoice("N" + unique()), true);

        // Deleting the confirmed invoice must throw with a message containing "未确认". The confirmed
        // row is still counted afterwards.
        assertThatThrownBy(() -> inputInvoiceDelBiz.deleteBatchInvoice(List.of(confirmed))).hasMessageContaining("未确认");
        inputInvoiceDelBiz.deleteBatchInvoice(List.of(open));

        // This count has no is_delete filter, so the unconfirmed row must actually be removed, not
        // just flagged.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_input_invoice WHERE id = ?", Integer.class, open)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM fc_input_invoice WHERE id = ?", Integer.class, confirmed)).isEqualTo(1);
    }

    @Test
    void listFindsInvoiceByNumber() {
        String invoiceNo = "N" + unique();
        Long id = inputInvoiceSaveBiz.saveInvoice(invoice(invoiceNo), false);
        // A LIKE search on invoice_no against the fc_input_invoice_vr form. The number is unique
        // to this run, so exactly one record is expected.
        SearchCondition condition = new SearchCondition();
        condition.setColumnName("invoice_no");
        condition.setSearchType(SearchType.LIKE);
        condition.setSearchValue(invoiceNo);
        CommonSearchRequest search = new CommonSearchRequest();
        search.getSearchCondition().add(condition);
        search.setPageIndex(1L);
        search.setPageSize(10L);
        QueryDynamicFormDataRequest request = new QueryDynamicFormDataRequest();
        request.setTableName("fc_input_invoice_vr");
        request.setJsonData(search);

        List<JSONObject> records = inputInvoiceQueryBiz.queryInvoiceList(request).getContent().getRecords();
        assertThat(records).hasSize(1);
        assertThat(records.get(0).getLong("id")).isEqualTo(id);
        // Amounts come back as strings with two decimals, so 113 reads as "113.00".
        assertThat(records.get(0).getString("invoice_money")).isEqualTo("113.00");
    }
}
