/*
 * Access level that decides how the invocation handler authenticates a call.
 */
package com.mitetia.open.sdk.api;

public enum OpenApiLevel {
    
    PUBLIC,
    
    /**
     * 应用级别、需要应用授权 就是本应用的APP
     */
    APP,
    
    /**
     * 用户级
     */
    USER;
}
