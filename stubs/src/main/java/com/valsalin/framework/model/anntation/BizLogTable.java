// Stand-in for the maker's framework (com.valsalin.framework): table-level settings of the change log.
package com.valsalin.framework.model.anntation;

import java.lang.annotation.*;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BizLogTable {

    String logTableName();

    String operateTableDesc() default "";

    boolean isInsertEnabled() default false;
}
