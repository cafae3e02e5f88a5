// Stand-in for the maker's framework (com.valsalin.framework): names the data source a method or mapper reads.
package com.valsalin.framework.jdbc.datasource;

import java.lang.annotation.*;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TargetDataSource {

    String name();
}
