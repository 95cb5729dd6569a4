/*
 * Declares one APP-level login call, loginWechat, taking a LoginWechatRequest and returning a
 * LoginWechatResponse; WechatUserApi.login uses the same request and response types under another
 * name.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.LoginWechatRequest;
import com.mitetia.open.auth.vo.LoginWechatResponse;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;
import com.mitetia.open.sdk.api.OpenApiLevel;

/**
 * 微信登录接口
 */
public interface WechatApi extends AuthBaseOpenApi {

    @OpenApi(level = OpenApiLevel.APP, name = "微信登录接口")
    LoginWechatResponse loginWechat(@ApiParam("") LoginWechatRequest request);


}
