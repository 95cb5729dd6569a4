/*
 * Declares one APP-level call that takes a user token and returns that user's numeric id and guid
 * as UserSimpleInfo.
 */
package com.mitetia.open.auth.sdk;

import com.mitetia.open.auth.vo.UserSimpleInfo;
import com.mitetia.open.sdk.api.ApiParam;
import com.mitetia.open.sdk.api.AuthBaseOpenApi;
import com.mitetia.open.sdk.api.OpenApi;
import com.mitetia.open.sdk.api.OpenApiLevel;

public interface UserTokenApi extends AuthBaseOpenApi {

    /**
     * 检验userToken
     *
     * @param userToken
     * @return
     */
    @OpenApi(level = OpenApiLevel.APP, name = "检验userToken")
    UserSimpleInfo validate(@ApiParam("userToken") String userToken);

}
