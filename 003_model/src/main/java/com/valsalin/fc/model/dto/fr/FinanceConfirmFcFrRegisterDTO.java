package com.valsalin.fc.model.dto.fr;

import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.framework.model.search.JoinCondition;
import com.valsalin.framework.model.search.SearchCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 收款登记-财务确认(列表请求参数)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FinanceConfirmFcFrRegisterDTO extends BasicBatchDto {

    /**
     * 查询条件
     */
    private List<SearchCondition> searchCondition;

    /**
     * 关联查询条件
     */
    private List<JoinCondition> joinCondition;

    /**
     * 页号
     */
    private Long pageIndex;

    /**
     * 分页大小
     */
    private Long pageSize;

    /**
     * 排序字段
     */
    private String orderByColumnName;

    /**
     * 是否倒序
     */
    private Boolean isOrderByDesc;
}
