// Stand-in for the maker's framework (com.valsalin.framework): how a condition joins the one before it.
package com.valsalin.framework.model.search;

public enum ConditionRelation {
    AND, OR
}
