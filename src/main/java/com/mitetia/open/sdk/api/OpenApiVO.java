/*
 * Pairs an OpenApi method's level with its request path; both start null, and setters return this
 * so the pair is filled by chaining.
 */
package com.mitetia.open.sdk.api;

/**
 * OpenApi方法的级别和请求路径
 */
public class OpenApiVO {

    private OpenApiLevel level;

    private String path;

    public OpenApiLevel getLevel() {
        return level;
    }

    public OpenApiVO setLevel(OpenApiLevel level) {
        this.level = level;
        return this;
    }

    public String getPath() {
        return path;
    }

    public OpenApiVO setPath(String path) {
        this.path = path;
        return this;
    }
}
