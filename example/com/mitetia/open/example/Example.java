/*
 * Runs an end-to-end SDK session from three command-line arguments: gateway address, appId and
 * signKey. It sets the gateway once, then logs a user in and fetches an access token through
 * proxies made by one factory. After that it calls a provider endpoint directly with a client,
 * first at app level and then at user level, reusing the login's userToken.
 */
package com.mitetia.open.example;

import com.mitetia.open.auth.sdk.AccessTokenApi;
import com.mitetia.open.auth.sdk.UserApi;
import com.mitetia.open.auth.vo.LoginParam;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.sdk.auth.GatewayConfig;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.client.OpenApiClient;
import com.mitetia.open.sdk.client.OpenApiFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 示例：调用方使用SDK登录用户、取得访问令牌，并调用服务提供方的接口<br>
 * 参数：网关地址 appId signKey
 */
public class Example {

    public static void main(String[] args) {
        // Fewer than three arguments makes these indexes throw ArrayIndexOutOfBoundsException.
        String gateway = args[0];
        String appId = args[1];
        String signKey = args[2];
        // Set before any call below; the value sits in a static field shared by the whole process.
        GatewayConfig.setAddress(gateway);

        OpenApiFactory factory = new OpenApiFactory(appId, signKey);
        LoginResult login = factory.create(UserApi.class)
                .login(new LoginParam().setLoginName("13800138000").setPassword("123456").setChannel("example"));
        System.out.println("登录：userId=" + login.getUserId() + ", userToken=" + login.getUserToken());

        AccessToken accessToken = factory.create(AccessTokenApi.class).getByApp("10001003");
        System.out.println("应用访问令牌：" + accessToken.getAccessToken() + "，有效秒数：" + accessToken.getExpireTimes());

        OpenApiClient client = new OpenApiClient(appId, signKey);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", "SO-20261210-001");
        order.put("amount", 99);
        System.out.println("应用级调用：" + client.requestApp(gateway + "/v1/demo/order/query", order, "10001003"));
        System.out.println("用户级调用：" + client.requestUser(gateway + "/v1/demo/order/query", order, "10001003", login.getUserToken()));
    }
}
