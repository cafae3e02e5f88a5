/*
 * Static string helpers that mostly delegate to commons-lang3, Hutool, ChineseUtil and
 * FcCommonUtil, plus some comma-list handling. The list helpers share the comma SEPARATOR. Text
 * built with appendStr can therefore be passed to removeStrListItem and removeDuplicates.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.DesensitizedUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串处理工具
 */
public class StringUtil {

    private static final String SEPARATOR = ",";

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * 全角转半角
     */
    public static String toDBC(String str) {
        return ChineseUtil.toDBC(str);
    }

    /**
     * 去除首尾空白符（含全角空格）
     */
    public static String trimAllSpace(String str) {
        return FcCommonUtil.trimAllSpace(str);
    }

    /**
     * 驼峰转下划线
     */
    public static String humpToUnderline(String str) {
        return CharSequenceUtil.toUnderlineCase(str);
    }

    /**
     * 处理付款人名称：全角字符（括号、空格等）转半角
     */
    public static String processPayerName(String payer) {
        return toDBC(payer);
    }

    /**
     * 实收登记付款人名称：全角转半角并去除首尾空格
     */
    public static String registerProcessPayerName(String payer) {
        return StringUtils.trim(processPayerName(payer));
    }

    /**
     * 保留前 front 位和后 end 位，中间每位替换为 mask
     */
    public static String desensitized(String str, int front, int end, String mask) {
        // Strings no longer than front + end come back unchanged. For example, length 7 with front
        // 3 and end 4 is returned as is. Length 11 with the same bounds keeps 3 leading
        // characters, adds 4 masks and keeps 4 trailing characters.
        if (StringUtils.isEmpty(str) || str.length() <= front + end) {
            return str;
        }
        return str.substring(0, front) + StringUtils.repeat(mask, str.length() - front - end) + str.substring(str.length() - end);
    }

    /**
     * 电话号码脱敏，如 138****1234
     */
    public static String telephoneDesensitization(String phone) {
        return DesensitizedUtil.mobilePhone(phone);
    }

    /**
     * 从逗号分隔的字符串中移除指定项
     */
    public static String removeStrListItem(String strList, String item) {
        if (StringUtils.isEmpty(strList)) {
            return strList;
        }
        // split drops trailing empty pieces, and every exact match of item is removed; for
        // example, a,b,a minus a yields b.
        return Arrays.stream(strList.split(SEPARATOR)).filter(s -> !StringUtils.equals(s, item)).collect(Collectors.joining(SEPARATOR));
    }

    /**
     * 以逗号分隔追加非空字符串
     */
    public static void appendStr(StringBuilder builder, String str) {
        // Blank input is skipped, so no empty entry or stray comma appears; a comma is added only
        // when the builder already holds text.
        if (StringUtils.isBlank(str)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(SEPARATOR);
        }
        builder.append(str);
    }

    /**
     * 逗号分隔字符串去重，保持原有顺序
     */
    public static String removeDuplicates(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        // Blank pieces are dropped and distinct keeps the first occurrence of each, so b,,a,b
        // becomes b,a.
        return Arrays.stream(str.split(SEPARATOR)).filter(StringUtils::isNotBlank).distinct().collect(Collectors.joining(SEPARATOR));
    }
}
