/*
 * Exercises typed SDK interfaces built by OpenApiFactory against PlatformStub: login sessions,
 * access tokens, authorization, SMS and phone codes, WeChat login, app versus user access levels,
 * generic return types, the AccessTokenHelper cache and the gateway switches. Every request must
 * carry a valid signature, and the stub answers by the last two path segments, keeping users,
 * sessions and tokens in memory for the whole test class. Users therefore persist across tests, so
 * a login name reused in another test would share its userId. Failures come back as
 * OpenApiResponseException and are checked through assertCode.
 */
package com.mitetia.open;

import com.mitetia.open.auth.sdk.AccessTokenApi;
import com.mitetia.open.auth.sdk.CodeApi;
import com.mitetia.open.auth.sdk.PhoneCodeApi;
import com.mitetia.open.auth.sdk.SmsCodeApi;
import com.mitetia.open.auth.sdk.TestApi;
import com.mitetia.open.auth.sdk.UserApi;
import com.mitetia.open.auth.sdk.UserTokenApi;
import com.mitetia.open.auth.sdk.WechatApi;
import com.mitetia.open.auth.sdk.WechatUserApi;
import com.mitetia.open.auth.vo.AccessTokenInfo;
import com.mitetia.open.auth.vo.Code;
import com.mitetia.open.auth.vo.CodeIn;
import com.mitetia.open.auth.vo.CodeInfo;
import com.mitetia.open.auth.vo.LoginParam;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.auth.vo.LoginWechatRequest;
import com.mitetia.open.auth.vo.SendSmsCodeRequestVO;
import com.mitetia.open.auth.vo.ValidateSmsCodeRequestVO;
import com.mitetia.open.sdk.api.AccessTokenHelper;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.ApiResource;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.BaseOpenApi;
import com.mitetia.open.sdk.auth.AuthHost;
import com.mitetia.open.sdk.auth.GatewayConfig;
import com.mitetia.open.sdk.auth.InternalAccessTokenApi;
import com.mitetia.open.sdk.auth.InternalUserApi;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.auth.vo.AccessTokenValidateResult;
import com.mitetia.open.sdk.client.OpenApiFactory;
import com.mitetia.open.sdk.client.OpenApiResponse;
import com.mitetia.open.sdk.exception.OpenApiClientException;
import com.mitetia.open.sdk.exception.OpenApiCreationException;
import com.mitetia.open.stub.PlatformStub;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * OpenApiFactory创建的类型化SDK（任务4）、访问令牌缓存（任务5）和网关配置（任务8）
 */
class OpenApiFactoryTest extends PlatformTestBase {

    /** 演示服务：原样返回请求体 */
    @ApiResource("demo")
    interface DemoApi extends AuthBaseOpenApi {
        /**
         * An empty ApiParam name; the echoed list in genericReturnsAreFilled shows the array
         * itself is sent as the request body.
         */
        List<Code> list(@ApiParam("") Code[] codes);

        /**
         * Wrapping the result in OpenApiResponse checks that its generic body type Code is still
         * filled in.
         */
        OpenApiResponse<Code> one(@ApiParam("") Code code);
    }

    @Test
    void logInAndOut() {
        LoginResult login = login("alice");
        LoginResult again = login("alice");
        // The stub keeps one userId per login name, so the internal API's login for alice matches,
        // while each login gets a new userToken.
        assertEquals(login.getUserId(), factory.create(InternalUserApi.class).login("alice", "secret").getUserId());
        assertNotEquals(login.getUserToken(), again.getUserToken());

        UserTokenApi userTokenApi = factory.create(UserTokenApi.class);
        assertEquals(login.getGuid(), userTokenApi.validate(login.getUserToken()).getGuid());
        // Logout removes the session from the stub, so validating the same token afterwards fails
        // with 100100000030.
        factory.create(UserApi.class).logout(login.getUserToken());
        assertCode("100100000030", () -> userTokenApi.validate(login.getUserToken()));
    }

    @Test
    void accessTokens() {
        AccessToken app = factory.create(AccessTokenApi.class).getByApp(PROVIDER_APP_ID);
        AccessTokenInfo info = factory.create(AccessTokenApi.class).validate(app.getAccessToken());
        // App tokens carry the stub's address as providerAppURL and no userId; validate reports
        // the calling APP_ID and the same randomKey that the stub uses as the signing key for
        // requests bearing this token.
        assertEquals(stub.getAddress(), app.getProviderAppURL());
        assertEquals(APP_ID, info.getConsumerAppId());
        assertEquals(app.getRandomKey(), info.getRandomKey());
        assertNull(info.getUserId());

        LoginResult login = login("bob");
        InternalAccessTokenApi internal = factory.create(InternalAccessTokenApi.class);
        // The user-level token records the login's userId as a String, hence String.valueOf in the
        // check.
        AccessToken user = internal.getByUserToken(login.getUserToken(), PROVIDER_APP_ID);
        AccessTokenValidateResult result = internal.validate(user.getAccessToken());
        assertEquals(PROVIDER_APP_ID, result.getProviderAppId());
        assertEquals(String.valueOf(login.getUserId()), result.getUserId());
    }

    @Test
    void authorizationCodes() {
        LoginResult login = login("carol");
        CodeApi codeApi = factory.create(CodeApi.class);
        Code code = codeApi.getByUserToken(new CodeIn().setUserToken(login.getUserToken())
                .setProviderAppId(PROVIDER_APP_ID).setUrl("http://app.example/callback"));
        // The stored CodeInfo keeps the callback URL and the session's userId, which validate
        // returns.
        CodeInfo info = codeApi.validate(code.getCode());
        assertEquals("http://app.example/callback", info.getUrl());
        assertEquals(login.getUserId(), info.getUserId());
        // Without url, Bean Validation on CodeIn rejects the request, and the stub returns the
        // first violation message under 100100000030.
        assertEquals("url不能为空", assertCode("100100000030", () -> codeApi.getByUserToken(
                new CodeIn().setUserToken(login.getUserToken()).setProviderAppId(PROVIDER_APP_ID))).getErrorMsg());
    }

    @Test
    void smsCodes() {
        SmsCodeApi smsCodeApi = factory.create(SmsCodeApi.class);
        SendSmsCodeRequestVO send = new SendSmsCodeRequestVO();
        send.setMobilePhone("13800000001").setModule("1").setChannel("web");
        // The stub keeps a six-digit random code per phone number, which lastSmsCode reads back
        // for the validate call.
        smsCodeApi.send(send);
        ValidateSmsCodeRequestVO validate = new ValidateSmsCodeRequestVO().setSmsCode(stub.lastSmsCode("13800000001"));
        validate.setMobilePhone("13800000001").setModule("1").setChannel("web");
        smsCodeApi.validate(validate);

        PhoneCodeApi phoneCodeApi = factory.create(PhoneCodeApi.class);
        // getBySmsCode checks the SMS code again and maps a new phoneCode to the phone number,
        // which validate returns.
        assertEquals("13800000001", phoneCodeApi.validate(phoneCodeApi.getBySmsCode(validate).getPhoneCode()));
        // No password is set, so the stub accepts this login only because the SMS code matches the
        // one stored for this login name.
        LoginResult login = factory.create(UserApi.class).login(new LoginParam().setLoginName("13800000001")
                .setSmsCode(validate.getSmsCode()).setChannel("web"));
        assertEquals(login.getUserId(), factory.create(UserTokenApi.class).validate(login.getUserToken()).getUserId());

        // The same send object is reused with a seven-digit number, which its phone number
        // constraint rejects.
        send.setMobilePhone("1380000");
        assertEquals("非法手机号码", assertCode("100100000030", () -> smsCodeApi.send(send)).getErrorMsg());
    }

    @Test
    void wechatLogin() {
        LoginWechatRequest request = new LoginWechatRequest().setCode("wx-dave").setChannel("wechat");
        // Both WeChat routes map the code to the same stub user, wechat:wx-dave, so the userId
        // matches while each call opens a new session.
        LoginResult first = factory.create(WechatApi.class).loginWechat(request);
        LoginResult second = factory.create(WechatUserApi.class).login(request);
        assertEquals(first.getUserId(), second.getUserId());
        assertNotEquals(first.getUserToken(), second.getUserToken());
    }

    @Test
    void appAndUserLevels() {
        TestApi testApi = factory.create(TestApi.class);
        // testApp needs any live access token and testUser one issued for a user token, so passing
        // both shows the factory attaches a token of the right level.
        testApi.testApp();
        testApi.testUser(login("erin").getUserToken());
        // With the wrong key the first signed request fails the stub's signature check, giving
        // 100100000020.
        assertCode("100100000020", () -> new OpenApiFactory(APP_ID, "wrong-key").create(UserApi.class).logout("x"));
        // The factory refuses to build the bare BaseOpenApi interface.
        assertThrows(OpenApiCreationException.class, () -> factory.create(BaseOpenApi.class));
    }

    @Test
    void genericReturnsAreFilled() {
        DemoApi demoApi = factory.create(DemoApi.class);
        List<Code> codes = demoApi.list(new Code[]{new Code().setCode("c1"), new Code().setCode("c2")});
        assertEquals("c2", codes.get(1).getCode());
        assertEquals("c3", demoApi.one(new Code().setCode("c3")).getBody().getCode());
    }

    @Test
    void expiredAccessTokenIsFetchedAgain() throws Exception {
        // Tokens live one second, and sleeping 1200 ms passes their expiry, so reusing the cached
        // token would fail with 100100000021; the second testApp succeeds only if a fresh token is
        // fetched.
        PlatformStub shortLived = startStub(1);
        try {
            GatewayConfig.setAddress(shortLived.getAddress());
            TestApi testApi = factory.create(TestApi.class);
            testApi.testApp();
            Thread.sleep(1200);
            testApi.testApp();
        } finally {
            // Stopping the short-lived stub and clearing the cache keeps its tokens out of later
            // tests; @BeforeEach restores the gateway address.
            shortLived.stop();
            AccessTokenHelper.cleanCache();
        }
    }

    @Test
    void accessTokenCache() {
        AccessToken app = AccessTokenHelper.getAppAccessToken(factory, PROVIDER_APP_ID);
        // The second lookup must return the very same cached object, not merely an equal one.
        assertSame(app, AccessTokenHelper.getAppAccessToken(factory, PROVIDER_APP_ID));
        // The lifetime is 7200 s, and requiring more than 7190 s left allows ten seconds for the
        // round trip.
        assertTrue(app.expireDate().getTime() - System.currentTimeMillis() > 7190 * 1000L);
        String userToken = login("frank").getUserToken();
        AccessToken user = AccessTokenHelper.getUserAccessToken(factory, PROVIDER_APP_ID, userToken);
        // User tokens are cached apart from the app token for the same provider.
        assertNotEquals(app.getAccessToken(), user.getAccessToken());
        assertSame(user, AccessTokenHelper.getUserAccessToken(factory, PROVIDER_APP_ID, userToken));

        AccessTokenHelper.cleanCache();
        // After clearing, the stub issues a new random token, so the value differs.
        assertNotEquals(app.getAccessToken(), AccessTokenHelper.getAppAccessToken(factory, PROVIDER_APP_ID).getAccessToken());
    }

    @Test
    void gatewayConfig() {
        GatewayConfig.setAddress(null);
        // With no gateway address and no auth host, login throws OpenApiClientException rather
        // than a response error.
        assertThrows(OpenApiClientException.class, () -> login("grace"));
        UserApi userApi = factory.create(UserApi.class);
        // The proxy's Object methods: it is equal only to itself, not to a second proxy of the
        // same interface, and its toString is not empty.
        assertTrue(userApi.equals(userApi) && userApi.hashCode() == userApi.hashCode());
        assertFalse(userApi.equals(factory.create(UserApi.class)) || userApi.toString().isEmpty());
        // Pointing AuthHost at the stub is expected to make login work while the gateway address
        // stays null.
        AuthHost.setAuthHost(stub.getAddress());
        Long userId = login("grace").getUserId();

        // With the gateway skipped, login still reaches the same stub user, so grace keeps the
        // same userId.
        GatewayConfig.setSkipGateway(true);
        LoginResult login = login("grace");
        assertEquals(userId, factory.create(UserTokenApi.class).validate(login.getUserToken()).getUserId());
    }
}
