// Stand-in for the maker's framework (com.valsalin.framework): field-level settings of the change log.
package com.valsalin.framework.model.anntation;

import java.lang.annotation.*;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BizLogField {

    String fieldDesc() default "";

    boolean isExclude() default false;

    /** bean name of an IBizLogFieldValueParser */
    String logValueParser() default "";

    String parserParams() default "";

    boolean isMasterTableIdField() default false;

    String masterTablleName() default "";
}
