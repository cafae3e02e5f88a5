// Stand-in for the maker's framework (com.valsalin.framework): runs an import or export on the handler bean named by the template.
package com.valsalin.framework.excel;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.exception.DownFileException;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.util.List;

@Component
public class ExcelEngineHelper {

    private final ApplicationContext applicationContext;

    public ExcelEngineHelper(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** imports the stored file fileKey through the handler bean handlerName */
    public List<ImportErrorMsgDto> importExcel(String handlerName, String fileKey, ImportTableConfig masterTableConfig,
                                               List<ImportTableConfig> slaveTableConfig) throws IOException, DownFileException {
        return applicationContext.getBean(handlerName, AbstractExcelImportEngine.class).importExcel(fileKey, masterTableConfig, slaveTableConfig);
    }

    /** exports through the handler bean handlerName, answering the stored file's key */
    public String exportExcel(String handlerName, JSONObject paramObj, String fileName) throws IOException {
        return applicationContext.getBean(handlerName, AbstractExcelExportEngine.class).exportExcel(paramObj, fileName);
    }
}
