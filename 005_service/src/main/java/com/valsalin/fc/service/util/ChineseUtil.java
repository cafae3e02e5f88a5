/*
 * Converts full-width characters to half-width by delegating to Hutool's Convert.toDBC.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.convert.Convert;

/**
 * 中文字符处理
 */
public class ChineseUtil {

    private ChineseUtil() {
    }

    /**
     * 全角转半角
     */
    public static String toDBC(String str) {
        return Convert.toDBC(str);
    }
}
