// Stand-in for the maker's framework (com.valsalin.framework): names a bean that turns a logged field value into display text.
package com.valsalin.framework.bizlog.spi.annotation;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BizLogFieldValueParser {

    /** the name BizLogField.logValueParser refers to */
    String name();
}
