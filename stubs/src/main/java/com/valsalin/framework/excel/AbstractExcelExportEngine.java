// Stand-in for the maker's framework (com.valsalin.framework): writes an xlsx page by page from the subclass's rows and stores it.
package com.valsalin.framework.excel;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.excel.model.ExcelHeadData;
import com.valsalin.framework.file.StorageFileHelper;
import jakarta.annotation.Resource;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.beans.factory.annotation.Value;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class AbstractExcelExportEngine {

    private static final String JSON_DATA = "jsonData";

    @Resource
    private StorageFileHelper storageFileHelper;

    @Value("${valsalin.framework.excel.export-page-size:1000}")
    private int pageSize;

    public abstract int getTotalRowCount(JSONObject paramObj);

    /** one page of rows; the page is jsonData.pageIndex (from 1) of jsonData.pageSize rows */
    public abstract List<Map<String, Object>> getContentDatas(JSONObject paramObj);

    public abstract List<ExcelHeadData> getExcelHeadData(JSONObject jsonObject);

    /**
     * Exports every row of the query in paramObj.jsonData.
     *
     * @return key of the stored xlsx
     */
    public String exportExcel(JSONObject paramObj, String fileName) throws IOException {
        List<ExcelHeadData> heads = getExcelHeadData(paramObj);
        int total = getTotalRowCount(paramObj);
        File local = File.createTempFile("export", ".xlsx");
        try (SXSSFWorkbook workbook = new SXSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            Row headRow = sheet.createRow(0);
            for (int c = 0; c < heads.size(); c++) {
                headRow.createCell(c).setCellValue(heads.get(c).getName());
            }
            int rowIndex = 1;
            for (int page = 1; (long) (page - 1) * pageSize < total; page++) {
                JSONObject query = paramObj.get(JSON_DATA) == null ? new JSONObject() : JSON.parseObject(paramObj.getString(JSON_DATA));
                query.put("pageIndex", page);
                query.put("pageSize", pageSize);
                paramObj.put(JSON_DATA, query);
                List<Map<String, Object>> rows = getContentDatas(paramObj);
                if (rows == null || rows.isEmpty()) {
                    break;
                }
                for (Map<String, Object> data : rows) {
                    Row row = sheet.createRow(rowIndex++);
                    for (int c = 0; c < heads.size(); c++) {
                        writeCell(row.createCell(c), data.get(heads.get(c).getColname()), "STRING".equals(heads.get(c).getType()));
                    }
                }
            }
            try (OutputStream out = new FileOutputStream(local)) {
                workbook.write(out);
            }
            return storageFileHelper.getDefaultStorageFileOperate().uploadFile("export/" + DateUtil.format(new Date(), "yyyy/MM/dd"),
                    fileName + "_" + System.currentTimeMillis(), ".xlsx", local.getPath(), null);
        } finally {
            Files.deleteIfExists(local.toPath());
        }
    }

    /** a number a double can't hold exactly (e.g. a snowflake id) goes in as text, digit for digit */
    private static void writeCell(Cell cell, Object value, boolean asText) {
        if (value == null) {
            return;
        }
        if (value instanceof Date date) {
            cell.setCellValue(DateUtil.formatDateTime(date));
        } else if (value instanceof Number number && !asText
                && new BigDecimal(number.toString()).compareTo(BigDecimal.valueOf(number.doubleValue())) == 0) {
            cell.setCellValue(number.doubleValue());
        } else {
            cell.setCellValue(String.valueOf(value));
        }
    }
}
