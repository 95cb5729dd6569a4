/*
 * Holds the name of one OpenApi method parameter; setName returns this for chaining.
 */
package com.mitetia.open.sdk.api;

/**
 * OpenApi方法参数的名称
 */
public class ApiParamVO {

    private String name;

    public String getName() {
        return name;
    }

    public ApiParamVO setName(String name) {
        this.name = name;
        return this;
    }
}
