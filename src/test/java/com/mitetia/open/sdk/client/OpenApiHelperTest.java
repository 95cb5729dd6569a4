/*
 * For every SignAlgorithm constant, checks that a query string from genQueryString round-trips
 * through queryStringToMap. It also checks that validateSign accepts it only with the same key,
 * body and values.
 */
package com.mitetia.open.sdk.client;

import com.mitetia.open.sdk.constant.OpenApiConstants.SignAlgorithm;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 服务提供方校验SDK的签名（任务6）
 */
class OpenApiHelperTest {

    @ParameterizedTest
    @EnumSource(SignAlgorithm.class)
    void providerValidatesWhatTheSdkSigned(SignAlgorithm algorithm) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appId", "10001001");
        params.put("orderNo", "SO-1");
        // Contains &, =, %, a space, a Chinese character and + to test escaping in both
        // directions.
        params.put("remark", "a&b=100% 中+");
        String body = "{\"amount\":99}";
        String query = OpenApiHelper.genQueryString(params, "key-1", algorithm, body);

        assertEquals("10001001", OpenApiHelper.queryStringToMap(query).get("appId"));
        assertEquals("a&b=100% 中+", OpenApiHelper.queryStringToMap(query).get("remark"));
        assertTrue(OpenApiHelper.validateSign(query, "key-1", algorithm, body));
        // Changing the body, a query value or the key must each break the signature.
        assertFalse(OpenApiHelper.validateSign(query, "key-1", algorithm, "{\"amount\":100}"));
        assertFalse(OpenApiHelper.validateSign(query.replace("SO-1", "SO-2"), "key-1", algorithm, body));
        assertFalse(OpenApiHelper.validateSign(query, "key-2", algorithm, body));
    }
}
