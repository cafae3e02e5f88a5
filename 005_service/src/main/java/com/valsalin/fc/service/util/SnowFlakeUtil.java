/*
 * Static-only holder that hands out Hutool snowflake ids as Long primary keys.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.util.IdUtil;

/**
 * 雪花算法主键生成
 */
public class SnowFlakeUtil {

    private SnowFlakeUtil() {
    }

    public static Long getId() {
        return IdUtil.getSnowflakeNextId();
    }
}
