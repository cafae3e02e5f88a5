/*
 * Request parameters for the payment-apply finance-confirm list, combining inherited batch fields
 * with search and join conditions, paging and sort options.
 */
package com.valsalin.fc.model.dto.apply;

import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.framework.model.search.JoinCondition;
import com.valsalin.framework.model.search.SearchCondition;
import lombok.Data;

import java.util.List;

/**
 * 收款申请-财务认领(列表请求参数)
 *
 */
@Data
public class FcPaymentApplyFinanceConfirmDTO extends BasicBatchDto {

    /**
     * Filter conditions for the list query.
     */
    private List<SearchCondition> searchCondition;
    
    /**
     * Join conditions for the list query.
     */
    private List<JoinCondition> joinCondition;

    // 页号
    private Long pageIndex;
    // 分页大小
    private Long pageSize;
    // 排序字段
    private String orderByColumnName;

    // 排序规则
    /**
     * true - desc
     */
    // 是否desc
    private Boolean isOrderByDesc;
}
