// Stand-in for the maker's framework (com.valsalin.framework): paged search request of a grid.
package com.valsalin.framework.model.search;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class CommonSearchRequest implements Serializable {

    private List<SearchCondition> searchCondition = new ArrayList<>();

    private Long pageIndex;

    private Long pageSize;

    private String orderByColumnName;

    private Boolean isOrderByDesc;
}
