// Stand-in for the maker's framework (com.valsalin.framework): one page of query results.
package com.valsalin.framework.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
public class PageResponse<T> implements Serializable {

    private List<T> records;

    private Long totalNum;

    private Integer totalPage;

    private Long pageSize;

    private Long pageIndex;

    public PageResponse(List<T> records, long totalNum, int totalPage, long pageSize, long pageIndex) {
        this.records = records;
        this.totalNum = totalNum;
        this.totalPage = totalPage;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }
}
