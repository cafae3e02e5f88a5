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
 * D: an import and an export through the Excel engine, by the handler's bean name.
 */
class ExcelHandlersTest extends ApiTestBase {

    @Autowired
    private ExcelEngineHelper excelEngine;
    @Autowired
    private StorageFileHelper storageFileHelper;

    private static ImportTableConfig.ImportColumnConfig column(String name, String property) {
        ImportTableConfig.ImportColumnConfig column = new ImportTableConfig.ImportColumnConfig();
        column.setName(name);
        column.setProperty(property);
        return column;
    }

    @Test
    void d1PreReceiptsImport() throws Exception {
        String serial = "D1IMP" + System.currentTimeMillis();
        File local = File.createTempFile("d1-import", ".xlsx");
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(local)) {
            Sheet sheet = workbook.createSheet();
            String[][] rows = {{"收款时间", "收款金额", "支付流水号", "收款账号", "付款方"},
                    {"2026-12-01 10:00:00", "88.50", serial, "6222000000000001", "客户丙"},
                    {"2026-12-01 11:00:00", "-1", serial + "X", "6222000000000001", "客户丁"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            workbook.write(out);
        }
        String fileKey = storageFileHelper.getDefaultStorageFileOperate().uploadFile("import", serial, ".xlsx", local.getPath(), null);
        Files.delete(local.toPath());
        ImportTableConfig master = new ImportTableConfig();
        master.setTableName("fc_pre_fr_register");
        master.setTemplateName("实收预登记导入");
        master.setColumns(List.of(column("收款时间", "receiptsTime"), column("收款金额", "receiptsMoney"), column("支付流水号", "paySerialNo"),
                column("收款账号", "account"), column("付款方", "flowPayer")));
        master.setExtendConfig("{\"templateType\":\"COMMON\",\"mdmBelongCompanyId\":301,\"receiptsWay\":\"1\",\"currency\":\"1\"}");
        master.setUserInfo(JSONObject.parseObject("{\"userId\":9001,\"fullName\":\"导入员\"}"));

        List<ImportErrorMsgDto> errors = excelEngine.importExcel("preFrRegisterImportHandler", fileKey, master, null);

        assertThat(errors).hasSize(1);
        assertThat(errors.get(0).getRowNo()).isEqualTo(3);
        assertThat(errors.get(0).getErrorMsg()).contains("必须大于0");
        Map<String, Object> saved = jdbc.queryForMap("select * from fc_pre_fr_register where pay_serial_no = ?", serial);
        assertThat(((Number) saved.get("receipts_money")).doubleValue()).isEqualTo(88.5);
        assertThat(saved.get("flow_payer")).isEqualTo("客户丙");
        assertThat(saved.get("mdm_belong_company_id")).isEqualTo(301L);
        assertThat(saved.get("create_user_id")).isEqualTo(9001L);
        assertThat(jdbc.queryForObject("select count(*) from fc_pre_fr_register where pay_serial_no = ?", Integer.class, serial + "X")).isZero();
    }

    @Test
    void d2PreReceiptsExport() throws Exception {
        String serial = "D2EXP" + System.currentTimeMillis();
        jdbc.update("insert into fc_pre_fr_register (id, is_delete, bill_no, pay_serial_no, receipts_money, flow_payer, claim_time) values (?, 0, ?, ?, 66.6, '客户戊', now())",
                System.nanoTime(), "YSSD2" + serial, serial);
        JSONObject search = new JSONObject();
        JSONObject condition = new JSONObject();
        condition.put("columnName", "pay_serial_no");
        condition.put("searchType", "EQUALS");
        condition.put("searchValue", serial);
        search.put("searchCondition", List.of(condition));
        JSONObject param = new JSONObject();
        param.put("tableName", "fc_pre_fr_register");
        param.put("jsonData", search.toJSONString());

        List<Map<String, String>> rows = exportedRows("frRegisterExcelExportHandler", param);
        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0).get("pay_serial_no")).isEqualTo(serial);
        assertThat(rows.get(0).get("flow_payer")).isEqualTo("客户戊");
        assertThat(rows.get(0).get("receipts_money")).isEqualTo("66.6");
    }

    /** a sales bill's receivable lines: the receivable's own columns with dictionary names */
    @Test
    void d2SalesBillDetailExport() throws Exception {
        long id = System.nanoTime();
        String code = "XSZD" + id;
        jdbc.update("insert into fc_sales_bill (id, is_delete, sales_bill_code, cus_customer_name, currency_type, audit_status) values (?, 0, ?, '客户己', 'CNY', '1')", id, code);
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill, mc_type, currency, settlement_money) values (?, 0, ?, '1', '1', 'CNY', 120.5)", id + 1, "YS" + id);
        jdbc.update("insert into fc_sales_bill_ar_expense_detail (id, is_delete, fc_sales_bill_id, fc_ar_expense_id) values (?, 0, ?, ?)", id + 2, id, id + 1);
        JSONObject param = new JSONObject();
        param.put("jsonData", JSON.toJSONString(Map.of("salesBillCode", code, "pageSize", 20)));

        List<Map<String, String>> rows = exportedRows("salesBillDetailExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("费用来源单据", "销售/销售退")
                .containsEntry("营销活动类型", "常规活动").containsEntry("结算币别", "人民币").containsEntry("结算金额", "120.5")
                .containsEntry("销售账单编号", code).containsEntry("客户名称", "客户己");
    }

    /** the invoiceable orders list: a receivable with its sales bill and order status */
    @Test
    void d2OrderInfoInvoiceExport() throws Exception {
        long id = System.nanoTime();
        jdbc.update("insert into fc_ar_expense (id, is_delete, bill_no, source_bill_no, is_openable, fc_sales_bill_code, order_info_status, settlement_money) values (?, 0, ?, ?, 1, ?, '4', 88.8)",
                id, "YS" + id, "SO" + id, "XSZD" + id);
        JSONObject param = new JSONObject();
        param.put("jsonData", JSON.toJSONString(Map.of("isInvoice", "1", "pageSize", 20, "fcOrderInfoInvoiceList", List.of(Map.of("sourceBillNo", "SO" + id)))));

        List<Map<String, String>> rows = exportedRows("orderInfoInvoiceExportHandler", param);

        assertThat(rows).as(JSON.toJSONString(rows)).hasSize(1);
        assertThat(rows.get(0)).containsEntry("费用编号", "YS" + id).containsEntry("销售账单编号", "XSZD" + id)
                .containsEntry("批发订单状态", "待发货").containsEntry("结算金额", "88.8");
    }

    private List<Map<String, String>> exportedRows(String handler, JSONObject param) throws Exception {
        String fileKey = excelEngine.exportExcel(handler, param, "导出");
        File local = File.createTempFile("d2-export", ".xlsx");
        storageFileHelper.getDefaultStorageFileOperate().downloadFile(fileKey, local.getPath());
        List<Map<String, String>> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(local)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row head = sheet.getRow(0);
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Map<String, String> row = new HashMap<>();
                for (int c = 0; c < head.getLastCellNum(); c++) {
                    row.put(head.getCell(c).getStringCellValue(), sheet.getRow(r).getCell(c) == null ? null : sheet.getRow(r).getCell(c).toString());
                }
                rows.add(row);
            }
        } finally {
            Files.delete(local.toPath());
        }
        return rows;
    }
}
