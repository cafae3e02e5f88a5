/*
 * fastjson serializer that writes a money BigDecimal as a two-decimal string, or writes JSON null
 * when the value is null.
 */
package com.valsalin.fc.model.constant;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额序列化：保留两位小数，输出字符串
 */
public class BigDecimalToStringTwoPointSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        if (object == null) {
            serializer.writeNull();
            return;
        }
        // The value must be a BigDecimal, or the cast throws. With HALF_UP rounding and
        // toPlainString, 1.005 gives "1.01" and 2.5E+3 gives "2500.00".
        serializer.write(((BigDecimal) object).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }
}
