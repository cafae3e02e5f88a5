// Stand-in for the maker's framework (com.valsalin.framework): one column of an export.
package com.valsalin.framework.excel.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExcelHeadData implements Serializable {

    /** key of the value in a content row */
    private String colname;

    /** header text */
    private String name;

    /** STRING writes every value as text */
    private String type;
}
