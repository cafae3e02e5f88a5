// Stand-in for the maker's framework (com.valsalin.framework): data-permission settings of a mapper method.
package com.valsalin.framework.datapermission.annotation;

import java.lang.annotation.*;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DataPermissionAnon {

    String[] dataPermissionCode() default {};

    /** table=alias pairs */
    String[] tableAliasName() default {};

    String[] searchTableName() default {};

    boolean isSalesManPermission() default false;

    String salesManColumn() default "";

    boolean isCustomerPermission() default false;

    String customerColumn() default "";
}
