/*
 * Unchecked, so network and JSON failures propagate without throws clauses; the second constructor
 * keeps the underlying cause.
 */
package com.mitetia.open.sdk.exception;

/**
 * 开放平台客户端异常，如网关地址未设置、网络请求失败等
 */
public class OpenApiClientException extends RuntimeException {

    public OpenApiClientException(String message) {
        super(message);
    }

    public OpenApiClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
