// Stand-in for the maker's framework (com.valsalin.framework): copies properties between beans.
package com.valsalin.framework.util;

import cn.hutool.core.convert.Convert;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public final class BeanConvertUtil {

    private BeanConvertUtil() {
    }

    public static void copyProperties(Object source, Object target) {
        if (source != null && target != null) {
            BeanUtils.copyProperties(source, target);
            // a property of another simple type (an id kept as Long here and as String there) is converted
            BeanWrapper from = new BeanWrapperImpl(source);
            BeanWrapper to = new BeanWrapperImpl(target);
            for (PropertyDescriptor pd : to.getPropertyDescriptors()) {
                String name = pd.getName();
                if (pd.getWriteMethod() == null || !from.isReadableProperty(name) || !BeanUtils.isSimpleValueType(pd.getPropertyType())
                        || !BeanUtils.isSimpleValueType(from.getPropertyType(name)) || pd.getPropertyType().isAssignableFrom(from.getPropertyType(name))) {
                    continue;
                }
                Object value = Convert.convertQuietly(pd.getPropertyType(), from.getPropertyValue(name));
                if (value != null) {
                    to.setPropertyValue(name, value);
                }
            }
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
