// Stand-in for the maker's framework (com.valsalin.framework): one imported record: its master row and the detail rows under it.
package com.valsalin.framework.excel.model;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class ImportEntity implements Serializable {

    /** 1-based Excel row of the master row */
    private Integer rowNo;

    private Integer sheetNo;

    private JSONObject masterTable;

    private List<ImportChildEntity> slaveTable = new ArrayList<>();

    @Data
    public static class ImportChildEntity implements Serializable {

        private String tableName;

        /** rows, each with its Excel row in excelRowNum */
        private List<JSONObject> data = new ArrayList<>();
    }
}
