/*
 * Shared setup for tests against PlatformStub: one stub per test class on a free local port,
 * registering APP_ID with SIGN_KEY and issuing 7200-second tokens. GatewayConfig and the
 * AccessTokenHelper cache are static, so they are reset around each stub and before each test.
 * Helpers log in, unpack response bodies and check error codes.
 */
package com.mitetia.open;

import com.google.common.collect.ImmutableMap;
import com.mitetia.open.auth.sdk.UserApi;
import com.mitetia.open.auth.vo.LoginParam;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.sdk.api.AccessTokenHelper;
import com.mitetia.open.sdk.auth.GatewayConfig;
import com.mitetia.open.sdk.client.OpenApiFactory;
import com.mitetia.open.sdk.client.OpenApiResponse;
import com.mitetia.open.sdk.exception.OpenApiResponseException;
import com.mitetia.open.sdk.json.JsonKit;
import com.mitetia.open.stub.PlatformStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * 在本机空闲端口上启动平台替身，并把网关地址指向它
 */
public abstract class PlatformTestBase {

    protected static final String APP_ID = "10001001";
    protected static final String SIGN_KEY = "test-sign-key";
    /**
     * Only ever sent as providerAppId; the stub records it without checking it.
     */
    protected static final String PROVIDER_APP_ID = "10001003";

    protected static PlatformStub stub;
    /**
     * By default JUnit builds a fresh test instance, and so a fresh factory, for each test method.
     */
    protected final OpenApiFactory factory = new OpenApiFactory(APP_ID, SIGN_KEY);

    @BeforeAll
    static void startStub() throws IOException {
        stub = startStub(7200);
    }

    protected static PlatformStub startStub(int lifetime) throws IOException {
        // Cached tokens belong to an earlier stub that a new stub does not know, so they would
        // fail with 100100000021.
        AccessTokenHelper.cleanCache();
        return PlatformStub.start(0, ImmutableMap.of(APP_ID, SIGN_KEY), lifetime);
    }

    @BeforeEach
    void pointGatewayAtStub() {
        // Tests set the address to null, point it at another stub or skip the gateway, so both
        // settings are reset before each test.
        GatewayConfig.setAddress(stub.getAddress());
        GatewayConfig.setSkipGateway(false);
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
        AccessTokenHelper.cleanCache();
    }

    protected String url(String pathAndQuery) {
        return stub.getAddress() + pathAndQuery;
    }

    protected LoginResult login(String loginName) {
        // The stub accepts any non-empty password.
        return factory.create(UserApi.class)
                .login(new LoginParam().setLoginName(loginName).setPassword("secret").setChannel("web"));
    }

    protected static Object body(String json) {
        // OpenApiClient's JSON text is parsed into an OpenApiResponse; JSON objects in the body
        // come back as maps.
        return JsonKit.fromJson(json, OpenApiResponse.class).getBody();
    }

    protected static OpenApiResponseException assertCode(String errorCode, Executable call) {
        // Returns the exception so callers can also check its message.
        OpenApiResponseException e = assertThrows(OpenApiResponseException.class, call);
        assertEquals(errorCode, e.getErrorCode());
        return e;
    }
}
