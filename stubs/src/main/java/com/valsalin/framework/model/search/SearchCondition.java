// Stand-in for the maker's framework (com.valsalin.framework): one search condition of a grid query.
package com.valsalin.framework.model.search;

import lombok.Data;

import java.io.Serializable;

@Data
public class SearchCondition implements Serializable {

    private String columnName;

    private SearchType searchType;

    private String searchValue;

    private ConditionRelation preConditionRelation;
}
