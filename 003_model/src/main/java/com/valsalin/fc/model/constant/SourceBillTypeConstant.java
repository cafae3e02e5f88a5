/*
 * Defines the string codes for source bill types; because they are strings, compare them with
 * equals rather than ==.
 */
package com.valsalin.fc.model.constant;

/**
 * 来源单据类型
 */
public class SourceBillTypeConstant {

    public static final String RETURN_REFUND = "1";//退货折让单
    public static final String EXCHANGE = "2";//换货折让单
    public static final String REPLENISHMENT_GOODS = "3";//补货折让单
    public static final String RETURN_MONEY = "4";//原路退款单
    public static final String ONLY_RETURN_MONEY = "6";//仅退款单

}
