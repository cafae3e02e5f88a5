/*
 * For each column name matching a field declared on the object's class, reads the value by getter.
 * When the value is not empty, setField splits it into a list and sets a Boolean union flag
 * through setters derived from the field name. Errors are logged at debug level and skip only the
 * current column.
 */
package com.valsalin.fc.service.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 处理查询字段
 */
@Slf4j
public class ProcessingFieldsUtil {


    /**
     * 处理查询列
     * @param object 对象
     * @param columnList 要转换的字段
     */
    public static void convertParameter(Object object,List<String> columnList) {
        // ObjectUtils.isEmpty treats empty strings, arrays, collections and maps as empty, as well
        // as null.
        if (ObjectUtils.isEmpty(object)){
            return;
        }
        // 获取所有字段
        Field[] declaredFields = object.getClass().getDeclaredFields();
        // 定义处理字段
        for (String column : columnList) {
            for (Field declaredField : declaredFields) {
                // 获取对应字段
                String name = declaredField.getName();
                if (StringUtils.equals(name, column)) {
                    try {
                        // 首字母大写
                        String getConvertName = firstWordCapital(name);
                        // 获取get方法
                        Method getMethod = object.getClass().getMethod("get" + getConvertName);
                        // 调用get方法
                        Object invoke = getMethod.invoke(object);
                        // 对字段进行操作
                        if (ObjectUtils.isNotEmpty(invoke)) {
                            // isNotEmpty skips null and empty strings, but a blank value such as "
                            // " still reaches setField.
                            setField(invoke.toString(), getConvertName, object);
                        }
                        // Field names are unique within a class, so the inner loop stops at the
                        // first match, including after an exception.
                        break;
                    } catch (Exception e) {
                        log.debug("\u67e5\u8be2\u5b57\u6bb5\u5904\u7406\u5f02\u5e38:{}",e.getMessage());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置字段
     * @param invoke 调用的非空的值
     * @param getConvertName 首字母大写字段
     * @param object 对象
     * @throws NoSuchMethodException 异常
     * @throws InvocationTargetException 异常
     * @throws IllegalAccessException 异常
     */
    private static void setField(String invoke, String getConvertName, Object object) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 如果包含换行
        String[] linefeed = invoke.split("\\r?\\n");
        // 获取setter方法
        Method setUnion = object.getClass().getMethod("set" + getConvertName + "Union",Boolean.class);
        // Both setters are looked up before either is called, so if one is missing, nothing is
        // set. For "orderNo" these are setOrderNoUnion(Boolean) and setOrderNoList(List).
        Method setMethodList = object.getClass().getMethod("set" + getConvertName + "List",List.class);
        // More than one line, split on "\n" or "\r\n", gives one item per line and union false:
        // "A\r\nB" gives ["A", "B"]. "A\n" leaves one element and falls through to the whitespace
        // split.
        if (linefeed.length > 1){
            setMethodList.invoke(object, Arrays.asList(linefeed));
            setUnion.invoke(object, false);
        } else {
            // 如果包含空格
            String[] blank = invoke.split("\\s+");
            // "  ".split("\\s+") returns an empty array, so nothing is set. Otherwise "A B" gives
            // ["A", "B"] with union true.
            if (blank.length > 0){
                setMethodList.invoke(object, Arrays.asList(blank));
                setUnion.invoke(object, true);
            }
        }
    }


    /**
     * 首字母大写
     */
    private static String firstWordCapital(String word){
        // Returns "" for a blank name, so the getter looked up would be named just "get".
        if (StringUtils.isBlank(word)){
            return "";
        }
        String first = word.substring(0, 1);
        String tail = word.substring(1);
        return first.toUpperCase() + tail;
    }

}
