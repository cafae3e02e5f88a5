// Stand-in for the maker's framework (com.valsalin.framework): the table name an entity's ids are keyed by.
package com.valsalin.framework.sequence;

import cn.hutool.core.text.CharSequenceUtil;
import com.baomidou.mybatisplus.annotation.TableName;

public final class SequenceModelUtil {

    private SequenceModelUtil() {
    }

    public static String getTableName(Class<?> clazz) {
        TableName tableName = clazz.getAnnotation(TableName.class);
        if (tableName != null && !tableName.value().isEmpty()) {
            return tableName.value();
        }
        return CharSequenceUtil.toUnderlineCase(clazz.getSimpleName());
    }
}
