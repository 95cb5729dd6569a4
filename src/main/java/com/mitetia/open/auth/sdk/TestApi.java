/*
 * Declares two test calls that return nothing: one marked APP level with no arguments, one marked
 * USER level taking a user token.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;
import com.mitetia.open.sdk.api.OpenApiLevel;

public interface TestApi extends AuthBaseOpenApi {

    @OpenApi(level = OpenApiLevel.APP, name = "测试")
    void testApp();

    @OpenApi(level = OpenApiLevel.USER, name = "测试")
    void testUser(@ApiParam("userToken") String userToken);
}
