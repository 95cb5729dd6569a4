package com.mitetia.open.sdk.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OpenApi的方法注释
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface OpenApi {
    // API方法级别
    OpenApiLevel level() default OpenApiLevel.PUBLIC;

    // OpenApi请求的URL
    String path() default "";

    // OpenApi的功能名称
    String name();
}
