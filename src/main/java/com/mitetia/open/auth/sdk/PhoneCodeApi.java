/*
 * Declares the phone code calls: getBySmsCode takes an SMS code request and returns a
 * PhoneValidCode holding a phone code and its expiry value, while validate takes such a phone code
 * and returns a String.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.PhoneValidCode;
import com.mitetia.open.auth.vo.ValidateSmsCodeRequestVO;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;
import com.mitetia.open.sdk.api.OpenApiLevel;

/**
 * 用户登录凭证接口
 */
public interface PhoneCodeApi extends AuthBaseOpenApi {

    //验证短信授权码是否有效，并获取是否授权通过
    @OpenApi(level = OpenApiLevel.APP, name = "验证短信有效验证code值")
    String validate(@ApiParam("phoneCode") String phoneCode);

    @OpenApi(level = OpenApiLevel.APP, name = "通过短信验证码获取短信有效code值")
    PhoneValidCode getBySmsCode(ValidateSmsCodeRequestVO smsCodeRequest);

}
