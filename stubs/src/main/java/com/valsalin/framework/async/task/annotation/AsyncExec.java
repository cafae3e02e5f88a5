// Stand-in for the maker's framework (com.valsalin.framework): runs a method as an asynchronous task.
package com.valsalin.framework.async.task.annotation;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AsyncExec {

    /** task name */
    String value() default "";

    String type() default "";

    /** minutes, 0 for none */
    int timeOut() default 0;
}
