/*
 * Runtime annotation marking a field or method parameter whose value is picked up for behavior
 * collection; name defaults to an empty string.
 */
package com.mitetia.open.behavior.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 行为收集字段注解,标注行为收集参数中的用户标识与用户数据的字段
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BehaviorField {
	String name() default "";
}
