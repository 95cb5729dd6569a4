package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.Code;
import com.mitetia.open.auth.vo.CodeIn;
import com.mitetia.open.auth.vo.CodeInfo;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;

/**
 * 用户登录凭证接口
 */
public interface CodeApi extends AuthBaseOpenApi {

    /**
     * 根据Token获取授权码
     *
     * @param in
     * @return
     */
    @OpenApi(path = "/v1/oauth/code/getByUserToken", name = "根据Token获取授权码")
    Code getByUserToken(@ApiParam("") CodeIn in);

    //验证授权码是否有效，并获取授权码的信息
    @OpenApi(path = "/v1/oauth/code/validate", name = "验证授权码")
    CodeInfo validate(@ApiParam("code") String code);

}
