package com.valsalin.fc.model.dto;

import lombok.Data;

/**
 * 分页参数
 */
@Data
public class PageParam {

    /**
     * 页码，默认第1页
     */
    private Integer pageNum = 1;

    /**
     * 每页条数，默认10条
     */
    private Integer pageSize = 10;
}
