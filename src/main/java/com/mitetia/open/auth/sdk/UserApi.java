package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.LoginParam;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;

/**
 * 用户类接口
 */
public interface UserApi extends AuthBaseOpenApi {

    /**
     * 登录接口
     * @param param
     * @return
     */
    LoginResult login(@ApiParam("") LoginParam param);

    /**
     * 登出接口
     *
     * @param userToken
     */
    void logout(@ApiParam("userToken") String userToken);

}
