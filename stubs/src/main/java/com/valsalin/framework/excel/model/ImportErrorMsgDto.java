// Stand-in for the maker's framework (com.valsalin.framework): an import error of one record.
package com.valsalin.framework.excel.model;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class ImportErrorMsgDto implements Serializable {

    private Integer sheetNo;

    private Integer rowNo;

    private String errorMsg;

    /** sheet -> detail Excel row -> message */
    private Map<Integer, Map<Integer, String>> slaveErrorMsg;
}
