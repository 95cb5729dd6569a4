/*
 * Declares one APP-level login call with the same request and response types as
 * WechatApi.loginWechat, but under the method name login.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.LoginWechatRequest;
import com.mitetia.open.auth.vo.LoginWechatResponse;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;
import com.mitetia.open.sdk.api.OpenApiLevel;

public interface WechatUserApi extends AuthBaseOpenApi {

    @OpenApi(level = OpenApiLevel.APP, name = "微信用户登录接口")
    LoginWechatResponse login(@ApiParam("") LoginWechatRequest request);
}
