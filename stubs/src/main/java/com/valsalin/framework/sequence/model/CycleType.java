// Stand-in for the maker's framework (com.valsalin.framework): the period after which a sequence starts again.
package com.valsalin.framework.sequence.model;

public enum CycleType {
    MONTH("yyyyMM"),
    YEAR("yyyy");

    /** date pattern naming one period */
    private final String periodPattern;

    CycleType(String periodPattern) {
        this.periodPattern = periodPattern;
    }

    public String getPeriodPattern() {
        return periodPattern;
    }
}
