/*
 * Unchecked error for proxy creation and request assembly; OpenApiFactory.create throws it when no
 * service annotation is found.
 */
package com.mitetia.open.sdk.exception;

/**
 * 创建OpenApi代理或组装请求时的异常
 */
public class OpenApiCreationException extends RuntimeException {

    public OpenApiCreationException(String message) {
        super(message);
    }

    public OpenApiCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}
