/*
 * Date helpers that mostly wrap Hutool's DateUtil: parsing with format detection, formatting with
 * a yyyy-MM-dd default, day boundaries and offsets. Several formatting methods are aliases that
 * all end in formatDate, so a change there affects each of them. The class holds no state, so all
 * methods are static.
 */
package com.valsalin.fc.service.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * Default pattern used by formatDate whenever the given pattern is null or empty.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurDate() {
        return formatDate(new Date(), DATE_FORMAT);
    }

    /**
     * 字符串转日期，支持 yyyy-MM-dd、yyyy-MM-dd HH:mm:ss 等常用格式
     */
    public static Date getDate(String dateStr) {
        // Null or blank input returns null instead of failing. Other text is trimmed first, so
        // surrounding spaces do not break format detection.
        return StringUtils.isBlank(dateStr) ? null : cn.hutool.core.date.DateUtil.parse(dateStr.trim());
    }

    /**
     * 按格式格式化日期，格式为空时使用 yyyy-MM-dd
     */
    public static String formatDate(Date date, String pattern) {
        // A null or empty pattern falls back to DATE_FORMAT, so formatDate(d, "") gives the date
        // only, without the time.
        return cn.hutool.core.date.DateUtil.format(date, StringUtils.isEmpty(pattern) ? DATE_FORMAT : pattern);
    }

    public static String getFormatDateStr(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String dateToDateString(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToDateString(Date date) {
        return formatDate(date, DATE_TIME_FORMAT);
    }

    /**
     * yyyy-MM-dd
     */
    public static String dateToDayString(Date date) {
        return formatDate(date, DATE_FORMAT);
    }

    /**
     * Returns midnight of the same day, as Hutool's DateTime, which is a Date subclass.
     */
    public static Date getStartOfDay(Date date) {
        return cn.hutool.core.date.DateUtil.beginOfDay(date);
    }

    /**
     * The result is the last millisecond of the day, 23:59:59.999, so a range check against it
     * should use an inclusive end.
     */
    public static Date getEndOfDay(Date date) {
        return cn.hutool.core.date.DateUtil.endOfDay(date);
    }

    /**
     * 指定日期加减天数
     */
    public static Date getInternalDateByDay(Date date, int days) {
        // Negative days move backwards, so -1 gives the same clock time on the previous day.
        return cn.hutool.core.date.DateUtil.offsetDay(date, days);
    }

    public static Date monthAfter(Date date, int months) {
        return cn.hutool.core.date.DateUtil.offsetMonth(date, months);
    }

    public static Date minuteAfter(Date date, int minutes) {
        return cn.hutool.core.date.DateUtil.offsetMinute(date, minutes);
    }

    /**
     * 当前时间按日历字段加减，如 addDate(Calendar.DATE, -30)
     */
    public static Date addDate(int field, int amount) {
        // Uses the default time zone and locale. Calendar.add clamps the day, so
        // addDate(Calendar.MONTH, -1) run on the 31st lands on the last day of a shorter previous
        // month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
