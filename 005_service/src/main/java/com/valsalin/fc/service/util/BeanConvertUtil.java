/*
 * Helpers for copying bean properties. Plain copy and list conversion delegate to the framework
 * version of the class. Page conversion and the null- or blank-skipping copies are built here on
 * Spring's BeanUtils and BeanWrapper.
 */
package com.valsalin.fc.service.util;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.dao.common.FcBasePage;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 对象属性转换：复制与列表转换由 com.valsalin.framework.util.BeanConvertUtil 完成，此处补充分页转换和忽略空值复制
 */
public class BeanConvertUtil {

    private BeanConvertUtil() {
    }

    /**
     * Copies into an existing target by delegating to the framework implementation.
     */
    public static void copyProperties(Object source, Object target) {
        com.valsalin.framework.util.BeanConvertUtil.copyProperties(source, target);
    }

    /**
     * 新建目标类型对象并复制属性
     */
    public static <T> T copyProperties(Object source, Class<T> clazz) {
        // instantiateClass needs an accessible no-arg constructor and throws
        // BeanInstantiationException otherwise, for example for an interface or abstract class.
        T target = BeanUtils.instantiateClass(clazz);
        copyProperties(source, target);
        return target;
    }

    public static <T> List<T> convertList(List<?> sources, Class<T> clazz) {
        return com.valsalin.framework.util.BeanConvertUtil.convertList(sources, clazz);
    }

    /**
     * 分页对象转换，分页信息不变，记录转换为目标类型
     */
    public static <T> FcBasePage<T> convertPage(Page<?> page, Class<T> clazz) {
        // The constructor takes only the current page and size, so total and records are set
        // separately below.
        FcBasePage<T> result = new FcBasePage<>(page.getCurrent(), page.getSize());
        // Sum and extend fields exist only on FcBasePage, so a plain MyBatis-Plus Page yields a
        // result with those fields left at their defaults.
        if (page instanceof FcBasePage) {
            result.setSumField(((FcBasePage<?>) page).getSumField());
            result.setExtendField(((FcBasePage<?>) page).getExtendField());
        }
        // Total is copied as is, so a page of 10 records out of 53 still reports 53.
        result.setTotal(page.getTotal());
        result.setRecords(convertList(page.getRecords(), clazz));
        return result;
    }

    /**
     * 复制属性，源对象中为 null 的属性不覆盖目标对象
     */
    public static void copyPropertiesIgnoreNull(Object source, Object target) {
        // A source with {name:null, code:"A"} leaves target.name untouched and sets target.code to
        // "A".
        copyPropertiesIgnore(source, target, value -> value == null);
    }

    /**
     * 复制属性，源对象中为 null 或空白字符串的属性不覆盖目标对象
     */
    public static void copyPropertiesIgnoreNullAndBlank(Object source, Object target) {
        // Blank means empty or whitespace only, so "  " is skipped, while non-string values such
        // as 0 or false are still copied.
        copyPropertiesIgnore(source, target, value -> value == null || (value instanceof CharSequence && StringUtils.isBlank((CharSequence) value)));
    }

    /**
     * The shared path for both ignore variants: it reads every source value once to find the skip
     * list, then performs one Spring copy.
     */
    private static void copyPropertiesIgnore(Object source, Object target, Predicate<Object> ignore) {
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        // Collects the names of readable source properties whose current value matches the
        // predicate; write-only properties are never skipped.
        String[] ignoreProperties = Arrays.stream(wrapper.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> wrapper.isReadableProperty(name) && ignore.test(wrapper.getPropertyValue(name)))
                .toArray(String[]::new);
        // Names in ignoreProperties are left untouched on the target. Other properties with
        // matching names and assignable types are copied.
        BeanUtils.copyProperties(source, target, ignoreProperties);
    }
}
