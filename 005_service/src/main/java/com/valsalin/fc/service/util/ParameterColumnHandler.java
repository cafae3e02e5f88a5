/*
 * Turns free-text search fields on a query object into token lists using reflection. For each name
 * in columnList that matches a field declared on the object's class, it reads the value through
 * the public getter. When that value is non-blank, it splits it into tokens, sets a
 * union-or-intersection flag and stores the tokens, all through setters found by naming
 * convention. A failure on one field is printed and the remaining fields are still processed.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.valsalin.fc.service.constant.IntersectionOrUnionConstant;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 条件查询列拼接处理器
 */
public class ParameterColumnHandler {


    public static void convertParameter(Object object,List<String> columnList){
        if(ObjectUtil.isNull(object)){
            return ;
        }

        Class<?> clazz = object.getClass(); //获取Class对象
        // getDeclaredFields covers only this class, so fields inherited from a superclass never
        // match a column.
        List<Field> fieldList = Arrays.asList(clazz.getDeclaredFields()); // 获取所有字段

        // Columns drive the outer loop, so a column listed twice is processed twice.
        columnList.forEach(column -> fieldList.forEach(field -> {
            // 查询字段
            String fieldName = field.getName();
            if (StringUtils.equals(fieldName, column)){
                try {
                    // 获取该字段值
                    String getterMethodName = getGetterMethodName(fieldName);
                    // For the field "orderNo", the object needs public getOrderNo(),
                    // setOrderNoIsUnion(Integer) and setOrderNoList(List). A missing method ends
                    // that field in the catch.
                    Method getMethod = clazz.getMethod(getterMethodName);
                    // 判断对象是否为null
                    Object invoke = getMethod.invoke(object);
                    String getMethodValue ="";
                    if(ObjectUtil.isNotNull(invoke)){
                        getMethodValue = getMethod.invoke(object).toString();

                    }
                    // 判断原字段是否有值
                    if(StrUtil.isNotBlank(getMethodValue)){
                        // 设置新字段值
                        String setterMethodName = getSetterMethodName(fieldName);
                        Method setMethod = null;
                        String[] split;
                        // Any newline makes the value newline-separated and sets UNION; otherwise
                        // spaces separate tokens and INTERSECTION is set. For example, "A01\nA02"
                        // becomes a union of two tokens, while "A01 A02" becomes an intersection
                        // of two.
                        if(getMethodValue.contains("\n")){
                            setMethod = clazz.getMethod(setterMethodName+"IsUnion",Integer.class);
                            split = getMethodValue.split("\n");
                            setMethod.invoke(object, IntersectionOrUnionConstant.UNION);
                        }else {
                            setMethod = clazz.getMethod(setterMethodName+"IsUnion",Integer.class);
                            split = getMethodValue.split(" ");
                            setMethod.invoke(object, IntersectionOrUnionConstant.INTERSECTION);
                        }
                        List<String> paramsList = new ArrayList<>(Arrays.asList(split));
                        //跟据换行符空格进行分组后，过滤空字符串
                        List<String> params = paramsList.stream().filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
                        //将所有空格去除
                        params.replaceAll(StringUtil::trimAllSpace);
                        // The flag is set before the list is looked up, so a missing list setter
                        // leaves the flag changed.
                        Method setListMethod = clazz.getMethod(setterMethodName+"List",List.class);
                        setListMethod.invoke(object, params);
                    }
                }catch(Exception e){
                    // Exceptions are printed and swallowed, so convertParameter never reports a
                    // failed column.
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * 根据属性名获取属性get方法名
     */
    private static String getGetterMethodName(String fieldName) {
        //拼接
        return "get" + firstWordCapital(fieldName);
    }


    /**
     * 根据属性名获取属性set方法名
     */
    private static String getSetterMethodName(String fieldName) {
        //拼接
        return "set" + firstWordCapital(fieldName);
    }

    /**
     * 首字母大写
     */
    private static String firstWordCapital(String word){
        // Java field names are never empty, so substring(0, 1) always has a character to take.
        String first = word.substring(0, 1);
        String tail = word.substring(1);
        return first.toUpperCase() + tail;
    }

}
