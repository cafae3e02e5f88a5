// Stand-in for the maker's framework (com.valsalin.framework): copies properties between beans.
package com.valsalin.framework.util;

import org.springframework.beans.BeanUtils;

import java.util.ArrayList;
import java.util.List;

public final class BeanConvertUtil {

    private BeanConvertUtil() {
    }

    public static void copyProperties(Object source, Object target) {
        if (source != null && target != null) {
            BeanUtils.copyProperties(source, target);
        }
    }

    public static <T> List<T> convertList(List<?> sources, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                T target = BeanUtils.instantiateClass(clazz);
                copyProperties(source, target);
                result.add(target);
            }
        }
        return result;
    }
}
