/*
 * Null-aware helpers for BigDecimal amounts: comparisons that ignore scale, rounding to a fixed
 * number of decimals, display formatting and defaults that turn null into zero.
 */
package com.valsalin.fc.service.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description: 数额封装类，定义数额的常用操作方法
 *
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }


    /************************************************* 比较器 **************************************************/

    public static boolean lessThan(BigDecimal num1,BigDecimal num2){
        // compareTo ignores scale, so 2.0 and 2.00 count as equal here although equals would not;
        // a null argument throws NullPointerException.
        return num1.compareTo(num2)<0;
    }


    public static boolean lessEqual(BigDecimal num1,BigDecimal num2){
        return num1.compareTo(num2)<=0;
    }


    public static boolean greaterThan(BigDecimal num1,BigDecimal num2){
        return num1.compareTo(num2)>0;
    }

    public static boolean greaterEqual(BigDecimal num1,BigDecimal num2){
        return num1.compareTo(num2)>=0;
    }


    public static boolean equal(BigDecimal num1,BigDecimal num2){
        return num1.compareTo(num2)==0;
    }


    /************************************************* 比较器 **************************************************/




    /************************************************** 数据处理 *****************************************************/

    public static boolean isNegative(BigDecimal num1){
        return num1.signum() == -1;
    }


    /** 保留2位小数,四舍五入 */
    public static BigDecimal getValue(BigDecimal param) {
        if (null != param) {
            // Rounding goes through Formatter, which uses HALF_UP for BigDecimal, so 2.345 becomes
            // 2.35 and the result has scale 2.
            param = new BigDecimal(String.format("%.2f", param));
        }
        return param;
    }

    /** 保留f位小数,四舍五入   */
    public static BigDecimal getValue(BigDecimal param, String f) {
        if (null != param) {
            // f is inserted into the format string, so f = 3 gives %.3f and 1.23456 becomes 1.235.
            param = new BigDecimal(String.format("%." + f + "f", param));
        }
        return param;
    }

    /** 保留2位小数,四舍五入 */
    public static String getValueStr(BigDecimal param) {
        if (null != param) {
            return String.format("%.2f", param);
        }
        return "0.00";
    }

    /** 判断是否为空 */
    public static BigDecimal getBigDecimal(BigDecimal decimal) {
        return decimal != null ? decimal : new BigDecimal("0.00");
    }

    /** 千分位保留两位小数并四舍五入*/
    public static String dieTausendstel(BigDecimal decimal) {
        // The leading comma turns on grouping in threes, so 1234567.891 gives 1,234,567.89.
        DecimalFormat df = new DecimalFormat(",##0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
        return df.format(decimal);
    }

    /** 为null时给0 */
    public static BigDecimal nullToZero(BigDecimal decimal) {
        return decimal == null ? BigDecimal.ZERO : decimal;
    }

    /**
     * 去除BigDeciaml后面的0
     */
    public static String bigString(BigDecimal bg) {
        String s = bg.toPlainString();
        // Only strings with a decimal point are trimmed, so 100 stays 100, 12.3400 becomes 12.34,
        // and 5.000 loses its zeros and then its dot to become 5.
        if(s.indexOf(".") > 0){
            s = s.replaceFirst("0*$", ""); // 去掉末尾多个0
            s = s.replaceFirst("\\.$", "");
        }
        return s;
    }

    /************************************************** 数据处理 *****************************************************/
}
