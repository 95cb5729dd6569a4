/*
 * Declares the access token calls: getting a token from a user token plus a provider app id, or
 * from the provider app id alone, and validating a token, which returns its details as
 * AccessTokenInfo.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.AccessTokenInfo;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.auth.vo.AccessToken;

public interface AccessTokenApi extends AuthBaseOpenApi {

    /**
     * 通过用户Token获取访问Token
     *
     * @param userToken
     * @param providerAppId
     * @return
     */
    AccessToken getByUserToken(@ApiParam("userToken") String userToken, @ApiParam("providerAppId") String providerAppId);

    /**
     * 通过AppId获取访问Token
     *
     * @param providerAppId
     * @return
     */
    AccessToken getByApp(@ApiParam("providerAppId") String providerAppId);

    //验证AccessToken是否有效，并获取访问Token的信息
    AccessTokenInfo validate(@ApiParam("accessToken") String accessToken);

}
