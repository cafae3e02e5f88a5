/*
 * One page of the receivable expense report: the paging numbers, the rows and a map of amount
 * totals.
 */
package com.valsalin.fc.api.model.vo.ar;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;
import java.util.List;

/**
 * 销售应收费用报表分页结果
 */
@Data
@NoArgsConstructor
public class FcArExpensePageVO {

    private Integer pageNum;
    private Integer pages;
    private Integer pageSize;
    private Integer total;
    private List<FcArExpenseVO> records;
    /**
     * 金额字段合计
     */
    private HashMap<String, Object> hashMap;

    /**
     * Sets only the paging numbers. records and hashMap stay null until they are set.
     */
    public FcArExpensePageVO(Integer pageNum, Integer pages, Integer pageSize, Integer total) {
        this.pageNum = pageNum;
        this.pages = pages;
        this.pageSize = pageSize;
        this.total = total;
    }

}
