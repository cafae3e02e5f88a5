// Stand-in for the maker's framework (com.valsalin.framework): how a search condition compares.
package com.valsalin.framework.model.search;

public enum SearchType {
    EQUALS, LIKE, IN, GE, LE, SET
}
