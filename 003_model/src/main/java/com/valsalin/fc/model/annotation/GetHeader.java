package com.valsalin.fc.model.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 获取 excel 表头
 * </p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GetHeader {

	/**
	 * 表头名称
	 */
	String value() default "";

	/**
	 * 表头排序
	 */
	int order() default 0;
}
