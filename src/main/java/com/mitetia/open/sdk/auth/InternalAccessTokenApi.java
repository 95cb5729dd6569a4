package com.mitetia.open.sdk.auth;

import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.ApiResource;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.auth.vo.AccessTokenValidateResult;

@ApiResource("accessToken") //接口服务路径为 /accessToken/...
public interface InternalAccessTokenApi extends AuthBaseOpenApi {

	/**
	 * 根据用户 获取当前用户的 accessToken、providerAppURL、randomKey 等信息
	 * 注意这里provideAppId 是本应用应用的appId 即用户在本应用登录 接口提供方就是本应用
	 * 
	 * @param userToken
	 * @param providerAppId
	 * @return
	 */
	AccessToken getByUserToken(@ApiParam("userToken") String userToken, @ApiParam("providerAppId") String providerAppId);
	
	/**
	 * 获取应用级的accessToken 自己的应用token
	 * 用户应用之间没有授权的的暴露应用级别API
	 * @param providerAppId
	 * @return
	 */
	AccessToken getByApp(@ApiParam("providerAppId") String providerAppId);
	
	/**
	 * 开放平台统一验证token接口
	 * 
	 * @return
	 */
	AccessTokenValidateResult validate(@ApiParam("accessToken") String accessToken);
}
