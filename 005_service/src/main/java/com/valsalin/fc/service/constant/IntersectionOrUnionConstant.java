/*
 * Integer codes where 0 selects intersection and 1 selects union.
 */
package com.valsalin.fc.service.constant;

public class IntersectionOrUnionConstant {

    /**
     * 交集
     */
    public static final Integer INTERSECTION = 0;

    /**
     * 并集
     */
    public static final Integer UNION = 1;

}
