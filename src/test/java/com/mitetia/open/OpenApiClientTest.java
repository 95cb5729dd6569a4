/*
 * Drives OpenApiClient's raw request methods against PlatformStub's demo route, which echoes the
 * request body and reads the async, zip and download query flags to shape extMap. Each call
 * returns the response JSON text, which body() parses back to the echoed payload so it can be
 * compared with what was sent.
 */
package com.mitetia.open;

import com.google.common.collect.ImmutableMap;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.sdk.auth.GatewayConfig;
import com.mitetia.open.sdk.client.OpenApiClient;
import com.mitetia.open.sdk.client.OpenApiResponse;
import com.mitetia.open.sdk.json.JsonKit;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * OpenApiClient的公共、应用级和用户级调用（任务1、2、3）
 */
class OpenApiClientTest extends PlatformTestBase {

    private static final String DEMO = "/v1/demo/order/query";

    private final OpenApiClient client = new OpenApiClient(APP_ID, SIGN_KEY);
    /**
     * Map equality compares entries, so the parsed echo equals this ImmutableMap as long as 99
     * parses back as an Integer, which Jackson does for small numbers.
     */
    private final Map<String, Object> order = ImmutableMap.of("orderNo", "SO-1", "amount", 99);

    @Test
    void publicCallIsSignedWithSignKey() {
        // The escaped %25 in remark checks that an encoded query value still passes the stub's
        // signature check against SIGN_KEY.
        assertEquals(order, body(client.requestPublic(url(DEMO + "?channel=web&remark=100%25"), order)));
    }

    @Test
    void appCallFollowsExtMap() {
        String orderJson = JsonKit.toString(order);
        // The first answer carries only asynchQuery, whose apiUrl keeps zip=zip; the test expects
        // the client to follow it and unzip the result to the order's JSON text rather than a map.
        assertEquals(orderJson, body(client.requestApp(url(DEMO + "?async=1&zip=zip"), order, PROVIDER_APP_ID)));
        // Here the zipped result sits behind an encrypted downloadUrl instead of in the body.
        assertEquals(orderJson, body(client.requestApp(url(DEMO + "?download=1&zip=zip"), order, PROVIDER_APP_ID)));
        // Without zip the download holds a full response envelope, and JSON text passed as the
        // body must echo back as the same map.
        assertEquals(order, body(client.requestApp(url(DEMO + "?download=1"), orderJson, PROVIDER_APP_ID)));
        assertEquals("<order>SO-1</order>", body(client.requestXmlApp(url(DEMO), "<order>SO-1</order>", PROVIDER_APP_ID)));

        // With handling off, the raw first answer is returned, extMap included.
        client.setEnabledExtHandling(false);
        String first = client.requestApp(url(DEMO + "?async=1"), order, PROVIDER_APP_ID);
        assertTrue(JsonKit.fromJson(first, OpenApiResponse.class).getExtMap().containsKey("asynchQuery"));
    }

    @Test
    void userCallCarriesTheUser() {
        LoginResult login = login("user-call");
        Map<?, ?> answer = (Map<?, ?>) body(client.requestUser(url(DEMO), order, PROVIDER_APP_ID, login.getUserToken()));
        // The stub adds userId from the user access token as a String, hence String.valueOf.
        assertEquals(String.valueOf(login.getUserId()), answer.get("userId"));
        assertEquals("SO-1", answer.get("orderNo"));
    }

    @Test
    void badExtMapAnswersThrowTheirCodes() {
        // async=0 makes the stub send waitTime "0".
        assertCode("100100000004", () -> client.requestApp(url(DEMO + "?async=0"), order, PROVIDER_APP_ID));
        // zip=gzip labels as gzip a body that zip() wrote as Base64 ZIP.
        assertCode("100100000005", () -> client.requestApp(url(DEMO + "?zip=gzip"), order, PROVIDER_APP_ID));
        client.setAsynchQueryTimeout(100);
        // With a timeout of 100 set, the async=1 answer is expected to fail; all three codes come
        // from the client, as the stub only sends 020, 021 and 030.
        assertCode("100100000002", () -> client.requestApp(url(DEMO + "?async=1"), order, PROVIDER_APP_ID));
    }

    @Test
    void appCallWithoutGatewayTakesItFromTheUrl() {
        // Expects the client to take the gateway address from the request URL when none is set,
        // and to store it in GatewayConfig.
        GatewayConfig.setAddress(null);
        assertEquals(order, body(client.requestApp(url(DEMO), order, PROVIDER_APP_ID)));
        assertEquals(stub.getAddress(), GatewayConfig.getAddress());
    }
}
