/*
 * Mutable page-of-results holder with Lombok-generated accessors whose setters return this, so
 * calls can be chained.
 */
package com.valsalin.fc.service.page;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 分页结果
 */
@Data
@NoArgsConstructor
@Accessors(chain = true)
public class PageResult {

    private Integer pageNum;

    private Integer pageSize;

    private Long total;

    private List<?> data;

    /**
     * Leaves data null for the caller to fill with setData. The primitive total is boxed into the
     * Long field.
     */
    public PageResult(Integer pageNum, Integer pageSize, long total) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.total = total;
    }
}
