package com.mitetia.open.sdk.api;

/**
 * 所有OpenApi的父级SDK
 */
public interface BaseOpenApi {
}
