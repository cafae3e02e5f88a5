/*
 * Exercises import and export handlers through ExcelEngineHelper by bean name, inside the
 * application context and database that ApiTestBase provides. Each import writes rows to an xlsx
 * with upload and stores it to get a file key. It then builds an ImportTableConfig mapping header
 * text to properties and checks the returned error list and the rows read back with JdbcTemplate.
 * Each export seeds rows directly with JDBC, calls exportExcel and reads the workbook back through
 * exportedRows into header-keyed maps. Ids and bill numbers built from unique(), the current
 * millis or nanoTime keep each run's rows apart from earlier runs.
 */
package com.valsalin.fc.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.excel.ExcelEngineHelper;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * An import and an export through the Excel engine, by the handler's bean name.
 */
class ExcelHandlersTest extends ApiTestBase {

    /**
     * Runs import and export handlers looked up by their bean names.
     */
    @Autowired
    private ExcelEngineHelper excelEngine;
    /**
     * Stores uploaded workbooks and fetches exported ones by file key.
     */
    @Autowired
    private StorageFileHelper storageFileHelper;

    /**
     * Builds a column that binds a sheet header to the property the handler fills.
     */
    private static ImportTableConfig.ImportColumnConfig column(String name, String property) {
        ImportTableConfig.ImportColumnConfig column = new ImportTableConfig.ImportColumnConfig();
        column.setName(name);
        column.setProperty(property);
        return column;
    }

    /** an xlsx of the given rows (first row: headers) stored as an upload; returns its file key */
    private String upload(String[][] rows) throws Exception {
        // The workbook is first written to a temporary local file because uploadFile takes a path;
        // the file is deleted once stored.
        File local = File.createTempFile("import", ".xlsx");
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(local)) {
            Sheet sheet = workbook.createSheet();
            // Row index r and cell index c are 0-based, so rows[0] becomes the header row.
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // A null entry leaves the cell absent, which the tests use to model an empty
                    // column such as a missing customer bank.
                    if (rows[r][c] != null) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            workbook.write(out);
        }
        // The returned key is what importExcel later reads the workbook from.
        String fileKey = storageFileHelper.getDefaultStorageFileOperate().uploadFile("import", local.getName(), ".xlsx", local.getPath(), null);
        Files.delete(local.toPath());
        return fileKey;
    }

    /** a template reading the first row's headers into the properties, imported by user 9001 */
    private static ImportTableConfig template(String table, String extendConfig, String... headerProperty) {
        ImportTableConfig config = new ImportTableConfig();
        config.setTableName(table);
        config.setTemplateName(table);
        List<ImportTableConfig.ImportColumnConfig> columns = new ArrayList<>();
        // headerProperty alternates header text and property, so it must have an even length; an
        // odd count throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < headerProperty.length; i += 2) {
            columns.add(column(headerProperty[i], headerProperty[i + 1]));
        }
        config.setColumns(columns);
        config.setExtendConfig(extendConfig);
        // The user info travels with the template, so rows the handler saves can be attributed to
        // user 9001, as preReceiptsImport checks with its own config.
        config.setUserInfo(JSONObject.parseObject("{\"userId\":9001,\"fullName\":\"导入员\",\"name\":\"导入员\"}"));
        return config;
    }

    /**
     * Imports two pre-receipt rows, the second with amount -1. The engine is expected to report it
     * as row 3 with a must-be-greater-than-0 message. The first row is saved and nothing is
     * written for the second.
     */
    @Test
    void preReceiptsImport() throws Exception {
        // A serial built from the current millis keeps this run's rows apart from earlier ones;
        // the second row uses serial + X so its absence can be checked.
        String serial = "D1IMP" + System.currentTimeMillis();
        String fileKey = upload(new String[][]{{"收款时间", "收款金额", "支付流水号", "收款账号", "付款方"},
                {"2026-12-01 10:00:00", "88.50", serial, "1600000301", "客户丙"},
                {"2026-12-01 11:00:00", "-1", serial + "X", "1600000301", "客户丁"}});
        ImportTableConfig master = new ImportTableConfig();
        master.setTableName("fc_pre_fr_register");
        master.setTemplateName("实收预登记导入");
        master.setColumns(List.of(column("收款时间", "receiptsTime"), column("收款金额", "receiptsMoney"), column("支付流水号", "paySerialNo"),
                column("收款账号", "account"), column("付款方", "flowPayer")));
        // Company, receipts way and currency come from extendConfig rather than the sheet, and the
        // saved row is expected to carry mdm_belong_company_id 301.
        master.setExtendConfig("{\"templateType\":\"COMMON\",\"mdmBelongCompanyId\":301,\"receiptsWay\":\"1\",\"currency\":\"1\"}");
        master.setUserInfo(JSONObject.parseObject("{\"userId\":9001,\"fullName\":\"导入员\"}"));

        // The fourth argument lists detail templates; null imports the master table only.
        List<ImportErrorMsgDto> errors = excelEngine.importExcel("preFrRegisterImportHandler", fileKey, master, null);

        assertThat(errors).hasSize(1);
        // Row numbers count the header as row 1, so the second data row is row 3.
        assertThat(errors.get(0).getRowNo()).isEqualTo(3);
        assertThat(errors.get(0).getErrorMsg()).contains("必须大于0");
        Map<String, Object> saved = jdbc.queryForMap("select * from fc_pre_fr_register where pay_serial_no = ?", serial);
        // The value is cast through Number so the check holds whatever numeric type the column
        // maps to; the sheet text 88.50 must come back as 88.5.
        assertThat(((Number) saved.get("receipts_money")).doubleValue()).isEqualTo(88.5);
        assertThat(saved.get("flow_payer")).isEqualTo("客户丙");
        assertThat(saved.get("mdm_belong_company_id")).isEqualTo(301L);
        assertThat(saved.get("create_user_id")).isEqualTo(9001L);
        // A refused row must leave nothing behind, so a partly failing file still saves only its
        // valid rows.
        assertThat(jdbc.queryForObject("select count(*) from fc_pre_fr_register where pay_serial_no = ?", Integer.class, serial + "X")).isZero();
    }

    /**
     * Imports bank-card receipts, where a row without a customer bank is refused with a message
     * naming that column. The valid row is saved with its settlement code resolved to an id and
     * its full amount still unverified.
     */
    @Test
    void bankCardReceiptsImport() throws Exception {
        // unique() combines the millis with a random 0 to 999 part, so serials from separate runs
        // differ.
        String serial = "D1BANK" + unique();
        String fileKey = upload(new String[][]{{"结算类型", "结算对象编码", "收款金额", "收款账号", "支付流水号", "付款人", "收款时间", "收款银行", "客户银行"},
                {"1", "C1001", "120.50", "5719000000000301", serial, "张三", "2026-12-01 10:00:00", "招商银行杭州分行", "工商银行"},
                {"1", "C1001", "20", "5719000000000301", serial + "X", "张三", "2026-12-01 10:00:00", "招商银行杭州分行", null}});
        // template turns the header/property pairs into columns; receipts way 3 and currency CNY
        // come from extendConfig.
        ImportTableConfig master = template("fc_fr_register", "{\"mdmBelongCompanyId\":301,\"receiptsWay\":\"3\",\"currency\":\"CNY\"}",
                "结算类型", "settlementType", "结算对象编码", "settlementNo", "收款金额", "receiptsMoney", "收款账号", "account",
                "支付流水号", "paySerialNo", "付款人", "payer", "收款时间", "receiptsTime", "收款银行", "bank", "客户银行", "cusBank");

        List<ImportErrorMsgDto> errors = excelEngine.importExcel("frRegisterImportHandler", fileKey, master, null);

        assertThat(errors).hasSize(1);
        assertThat(errors.get(0).getErrorMsg()).contains("客户银行");
        Map<String, Object> saved = jdbc.queryForMap("select * from fc_fr_register where pay_serial_no = ?", serial);
        // The settlement code C1001 in the sheet is expected to be resolved to settlement_id 1001.
        assertThat(saved.get("settlement_id")).isEqualTo(1001L);
        assertThat(saved.get("receipts_way")).isEqualTo("3");
        // should_un_verification_money is expected to equal the whole received 120.50 on a freshly
        // saved register.
        assertThat(((Number) saved.get("should_un_verification_money")).doubleValue()).isEqualTo(120.5);
    }

    /**
     * Imports brand and goods items into one settlement strategy seeded by JDBC, then a goods row
     * whose ratio type is given by name.
     */
    @Test
    void settlementStrategyItemsImport() throws Exception {
        long strategyId = unique();
        // The strategy's bill number, JS followed by its id, is what every sheet row refers to in
        // its first column.
        jdbc.update("insert into fc_settlement_strategy (id, is_delete, bill_no, name, bill_status) values (?, 0, ?, '结算方案', 1)", strategyId, "JS" + strategyId);
        String billNo = "JS" + strategyId;
        // The brand sheet has two rows, and only B901 is expected to be kept, with B903 refused at
        // row 3.
        String brandFile = upload(new String[][]{{"单据编号", "品牌编码", "系数类型", "基准价类型", "系数"},
                {billNo, "B901", "0", "1", "0.95"}, {billNo, "B903", "0", "1", "0.9"}});
        String goodFile = upload(new String[][]{{"单据编号", "商品编码", "系数类型", "基准价类型", "系数"}, {billNo, "SPU9001", "0", "2", "0.8"}});

        List<ImportErrorMsgDto> brandErrors = excelEngine.importExcel("settlementPriceStrategtBrandImportHandler", brandFile,
                template("brand", null, "单据编号", "billNo", "品牌编码", "brandCode", "系数类型", "ratioType", "基准价类型", "benchmarkPriceType", "系数", "ratio"), null);
        List<ImportErrorMsgDto> goodErrors = excelEngine.importExcel("settlementPriceStrategyGoodImportHandler", goodFile,
                template("good", null, "单据编号", "billNo", "商品编码", "goodCode", "系数类型", "ratioType", "基准价类型", "benchmarkPriceType", "系数", "ratio"), null);

        // singleElement fails unless there is exactly one error.
        assertThat(brandErrors).singleElement().satisfies(e -> assertThat(e.getRowNo()).isEqualTo(3));
        assertThat(goodErrors).isEmpty();
        // containsExactly asserts that B901 resolved to brand id 901 and that the refused B903
        // added no row.
        assertThat(jdbc.queryForList("select brand_id from fc_settlement_strategy_brand_item where settlement_id = ?", Long.class, strategyId)).containsExactly(901L);
        assertThat(jdbc.queryForList("select good_id from fc_settlement_strategy_good_item where settlement_id = ?", Long.class, strategyId)).containsExactly(9001L);

        // the ratio type given by its name keeps the ratio
        String namedFile = upload(new String[][]{{"单据编号", "商品编码", "系数类型", "系数"}, {billNo, "SPU9002", "结算价", "0.7"}});
        assertThat(excelEngine.importExcel("settlementPriceStrategyGoodImportHandler", namedFile,
                template("good", null, "单据编号", "billNo", "商品编码", "goodCode", "系数类型", "ratioTypeName", "系数", "ratio"), null)).isEmpty();
        // The name 结算价 is expected to become ratio_type 1 while the ratio 0.7 is stored unchanged;
        // isEqualByComparingTo ignores BigDecimal scale, so 0.7000 also passes.
        assertThat(jdbc.queryForMap("select ratio_type, ratio from fc_settlement_strategy_good_item where settlement_id = ? and good_id = 9002", strategyId))
                .containsEntry("ratio_type", 1).hasEntrySatisfying("ratio", r -> assertThat((BigDecimal) r).isEqualByComparingTo("0.7"));
    }

    /**
     * Imports a master-detail performance indicator. The master template reads year-month and
     * department names, and the detail template reads salesman, brand and target from the same
     * rows.
     */
    @Test
    void performanceIndicatorImport() throws Exception {
        // A unique month string identifies this run's master row; the second row, with month + X
        // and salesman SM999, is expected to fail at row 3.
        String month = "D1" + unique();
        String fileKey = upload(new String[][]{{"年月", "事业部", "子部门", "业务员编码", "品牌", "业绩指标"},
                {month, "华东事业部", "华东一组", "SM404", "山野", "1000"},
                {month + "X", "华东事业部", "华东一组", "SM999", "山野", "10"}});
        // extendConfig here is the bare value 1, handed to the handler as it stands.
        ImportTableConfig master = template("fc_performance_indicator", "1", "年月", "yearsMonth", "事业部", "mdmCauseDeptName", "子部门", "mdmSubDeptName");
        ImportTableConfig detail = template("fc_performance_indicator_detail", null, "业务员编码", "mdmSalesmanCode", "品牌", "psBrandName", "业绩指标", "performanceTargetsMoney");

        // Unlike the other imports, a detail template is passed, so one sheet row fills both the
        // master and the detail table.
        List<ImportErrorMsgDto> errors = excelEngine.importExcel("performanceIndicatorImportBiz", fileKey, master, List.of(detail));

        assertThat(errors).singleElement().satisfies(e -> assertThat(e.getRowNo()).isEqualTo(3));
        Map<String, Object> saved = jdbc.queryForMap("select * from fc_performance_indicator where years_month = ?", month);
        // The department and salesman given in the sheet are expected to resolve to ids 211 and
        // 404.
        assertThat(saved.get("mdm_sub_dept_id")).isEqualTo(211L);
        assertThat(jdbc.queryForObject("select mdm_salesman_id from fc_performance_indicator_detail where fc_performance_indicator_id = ?", Long.class, saved.get("id")))
                .isEqualTo(404L);
    }

    /**
     * Seeds two receivables and imports three adjust rows: two adjust the same expense by money
     * and one adjusts the other by price.
     */
    @Test
    void arExpenseAdjustImport() throws Exception {
        long byMoney = unique();
        long byPrice = byMoney + 1;
        // Each expense is seeded with settlement money 100 and quantity 10, the base the
        // adjustment works from.
        for (long id : new long[]{byMoney, byPrice}) {
            jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, is_history_order, settlement_way, settlement_id, settlement_code, settlement_type, currency,"
                    + " settlement_money, already_adjust_money, settlement_qty, source_bill) values (?, 0, ?, '0', '2', 1001, 'C1001', '1', 'CNY', 100, 0, 10, '1')", id, "YS" + id);
        }
        String company = "瓦萨林(杭州)科技有限公司";
        // Rows for byMoney fill the adjusted settlement money with type 2, while the byPrice row
        // fills only the adjusted unit price with type 1.
        String fileKey = upload(new String[][]{{"客户编码", "币别", "所属公司", "调整类型", "费用编号", "调整后结算金额", "调整后结算单价"},
                {"C1001", "CNY", company, "2", "YS" + byMoney, "120", null},
                {"C1001", "CNY", company, "2", "YS" + byMoney, "130", null},
                {"C1001", "CNY", company, "1", "YS" + byPrice, null, "12"}});
        ImportTableConfig master = template("fc_ar_expense_adjust", null, "客户编码", "cusCustomerCode", "币别", "currency", "所属公司", "mdmBelongCompanyName",
                "调整类型", "adjustType", "费用编号", "billNo", "调整后结算金额", "afterAdjustSettlementMoney", "调整后结算单价", "afterAdjustSettlementPrice");

        List<ImportErrorMsgDto> errors = excelEngine.importExcel("fcArExpenseAdjustImportBiz", fileKey, master, null);

        // an expense twice in the file is refused the second time; each adjust type makes its own bill
        assertThat(errors).singleElement().satisfies(e -> assertThat(e.getRowNo()).isEqualTo(3));
        // Only the first of the two byMoney rows produces a detail line.
        assertThat(jdbc.queryForObject("select count(*) from fc_ar_expense_adjust_detail where fc_ar_expense_id = ?", Integer.class, byMoney)).isEqualTo(1);
        Map<String, Object> priced = jdbc.queryForMap("select a.adjust_type, d.after_adjust_settlement_money from fc_ar_expense_adjust_detail d"
                + " join fc_ar_expense_adjust a on a.id = d.fc_ar_expense_adjust_id where d.fc_ar_expense_id = ?", byPrice);
        assertThat(priced.get("adjust_type")).isEqualTo("1");
        // The price row's money is expected to be recomputed: price 12 times the seeded quantity
        // 10 gives 120.0.
        assertThat(((Number) priced.get("after_adjust_settlement_money")).doubleValue()).isEqualTo(120.0);
    }

    /**
     * Seeds one pre-receipt row and exports it, filtered by an EQUALS search condition on
     * pay_serial_no.
     */
    @Test
    void preReceiptsExport() throws Exception {
        String serial = "D2EXP" + System.currentTimeMillis();
        long id = unique() * 1000 + 1;
        jdbc.update("insert into fc_pre_fr_register (id, is_delete, bill_no, pay_serial_no, receipts_money, flow_payer, claim_time) values (?, 0, ?, ?, 66.6, '客户戊', now())",
                id, "YSSD2" + serial, serial);
        JSONObject search = new JSONObject();
        JSONObject condition = new JSONObject();
        condition.put("columnName", "pay_serial_no");
        condition.put("searchType", "EQUALS");
        condition.put("searchValue", serial);
        search.put("searchCondition", List.of(condition));
        JSONObject param = new JSONObject();
        param.put("tableName", "fc_pre_fr_register");
        // jsonData carries the search object as a JSON string, not as a nested object.
        param.put("jsonData", search.toJSONString());

        List<Map<String, String>> rows = exportedRows("frRegisterExcelExportHandler", param);
        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        // This export's headers are the column names themselves, so rows are looked up by
        // pay_serial_no rather than by a display title.
        assertThat(rows.get(0).get("pay_serial_no")).isEqualTo(serial);
        assertThat(rows.get(0).get("flow_payer")).isEqualTo("客户戊");
        assertThat(rows.get(0).get("receipts_money")).isEqualTo("66.6");
        // The id is compared as exact decimal text, so it must not come out as a rounded or
        // exponent-form number.
        assertThat(rows.get(0).get("id")).isEqualTo(String.valueOf(id));
    }

    /** a sales bill's receivable lines: the receivable's own columns with dictionary names */
    @Test
    void salesBillDetailExport() throws Exception {
        // nanoTime gives the seed id, and the receivable and link rows take id + 1 and id + 2.
        long id = System.nanoTime();
        String code = "XSZD" + id;
        jdbc.update("insert into fc_sales_bill (id, is_delete, sales_bill_code, cus_customer_name, currency_type, audit_status) values (?, 0, ?, '客户己', 'CNY', '1')", id, code);
        // source_bill 1, mc_type 1 and currency CNY are codes the export is expected to show by
        // their dictionary names.
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill, mc_type, currency, settlement_money) values (?, 0, ?, '1', '1', 'CNY', 120.5)", id + 1, "YS" + id);
        // The link row is what ties the receivable to the sales bill.
        jdbc.update("insert into fc_sales_bill_ar_expense_detail (id, is_delete, fc_sales_bill_id, fc_ar_expense_id) values (?, 0, ?, ?)", id + 2, id, id + 1);
        JSONObject param = new JSONObject();
        param.put("jsonData", JSON.toJSONString(Map.of("salesBillCode", code, "pageSize", 20)));

        List<Map<String, String>> rows = exportedRows("salesBillDetailExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        // One row holds both the receivable's and the sales bill's columns, with codes replaced by
        // dictionary labels.
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("费用来源单据", "销售/销售退")
                .containsEntry("营销活动类型", "常规活动").containsEntry("结算币别", "人民币").containsEntry("结算金额", "120.5")
                .containsEntry("销售账单编号", code).containsEntry("客户名称", "客户己");
    }

    /** a code its dictionary no longer holds is exported as it is */
    @Test
    void salesBillDetailExportKeepsUnknownCode() throws Exception {
        long id = System.nanoTime();
        jdbc.update("insert into fc_sales_bill (id, is_delete, sales_bill_code, audit_status) values (?, 0, ?, '1')", id, "XSZD" + id);
        // source_bill 99 is a code with no dictionary entry, so the row must keep 99 rather than a
        // blank.
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill) values (?, 0, ?, '99')", id + 1, "YS" + id);
        jdbc.update("insert into fc_sales_bill_ar_expense_detail (id, is_delete, fc_sales_bill_id, fc_ar_expense_id) values (?, 0, ?, ?)", id + 2, id, id + 1);
        JSONObject param = new JSONObject();
        param.put("jsonData", JSON.toJSONString(Map.of("salesBillCode", "XSZD" + id, "pageSize", 20)));

        assertThat(exportedRows("salesBillDetailExportHandler", param)).singleElement().satisfies(row -> assertThat(row).containsEntry("费用来源单据", "99"));
    }

    /** the invoiceable orders list: a receivable with its sales bill and order status */
    @Test
    void orderInfoInvoiceExport() throws Exception {
        // is_openable 1 and order_info_status 4 are expected to place the receivable in the
        // invoiceable list with a status label.
        long id = System.nanoTime();
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill_no, is_openable, fc_sales_bill_code, order_info_status, settlement_money) values (?, 0, ?, ?, 1, ?, '4', 88.8)",
                id, "YS" + id, "SO" + id, "XSZD" + id);
        JSONObject param = new JSONObject();
        // The filter goes through fcOrderInfoInvoiceList by source bill number, with isInvoice 1.
        param.put("jsonData", JSON.toJSONString(Map.of("isInvoice", "1", "pageSize", 20, "fcOrderInfoInvoiceList", List.of(Map.of("sourceBillNo", "SO" + id)))));

        List<Map<String, String>> rows = exportedRows("orderInfoInvoiceExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("销售账单编号", "XSZD" + id)
                .containsEntry("批发订单状态", "待发货").containsEntry("结算金额", "88.8");
    }

    @Test
    void performanceIndicatorExport() throws Exception {
        long id = System.nanoTime();
        // The export row is expected to join the detail line with its master's confirm status and
        // total.
        jdbc.update("insert into fc_performance_indicator (id, is_delete, code, years_month, confirm_status, total_performance_targets_money) values (?, 0, ?, '2026-12', '1', 5000.25)", id, "YJ" + id);
        jdbc.update("insert into fc_performance_indicator_detail (id, is_delete, fc_performance_indicator_id, mdm_salesman_code, mdm_salesman_name, performance_targets_money) values (?, 0, ?, 'SM401', '赵晨', 5000.25)", id + 1, id);
        JSONObject param = new JSONObject();
        param.put("jsonData", JSON.toJSONString(Map.of("code", "YJ" + id)));

        List<Map<String, String>> rows = exportedRows("performanceIndicatorExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        // 5000.25 must survive as exact text, and confirm status 1 must appear as its label.
        assertThat(rows.get(0)).containsEntry("业务员编码", "SM401").containsEntry("业务员名称", "赵晨")
                .containsEntry("确认状态", "未确认").containsEntry("业绩目标", "5000.25");
    }

    /** an output invoice's expense lines: the invoice's columns beside the receivable's */
    @Test
    void outputInvoiceExport() throws Exception {
        long id = System.nanoTime();
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, currency, settlement_money, settlement_qty, settlement_price) values (?, 0, ?, 'CNY', 77.7, 3, 25.9)", id, "YS" + id);
        jdbc.update("insert into fc_output_invoice (id, is_delete, bill_no, code, mdm_belong_company_name, is_internal, status, invoice_title_type) values (?, 0, ?, ?, '公司甲', '0', '2', '2')", id + 1, "KP" + id, "KP" + id);
        // The link row joins the invoice to the receivable, so each exported line pairs invoice
        // columns with receivable columns.
        jdbc.update("insert into fc_output_invoice_expense_detail (id, is_delete, fc_output_invoice_id, fc_ar_expense_id, invoice_money, tax_rate) values (?, 0, ?, ?, 77.7, '2')", id + 2, id + 1, id);
        JSONObject param = new JSONObject();
        // The export is filtered by the receivable's bill number, not the invoice's.
        param.put("jsonData", JSON.toJSONString(Map.of("billNo", "YS" + id, "pageSize", 20)));

        List<Map<String, String>> rows = exportedRows("outputInvoiceExcelExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        // The quantity 3 is expected as 3.0, the double text a numeric cell gives through
        // toString.
        assertThat(rows.get(0)).containsEntry("系统发票号", "KP" + id).containsEntry("所属公司", "公司甲").containsEntry("开票状态", "已开票")
                .containsEntry("费用编号", "YS" + id).containsEntry("结算币别", "人民币").containsEntry("开票金额", "77.7")
                .containsEntry("本次开票金额", "77.7").containsEntry("发票数量", "3.0").containsEntry("发票抬头类型", "企业");
    }

    /** a code missing from its dictionary is exported as it is */
    @Test
    void exportsKeepCodesMissingFromDictionary() throws Exception {
        long id = System.nanoTime();
        // Currency HKD is expected to have no entry in the currency dictionary, so both exports
        // must print it as it stands.
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill_no, is_openable, fc_sales_bill_code, currency, settlement_money) values (?, 0, ?, ?, 1, ?, 'HKD', 6.6)",
                id, "YS" + id, "SO" + id, "XSZD" + id);
        jdbc.update("insert into fc_output_invoice (id, is_delete, bill_no, code, is_internal, status) values (?, 0, ?, ?, '0', '2')", id + 1, "KP" + id, "KP" + id);
        jdbc.update("insert into fc_output_invoice_expense_detail (id, is_delete, fc_output_invoice_id, fc_ar_expense_id, invoice_money) values (?, 0, ?, ?, 6.6)", id + 2, id + 1, id);
        JSONObject orders = new JSONObject();
        orders.put("jsonData", JSON.toJSONString(Map.of("isInvoice", "1", "pageSize", 20, "fcOrderInfoInvoiceList", List.of(Map.of("sourceBillNo", "SO" + id)))));
        JSONObject invoices = new JSONObject();
        invoices.put("jsonData", JSON.toJSONString(Map.of("billNo", "YS" + id, "pageSize", 20)));

        // The same receivable is read by two handlers, and each must keep the raw code.
        List<Map<String, String>> rows = exportedRows("orderInfoInvoiceExportHandler", orders);
        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("结算币别", "HKD");
        rows = exportedRows("outputInvoiceExcelExportHandler", invoices);
        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("结算币别", "HKD");
    }

    @Test
    void arExpenseAdjustExport() throws Exception {
        String billNo = "TZ" + System.nanoTime();
        jdbc.update("insert into fc_ar_expense_adjust (id, is_delete, bill_no, cus_customer_name, currency, check_status) values (?, 0, ?, '客户庚', 'CNY', '1')", System.nanoTime(), billNo);
        JSONObject param = new JSONObject();
        param.put("tableName", "fc_ar_expense_adjust");
        param.put("jsonData", JSON.toJSONString(Map.of("billNo", billNo)));
        // Unlike the other exports, this one passes loginUserInfo and tableName in the param.
        param.put("loginUserInfo", JSONObject.parseObject("{\"userId\":9001,\"fullName\":\"测试员\"}"));

        List<Map<String, String>> rows = exportedRows("arExpenseAdjustExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        // Currency CNY and check_status 1 are expected as their labels.
        assertThat(rows.get(0)).containsEntry("调整单编号", billNo).containsEntry("客户名称", "客户庚").containsEntry("币别", "人民币").containsEntry("审核状态", "未审核");
    }

    /**
     * Exports through the named handler, downloads the file by key and reads the first sheet into
     * one map per data row, keyed by the header row's text.
     */
    private List<Map<String, String>> exportedRows(String handler, JSONObject param) throws Exception {
        String fileKey = excelEngine.exportExcel(handler, param, "导出");
        File local = File.createTempFile("export", ".xlsx");
        storageFileHelper.getDefaultStorageFileOperate().downloadFile(fileKey, local.getPath());
        List<Map<String, String>> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(local)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row head = sheet.getRow(0);
            // Row 0 is the header, so data starts at 1; getLastRowNum is the last index, hence the
            // <= comparison.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Map<String, String> row = new HashMap<>();
                // Every header column gets an entry: absent cells map to null and others use
                // Cell.toString, so numbers come back in double form such as 3.0.
                for (int c = 0; c < head.getLastCellNum(); c++) {
                    row.put(head.getCell(c).getStringCellValue(), sheet.getRow(r).getCell(c) == null ? null : sheet.getRow(r).getCell(c).toString());
                }
                rows.add(row);
            }
        } finally {
            // finally removes the temporary file even when reading the workbook fails.
            Files.delete(local.toPath());
        }
        return rows;
    }
}
