package com.mitetia.open.sdk.api;

/**
 * Auth服务的父级SDK
 */
@OpenApiService(appId = "10001002", name = "auth")
public interface AuthBaseOpenApi extends BaseOpenApi {
}
