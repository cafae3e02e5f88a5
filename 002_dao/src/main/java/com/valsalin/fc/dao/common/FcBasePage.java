/*
 * A MyBatis-Plus Page that also carries two JSON objects, sumField and extendField, so totals and
 * computed values can travel with a paged result; equals and hashCode also cover the inherited
 * page fields.
 */
package com.valsalin.fc.dao.common;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DESCRIPTION: 分页基础信息查询封装
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcBasePage<T> extends Page<T> {

    private static final long serialVersionUID = -3575787763446701117L;

    /**
     * 非数据库表中含有的字段，需要对查询结果做特殊处理的字段总值
     */
    private JSONObject sumField;
    /**
     * 非数据库表中含有的字段，需要对查询结果做特殊处理的字段值
     */
    private JSONObject extendField;

    /**
     * The total passed to Page starts at 0.
     */
    public FcBasePage(long current, long size) {
        super(current, size, 0L);
    }

    /**
     * Null becomes an empty JSONObject, so sumField is non-null after this setter or the
     * three-argument constructor; the other two constructors leave it null.
     */
    public void setSumField(JSONObject sumField) {
        if (sumField == null) {
            sumField = new JSONObject();
        }
        this.sumField = sumField;
    }

    public FcBasePage(long current, long size, JSONObject sumField) {
        super(current, size, 0L);
        setSumField(sumField);
    }

    public FcBasePage() {
    }
}
