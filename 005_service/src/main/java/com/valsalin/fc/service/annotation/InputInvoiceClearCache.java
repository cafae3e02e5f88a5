/*
 * Runtime-retained method marker; InputInvoiceCacheClearAspect calls
 * InputInvoiceCacheUtils.cleanUp() after each annotated method finishes, whether it returns or
 * throws.
 */
package com.valsalin.fc.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface InputInvoiceClearCache {
}
