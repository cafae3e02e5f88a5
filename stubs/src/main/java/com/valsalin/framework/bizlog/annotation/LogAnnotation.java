// Stand-in for the maker's framework (com.valsalin.framework): business logs added during the method are saved when it returns, dropped when it throws.
package com.valsalin.framework.bizlog.annotation;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogAnnotation {
}
