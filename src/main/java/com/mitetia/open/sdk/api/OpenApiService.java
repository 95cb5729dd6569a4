/*
 * Runtime annotation for types, inherited by subclasses, that supplies a service name and an app
 * id.
 */
package com.mitetia.open.sdk.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 服务类注解 可以自定义name
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface OpenApiService {
    
    /**
     * 服务名（不能重复）
     * 
     * @return
     */
    String name();
    
    // Has no default, so every use must supply it.
    String appId();
}
