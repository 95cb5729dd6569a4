/*
 * Proxied login API: its derived path is /v1/{service}/user/login, and it posts loginName and
 * password as a JSON map at PUBLIC level, since the method has no @OpenApi.
 */
package com.mitetia.open.sdk.auth;

import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.ApiResource;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.auth.vo.LoginVO;

@ApiResource("user")
public interface InternalUserApi extends AuthBaseOpenApi {
    
    /**
     * 用户登录
     * 
     * @param loginName
     * @param password
     * @return
     */
    LoginVO login(@ApiParam("loginName") String loginName, @ApiParam("password") String password);
}
