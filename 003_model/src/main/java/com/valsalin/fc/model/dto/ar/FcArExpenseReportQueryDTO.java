/*
 * Report query adding a database prefix and a computed row offset to the paging parameters.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 销售应收费用报表查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcArExpenseReportQueryDTO extends PageParam {

    /**
     * 数据库前缀
     */
    private String envPrefix;

    /**
     * 分页偏移量
     */
    private Integer myOffset;

    /**
     * 按页码和每页条数计算偏移量
     */
    public Integer getMyOffset() {
        // Page 3 with size 20 gives (3 - 1) * 20 = 40. Any value stored through setMyOffset is
        // ignored here.
        return (getPageNum() - 1) * getPageSize();
    }
}
