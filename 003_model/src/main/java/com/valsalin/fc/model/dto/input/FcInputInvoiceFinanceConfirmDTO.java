/*
 * Carries query settings for a batch request: filter and join conditions plus paging and sort
 * options, added to the fields inherited from BasicBatchDto.
 */
package com.valsalin.fc.model.dto.input;

import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.framework.model.search.JoinCondition;
import com.valsalin.framework.model.search.SearchCondition;
import lombok.Data;

import java.util.List;

@Data
public class FcInputInvoiceFinanceConfirmDTO extends BasicBatchDto {

    private List<SearchCondition> searchCondition;

    private List<JoinCondition> joinCondition;

    private Long pageIndex;

    private Long pageSize;

    private String orderByColumnName;

    /**
     * Boxed Boolean, so it can be null; Lombok names its getter getIsOrderByDesc.
     */
    private Boolean isOrderByDesc;
}
