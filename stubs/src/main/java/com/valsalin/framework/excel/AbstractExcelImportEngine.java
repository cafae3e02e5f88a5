// Stand-in for the maker's framework (com.valsalin.framework): reads an uploaded xlsx into records and hands them to the subclass to save.
package com.valsalin.framework.excel;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.file.exception.DownFileException;
import jakarta.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.*;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractExcelImportEngine {

    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /** where the uploaded files are kept */
    protected abstract StorageFileHelper getStorageFileHelper();

    /** saves the records, returning the errors of those that failed */
    protected abstract List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList);

    /**
     * Imports a stored xlsx. The first row of the master's sheet holds the headers; a row whose master
     * columns are all empty adds detail rows to the record above it.
     *
     * @param fileKey key of the file in the storage
     */
    public List<ImportErrorMsgDto> importExcel(String fileKey, ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig)
            throws IOException, DownFileException {
        List<ImportTableConfig> slaves = slaveTableConfig == null ? new ArrayList<>() : slaveTableConfig;
        if (masterTableConfig.getUserInfo() == null) {
            LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
            masterTableConfig.setUserInfo(user == null ? null : (JSONObject) JSONObject.toJSON(user));
        }
        int sheetNo = masterTableConfig.getSheetNo() == null ? 0 : masterTableConfig.getSheetNo();
        masterTableConfig.setSheetNo(sheetNo);
        File local = File.createTempFile("import", ".xlsx");
        List<ImportEntity> entities = new ArrayList<>();
        try {
            getStorageFileHelper().getDefaultStorageFileOperate().downloadFile(fileKey, local.getPath());
            try (Workbook workbook = WorkbookFactory.create(local, null, true)) {
                Sheet sheet = workbook.getSheetAt(sheetNo);
                Map<String, Integer> headers = new HashMap<>();
                Row headRow = sheet.getRow(sheet.getFirstRowNum());
                for (Cell cell : headRow) {
                    headers.put(cellText(cell).trim(), cell.getColumnIndex());
                }
                ImportEntity current = null;
                for (int r = headRow.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    JSONObject master = readTable(row, masterTableConfig, headers);
                    if (master != null) {
                        current = new ImportEntity();
                        current.setRowNo(r + 1);
                        current.setSheetNo(sheetNo);
                        current.setMasterTable(master);
                        for (ImportTableConfig slave : slaves) {
                            ImportEntity.ImportChildEntity child = new ImportEntity.ImportChildEntity();
                            child.setTableName(slave.getTableName());
                            current.getSlaveTable().add(child);
                        }
                        entities.add(current);
                    }
                    for (int i = 0; current != null && i < slaves.size(); i++) {
                        JSONObject detail = readTable(row, slaves.get(i), headers);
                        if (detail != null) {
                            detail.put("excelRowNum", r + 1);
                            current.getSlaveTable().get(i).getData().add(detail);
                        }
                    }
                }
            }
        } finally {
            Files.deleteIfExists(local.toPath());
        }
        return saveEntity(masterTableConfig, slaves, entities);
    }

    /** the row's values of the table's columns, or null when they are all empty */
    private JSONObject readTable(Row row, ImportTableConfig config, Map<String, Integer> headers) {
        if (row == null) {
            return null;
        }
        JSONObject values = new JSONObject(true);
        boolean empty = true;
        for (ImportTableConfig.ImportColumnConfig column : config.getColumns()) {
            Integer index = headers.get(column.getName());
            String text = index == null ? null : StringUtils.trimToNull(cellText(row.getCell(index)));
            values.put(column.getProperty(), text);
            empty &= text == null;
        }
        return empty ? null : values;
    }

    private static String cellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case NUMERIC:
                if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
                    return DateUtil.formatDateTime(cell.getDateCellValue());
                }
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case STRING:
                return cell.getStringCellValue();
            default:
                return "";
        }
    }
}
