// Stand-in for the maker's framework (com.valsalin.framework): how one table of an import is read from the sheet.
package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ImportTableConfig implements Serializable {

    private String tableName;

    private String templateName;

    /** 0-based sheet index */
    private Integer sheetNo;

    private List<ImportColumnConfig> columns;

    /** the importing user */
    private JSONObject userInfo;

    /** free-form setting of the template */
    private String extendConfig;

    @Data
    public static class ImportColumnConfig implements Serializable {

        /** header text */
        private String name;

        /** key in the row's JSON */
        private String property;
    }
}
