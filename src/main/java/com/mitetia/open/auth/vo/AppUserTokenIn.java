/*
 * Carries a user token and a provider app id, and both are required: NotBlank rejects null, empty
 * or whitespace-only values whenever the object is validated. Setters return this for chaining.
 */
package com.mitetia.open.auth.vo;

import org.hibernate.validator.constraints.NotBlank;

public class AppUserTokenIn {

    @NotBlank(message = "userToken不能为空")
    private String userToken;

    @NotBlank(message = "providerAppId不能为空")
    private String providerAppId;

    public String getUserToken() {
        return userToken;
    }

    public AppUserTokenIn setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public String getProviderAppId() {
        return providerAppId;
    }

    public AppUserTokenIn setProviderAppId(String providerAppId) {
        this.providerAppId = providerAppId;
        return this;
    }
}
