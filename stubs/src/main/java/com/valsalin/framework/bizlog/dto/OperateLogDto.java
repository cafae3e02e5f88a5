// Stand-in for the maker's framework (com.valsalin.framework): one field change of a record.
package com.valsalin.framework.bizlog.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class OperateLogDto implements Serializable {

    private String tableName;

    private String operateTableDesc;

    private Long operateId;

    private String operateTypeCode;

    private String operateTypeDesc;

    private String operateColumn;

    private String operateColumnDesc;

    private String beforeUpdateValue;

    private String beforeUpdateValueDesc;

    private String afterUpdateValue;

    private String afterUpdateValueDesc;
}
