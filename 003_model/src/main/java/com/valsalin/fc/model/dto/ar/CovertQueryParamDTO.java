/*
 * Holds query options: a summary flag stored as an Integer and a list of sub-database names.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.util.List;

@Data
public class CovertQueryParamDTO {


    /**
     * 是否汇总
     */
    private Integer isUnion;

    /**
     * 分库列表
     */
    private List<String> splitList;



}
