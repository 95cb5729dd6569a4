/*
 * Pairs a numeric user id with a user token; each setter returns this, so both values can be set
 * in one chained expression.
 */
package com.mitetia.open.sdk.auth.vo;

public class LoginVO {
    private Long userId;
    private String userToken;

    public Long getUserId() {
        return userId;
    }

    public LoginVO setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserToken() {
        return userToken;
    }

    public LoginVO setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }
}
