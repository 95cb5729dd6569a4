/*
 * Declares sending an SMS code request and validating one; both return void, so neither gives a
 * value back to check.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.SendSmsCodeRequestVO;
import com.mitetia.open.auth.vo.ValidateSmsCodeRequestVO;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;

/**
 * 单发短信API
 */
public interface SmsCodeApi extends AuthBaseOpenApi {

    void send(SendSmsCodeRequestVO smsCodeRequest);

    //验证短信授权码是否有效，并获取是否授权通过
    void validate(ValidateSmsCodeRequestVO smsCodeRequest);

}
